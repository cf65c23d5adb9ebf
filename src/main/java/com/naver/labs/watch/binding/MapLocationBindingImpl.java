/*
 * Binds the map location layout: mapBindings fills a 17-slot array with the RelativeLayout root
 * and the sixteen views listed in VIEW_IDS, and the private constructor casts and forwards them to
 * BaseMapLocationBinding. The layout carries no binding expressions, so the only state is a dirty
 * flag that invalidateAll sets and executeBindings clears, each under a lock on this object, with
 * hasPendingBindings reporting true in between.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class MapLocationBindingImpl extends BaseMapLocationBinding {

    // region View, Data Binding
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    /**
     * Each id maps to its slot in the bindings array; the slot numbers, not the order of these
     * puts, decide where a view lands.
     */
    private static final SparseIntArray VIEW_IDS;
    static {
        INCLUDES = null;
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.current_image_temp, 1);

        VIEW_IDS.put(R.id.current_image_background, 2);
        VIEW_IDS.put(R.id.map2_current_image_layout, 3);
        VIEW_IDS.put(R.id.current_image_layout, 4);
        VIEW_IDS.put(R.id.current_image, 5);
        VIEW_IDS.put(R.id.current_history_image, 6);
        VIEW_IDS.put(R.id.myplace_layout, 7);
        VIEW_IDS.put(R.id.myplace_image, 8);
        VIEW_IDS.put(R.id.myplace_text, 9);
        VIEW_IDS.put(R.id.myplace_current_layout, 10);
        VIEW_IDS.put(R.id.myplace_current_image_layout, 11);
        VIEW_IDS.put(R.id.myplace_current_image, 12);
        VIEW_IDS.put(R.id.myplace_current_history_image, 13);
        VIEW_IDS.put(R.id.myplace_current_text, 14);
        VIEW_IDS.put(R.id.detail_location_info_layout, 15);
        VIEW_IDS.put(R.id.detail_location_info_text, 16);
    }
    // endregion

    // region Field Variables
    private long dirtyFlags;
    private final RelativeLayout rootLayout;
    // endregion

    // region Functions
    public MapLocationBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 17 slots: the root at 0 plus the sixteen ids at 1 through 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, INCLUDES, VIEW_IDS));
    }
    private MapLocationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, so slots are picked out of
        // sequence; for example current_image_temp is slot 1 and goes in fifth, as
        // currentTempImage, while current_history_image, slot 6, goes in first.
        super(bindingComponent, root, 0,
                (ImageView) bindings[6],
                (ImageView) bindings[5],
                (RelativeLayout) bindings[2],
                (FrameLayout) bindings[4],
                (ImageView) bindings[1],
                (LinearLayout) bindings[15],
                (TextViewWithFont) bindings[16],
                (RelativeLayout) bindings[3],
                (ImageView) bindings[13],
                (ImageView) bindings[12],
                (FrameLayout) bindings[11],
                (LinearLayout) bindings[10],
                (TextViewWithFont) bindings[14],
                (ImageView) bindings[8],
                (LinearLayout) bindings[7],
                (TextViewWithFont) bindings[9]);
        this.dirtyFlags = -1L;
        this.rootLayout = (RelativeLayout) bindings[0];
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
            // 1 is the only flag bit, since the local field count passed to the parent is 0.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }
    // endregion

}
