/*
 * Binds the dashboard popup. mapBindings collects nineteen slots: the root FrameLayout at 0 and
 * the eighteen ids registered in the static block at 1 to 18. The private constructor hands
 * eighteen of them to DashboardPopupBaseBinding and keeps the root itself. The popup defines no
 * variables and no includes, so the three overrides only manage one dirty word: invalidateAll sets
 * it to 1 and requests a rebind, executeBindings resets it to 0, and hasPendingBindings is true
 * exactly while it is non-zero.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.ButtonWithFont;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class DashboardPopupBinding extends DashboardPopupBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    private final FrameLayout rootLayout;

    /**
     * -1L marks every bit dirty until the constructor's invalidateAll narrows it to 1.
     */
    private long dirtyFlags = -1L;

    public DashboardPopupBinding(DataBindingComponent bindingComponent, View root) {
        // The array has one slot per index, so 19 covers index 0 for the root through 18 for
        // btn_close.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private DashboardPopupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow DashboardPopupBaseBinding's parameter order, which is unrelated
        // to slot order. For example, btn_close at slot 18 is the third argument and v_dashboard
        // at slot 1 is the sixteenth.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[5]
                , (LinearLayout) bindings[6]
                , (Button) bindings[18]
                , (ImageButton) bindings[14]
                , (ImageButton) bindings[11]
                , (ButtonWithFont) bindings[8]
                , (ButtonWithFont) bindings[10]
                , (ButtonWithFont) bindings[9]
                , (FrameLayout) bindings[12]
                , (View) bindings[15]
                , (View) bindings[16]
                , (View) bindings[17]
                , (TextViewWithFont) bindings[4]
                , (TextViewWithFont) bindings[7]
                , (TextViewWithFont) bindings[3]
                , (LinearLayout) bindings[1]
                , (View) bindings[13]
                , (View) bindings[2]
        );
        rootLayout = (FrameLayout) bindings[0];
        // Clears the root's plain tag once the views are mapped; setRootTag then lets
        // DataBindingUtil find this binding from the root view.
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        // null tells mapBindings there are no included layouts to bind.
        sIncludes = null;

        // Each value is the slot that the view with that id fills, and the constructor's casts fix
        // its type; for example, slot 12 (fl_todays_schedule) is read as a FrameLayout and slot 13
        // (v_divider) as a plain View.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_dashboard, 1);
        sViewsWithIds.put(R.id.v_watchface, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.tv_battery, 4);
        sViewsWithIds.put(R.id.btn_alarm, 5);
        sViewsWithIds.put(R.id.btn_cashbee, 6);
        sViewsWithIds.put(R.id.tv_cashbee, 7);
        sViewsWithIds.put(R.id.btn_detect_location, 8);
        sViewsWithIds.put(R.id.btn_save_battery, 9);
        sViewsWithIds.put(R.id.btn_focus_on, 10);
        sViewsWithIds.put(R.id.btn_detail_schedule, 11);
        sViewsWithIds.put(R.id.fl_todays_schedule, 12);
        sViewsWithIds.put(R.id.v_divider, 13);
        sViewsWithIds.put(R.id.btn_detail_contact, 14);
        sViewsWithIds.put(R.id.img_first_profile, 15);
        sViewsWithIds.put(R.id.img_second_profile, 16);
        sViewsWithIds.put(R.id.img_third_profile, 17);
        sViewsWithIds.put(R.id.btn_close, 18);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                // A non-zero word means executeBindings has not run since the last invalidateAll.
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

}
