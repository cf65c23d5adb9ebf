/*
 * Concrete binding for the watch friend row. mapBindings fills five slots, the RelativeLayout root
 * at 0 and the four views at 1 to 4, which are passed up in the same order. There are no includes
 * and no expressions, so a single dirty bit only records that a rebind was requested.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;

public class WatchFriendItemBindingImpl extends WatchFriendItemBinding {

    private final RelativeLayout rootLayout;

    public WatchFriendItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: one root plus the four ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private WatchFriendItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[3]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[4]
        );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x1 is 1 << 0, because zero local fields were passed; nothing else is invalidated.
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
        sViewsWithIds.put(R.id.watch_friend_close, 1);
        sViewsWithIds.put(R.id.watch_friend_image, 2);
        sViewsWithIds.put(R.id.watch_friend_name, 3);
        sViewsWithIds.put(R.id.watch_friend_phone, 4);
    }

    /**
     * All ones until the constructor's invalidateAll sets 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Only clears the flag; there is nothing to bind.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
