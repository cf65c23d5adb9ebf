/*
 * Binds the home title layout, which can have several top-level views, so the constructor takes an
 * array of roots and maps them into 22 slots. Slots 1 to 5 have no entry in the id table and are
 * found by their binding tags; slots 6 to 21 are found by id. After the parent constructor stores
 * the views, the tag-found views have their tags cleared, every root is tagged with this binding
 * and a first bind is requested.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;

public class CustomHomeTitleBindingImpl extends CustomHomeTitleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The numbering starts at 6 because slots 0 to 5 are located by tag in the layout rather
        // than by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_profile, 6);
        sViewsWithIds.put(R.id.img_other_child_profile, 7);
        sViewsWithIds.put(R.id.v_new_icon, 8);
        sViewsWithIds.put(R.id.img_child_profile, 9);
        sViewsWithIds.put(R.id.tv_child_name, 10);
        sViewsWithIds.put(R.id.v_date_container, 11);
        sViewsWithIds.put(R.id.btn_prev_date, 12);
        sViewsWithIds.put(R.id.tv_date, 13);
        sViewsWithIds.put(R.id.btn_next_date, 14);
        sViewsWithIds.put(R.id.tv_setting, 15);
        sViewsWithIds.put(R.id.btn_home_setting, 16);
        sViewsWithIds.put(R.id.tv_add_child, 17);
        sViewsWithIds.put(R.id.view_unconnected, 18);
        sViewsWithIds.put(R.id.view_watch_enable, 19);
        sViewsWithIds.put(R.id.tv_watch_enable, 20);
        sViewsWithIds.put(R.id.btn_watch_enable, 21);
    }

    public CustomHomeTitleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // The array form of mapBindings walks each root in turn and fills one shared 22-slot
        // array.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 22, sIncludes, sViewsWithIds));
    }
    private CustomHomeTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // roots[0] becomes the base root; the other roots are reached only through the slots and
        // the tags set by setRootTag.
        super(bindingComponent, roots[0], 0
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[16]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[12]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[1]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.naver.labs.watch.component.home.title.CustomRecyclerView) bindings[4]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[17]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[10]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[13]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[15]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[20]
            , (android.widget.LinearLayout) bindings[11]
            , (android.view.View) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.naver.labs.watch.component.home.chat.ChatNotificationView) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[18]
            , (android.widget.LinearLayout) bindings[19]
            );
        // These six views are exactly the ones located by tag: slot 1 titleText, 2 mainLayout, 4
        // childList, 0 rootLayout, 5 chatNotificationView and 3 switchLayout.
        this.titleText.setTag(null);
        this.mainLayout.setTag(null);
        this.childList.setTag(null);
        this.rootLayout.setTag(null);
        this.chatNotificationView.setTag(null);
        this.switchLayout.setTag(null);
        // Tags every root in the array, not only roots[0], so this binding can be found from any
        // of them.
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The local field count is 0, so 0x1 is the full-invalidation mark.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The pass has no expressions to evaluate; it only resets the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
