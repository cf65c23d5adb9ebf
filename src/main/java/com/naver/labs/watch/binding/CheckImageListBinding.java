/*
 * Binds a list row with background, check and mobile images, each with a next-state variant, plus
 * a title and a description. The public constructor maps the views into an 8-slot array, and the
 * private one passes seven of them to the superclass and keeps the root LinearLayout. A
 * lock-guarded dirty flag marks a pending pass, which does nothing but clear it.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class CheckImageListBinding extends ImageGridBinding {

    private static final IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    /**
     * Root from slot 0; used only to clear its tag.
     */
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1;

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        // Slots 1 to 7 come from these ids; slot 0 is the root.
        viewsWithIds.put(R.id.img_bg, 1);
        viewsWithIds.put(R.id.img_bg_next, 2);
        viewsWithIds.put(R.id.img_cnt_mobile, 3);
        viewsWithIds.put(R.id.img_check, 4);
        viewsWithIds.put(R.id.img_check_next, 5);
        viewsWithIds.put(R.id.tv_title, 6);
        viewsWithIds.put(R.id.tv_desc, 7);
    }

    public CheckImageListBinding(DataBindingComponent bindingComponent, View root) {
        // Eight slots: the root plus seven id views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }

    private CheckImageListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order is the superclass's: for example, the check image in slot 4 is passed before
        // the mobile image in slot 3, and the description in slot 7 precedes the title in slot 6.
        super(bindingComponent, root, 0, (ImageView) bindings[1],
                (ImageView) bindings[2], (ImageView) bindings[4],
                (ImageView) bindings[5], (ImageView) bindings[3],
                (TextViewWithFont) bindings[7], (TextViewWithFont) bindings[6]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root so it can be found from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until a pass clears the flag.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view values are set; only the flag is cleared.
            dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings true; requestRebind schedules the pass.
            dirtyFlags = 1;
        }
        requestRebind();
    }
}
