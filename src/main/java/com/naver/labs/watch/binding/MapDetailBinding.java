/*
 * Binds the map detail panel layout. The root and eleven id-bearing views are mapped into a
 * 12-slot array, and the slots are reordered into the parent's parameter list. That list fills the
 * address, location, error button and watch status fields. As with the other bindings here,
 * construction marks the binding dirty and schedules a rebind. executeBindings only resets the
 * flag, so repeated rebinds leave the views as they are.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;

public class MapDetailBinding extends AbstractMapDetailBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * The root RelativeLayout, held so its mapping tag can be cleared once in the constructor.
     */
    private final RelativeLayout mboundView0;

    private long mDirtyFlags = -1;

    // binding index of each view with an id
    static {
        sViewsWithIds.put(R.id.map2_detail_error_top_layout, 1);
        sViewsWithIds.put(R.id.map2_detail_report_error, 2);
        sViewsWithIds.put(R.id.map2_detail_location, 3);
        sViewsWithIds.put(R.id.map2_detail_address_empty_margin, 4);
        sViewsWithIds.put(R.id.map2_detail_address, 5);
        sViewsWithIds.put(R.id.map2_detail_watch_status_layout, 6);
        sViewsWithIds.put(R.id.map2_detail_watch_status_time, 7);
        sViewsWithIds.put(R.id.map2_detail_watch_status_dot_1, 8);
        sViewsWithIds.put(R.id.map2_detail_watch_status_battery, 9);
        sViewsWithIds.put(R.id.map2_detail_watch_status_dot_2, 10);
        sViewsWithIds.put(R.id.map2_detail_watch_status_pos, 11);
    }

    public MapDetailBinding(DataBindingComponent bindingComponent, View root) {
        // 12 slots: the root at 0 plus the ids registered at 1 through 11.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private MapDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in the parent's parameter order, not in id order. bindings[5],
        // map2_detail_address, comes first as addressText; bindings[1], the error top layout,
        // comes third; and bindings[7], the status time, comes last as timeText.
        super(bindingComponent, root, 0
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[5]
            , (android.view.View) bindings[4]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[3]
            , (com.naver.labs.watch.component.view.ButtonWithFont) bindings[2]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[6]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[11]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[7]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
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
        // No view values are set here, so a rebind of this panel only returns the flag to zero.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
