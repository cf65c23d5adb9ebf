/*
 * Builds the map screen binding from one mapBindings pass over an eight-slot array. Slot 0 is the
 * root LinearLayout, slot 1 the included navigation bar binding, and slots 2 to 7 the views
 * registered by id. Dirty tracking combines this binding's own flag with the child's, and
 * executeBindings hands off to the child after clearing its own flag.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.naver.labs.watch.R;

public class Map2BindingImpl extends Map2Binding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        // The include sits directly in the root (index 0) and is bound into slot 1 using the
        // navigation_bar_close_text layout.
        sIncludes.setIncludes(0, new String[] {"navigation_bar_close_text"}, new int[] {1}, new int[] {R.layout.navigation_bar_close_text});
        sViewsWithIds = new SparseIntArray();
        // For example, map2_view takes slot 2 and is cast below to MapView for mapView, and
        // map2_error_address takes slot 6 and becomes errorAddress.
        sViewsWithIds.put(R.id.map2_view, 2);
        sViewsWithIds.put(R.id.map2_error_marker, 3);
        sViewsWithIds.put(R.id.map2_error_marker_center, 4);
        sViewsWithIds.put(R.id.map2_error_location, 5);
        sViewsWithIds.put(R.id.map2_error_address, 6);
        sViewsWithIds.put(R.id.map2_error_report_btn, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public Map2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private Map2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 reserves dirty bit 0 for the included bar, which is why
        // invalidateAll writes 0x2.
        super(bindingComponent, root, 1
            , (com.naver.labs.watch.binding.NavigationBarCloseTextBinding) bindings[1]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[6]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[5]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[7]
            , (com.naver.maps.map.MapView) bindings[2]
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
        if (navigationBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so a forced rebind also refreshes the navigation bar.
        navigationBar.invalidateAll();
        requestRebind();
    }

    // dirty flag
    private long mDirtyFlags = -1L;
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        androidx.databinding.ViewDataBinding.executeBindingsOn(this.navigationBar);
    }
}
