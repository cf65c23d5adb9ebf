/*
 * Concrete binding for the one-button dialog layout, which has no variables or observable fields.
 * The public constructor walks the inflated view tree once through mapBindings, which fills an
 * array of five slots: slot 0 is the root ConstraintLayout and slots 1 to 4 come from the id table
 * built in the static block. The private constructor casts those slots into the base class fields,
 * tags the root with this binding and marks it dirty. Because executeBindings only clears that
 * mark, a binding pass sets no view properties.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.labs.watch.R;

public class DialogOneButtonBinding extends DialogOneButtonBaseBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Each slot number must stay below
        // the count of 5 passed to mapBindings, and the casts in the private constructor read
        // these same slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.dialog_common_base_title_body_one_btn_image, 1);
        sViewsWithIds.put(R.id.tv_dialog_common_base_title_body_one_btn_title, 2);
        sViewsWithIds.put(R.id.tv_dialog_common_base_title_body_one_btn_desc, 3);
        sViewsWithIds.put(R.id.btn_dialog_common_base_title_body_one_btn_right, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DialogOneButtonBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DialogOneButtonBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, because nothing observable is bound. Slot 4, the right button id,
        // becomes rightButton, and slot 2, the title id, becomes titleText.
        super(bindingComponent, root, 0
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[3]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears whatever tag the root carried from inflation, then setRootTag stores this binding
        // on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer has already set every bit of the dirty flag by this point;
        // invalidateAll narrows it to 0x1 and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value means work is pending; 0x1 is the only bit this class ever sets.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * There are no variables to set: both arguments are ignored and the result is true for every
     * id.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }


    /**
     * No observable fields are registered, so no field change ever asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the dirty mark, under the same lock that invalidateAll uses; no view is
            // updated here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
