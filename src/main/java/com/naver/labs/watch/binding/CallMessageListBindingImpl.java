/*
 * Resolves the call message list layout into views, wires them to the base binding, and forwards
 * all binding work to the titleBar binding, since executeBindings here does nothing beyond
 * clearing flags and forwarding. Construction walks the view tree once, clears the root's binding
 * tag and schedules a first rebind. After that, executeBindings, hasPendingBindings and
 * invalidateAll keep one dirty word in step with titleBar.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;

/**
 * Binds the call message list layout. Slot 0 is the root, slot 1 is the included back bar, and slots 2
 * to 6 are the id views.
 */
public class CallMessageListBindingImpl extends com.naver.labs.watch.binding.CallMessageListBinding  {

    /**
     * Starts with every bit set, so the binding reports pending work from the moment it exists.
     * The constructor's invalidateAll then replaces the value with 0x2.
     */
    private long mDirtyFlags = -1L;

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    private final ConstraintLayout mRootLayout;

    static {
        // Seven slots, one for each index from 0 to 6, which is the same count passed to
        // mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts( 7 );
        sIncludes.setIncludes( 0, new String[] { "navigation_bar_back_text" },
                new int[] { 1 },
                new int[] { R.layout.navigation_bar_back_text }
        );
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_fragment_map_data_empty, 2 );
        sViewsWithIds.put(R.id.view_watch_status, 3 );
        sViewsWithIds.put(R.id.tv_watch_enable, 4 );
        sViewsWithIds.put(R.id.btn_watch_enable, 5 );
        sViewsWithIds.put(R.id.rv_date_list, 6 );
    }

    public CallMessageListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the tree under root once and returns seven entries. Each view goes in
        // the slot given by sViewsWithIds or by its binding tag, and the included layout's binding
        // goes in slot 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings( bindingComponent, root, 7, sIncludes, sViewsWithIds ));
    }

    private CallMessageListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[5]
                , (com.naver.labs.watch.binding.NavigationBarBackTextBinding) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[6]
                , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[2]
                , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[4]
                , (android.widget.LinearLayout) bindings[3]
                );
        this.mRootLayout = (ConstraintLayout) bindings[0];
        // The root was located through its binding tag, which is cleared once the reference is
        // held. setRootTag then stores this binding on root so it can be looked up from that view.
        this.mRootLayout.setTag( null );
        setRootTag( root );
        // invalidate all pending bindings
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before forwarding, so an invalidation that arrives
            // while titleBar rebinds sets a fresh bit and is not lost.
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.titleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in titleBar counts as pending here, so anything waiting on this binding
        // also waits for it.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 sits one bit past the single local field passed to super (1 << 1).
            // hasPendingBindings only checks for nonzero, so what matters is that a bit is set.
            // titleBar is invalidated as well before requestRebind schedules the next pass.
            mDirtyFlags = 0x2L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }
}
