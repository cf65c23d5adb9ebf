/*
 * Binds a map time row, made of an icon view and a time text in a ConstraintLayout. The views are
 * mapped into 3 slots, and the root is kept so its tag can be cleared. A lock-guarded dirty flag
 * is the only state, and a pass only clears it.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class MapTimeRowBinding extends SimpleTextBinding {

    private static final IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    /**
     * Root from slot 0; used only to clear its tag.
     */
    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1;

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        // Slot 1 is the icon and slot 2 is the time text.
        viewsWithIds.put(R.id.v_row_item_map_time_icon, 1);
        viewsWithIds.put(R.id.tv_row_item_map_time_time, 2);
    }

    public MapTimeRowBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root, the icon and the text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private MapTimeRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The text in slot 2 is passed before the icon in slot 1, following the superclass's
        // parameter order.
        super(bindingComponent, root, 0, (TextViewWithFont) bindings[2],
                (View) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flag and schedules the first pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending from construction or invalidateAll until a pass runs.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view updates; the pass only clears the flag.
            dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }
}
