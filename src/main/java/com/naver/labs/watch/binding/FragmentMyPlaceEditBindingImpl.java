/*
 * Implements the place-editing binding by mapping the layout's views into a 40-slot array and
 * passing them to FragmentMyPlaceEditBinding in its declared order. Two included layouts become
 * child bindings: the navigation bar in slot 2 and the weekly list in slot 3. Every call that
 * checks, invalidates or runs bindings handles this binding's flags first and then forwards to
 * both children. No variables are bound, so executeBindings only clears flags and flushes the
 * children.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.watch.mylocation.EditTextForMpPlace;
import com.naver.labs.watch.component.view.ButtonWithFont;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.maps.map.MapView;

public class FragmentMyPlaceEditBindingImpl extends FragmentMyPlaceEditBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The first argument of each include entry names the parent slot. The navigation bar is
        // included into the root (slot 0) and gets slot 2, while the weekly list is included into
        // slot 1 and gets slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(40);
        sIncludes.setIncludes(0
                    , new String[] {"myplace_navigation_bar_back_text"}
                    , new int[] {2}
                    , new int[] {R.layout.myplace_navigation_bar_back_text});
        sIncludes.setIncludes(1
                    , new String[] {"layout_my_place_weekly_list"}
                    , new int[] {3}
                    , new int[] {R.layout.layout_my_place_weekly_list});
        // Ids fill slots 4 to 39. Slot 1 has no id entry and is found by its binding tag instead,
        // which is why that tag is cleared below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.edit_gnb_divider, 4);
        sViewsWithIds.put(R.id.edit_content_layout, 5);
        sViewsWithIds.put(R.id.my_place_scroll, 6);
        sViewsWithIds.put(R.id.edit_my_place_name_layout, 7);
        sViewsWithIds.put(R.id.edit_my_place_name_text_layout, 8);
        sViewsWithIds.put(R.id.edit_my_place_name_text, 9);
        sViewsWithIds.put(R.id.edit_my_place_name_image, 10);
        sViewsWithIds.put(R.id.edit_my_place_name_line, 11);
        sViewsWithIds.put(R.id.edit_my_place_name_error_text_layout, 12);
        sViewsWithIds.put(R.id.edit_my_place_name_edit_text, 13);
        sViewsWithIds.put(R.id.edit_my_place_address_layout, 14);
        sViewsWithIds.put(R.id.edit_my_place_icon, 15);
        sViewsWithIds.put(R.id.edit_my_place_location_text, 16);
        sViewsWithIds.put(R.id.edit_my_place_address_text, 17);
        sViewsWithIds.put(R.id.edit_my_place_non_address_text, 18);
        sViewsWithIds.put(R.id.edit_map2_layout, 19);
        sViewsWithIds.put(R.id.edit_map2, 20);
        sViewsWithIds.put(R.id.edit_date_mon, 21);
        sViewsWithIds.put(R.id.edit_date_tue, 22);
        sViewsWithIds.put(R.id.edit_date_wed, 23);
        sViewsWithIds.put(R.id.edit_date_thu, 24);
        sViewsWithIds.put(R.id.edit_date_fri, 25);
        sViewsWithIds.put(R.id.edit_date_sat, 26);
        sViewsWithIds.put(R.id.edit_date_sun, 27);
        sViewsWithIds.put(R.id.edit_weekly_diff_layout, 28);
        sViewsWithIds.put(R.id.edit_weekly_diff_button, 29);
        sViewsWithIds.put(R.id.edit_single_time_layout, 30);
        sViewsWithIds.put(R.id.edit_single_time_start, 31);
        sViewsWithIds.put(R.id.edit_single_time_end, 32);
        sViewsWithIds.put(R.id.edit_time_error_layout, 33);
        sViewsWithIds.put(R.id.edit_time_error_text, 34);
        sViewsWithIds.put(R.id.edit_single_time_layout_temp, 35);
        sViewsWithIds.put(R.id.edit_focus_mode_layout, 36);
        sViewsWithIds.put(R.id.edit_focus_mode_button, 37);
        sViewsWithIds.put(R.id.edit_save_button_layout, 38);
        sViewsWithIds.put(R.id.edit_save_button, 39);
    }
    // views
    private final ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    public FragmentMyPlaceEditBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 40 covers slots 0 through 39. Adding a view means growing this count and the id table
        // together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    private FragmentMyPlaceEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With two local fields, bits 0x1 and 0x2 belong to them and invalidateAll uses 0x4. In
        // the mapping, the Friday button comes from slot 25 (edit_date_fri) and Monday from slot
        // 21 (edit_date_mon), following the superclass's parameter order rather than slot order.
        super(bindingComponent, root, 2
                , (FrameLayout) bindings[5]
                , (ButtonWithFont) bindings[25]
                , (ButtonWithFont) bindings[21]
                , (ButtonWithFont) bindings[26]
                , (ButtonWithFont) bindings[27]
                , (ButtonWithFont) bindings[24]
                , (ButtonWithFont) bindings[22]
                , (ButtonWithFont) bindings[23]
                , (TextViewWithFont) bindings[37]
                , (ConstraintLayout) bindings[36]
                , (View) bindings[4]
                , (MapView) bindings[20]
                , (ConstraintLayout) bindings[19]
                , (WeeklyScheduleBaseBinding) bindings[3]
                , (ConstraintLayout) bindings[14]
                , (TextViewWithFont) bindings[17]
                , (ImageView) bindings[15]
                , (TextViewWithFont) bindings[16]
                , (EditTextForMpPlace) bindings[13]
                , (LinearLayout) bindings[12]
                , (ImageView) bindings[10]
                , (ConstraintLayout) bindings[7]
                , (View) bindings[11]
                , (TextViewWithFont) bindings[9]
                , (LinearLayout) bindings[8]
                , (TextViewWithFont) bindings[18]
                , (TextViewWithFont) bindings[39]
                , (ConstraintLayout) bindings[38]
                , (LinearLayout) bindings[1]
                , (TextViewWithFont) bindings[32]
                , (LinearLayout) bindings[30]
                , (View) bindings[35]
                , (TextViewWithFont) bindings[31]
                , (LinearLayout) bindings[33]
                , (TextViewWithFont) bindings[34]
                , (PlaceInfoBaseBinding) bindings[2]
                , (Button) bindings[29]
                , (LinearLayout) bindings[28]
                , (ScrollView) bindings[6]
        );
        // Slot 1 carried a binding tag so mapBindings could find it. Clearing it, as with the root
        // next, leaves the tag free for other use.
        this.weeklyListContainer.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the invalidate bit and requests a first rebind, which also invalidates both
        // children.
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Children are checked outside the lock, navigation bar first and then weekly list. Any
        // child with work makes the whole binding pending.
        if (navigationBar.hasPendingBindings()) {
            return true;
        }
        if (weeklyList.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        // Both children are invalidated before requestRebind, so the single scheduled pass finds
        // them dirty and runs them.
        navigationBar.invalidateAll();
        weeklyList.invalidateAll();
        requestRebind();
    }


    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared under the lock before the children run. An invalidate that arrives
            // during their execution is therefore kept for the next pass.
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs a child's pending bindings only if it has any, the navigation bar
        // before the weekly list.
        executeBindingsOn(navigationBar);
        executeBindingsOn(weeklyList);
    }
}
