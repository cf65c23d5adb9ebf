/*
 * Builds the onboarding pager binding by mapping the inflated tree into a twelve-slot array, then
 * casting each slot into the matching superclass field. The root is in slot 0 and the eleven
 * id-registered views are in slots 1 to 11. No variables are bound, so the binding keeps a single
 * dirty bit that invalidateAll sets and executeBindings clears.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.naver.labs.watch.R;

public class OnboardingPagerBindingImpl extends OnboardingPagerBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot order follows this id list, not the superclass field order. For example,
        // vp_profile_picker takes slot 3 and becomes pager, and vp_watch_list_indicator takes slot
        // 2 and becomes tabLayout.
        sViewsWithIds.put(R.id.vp_watch_list_indicator_layout, 1);
        sViewsWithIds.put(R.id.vp_watch_list_indicator, 2);
        sViewsWithIds.put(R.id.vp_profile_picker, 3);
        sViewsWithIds.put(R.id.et_name, 4);
        sViewsWithIds.put(R.id.et_birthday, 5);
        sViewsWithIds.put(R.id.et_relation, 6);
        sViewsWithIds.put(R.id.tv_error, 7);
        sViewsWithIds.put(R.id.btn_start, 8);
        sViewsWithIds.put(R.id.btn_two_layout, 9);
        sViewsWithIds.put(R.id.btn_left, 10);
        sViewsWithIds.put(R.id.btn_right, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public OnboardingPagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 covers slot 0 plus slots 1 to 11 registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private OnboardingPagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts go by slot: bindings[10] is btn_left and becomes leftButton, bindings[5] is
        // et_birthday and becomes birthdayInput, and bindings[4] is et_name and becomes nameInput.
        super(bindingComponent, root, 0
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[10]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[11]
            , (com.naver.labs.watch.component.view.ButtonWithFont) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (com.naver.labs.watch.component.onboard.view.EditTextWithError) bindings[5]
            , (com.naver.labs.watch.component.onboard.view.EditTextWithError) bindings[4]
            , (com.naver.labs.watch.component.onboard.view.EditTextWithError) bindings[6]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[7]
            , (com.naver.labs.watch.component.onboard.view.SwipeViewPager) bindings[3]
            , (com.google.android.material.tabs.TabLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root carries a layout tag that mapBindings reads to locate it; clearing it
        // afterwards frees the view's tag.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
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

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 stands for the whole layout, since the constructor passes a local field count
            // of 0.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // dirty flag
    private long mDirtyFlags = -1L;
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
