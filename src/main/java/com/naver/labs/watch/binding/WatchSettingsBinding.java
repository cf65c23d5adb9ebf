/*
 * Binds the watch settings layout, which includes a title bar layout and declares no variables.
 * The public constructor has mapBindings walk root into a 28-slot array: slot 0 is the root
 * LinearLayout, slot 1 the included title bar's binding, and slots 2 to 27 come from viewsWithIds.
 * The private constructor casts slots 1 to 27 into the base constructor's parameters. Every rebind
 * step is passed on to the included title bar binding, so its pending work counts as this
 * binding's.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class WatchSettingsBinding extends WatchSettingsBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    static {
        includes = new ViewDataBinding.IncludedLayouts(28);
        // The included navigation_bar_back_text layout under slot 0 becomes a nested binding in
        // slot 1, which is why viewsWithIds starts at 2. The size 28 matches the array size passed
        // to mapBindings.
        includes.setIncludes(0, new String[] {"navigation_bar_back_text"}, new int[] {1}, new int[] {com.naver.labs.watch.R.layout.navigation_bar_back_text});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.vp_watch_list_pager, 2);
        viewsWithIds.put(R.id.tl_activity_watch_settings_watch_list_indicator, 3);
        viewsWithIds.put(R.id.v_menu_place, 4);
        viewsWithIds.put(R.id.name_layout, 5);
        viewsWithIds.put(R.id.tv_my_place, 6);
        viewsWithIds.put(R.id.place_layout, 7);
        viewsWithIds.put(R.id.tv_place_count, 8);
        viewsWithIds.put(R.id.place_arrow, 9);
        viewsWithIds.put(R.id.v_menu_msg, 10);
        viewsWithIds.put(R.id.v_menu_cashbee, 11);
        viewsWithIds.put(R.id.v_menu_alarm, 12);
        viewsWithIds.put(R.id.v_menu_protector, 13);
        viewsWithIds.put(R.id.tv_protector_count, 14);
        viewsWithIds.put(R.id.v_parent_profile_container, 15);
        viewsWithIds.put(R.id.tv_more_parent, 16);
        viewsWithIds.put(R.id.img_second_parent, 17);
        viewsWithIds.put(R.id.img_first_parent, 18);
        viewsWithIds.put(R.id.v_menu_contact, 19);
        viewsWithIds.put(R.id.tv_contact_count, 20);
        viewsWithIds.put(R.id.v_menu_side, 21);
        viewsWithIds.put(R.id.v_menu_friend, 22);
        viewsWithIds.put(R.id.v_menu_friend_divider, 23);
        viewsWithIds.put(R.id.v_menu_password, 24);
        viewsWithIds.put(R.id.v_menu_watch_init, 25);
        viewsWithIds.put(R.id.v_menu_password_divider, 26);
        // Slots 2 to 27 each appear once, and the highest, 27, stays below the array size of 28.
        viewsWithIds.put(R.id.btn_disconnect, 27);
    }
    // views
    private final LinearLayout rootLayout;

    public WatchSettingsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, includes, viewsWithIds));
    }
    private WatchSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map to parameters out of id order. For example, slot 21 (v_menu_side) is the
        // vMenuSide argument and ends up in the base field vMenuWatchDivider, and slot 14
        // (tv_protector_count) ends up in tvParentCount. One local field is passed up, and slot 1
        // must be a NavigationBarBackTextBinding for its cast to succeed.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[27]
            , (ImageView) bindings[18]
            , (ImageView) bindings[17]
            , (NavigationBarBackTextBinding) bindings[1]
            , (LinearLayout) bindings[5]
            , (View) bindings[9]
            , (LinearLayout) bindings[7]
            , (TabLayout) bindings[3]
            , (TextViewWithFont) bindings[20]
            , (TextViewWithFont) bindings[16]
            , (TextViewWithFont) bindings[6]
            , (TextViewWithFont) bindings[8]
            , (TextViewWithFont) bindings[14]
            , (LinearLayout) bindings[12]
            , (LinearLayout) bindings[11]
            , (LinearLayout) bindings[19]
            , (LinearLayout) bindings[22]
            , (View) bindings[23]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[24]
            , (View) bindings[26]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[13]
            , (View) bindings[21]
            , (LinearLayout) bindings[25]
            , (ConstraintLayout) bindings[15]
            , (ViewPager) bindings[2]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout tag on the root, then tags root with this binding for lookup from the
        // view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones field initializer, invalidates the title bar and schedules the
        // first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Uses 0x2L rather than 0x1L; any nonzero value counts as pending.
                mDirtyFlags = 0x2L;
        }
        layoutTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the title bar counts here, even when this binding's own flag is zero.
        if (layoutTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for any id without storing anything.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the title bar's pending bindings after the flag is cleared, so one rebind covers
        // both.
        executeBindingsOn(layoutTitle);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
