/*
 * Maps the inflated home layout into HomeTabBinding. A static id-to-slot table sizes the array
 * mapBindings fills, slot 0 is the root tab host, and the private constructor passes the slots to
 * the base by position. With no variables or observable fields, the rebind methods only set and
 * clear a single dirty flag.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;

public class HomeTabBindingImpl extends HomeTabBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These two entries use the framework ids android.R.id.tabcontent and android.R.id.tabs,
        // which a TabHost looks up for its content area and tab bar, rather than app ids.
        sViewsWithIds.put(android.R.id.tabcontent, 1);
        sViewsWithIds.put(R.id.realtabcontent, 2);
        sViewsWithIds.put(android.R.id.tabs, 3);
        sViewsWithIds.put(R.id.v_title, 4);
        sViewsWithIds.put(R.id.dashboard_container, 5);
    }
    private long mDirtyFlags = -1L;

    public HomeTabBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private HomeTabBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is cast straight to AkiFragmentTabHost, so the layout root must be that class or
        // a subclass, or construction fails with ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (com.naver.labs.watch.component.home.AkiFragmentTabHost) bindings[0]
            , (android.widget.TabWidget) bindings[3]
            , (com.naver.labs.watch.component.home.title.HomeTitleView) bindings[4]
            );
        // The tab host is also the root, so this clears the root's binding tag before setRootTag
        // stores this binding on it.
        this.tabHost.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so any id is accepted and ignored, and true reports it as
        // handled.
        return true;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
