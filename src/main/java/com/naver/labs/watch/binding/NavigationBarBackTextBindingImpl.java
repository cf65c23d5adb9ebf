/*
 * Binds the navigation bar layout by mapping its root and four id-bearing views into a 5-slot
 * array. The slots are passed to the NavigationBarBackTextBinding parent. LeaveBinding holds this
 * parent type as its navigationBar: it invalidates the bar, queries its pending state and executes
 * its bindings through that field. The flag handling matches the other bindings here: set on
 * construction, cleared by executeBindings.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;

public class NavigationBarBackTextBindingImpl extends NavigationBarBackTextBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private final ConstraintLayout mboundView0;

    private long mDirtyFlags = -1;

    // binding index of each view with an id
    static {
        sViewsWithIds.put(R.id.ll_title_container, 1);
        sViewsWithIds.put(R.id.btn_back, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.navi_detail_image, 4);
    }

    public NavigationBarBackTextBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 5 slots: the root plus four ids, namely the title container, the back button, the title
        // and a detail image.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private NavigationBarBackTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passed in the parent's order: an ImageButton from slot 2, a LinearLayout from 1, a plain
        // View from 4 and a TextViewWithFont from 3.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.view.View) bindings[4]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[3]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }
    // true while any dirty flag is set
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    // marks everything dirty and schedules a rebind
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        // When this binding is included, as in LeaveBinding, the base class routes requestRebind
        // through the containing binding that was registered with setContainedBinding.
        requestRebind();
    }

    // clears the dirty flags
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
