/*
 * Concrete binding for the header layout: it resolves the ConstraintLayout root and the txtHeader
 * text view through mapBindings, and since the layout has no binding expressions its
 * executeBindings only clears the dirty flag. invalidateAll sets the flag and requests a rebind,
 * hasPendingBindings reports it until executeBindings runs, and all three touch the flag under a
 * lock on this object.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class HeaderBindingImpl extends BaseHeaderBinding {

    // region View, Data Binding
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    /**
     * Maps the txtHeader view id to slot 1 of the array built by mapBindings; slot 0 holds the
     * root.
     */
    private static final SparseIntArray VIEW_IDS;
    static {
        INCLUDES = null;
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.txtHeader, 1);
    }
    // endregion

    // region Field Variables
    private long dirtyFlags;
    private final ConstraintLayout rootLayout;
    // endregion

    // region Functions
    public HeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 2 is the array size: the root in slot 0 plus txtHeader in slot 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, VIEW_IDS));
    }
    private HeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextViewWithFont) bindings[1]);
        this.dirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }
    // endregion

}
