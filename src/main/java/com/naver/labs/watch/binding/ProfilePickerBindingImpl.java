/*
 * Binds the profile picker layout: mapBindings fills an eight-slot array with the ConstraintLayout
 * root, a ViewPager, an error row, three EditTextWithError inputs, an error text and a start
 * button, and the private constructor casts and forwards all eight to ChildBinding. With no
 * binding expressions, executeBindings only clears the dirty flag that invalidateAll sets, and
 * hasPendingBindings reports whether that flag is still set.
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

public class ProfilePickerBindingImpl extends ChildBinding {

    // region View, Data Binding
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_IDS;
    static {
        INCLUDES = null;
        VIEW_IDS = new SparseIntArray();
        // Slots 1 to 7 are fixed here; slot 0 is left for the root.
        VIEW_IDS.put(R.id.vp_profile_picker, 1);
        VIEW_IDS.put(R.id.ll_profile_error, 2);
        VIEW_IDS.put(R.id.et_name, 3);
        VIEW_IDS.put(R.id.et_birthday, 4);
        VIEW_IDS.put(R.id.et_relation, 5);
        VIEW_IDS.put(R.id.tv_error, 6);
        VIEW_IDS.put(R.id.btn_start, 7);
    }
    // endregion

    // region Field Variables
    private long dirtyFlags;
    // endregion

    // region Functions
    public ProfilePickerBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, INCLUDES, VIEW_IDS));
    }
    private ProfilePickerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Unlike the sibling bindings, the root in slot 0 is passed up to the parent rather than
        // kept in a field here, and the three text inputs go in birthday, name, relation order,
        // that is slots 4, 3, 5.
        super(bindingComponent, root, 0, (ButtonWithFont) bindings[7], (ConstraintLayout) bindings[0], (EditTextWithError) bindings[4], (EditTextWithError) bindings[3], (EditTextWithError) bindings[5], (LinearLayout) bindings[2], (TextViewWithFont) bindings[6], (ViewPager) bindings[1]);
        this.dirtyFlags = -1L;
        // The root is not assigned in this class; this call relies on the superclass constructor
        // having set it.
        this.layoutContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }
    // endregion

}
