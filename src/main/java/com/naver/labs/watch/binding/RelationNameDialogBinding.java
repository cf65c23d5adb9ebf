/*
 * Binds the relation-name dialog layout, which declares no variables. mapBindings walks root into
 * a ten-slot array, with slot 0 the root ConstraintLayout and slots 1 to 9 from viewsWithIds. The
 * private constructor casts slots 1 to 9 into the base constructor's parameters. Rebinding then
 * only moves a dirty flag: invalidateAll sets it and requests a rebind, hasPendingBindings reads
 * it and executeBindings clears it.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.onboard.view.EditTextWithError;
import com.naver.labs.watch.component.view.ButtonWithFont;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class RelationNameDialogBinding extends RelationNameBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.img_profile, 1);
        viewsWithIds.put(R.id.tv_dialog_relation_name_setting_title, 2);
        viewsWithIds.put(R.id.etwe_dialog_relation_name_setting_relation_name, 3);
        viewsWithIds.put(R.id.btn_mother, 4);
        viewsWithIds.put(R.id.btn_father, 5);
        viewsWithIds.put(R.id.btn_grand_mother, 6);
        viewsWithIds.put(R.id.btn_grand_father, 7);
        viewsWithIds.put(R.id.btn_cancel, 8);
        // Slots run from 1 to 9 in layout order; the array size of 10 passed to mapBindings leaves
        // room for slot 0, the root.
        viewsWithIds.put(R.id.btn_confirm, 9);
    }
    // views
    private final ConstraintLayout rootLayout;

    public RelationNameDialogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewsWithIds));
    }
    private RelationNameDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parameters follow a different order than slots: cancel is slot 8, confirm 9, father 5,
        // grandfather 7, grandmother 6 and mother 4, then the edit field 3, profile image 1 and
        // title 2. Changing one order without the other puts the wrong views in place or fails a
        // cast.
        super(bindingComponent, root, 0
            , (TextViewWithFont) bindings[8]
            , (TextViewWithFont) bindings[9]
            , (ButtonWithFont) bindings[5]
            , (ButtonWithFont) bindings[7]
            , (ButtonWithFont) bindings[6]
            , (ButtonWithFont) bindings[4]
            , (EditTextWithError) bindings[3]
            , (ImageView) bindings[1]
            , (TextViewWithFont) bindings[2]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's layout tag, then tags root with this binding so it can be found from
        // the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial flag with 0x1L and schedules the first rebind.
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
        // Returns true for any id and stores nothing.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing to evaluate, clearing the flag is the whole rebind.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
