/*
 * Binds a call-history list row. The constructor asks mapBindings to fill eight slots from the
 * inflated view tree: slot 0 is the root LinearLayout, and slots 1 to 7 are the views whose ids
 * the static table lists. It then hands those views to the base class in that constructor's order.
 * No variables are bound, so dirtyFlags only tracks whether a rebind is pending: invalidateAll
 * sets it, executeBindings clears it and hasPendingBindings reads it, each under the instance
 * lock.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class CallHistoryItemBinding extends ItemCallListBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is kept for the root and is not
     * listed here.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    /**
     * Starts as -1, with all bits set, so a new binding reports pending work even before
     * invalidateAll runs.
     */
    private long dirtyFlags = -1;
    private final LinearLayout rootLayout;

    public CallHistoryItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, viewsWithIds));
    }

    private CallHistoryItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (View) bindings[7], (ImageView) bindings[1], (ImageView) bindings[2], (TextViewWithFont) bindings[6], (TextViewWithFont) bindings[3], (TextViewWithFont) bindings[4], (TextViewWithFont) bindings[5]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        viewsWithIds.put(R.id.call_img, 1);
        viewsWithIds.put(R.id.call_type_img, 2);
        viewsWithIds.put(R.id.tv_name, 3);
        viewsWithIds.put(R.id.tv_name_sub, 4);
        viewsWithIds.put(R.id.tv_time, 5);
        viewsWithIds.put(R.id.tv_duration, 6);
        viewsWithIds.put(R.id.btn_location, 7);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
}
