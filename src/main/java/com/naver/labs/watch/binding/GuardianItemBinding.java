/*
 * Binds one row of the guardian list. mapBindings fills eleven slots: slot 0 is the root
 * ConstraintLayout and 1 to 10 are the views whose ids the static table lists. The private
 * constructor casts them into the base constructor's parameter order. With no variables to bind,
 * dirtyFlags only records whether a rebind is pending: invalidateAll raises it and schedules a
 * pass, executeBindings clears it, and hasPendingBindings reports it, each under the instance
 * lock.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.ButtonWithFont;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class GuardianItemBinding extends ItemParentBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    private long dirtyFlags = -1;
    private final ConstraintLayout rootLayout;

    public GuardianItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includedLayouts, viewsWithIds));
    }

    private GuardianItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base takes the views out of slot order. For example, slot 9, btn_switch_location,
        // comes first as a ButtonWithFont, and slot 1, img_profile, is the fourth view argument as
        // an ImageView. A layout view of another type makes its cast throw.
        super(bindingComponent, root, 0, (ButtonWithFont) bindings[9], (TextViewWithFont) bindings[10], (ImageView) bindings[4], (ImageView) bindings[1], (LinearLayout) bindings[8], (TextViewWithFont) bindings[5], (TextViewWithFont) bindings[3], (LinearLayout) bindings[2], (TextViewWithFont) bindings[7], (TextViewWithFont) bindings[6]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        viewsWithIds.put(R.id.img_profile, 1);
        viewsWithIds.put(R.id.tv_name_layout, 2);
        viewsWithIds.put(R.id.tv_name, 3);
        viewsWithIds.put(R.id.icn_me, 4);
        viewsWithIds.put(R.id.tv_guardian, 5);
        viewsWithIds.put(R.id.tv_relation_name, 6);
        viewsWithIds.put(R.id.tv_phone_number, 7);
        viewsWithIds.put(R.id.ll_switch_location, 8);
        viewsWithIds.put(R.id.btn_switch_location, 9);
        viewsWithIds.put(R.id.btn_switch_location_txt, 10);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
}
