/*
 * Binds a history-row layout with a ConstraintLayout root and three TextViewWithFont cells, and
 * passes them into ItemCashbeeHistoryBinding. With no variables, invalidateAll sets one dirty bit
 * and schedules a rebind, and executeBindings only clears it.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class CashbeeHistoryItemBinding extends ItemCashbeeHistoryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cashbee_history_date, 1);
        sViewsWithIds.put(R.id.cashbee_history_tran, 2);
        sViewsWithIds.put(R.id.cashbee_history_balance, 3);
    }
    // views
    private final ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    public CashbeeHistoryItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CashbeeHistoryItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the cells in a different order than their slots: slot 3
        // (cashbee_history_balance) goes first, then slot 1 (date) and slot 2 (tran). Reordering
        // these arguments would put the wrong view in each field.
        super(bindingComponent, root, 0
                , (TextViewWithFont) bindings[3]
                , (TextViewWithFont) bindings[1]
                , (TextViewWithFont) bindings[2]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the marker tag that mapBindings used to recognise the root, leaving the root's
        // tag free once binding is set up.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }


    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
