/*
 * Binds the profile picker layout, which declares no variables. mapBindings walks root into a
 * seven-slot array, with slot 0 the root and slots 1 to 6 from viewsWithIds. The private
 * constructor casts every slot, root included, into the base class. Rebinding only moves a dirty
 * flag: invalidateAll sets it and requests a rebind, hasPendingBindings reads it and
 * executeBindings clears it.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.onboard.view.EditTextWithError;
import com.naver.labs.watch.component.view.ButtonWithFont;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class ProfilePickerBinding extends ProfilePickerBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.vp_profile_picker, 1);
        viewsWithIds.put(R.id.ll_profile_error, 2);
        viewsWithIds.put(R.id.et_name, 3);
        viewsWithIds.put(R.id.et_phone_number, 4);
        viewsWithIds.put(R.id.tv_error, 5);
        // The highest slot is 6, one below the array size of 7 given to mapBindings.
        viewsWithIds.put(R.id.btn_next, 6);
    }

    public ProfilePickerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }
    private ProfilePickerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parameter order is not slot order: slot 6 becomes nextButton, slot 0 rootLayout, slot 3
        // nameEdit and slot 1 profilePager.
        super(bindingComponent, root, 0
            , (ButtonWithFont) bindings[6]
            , (ConstraintLayout) bindings[0]
            , (EditTextWithError) bindings[3]
            , (EditTextWithError) bindings[4]
            , (LinearLayout) bindings[2]
            , (TextViewWithFont) bindings[5]
            , (ViewPager) bindings[1]
        );
        // rootLayout is the base field set from slot 0 just above; its layout tag is cleared, and
        // root is then tagged with this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Resets the all-ones initial flag to 0x1L and schedules the first rebind.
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
        // Returns true for any id without storing anything.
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
