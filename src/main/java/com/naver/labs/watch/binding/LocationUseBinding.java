/*
 * Concrete binding for the location-use layout, whose root is a CoordinatorLayout. mapBindings
 * scans the tree once into eight slots: slot 0 is the root and slots 1 to 7 are the views listed
 * in the id table. The private constructor casts these slots and passes them to the base class.
 * There are no variables or observable fields, so the dirty flag only records whether an
 * invalidation has been carried through executeBindings.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.labs.watch.R;

public class LocationUseBinding extends LocationUseBaseBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each slot number must stay below the size of 8 given to mapBindings. The close image
        // takes slot 4 and the dropdown slot 5, and the constructor passes them in that order.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.location_use_app_bar, 1);
        sViewsWithIds.put(R.id.location_use_toolbar_layout, 2);
        sViewsWithIds.put(R.id.location_use_toolbar, 3);
        sViewsWithIds.put(R.id.location_use_close, 4);
        sViewsWithIds.put(R.id.location_use_dropdown, 5);
        sViewsWithIds.put(R.id.location_use_type, 6);
        sViewsWithIds.put(R.id.location_use_list, 7);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public LocationUseBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LocationUseBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view found in the layout, or construction fails with a
        // ClassCastException. Slot 1 becomes the app bar argument and slot 7 the list.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ExpandableListView) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[2]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[6]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the root's tag before setRootTag places this binding there.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer set every bit before this point; invalidateAll replaces the flag
        // with 0x1 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the one bit this class uses, then asks for a rebind.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        // The flag is read under the same lock that invalidateAll and executeBindings take. Java
        // does not guarantee that writes to a plain long are atomic, so reading it without the
        // lock could see a half-written value.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * Both arguments are ignored, and the result is true for any id.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }


    /**
     * Never asks for a rebind when a field changes.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        // Clears the pending mark; no view property is set.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
