/*
 * Concrete binding for the appointment map layout. mapBindings collects nine slots in one pass,
 * and the constructor casts them to the parent's fields and starts with a rebind pending. There
 * are no bound expressions here. The dirty flags only decide whether invalidation, pending checks
 * and execution are forwarded to the marker manager binding.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;

public class AppointMapBindingImpl extends AppointMapBinding {

    private final LinearLayout rootLayout;
    /**
     * Slot 1, the frame that holds the included marker manager layout; kept here because the
     * parent has no field for it.
     */
    private final android.widget.FrameLayout mboundView1;

    public AppointMapBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Nine slots: 0 is the root, 1 the frame, 2 the included marker manager, and 3 to 8 come
        // from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private AppointMapBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[6]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[8]
            , (com.naver.maps.map.MapView) bindings[3]
            , (com.naver.labs.watch.binding.BaseMapLocationBinding) bindings[2]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The frame's tag is cleared after mapping, like the root's.
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * True while this binding's own flags are nonzero or the marker manager still has work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (markerManager.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * 0x2 is 1 << 1 for the one local field. The marker manager is invalidated too, so both rebind
     * together.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        markerManager.invalidateAll();
        requestRebind();
    }

    /**
     * setIncludes(1, ...) attaches the include to slot 1, the frame, not to the root; its binding
     * is stored in slot 2.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(1
            , new String[] {"item_map2_marker_manager"}
            , new int[] {2}
            , new int[] {com.naver.labs.watch.R.layout.item_map2_marker_manager});
    }

    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appoint_map_view, 3);
        sViewsWithIds.put(R.id.appoint_map_center_image, 4);
        sViewsWithIds.put(R.id.appoint_map_back_btn, 5);
        sViewsWithIds.put(R.id.appoint_map_location, 6);
        sViewsWithIds.put(R.id.appoint_map_address, 7);
        sViewsWithIds.put(R.id.appoint_map_ok_btn, 8);
    }

    /**
     * All ones until the constructor's invalidateAll sets 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Clears its own flags, then runs the marker manager's pending bindings immediately.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.markerManager);
    }
}
