/*
 * Builds the onboarding binding, an OnboardingBaseBinding, from an inflated layout with a
 * ConstraintLayout root. Six view ids get slots 1 to 6, mapBindings fills a 7-slot array with slot
 * 0 as the root, and the private constructor passes the slots by position. With no variables or
 * observable fields, the rebind methods only maintain one dirty flag under the instance lock.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;

public class OnboardingBindingImpl extends OnboardingBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fragment_container, 1);
        sViewsWithIds.put(R.id.boarding_title_layout, 2);
        sViewsWithIds.put(R.id.btn_close, 3);
        sViewsWithIds.put(R.id.onboarding_fragment_title, 4);
        sViewsWithIds.put(R.id.btn_help, 5);
        // step_indicator (slot 6) and onboarding_fragment_title (slot 4) are both
        // TextViewWithFont. The constructor passes slot 4 before slot 6, so they become titleText
        // and stepIndicator respectively.
        sViewsWithIds.put(R.id.step_indicator, 6);
    }
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView0;

    public OnboardingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private OnboardingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // btn_help is cast only to View, so helpButton accepts any view class at that id.
        // fragment_container in slot 1 is passed, but the base keeps no field for it.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageButton) bindings[3]
            , (android.view.View) bindings[5]
            , (android.widget.FrameLayout) bindings[1]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[4]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[6]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
