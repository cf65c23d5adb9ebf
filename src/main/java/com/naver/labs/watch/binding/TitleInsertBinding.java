/*
 * Binds a title bar layout. The root and five id-bearing views (title container, back button,
 * title, help and insert) are mapped into a 6-slot array and handed to the parent in its own
 * order. Like the other bindings here, it marks itself dirty on construction, requests a rebind,
 * and clears the flag when executeBindings runs.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;

public class TitleInsertBinding extends AbstractTitleInsertBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private final ConstraintLayout mboundView0;

    private long mDirtyFlags = -1;

    // binding index of each view with an id
    static {
        // The first three ids are the same as in the navigation bar binding, but the mapping step
        // walks only this root, so they resolve within this layout alone.
        sViewsWithIds.put(R.id.ll_title_container, 1);
        sViewsWithIds.put(R.id.btn_back, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.btn_help, 4);
        sViewsWithIds.put(R.id.btn_insert, 5);
    }

    public TitleInsertBinding(DataBindingComponent bindingComponent, View root) {
        // 6 slots: the root plus the five ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TitleInsertBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The help view from slot 4 is passed as a plain View, and the insert text from slot 5
        // comes before the title container from slot 1.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[2]
            , (android.view.View) bindings[4]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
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
