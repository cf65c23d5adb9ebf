/*
 * Binds the profile menu screen, a ScrollView root with 24 id-mapped views, to the fields of
 * ProfileMenuBaseBinding. mapBindings walks the root and fills a 25-slot array using the id table,
 * with the root in slot 0. The private constructor casts each slot and passes it in the base
 * constructor's order. There are no includes and no data expressions, so the dirty flag only
 * records whether invalidateAll has requested a rebind that executeBindings has not yet run.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class ProfileMenuBinding extends ProfileMenuBaseBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null, so mapBindings binds no nested layouts and every slot holds a plain view.
        sIncludes = null;
        // Slots run from 1 to 24 in the order listed. For example, R.id.btn_logout lands in slot
        // 24, which the constructor passes first as btnLogout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_profile, 1);
        sViewsWithIds.put(R.id.tv_name, 2);
        sViewsWithIds.put(R.id.v_menu_watch, 3);
        sViewsWithIds.put(R.id.tv_connected_watch, 4);
        sViewsWithIds.put(R.id.tv_connected_watch_desc, 5);
        sViewsWithIds.put(R.id.v_watch_profile_container, 6);
        sViewsWithIds.put(R.id.tv_more_watch, 7);
        sViewsWithIds.put(R.id.img_second_watch, 8);
        sViewsWithIds.put(R.id.img_first_watch, 9);
        sViewsWithIds.put(R.id.v_menu_my_location, 10);
        sViewsWithIds.put(R.id.tv_my_location, 11);
        sViewsWithIds.put(R.id.v_menu_login, 12);
        sViewsWithIds.put(R.id.tv_login, 13);
        sViewsWithIds.put(R.id.v_menu_terms, 14);
        sViewsWithIds.put(R.id.v_menu_personal_location, 15);
        sViewsWithIds.put(R.id.icn_new_personal_location, 16);
        sViewsWithIds.put(R.id.v_menu_notice, 17);
        sViewsWithIds.put(R.id.icn_new_notice, 18);
        sViewsWithIds.put(R.id.v_menu_help, 19);
        sViewsWithIds.put(R.id.v_menu_cs, 20);
        sViewsWithIds.put(R.id.v_menu_version, 21);
        sViewsWithIds.put(R.id.tv_version, 22);
        sViewsWithIds.put(R.id.v_menu_log, 23);
        sViewsWithIds.put(R.id.btn_logout, 24);
    }

    // views
    @NonNull
    private final ScrollView rootScrollView;

    private long mDirtyFlags = -1L;

    public ProfileMenuBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 is the highest slot, 24, plus one for the root. Adding an id to the table needs this
        // count raised to match.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    private ProfileMenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base parameter list, not slot order. Logout is slot 24, the notice
        // marker slot 18 and the personal-location marker slot 16, followed by the first watch at
        // 9, the profile at 1 and the second watch at 8.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[24]
                , (View) bindings[18]
                , (View) bindings[16]
                , (ImageView) bindings[9]
                , (ImageView) bindings[1]
                , (ImageView) bindings[8]
                , (TextViewWithFont) bindings[4]
                , (TextViewWithFont) bindings[5]
                , (TextViewWithFont) bindings[13]
                , (TextViewWithFont) bindings[7]
                , (TextViewWithFont) bindings[11]
                , (TextViewWithFont) bindings[2]
                , (TextViewWithFont) bindings[22]
                , (LinearLayout) bindings[20]
                , (LinearLayout) bindings[19]
                , (LinearLayout) bindings[23]
                , (LinearLayout) bindings[12]
                , (LinearLayout) bindings[10]
                , (LinearLayout) bindings[17]
                , (LinearLayout) bindings[15]
                , (LinearLayout) bindings[14]
                , (LinearLayout) bindings[21]
                , (ConstraintLayout) bindings[3]
                , (ConstraintLayout) bindings[6]
        );
        // The root is a ScrollView held privately here, because the base class has no root field.
        this.rootScrollView = (ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        setRootTag(root);
        // Leaves the binding pending until its first executeBindings pass.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // There is nothing to evaluate, so execution only clears the flag under the lock.
        synchronized (this) {
            mDirtyFlags = 0;
        }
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
            mDirtyFlags = 1;
        }
        requestRebind();
    }
}
