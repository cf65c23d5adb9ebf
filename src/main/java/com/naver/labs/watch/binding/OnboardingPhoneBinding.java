/*
 * Concrete binding for the phone onboarding form. mapBindings walks the inflated tree once into
 * twenty slots: slot 0 is the root, which the base class keeps as frameLayout, and slots 1 to 19
 * come from the id table. The private constructor casts every slot, passes them in the base
 * constructor's order, tags the root with this binding and marks it dirty. There are no variables
 * or observable fields, so the dirty flag only tracks whether that invalidation has run through
 * executeBindings.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.labs.watch.R;

public class OnboardingPhoneBinding extends OnboardingPhoneBaseBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 19 follow the order of the form and must each stay below the size of 20
        // passed to mapBindings. The constructor's casts read these same numbers, for example the
        // phone input in slot 8 and the SMS request button in slot 19.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.et_name, 1);
        sViewsWithIds.put(R.id.et_birthday, 2);
        sViewsWithIds.put(R.id.sp_country, 3);
        sViewsWithIds.put(R.id.gender_layout, 4);
        sViewsWithIds.put(R.id.btn_male, 5);
        sViewsWithIds.put(R.id.btn_female, 6);
        sViewsWithIds.put(R.id.sp_company, 7);
        sViewsWithIds.put(R.id.et_phone_number, 8);
        sViewsWithIds.put(R.id.btn_delete, 9);
        sViewsWithIds.put(R.id.phone_line, 10);
        sViewsWithIds.put(R.id.onboarding_sms_layout, 11);
        sViewsWithIds.put(R.id.et_onboarding_sms_code, 12);
        sViewsWithIds.put(R.id.btn_re_sms, 13);
        sViewsWithIds.put(R.id.tv_error_layout, 14);
        sViewsWithIds.put(R.id.tv_error_img, 15);
        sViewsWithIds.put(R.id.tv_error, 16);
        sViewsWithIds.put(R.id.sms_time_check, 17);
        sViewsWithIds.put(R.id.sms_guide_text, 18);
        sViewsWithIds.put(R.id.btn_get_sms_code, 19);
    }

    public OnboardingPhoneBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private OnboardingPhoneBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments run in the base constructor's order, not slot order: slot 9, the delete view,
        // comes first, slot 6, the female button, second, and the root from slot 0 tenth as
        // frameLayout. Slots 9 and 10 are cast only to View.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[9]
            , (com.naver.labs.watch.component.view.ButtonWithFont) bindings[6]
            , (com.naver.labs.watch.component.view.ButtonWithFont) bindings[19]
            , (com.naver.labs.watch.component.view.ButtonWithFont) bindings[5]
            , (com.naver.labs.watch.component.view.ButtonWithFont) bindings[13]
            , (com.naver.labs.watch.component.view.EditTextWithFont) bindings[2]
            , (com.naver.labs.watch.component.view.EditTextWithFont) bindings[1]
            , (com.naver.labs.watch.component.view.EditTextWithFont) bindings[12]
            , (com.naver.labs.watch.component.view.EditTextWithFont) bindings[8]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.view.View) bindings[10]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[18]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[17]
            , (com.naver.labs.watch.component.view.ButtonWithFont) bindings[7]
            , (com.naver.labs.watch.component.view.ButtonWithFont) bindings[3]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[16]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[14]
            );
        // This class has no separate root field, so the root's tag is cleared through the base
        // field frameLayout. That relies on the base constructor having assigned the field first;
        // setRootTag then stores this binding on the root.
        this.frameLayout.setTag(null);
        setRootTag(root);
        // The field initializer set every bit before this point; invalidateAll narrows the flag to
        // 0x1 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit this class sets; any nonzero value counts as pending.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads the long under the same lock that writes it, because Java does not guarantee a
            // plain long write to be atomic.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * No variables exist: every id is accepted with true and the value is dropped.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }


    /**
     * Always false, so no field change leads to a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        // Marks the pass as done; no view is touched.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
