/*
 * Builds ProfileEditBinding from an inflated layout whose root holds an included navigation bar
 * layout. sIncludes tells mapBindings to put that child's binding in slot 1, the id table puts six
 * views in slots 2 to 7, and slot 0 is the ConstraintLayout root. The rebind methods handle this
 * binding's own dirty flag and then forward to the navigation bar binding, so it is invalidated,
 * checked and executed together with this one.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.naver.labs.watch.R;

public class ProfileEditBindingImpl extends ProfileEditBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // Index 0 names the view that contains the include, here the root. The three arrays give
        // the included layout's name, its slot 1 and its layout resource.
        sIncludes.setIncludes(0, 
            new String[] {"navigation_bar_back_text"},
            new int[] {1},
            new int[] {com.naver.labs.watch.R.layout.navigation_bar_back_text});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.vp_activity_watch_profile_image, 2);
        sViewsWithIds.put(R.id.ll_profile_error, 3);
        sViewsWithIds.put(R.id.et_name, 4);
        sViewsWithIds.put(R.id.et_birthday, 5);
        sViewsWithIds.put(R.id.et_relation, 6);
        sViewsWithIds.put(R.id.btn_save, 7);
    }
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView0;

    public ProfileEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ProfileEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the local field count, unlike the zero used by the other bindings here. Slot
        // 1 is cast to NavigationBarBackTextBinding because mapBindings stores the included
        // layout's binding there, not its view.
        super(bindingComponent, root, 1
            , (com.naver.labs.watch.component.view.ButtonWithFont) bindings[7]
            , (com.naver.labs.watch.component.onboard.view.EditTextWithError) bindings[5]
            , (com.naver.labs.watch.component.onboard.view.EditTextWithError) bindings[4]
            , (com.naver.labs.watch.component.onboard.view.EditTextWithError) bindings[6]
            , (android.widget.LinearLayout) bindings[3]
            , (com.naver.labs.watch.binding.NavigationBarBackTextBinding) bindings[1]
            , (ViewPager) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With one local field reserved, the invalidate-all flag here is 0x2 instead of
                // 0x1. Any nonzero value still makes hasPendingBindings return true.
                mDirtyFlags = 0x2L;
        }
        navigationBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the navigation bar counts as pending for this binding, even when this
        // binding's own flags are 0.
        if (navigationBar.hasPendingBindings()) {
            return true;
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
        // Runs the child's bindings after clearing this binding's flags, as part of the same pass.
        executeBindingsOn(navigationBar);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
