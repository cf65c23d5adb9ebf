/*
 * Builds MapAddressBinding from an inflated layout whose root is a LinearLayout. The static table
 * gives six view ids slots 1 to 6, mapBindings fills a 7-slot array with slot 0 for the root, and
 * the private constructor forwards the slots by position. The layout has no variables, so the
 * rebind methods only track one dirty flag under the instance lock.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;

public class MapAddressBindingImpl extends MapAddressBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cl_activity_map_container, 1);
        sViewsWithIds.put(R.id.position_map2, 2);
        sViewsWithIds.put(R.id.btn_close, 3);
        sViewsWithIds.put(R.id.cl_activity_address_container, 4);
        // Slot 5 becomes addressText1 and slot 6 becomes addressText2, through the constructor
        // argument order below.
        sViewsWithIds.put(R.id.tv_activity_address_1, 5);
        sViewsWithIds.put(R.id.tv_activity_address_2, 6);
    }
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MapAddressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MapAddressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 4 and 1 are both ConstraintLayout, so the address container and the map container
        // could swap here without any cast failing.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[3]
            , (ConstraintLayout) bindings[4]
            , (ConstraintLayout) bindings[1]
            , (com.naver.maps.map.MapView) bindings[2]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[5]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's binding tag; setRootTag then records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind. executeBindings only clears the flag,
        // since there are no expressions to evaluate.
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
