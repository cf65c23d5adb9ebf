/*
 * Binds a phone list title layout of three slots: the root, the title and the divider. The
 * constructor passes the two views to the parent, then tags the root and requests a first bind.
 * The dirty flags only track whether a bind is pending, and executeBindings only clears them.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;

public class PhoneListTitleBindingImpl extends PhoneListTitleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The title is slot 1 and the divider slot 2; mapBindings sizes its array as 3 to include
        // the root.
        sViewsWithIds.put(R.id.phone_list_title, 1);
        sViewsWithIds.put(R.id.item_divider, 2);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public PhoneListTitleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PhoneListTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The divider in slot 2 goes before the title in slot 1, to match the parent's parameter
        // order.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
            // The local field count is 0, so bit 0 is the full-invalidation mark.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so the pass only marks the binding clean.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
