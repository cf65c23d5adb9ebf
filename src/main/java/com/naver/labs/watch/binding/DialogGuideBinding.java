/*
 * Binds the guide dialog layout, which has no variables. mapBindings walks the root into a
 * three-slot array, with slot 0 the root and slots 1 and 2 from viewsWithIds, and the private
 * constructor casts them into the base class. Only the dirty flag tracks rebinding: invalidateAll
 * sets it, hasPendingBindings reads it and executeBindings clears it.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class DialogGuideBinding extends DialogGuideBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.btn_dialog_common_base_guide_type_1_body, 1);
        viewsWithIds.put(R.id.btn_dialog_common_base_guide_type_1_btn, 2);
    }
    // views
    private final ConstraintLayout rootLayout;

    public DialogGuideBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private DialogGuideBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 goes in as the body layout and slot 2 as the action button; zero local fields
        // means nothing is observed.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (TextViewWithFont) bindings[2]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's layout tag, then tags root with this binding so it can be looked up
        // from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flag with 0x1L and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Accepts any id without storing it.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
