/*
 * Wires the call and message list item to its views. Seven slots are filled by mapBindings, from
 * slot 0 for the root to slot 6, and then passed to the parent constructor in its parameter order.
 * The item has no bound expressions, so the dirty flags only record whether a rebind is still
 * pending, and executeBindings only clears them.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;

public class CallMsgListBindingImpl extends CallMsgListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 6 come from these ids, so this table and the cast indexes in the private
        // constructor must change together.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.list_date_layout, 1);
        sViewsWithIds.put(R.id.list_date, 2);
        sViewsWithIds.put(R.id.call_layout, 3);
        sViewsWithIds.put(R.id.rv_call_list, 4);
        sViewsWithIds.put(R.id.talk_layout, 5);
        sViewsWithIds.put(R.id.rv_talk_list, 6);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public CallMsgListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CallMsgListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent's parameter order and not slot order: for example, slot
        // 3 (call_layout) comes first and slot 1 (list_date_layout) third.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer has already run at this point, so the flags go from all bits set
        // to 0x1, and a first bind is requested.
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
            // No local fields were registered (count 0), so bit 0 serves as the mark that
            // everything is invalid.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing first under the lock means an invalidation that arrives during the pass
            // sets the bits again and stays visible to hasPendingBindings.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
