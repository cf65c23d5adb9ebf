/*
 * Binds the home dashboard screen. mapBindings walks the inflated tree and fills 62 slots: slot 0
 * for the root FrameLayout and 1 to 61 for the views whose ids the static table maps. The private
 * constructor casts each slot and passes it to the base class. The argument order follows the base
 * constructor, not the slot order, so the two orders must be kept in step by hand. No variables
 * are bound; dirtyFlags only marks a pending rebind, set by invalidateAll, cleared by
 * executeBindings and read by hasPendingBindings, each under the instance lock.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.labs.watch.util.CircleIndicatorUtil;

public class DashboardBinding extends HomeBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Keys are R.id values and values are slot indices in the array that mapBindings fills.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    /**
     * -1 sets every bit, so hasPendingBindings is true from construction onward until the first
     * executeBindings.
     */
    private long dirtyFlags = -1;
    private final FrameLayout rootLayout;

    public DashboardBinding(DataBindingComponent bindingComponent, View root) {
        // 62 is the array length: the root plus the 61 ids below. Adding a view means raising this
        // number and adding a table entry.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 62, includedLayouts, viewsWithIds));
    }

    private DashboardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast names the type expected at that slot. For example, slot 54,
        // dashboard_add_contact_layout, arrives first as a LinearLayout, slot 59 as a
        // CircleIndicatorUtil and slot 1 as a plain View. A view of another type in the layout
        // makes this line throw ClassCastException.
        super(bindingComponent, root, 0, (LinearLayout) bindings[54], (LinearLayout) bindings[26], (ImageView) bindings[27], (TextViewWithFont) bindings[28], (ImageView) bindings[61], (ImageView) bindings[35], (FrameLayout) bindings[60], (FrameLayout) bindings[34], (ImageView) bindings[37], (LinearLayout) bindings[36], (ImageView) bindings[41], (LinearLayout) bindings[40], (RelativeLayout) bindings[39], (TextViewWithFont) bindings[43], (TextViewWithFont) bindings[42], (ImageView) bindings[55], (CircleIndicatorUtil) bindings[59], (ImageView) bindings[53], (ViewPager) bindings[58], (TextViewWithFont) bindings[52], (View) bindings[1], (ImageView) bindings[10], (RelativeLayout) bindings[9], (TextViewWithFont) bindings[31], (TextViewWithFont) bindings[32], (ImageView) bindings[30], (LinearLayout) bindings[29], (LinearLayout) bindings[33], (LinearLayout) bindings[14], (ImageView) bindings[15], (ProgressBar) bindings[16], (TextViewWithFont) bindings[17], (LinearLayout) bindings[56], (LinearLayout) bindings[18], (ImageView) bindings[19], (ProgressBar) bindings[20], (TextViewWithFont) bindings[38], (TextViewWithFont) bindings[21], (LinearLayout) bindings[22], (ImageView) bindings[23], (ProgressBar) bindings[24], (TextViewWithFont) bindings[25], (ScrollView) bindings[3], (ImageButton) bindings[4], (LinearLayout) bindings[57], (SwipeRefreshLayout) bindings[2], (TextViewWithFont) bindings[7], (ImageView) bindings[6], (TextViewWithFont) bindings[8], (TextViewWithFont) bindings[5], (ImageView) bindings[46], (TextViewWithFont) bindings[45], (LinearLayout) bindings[47], (TextViewWithFont) bindings[49], (LinearLayout) bindings[48], (RelativeLayout) bindings[50], (RecyclerView) bindings[51], (LinearLayout) bindings[44], (ImageView) bindings[12], (LinearLayout) bindings[11], (TextViewWithFont) bindings[13]);
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the tag the inflated layout left on the root; setRootTag then attaches this
        // binding to the root view so it can be looked up from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a first rebind; because executeBindings only clears
        // the flag, that pass changes no view.
        invalidateAll();
    }

    static {
        viewsWithIds.put(R.id.dashboard_empty_layout, 1);
        viewsWithIds.put(R.id.dashboard_swipe_layout, 2);
        viewsWithIds.put(R.id.dashboard_scroll, 3);
        viewsWithIds.put(R.id.dashboard_setting_btn, 4);
        viewsWithIds.put(R.id.dashboard_title_today_text, 5);
        viewsWithIds.put(R.id.dashboard_title_profile_img, 6);
        viewsWithIds.put(R.id.dashboard_title_name_text, 7);
        viewsWithIds.put(R.id.dashboard_title_subtext, 8);
        viewsWithIds.put(R.id.dashboard_guide_layout, 9);
        viewsWithIds.put(R.id.dashboard_guide_image, 10);
        viewsWithIds.put(R.id.dashboard_watch_face_layout, 11);
        viewsWithIds.put(R.id.dashboard_watch_face_image, 12);
        viewsWithIds.put(R.id.dashboard_watch_face_title, 13);
        viewsWithIds.put(R.id.dashboard_location_trace_btn, 14);
        viewsWithIds.put(R.id.dashboard_location_trace_image, 15);
        viewsWithIds.put(R.id.dashboard_location_trace_progress, 16);
        viewsWithIds.put(R.id.dashboard_location_trace_text, 17);
        viewsWithIds.put(R.id.dashboard_power_btn, 18);
        viewsWithIds.put(R.id.dashboard_power_image, 19);
        viewsWithIds.put(R.id.dashboard_power_progress, 20);
        viewsWithIds.put(R.id.dashboard_power_text, 21);
        viewsWithIds.put(R.id.dashboard_school_btn, 22);
        viewsWithIds.put(R.id.dashboard_school_image, 23);
        viewsWithIds.put(R.id.dashboard_school_progress, 24);
        viewsWithIds.put(R.id.dashboard_school_text, 25);
        viewsWithIds.put(R.id.dashboard_alarm_btn, 26);
        viewsWithIds.put(R.id.dashboard_alarm_image, 27);
        viewsWithIds.put(R.id.dashboard_alarm_text, 28);
        viewsWithIds.put(R.id.dashboard_last_location_layout, 29);
        viewsWithIds.put(R.id.dashboard_last_location_image, 30);
        viewsWithIds.put(R.id.dashboard_last_location_address, 31);
        viewsWithIds.put(R.id.dashboard_last_location_check_time, 32);
        viewsWithIds.put(R.id.dashboard_last_location_none_layout, 33);
        viewsWithIds.put(R.id.dashboard_banner_layout_top, 34);
        viewsWithIds.put(R.id.dashboard_banner_image_top, 35);
        viewsWithIds.put(R.id.dashboard_battery_layout, 36);
        viewsWithIds.put(R.id.dashboard_battery_image, 37);
        viewsWithIds.put(R.id.dashboard_power_status_text, 38);
        viewsWithIds.put(R.id.dashboard_cashbee_layout_parent, 39);
        viewsWithIds.put(R.id.dashboard_cashbee_layout, 40);
        viewsWithIds.put(R.id.dashboard_cashbee_image, 41);
        viewsWithIds.put(R.id.dashboard_cashbee_status_text, 42);
        viewsWithIds.put(R.id.dashboard_cashbee_status_sub_text, 43);
        viewsWithIds.put(R.id.dashboard_today_schedule_none_place_layout, 44);
        viewsWithIds.put(R.id.dashboard_today_schedule_add_text, 45);
        viewsWithIds.put(R.id.dashboard_today_schedule_add_image, 46);
        viewsWithIds.put(R.id.dashboard_today_schedule_empty_layout, 47);
        // Entered before slot 48; insertion order does not matter because each id maps to its own
        // index.
        viewsWithIds.put(R.id.dashboard_today_schedule_empty_text, 49);
        viewsWithIds.put(R.id.dashboard_today_schedule_empty_text_layout, 48);
        viewsWithIds.put(R.id.dashboard_today_schedule_layout, 50);
        viewsWithIds.put(R.id.dashboard_today_schedule_list, 51);
        viewsWithIds.put(R.id.dashboard_contact_history_title, 52);
        viewsWithIds.put(R.id.dashboard_contact_history_more, 53);
        viewsWithIds.put(R.id.dashboard_add_contact_layout, 54);
        viewsWithIds.put(R.id.dashboard_contact_add_image, 55);
        viewsWithIds.put(R.id.dashboard_none_contact_layout, 56);
        viewsWithIds.put(R.id.dashboard_show_contact_layout, 57);
        viewsWithIds.put(R.id.dashboard_contact_history_pager, 58);
        viewsWithIds.put(R.id.dashboard_contact_history_indicator, 59);
        viewsWithIds.put(R.id.dashboard_banner_layout_bottom, 60);
        viewsWithIds.put(R.id.dashboard_banner_image_bottom, 61);
    }

    @Override
    protected void executeBindings() {
        // Runs on the rebind pass; with no variables to bind, resetting the flag is its whole
        // work.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the flag before requestRebind, so a check made after this call sees pending
            // work even if the rebind has not run yet.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock the writers use, so the value seen is the latest one
        // written.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
}
