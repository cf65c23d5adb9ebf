/*
 * Binds a two-item dialog layout. Its views are mapped into a 4-slot array: the root at 0, then
 * the first item, a divider and the second item at the indexes given in the static table. The
 * slots are cast and handed to the parent in its parameter order. Dirty state lives in one long
 * that starts fully set, is set to 1 by invalidateAll and is cleared by executeBindings.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;

public class DialogTwoItemBinding extends AbstractDialogTwoItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private final ConstraintLayout mboundView0;

    private long mDirtyFlags = -1;

    // binding index of each view with an id
    static {
        sViewsWithIds.put(R.id.btn_dialog_common_base_verti_item_2_first, 1);
        sViewsWithIds.put(R.id.v_divider_1, 2);
        sViewsWithIds.put(R.id.btn_dialog_common_base_verti_item_2_second, 3);
    }

    public DialogTwoItemBinding(DataBindingComponent bindingComponent, View root) {
        // 4 slots, meaning the root plus the three ids registered in the static block.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogTwoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The divider from slot 2 is passed third, after both text items, because the parent lists
        // it last.
        super(bindingComponent, root, 0
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[1]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[3]
            , (android.view.View) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }
    // true while any dirty flag is set
    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock that invalidateAll and executeBindings use, so a
        // check from another thread sees their latest write.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    // marks everything dirty and schedules a rebind
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    // clears the dirty flags
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
