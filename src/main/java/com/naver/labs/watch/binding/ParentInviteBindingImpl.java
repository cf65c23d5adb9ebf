/*
 * Connects the parent invite item to its views. mapBindings fills six slots (the root plus five
 * id-mapped views), which are cast in the parent's parameter order. The constructor then clears
 * the root's mapping tag, tags the root with this binding and requests a first bind. With no
 * expressions, executeBindings only clears the dirty flags.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;

public class ParentInviteBindingImpl extends ParentInviteBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 5 follow layout order, while the constructor's cast order follows the
        // parent's parameters; keep both in step when editing.
        sViewsWithIds.put(R.id.tv_name, 1);
        sViewsWithIds.put(R.id.tv_phone_number, 2);
        sViewsWithIds.put(R.id.ll_switch_location, 3);
        sViewsWithIds.put(R.id.btn_switch_location, 4);
        sViewsWithIds.put(R.id.btn_switch_location_txt, 5);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public ParentInviteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ParentInviteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order differs from the slots: slot 4 (the button) comes first and slot 1 (the name)
        // fourth.
        super(bindingComponent, root, 0
            , (com.naver.labs.watch.component.view.ButtonWithFont) bindings[4]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[1]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // At this point the flags hold all bits from the field initializer; this call resets them
        // to 0x1 and schedules a bind.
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
            // 0x1 because no local fields were registered with the base class.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resets the flags so hasPendingBindings reports false until the next invalidation.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
