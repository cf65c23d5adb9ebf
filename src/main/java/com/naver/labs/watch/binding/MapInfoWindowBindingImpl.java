/*
 * Builds MapInfoWindowBinding from an inflated layout with a LinearLayout root. The static table
 * gives eleven view ids slots 1 to 11, mapBindings fills a 12-slot array with the root in slot 0,
 * and the private constructor forwards the slots in the base class's argument order. The layout
 * has no variables or observable fields, so invalidateAll, hasPendingBindings and executeBindings
 * only set, test and clear one dirty flag under the instance lock.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.R;

public class MapInfoWindowBindingImpl extends MapInfoWindowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.map2_infowindow1_layout, 1);
        sViewsWithIds.put(R.id.map2_infowindow1_location_image, 2);
        // The table order is not the argument order: slot 3, the arrow, is passed first and slot 1
        // second.
        sViewsWithIds.put(R.id.map2_infowindow1_arrow_image, 3);
        sViewsWithIds.put(R.id.map2_infowindow1_location_name, 4);
        // The loading image takes slot 5 but is the last constructor argument, where it becomes
        // loadingAnim.
        sViewsWithIds.put(R.id.map2_infowindow_loading_anim, 5);
        sViewsWithIds.put(R.id.map2_infowindow2_layout, 6);
        sViewsWithIds.put(R.id.map2_infowindow2_divider, 7);
        sViewsWithIds.put(R.id.map2_infowindow2_time_list, 8);
        sViewsWithIds.put(R.id.map2_infowindow3_layout, 9);
        sViewsWithIds.put(R.id.map2_infowindow3_divider, 10);
        sViewsWithIds.put(R.id.map2_infowindow3_myplace_list, 11);
    }
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MapInfoWindowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 12 is one more than the highest slot in sViewsWithIds, which leaves slot 0 for
        // the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private MapInfoWindowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The ImageViews (slots 2, 5), RecyclerViews (8, 11) and divider Views (7, 10) are
        // matched only by index. A swap among views of the same type still casts.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[4]
            , (android.view.View) bindings[7]
            , (android.widget.RelativeLayout) bindings[6]
            , (RecyclerView) bindings[8]
            , (android.view.View) bindings[10]
            , (android.widget.RelativeLayout) bindings[9]
            , (RecyclerView) bindings[11]
            , (android.widget.ImageView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's binding tag. setRootTag then records this binding on the root, and
        // invalidateAll schedules the first pass.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings rather than running it at once, so
        // hasPendingBindings stays true until that pass clears the flag.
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
