/*
 * Concrete binding for the contact detail layout, built on ContactDetailBinding, whose
 * navigationBar field holds the included bar binding. It collects eight slots in one pass over the
 * inflated tree, casts them into the parent's constructor, and starts with a rebind pending. With
 * no expressions of its own, its dirty flags only decide whether work is forwarded to the
 * navigation bar binding.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;

public class ContactDetailBindingImpl extends ContactDetailBinding {

    private final ConstraintLayout rootLayout;

    public ContactDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eight slots: 0 is the ConstraintLayout root, 1 the included navigation bar, and 2 to 7
        // come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ContactDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent's parameter order, not slot order: the save button in slot 7
        // comes first and the view pager in slot 2 comes last.
        super(bindingComponent, root, 1
            , (com.naver.labs.watch.component.view.ButtonWithFont) bindings[7]
            , (com.naver.labs.watch.component.onboard.view.EditTextWithError) bindings[4]
            , (com.naver.labs.watch.component.onboard.view.EditTextWithError) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (NavigationBarCloseTextBinding) bindings[1]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[6]
            , (androidx.viewpager.widget.ViewPager) bindings[2]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Writes 0x2, the bit just above the single local field, and invalidates the navigation bar so
     * it rebinds as well.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        navigationBar.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if either this binding's own flags or the navigation bar still need
     * binding.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (navigationBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * The root, slot 0, holds the one include, and its binding fills slot 1.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0
            , new String[] {"navigation_bar_close_text"}
            , new int[] {1}
            , new int[] {com.naver.labs.watch.R.layout.navigation_bar_close_text});
    }

    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.vp_activity_contact_detail_image, 2);
        sViewsWithIds.put(R.id.ll_profile_error, 3);
        sViewsWithIds.put(R.id.et_name, 4);
        sViewsWithIds.put(R.id.et_phone_number, 5);
        sViewsWithIds.put(R.id.twf_activity_contact_detail_guide_text, 6);
        sViewsWithIds.put(R.id.btn_save, 7);
    }

    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Nothing is bound here directly; only the navigation bar's bindings run.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.navigationBar);
    }
}
