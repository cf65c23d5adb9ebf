/*
 * Binds the guide screen. A four-slot mapBindings result gives the root RelativeLayout at 0 and
 * the cancel layout, indicator and ViewPager at 1 to 3, which the constructor hands to
 * ViewPagerIndicatorBinding. With no variables, it tracks only a dirty word that invalidateAll
 * sets and executeBindings clears.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.naver.labs.watch.R;
import com.naver.labs.watch.util.CircleIndicatorUtil;

public class GuideBinding extends ViewPagerIndicatorBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    private final RelativeLayout rootLayout;

    private long dirtyFlags = -1L;

    public GuideBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root plus guide_cancel_layout, guide_indicator and guide_view_pager at 1
        // to 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private GuideBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[1]
                , (CircleIndicatorUtil) bindings[2]
                , (ViewPager) bindings[3]
        );
        rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's plain tag before setRootTag records this binding on it.
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guide_cancel_layout, 1);
        sViewsWithIds.put(R.id.guide_indicator, 2);
        sViewsWithIds.put(R.id.guide_view_pager, 3);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

}
