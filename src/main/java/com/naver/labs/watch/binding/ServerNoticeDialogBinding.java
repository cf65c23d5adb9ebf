/*
 * Binds a server notice dialog with an image, title, description, time and a button. The views are
 * mapped into 6 slots and passed to the superclass, and the root is kept so its tag can be
 * cleared. A lock-guarded dirty flag is the only state, and a pass only clears it.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class ServerNoticeDialogBinding extends TextPairBinding {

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
        // Slots 1 to 5 are found by id; slot 0 is the root.
        viewsWithIds.put(R.id.dialog_notice_server_image, 1);
        viewsWithIds.put(R.id.dialog_notice_server_title, 2);
        viewsWithIds.put(R.id.dialog_notice_server_desc, 3);
        viewsWithIds.put(R.id.dialog_notice_server_time, 4);
        viewsWithIds.put(R.id.btn_dialog_notice_server_button, 5);
    }

    public ServerNoticeDialogBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root plus five id views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    private ServerNoticeDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The button in slot 5 is passed first and the title in slot 2 last, following the
        // superclass's parameter order.
        super(bindingComponent, root, 0, (TextViewWithFont) bindings[5],
                (TextViewWithFont) bindings[3], (ImageView) bindings[1],
                (TextViewWithFont) bindings[4], (TextViewWithFont) bindings[2]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flag and schedules the first pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until the next pass clears the flag.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No values are bound; only the flag is cleared.
            dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Nonzero marks a pending pass; requestRebind schedules it.
            dirtyFlags = 1;
        }
        requestRebind();
    }
}
