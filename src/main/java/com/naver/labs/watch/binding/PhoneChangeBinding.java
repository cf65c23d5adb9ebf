/*
 * Binds the phone change layout. The root and five id-bearing views, namely a help button, an
 * image, two texts and a button, are mapped into a 6-slot array and passed to the parent in its
 * parameter order. One flag word records pending work: it starts at -1, invalidateAll sets it to 1
 * and executeBindings clears it.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;

public class PhoneChangeBinding extends AbstractPhoneChangeBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private final ConstraintLayout mboundView0;

    private long mDirtyFlags = -1;

    // binding index of each view with an id
    static {
        sViewsWithIds.put(R.id.onboarding_help_button, 1);
        sViewsWithIds.put(R.id.phone_change_img, 2);
        sViewsWithIds.put(R.id.tv_main, 3);
        sViewsWithIds.put(R.id.tv_desc, 4);
        sViewsWithIds.put(R.id.btn_phone_change, 5);
    }

    public PhoneChangeBinding(DataBindingComponent bindingComponent, View root) {
        // 6 slots: the root plus five ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PhoneChangeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The button from slot 5 leads. Slot 1, the help button, goes second. Slot 2,
        // phone_change_img, goes third and becomes phoneChangeImage in the parent.
        super(bindingComponent, root, 0
            , (com.naver.labs.watch.component.view.ButtonWithFont) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[4]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[3]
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
        // Synchronized so that a flag change from invalidateAll on another thread is seen here.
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
