/*
 * Concrete binding for a title bar layout, built on ButtonBarBinding rather than on a parent named
 * after the class. It maps four slots and passes three views to ButtonBarBinding's constructor. It
 * keeps a single dirty bit because there are no includes or expressions.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;

public class WatchTitleBarBindingImpl extends ButtonBarBinding {

    private final ConstraintLayout rootLayout;

    public WatchTitleBarBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 is the ConstraintLayout root, 1 the close button, 2 the title text, and 3
        // the add-watch button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private WatchTitleBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed in the parent's order, not slot order: slot 3 first, then slot 1, then
        // slot 2.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[1]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[2]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x1 is 1 << 0 for zero local fields.
     */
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

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.btn_close, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.btn_add_watch, 3);
    }

    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Only clears the flag, since this layout binds nothing.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
