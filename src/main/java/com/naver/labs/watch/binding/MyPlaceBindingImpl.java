/*
 * Binds a place-settings screen whose layout holds two included layouts along with a list, a map
 * view, switches, a schedule list and buttons. The constructor maps 27 slots, passes them to the
 * parent in its parameter order and clears the tags of views found by tag. The included bindings
 * profileBar and emptyView follow this binding: they are checked for pending work, invalidated and
 * executed together with it. The dirty flags, guarded by this object's lock, are the only state
 * these methods share.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;

public class MyPlaceBindingImpl extends MapSettingsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 27 slots: 0 and 1 host includes, 2 and 3 hold the included bindings, and 4 to 26 come
        // from the id table below.
        sIncludes = new ViewDataBinding.IncludedLayouts(27);
        // The include placed in slot 0 (the root) fills slot 2 with its binding.
        sIncludes.setIncludes(0, new String[]{"myplace_navigation_bar_back_text"},
            new int[]{2}, new int[]{R.layout.myplace_navigation_bar_back_text});
        // The include inside slot 1 fills slot 3, so slot 3 holds a nested binding object and not
        // a view.
        sIncludes.setIncludes(1, new String[]{"empty_view_my_place"},
            new int[]{3}, new int[]{R.layout.empty_view_my_place});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.my_place_main_list, 4);
        sViewsWithIds.put(R.id.my_place_main_divider, 5);
        sViewsWithIds.put(R.id.my_place_content_layout, 6);
        sViewsWithIds.put(R.id.my_place_scroll, 7);
        sViewsWithIds.put(R.id.my_place_address_layout, 8);
        sViewsWithIds.put(R.id.my_place_location_text, 9);
        sViewsWithIds.put(R.id.my_place_address_text, 10);
        sViewsWithIds.put(R.id.my_place_vacation_switch_layout, 11);
        sViewsWithIds.put(R.id.my_place_vacation_image, 12);
        sViewsWithIds.put(R.id.my_place_map2_layout, 13);
        sViewsWithIds.put(R.id.my_place_map2, 14);
        sViewsWithIds.put(R.id.my_place_schedule_layout, 15);
        sViewsWithIds.put(R.id.my_place_focus_switch, 16);
        sViewsWithIds.put(R.id.my_place_time_divider, 17);
        sViewsWithIds.put(R.id.my_place_time_list, 18);
        sViewsWithIds.put(R.id.my_place_schedule_vacation_layout, 19);
        sViewsWithIds.put(R.id.my_place_non_schedule_layout, 20);
        sViewsWithIds.put(R.id.my_place_button_layout, 21);
        sViewsWithIds.put(R.id.my_place_delete_button, 22);
        sViewsWithIds.put(R.id.my_place_modify_button, 23);
        sViewsWithIds.put(R.id.my_place_vacation_tooltip_layout, 24);
        sViewsWithIds.put(R.id.my_place_vacation_arrow, 25);
        sViewsWithIds.put(R.id.my_place_vacation_tooltip_text, 26);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public MyPlaceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private MyPlaceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 reserves dirty bits 0 and 1, which is why invalidateAll marks
        // bit 2 (0x4).
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[10]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.FrameLayout) bindings[6]
            , (com.naver.labs.watch.component.view.ButtonWithFont) bindings[22]
            , (com.naver.labs.watch.binding.EmptyViewBaseBinding) bindings[3]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.Switch) bindings[16]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[9]
            , (android.view.View) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.naver.maps.map.MapView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (com.naver.labs.watch.component.view.ButtonWithFont) bindings[23]
            , (android.widget.LinearLayout) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.ScrollView) bindings[7]
            , (android.view.View) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (com.naver.labs.watch.binding.PlaceInfoBaseBinding) bindings[2]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[26]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Views located by mapping tag lose that tag once mapped: the root and bannerLayout, the
        // include host in slot 1.
        this.mboundView0.setTag(null);
        this.bannerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Each nested binding is asked only if the ones before had nothing pending; the first true
        // answer ends the check.
        if (profileBar.hasPendingBindings()) {
            return true;
        }
        if (emptyView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        // Both nested bindings are invalidated before the rebind request, so the next pass finds
        // the whole tree dirty.
        profileBar.invalidateAll();
        emptyView.invalidateAll();
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Both nested bindings are flushed in this same pass, in the same order as they are
        // checked for pending work.
        ViewDataBinding.executeBindingsOn(this.profileBar);
        ViewDataBinding.executeBindingsOn(this.emptyView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
