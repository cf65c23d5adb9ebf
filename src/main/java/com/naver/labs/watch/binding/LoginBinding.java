/*
 * Binds the login layout by mapping the root and three id-bearing views into a 4-slot array. Those
 * views are passed to the parent as the login button, the main name image and a logo text. A
 * single dirty flag is set on construction and by invalidateAll, and executeBindings resets it to
 * zero.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;

public class LoginBinding extends AbstractLoginBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private final ConstraintLayout mboundView0;

    /**
     * Shared by the three methods below, each of which touches it only inside synchronized(this).
     */
    private long mDirtyFlags = -1;

    // binding index of each view with an id
    static {
        sViewsWithIds.put(R.id.img_txt_main_watch_name, 1);
        sViewsWithIds.put(R.id.img_txt_naver_labs_logo, 2);
        sViewsWithIds.put(R.id.btn_login_naver, 3);
    }

    public LoginBinding(DataBindingComponent bindingComponent, View root) {
        // 4 slots: the root plus the three ids in the static table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[3], btn_login_naver, goes first and becomes loginNaverButton; bindings[1],
        // img_txt_main_watch_name, becomes mainWatchNameImage.
        super(bindingComponent, root, 0
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }
    // true while any dirty flag is set
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    // marks everything dirty and schedules a rebind
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        // Called outside the lock and after the flag is set, so the flag is already nonzero when
        // the scheduled rebind runs.
        requestRebind();
    }

    // clears the dirty flags
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
