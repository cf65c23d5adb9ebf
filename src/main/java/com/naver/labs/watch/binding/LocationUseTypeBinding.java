/*
 * Concrete binding for the location-use type layout, which has a LinearLayout root. mapBindings
 * fills three slots: the root in slot 0 and the two texts in slots 1 and 2. The private
 * constructor reorders these slots for the base class. The dirty flag is the only state:
 * invalidateAll sets it and executeBindings clears it.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.labs.watch.R;

public class LocationUseTypeBinding extends LocationUseTypeBaseBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The monthly text takes slot 1 and the immediate text takes slot 2, the reverse of the
        // base constructor's parameter order.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.location_use_monthly, 1);
        sViewsWithIds.put(R.id.location_use_immediately, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LocationUseTypeBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LocationUseTypeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 goes first as the immediate text and slot 1 second as the monthly text. Swapping
        // them would still compile, because both casts are to the same type.
        super(bindingComponent, root, 0
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[2]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag so that setRootTag can tag it with this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The flag starts with every bit set; invalidateAll narrows it to 0x1 and schedules the
        // first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit this class sets; any nonzero flag means a pass is pending.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    /**
     * There are no variables: the method returns true for every id and keeps nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        // Clears the flag under the lock; nothing else is set.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
