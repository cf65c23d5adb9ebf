/*
 * Builds the dashboard in-app binding by mapping the inflated tree into a four-slot array, the
 * root plus three ids, and casting the slots into the superclass fields. No variables are bound,
 * so the only work is keeping a single dirty bit between invalidateAll and executeBindings.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.naver.labs.watch.R;

public class DashboardInappBindingImpl extends DashboardInappBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The slot numbers decide the casts below: dashboard_inapp_check_btn lands in slot 3 and
        // becomes checkButton, close is in slot 1 and the image in slot 2.
        sViewsWithIds.put(R.id.dashboard_inapp_close, 1);
        sViewsWithIds.put(R.id.dashboard_inapp_image, 2);
        sViewsWithIds.put(R.id.dashboard_inapp_check_btn, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public DashboardInappBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DashboardInappBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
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
            mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings for a later frame instead of running it now;
        // hasPendingBindings stays true until that pass clears the flag.
        requestRebind();
    }

    // dirty flag
    private long mDirtyFlags = -1L;
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
