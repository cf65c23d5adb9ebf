/*
 * Resolves the views of a map screen layout into a 23-entry array and passes them up to the map
 * base binding. All binding work is routed to two included layouts, a marker manager and an info
 * window. Construction walks the view tree once, clears the binding tags on views found by tag,
 * ties the binding to the root and requests a first rebind. After that, executeBindings,
 * hasPendingBindings and invalidateAll each touch this binding's dirty word and then both included
 * bindings, always in the same order.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;

public class MapActivityBinding extends ActivityMapBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    /**
     * Begins with all bits set so the binding counts as pending. The constructor's invalidateAll
     * overwrites the value with 0x4.
     */
    private long mDirtyFlags = -1L;

    private final RelativeLayout mRootLayout;

    static {
        // The include table covers slots 0 to 22, and the first argument of each setIncludes is
        // the slot of the parent view that holds the include. So the marker manager sits in the
        // root (slot 0) and lands in slot 4, and the info window sits in slot 2 and lands in slot
        // 5.
        sIncludes = new ViewDataBinding.IncludedLayouts( 23 );
        sIncludes.setIncludes( 0, new String[] { "item_map2_marker_manager" },
                new int[] { 4 },
                new int[] { R.layout.item_map2_marker_manager }
        );
        sIncludes.setIncludes( 2, new String[] { "item_map2_info_window" },
                new int[] { 5 },
                new int[] { R.layout.item_map2_info_window }
        );
        // Views with ids are placed by id into slots 3 and 6 to 22. Slots 0, 1 and 2 are not
        // listed here and are found through their binding tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.inc_fragment_map_empty, 3 );
        sViewsWithIds.put(R.id.map2_data_empty, 6 );
        sViewsWithIds.put(R.id.map2_view, 7 );
        sViewsWithIds.put(R.id.map2_center_point_layout, 8 );
        sViewsWithIds.put(R.id.map2_center_point1, 9 );
        sViewsWithIds.put(R.id.map2_center_point2, 10 );
        sViewsWithIds.put(R.id.map_friends_layout, 11 );
        sViewsWithIds.put(R.id.map_friends, 12 );
        sViewsWithIds.put(R.id.map_friends_text, 13 );
        sViewsWithIds.put(R.id.map2_replay_layout, 14 );
        sViewsWithIds.put(R.id.map2_btn_replay, 15 );
        sViewsWithIds.put(R.id.map2_btn_expand, 16 );
        sViewsWithIds.put(R.id.ll_title_container, 17 );
        sViewsWithIds.put(R.id.btn_back, 18 );
        sViewsWithIds.put(R.id.v_date_container, 19 );
        sViewsWithIds.put(R.id.btn_prev_date, 20 );
        sViewsWithIds.put(R.id.tv_date, 21 );
        sViewsWithIds.put(R.id.btn_next_date, 22 );
    }

    public MapActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings( bindingComponent, root, 23, sIncludes, sViewsWithIds ));
    }

    private MapActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 2. The base constructor takes the views by position, so each
        // cast index must name the slot listed above; for example, btnBack is slot 18 and tvDate
        // is slot 21.
        super(bindingComponent, root, 2
                , (android.widget.ImageButton) bindings[18]
                , (android.widget.ImageView) bindings[22]
                , (android.widget.ImageView) bindings[20]
                , (android.view.View) bindings[3]
                , (android.widget.RelativeLayout) bindings[17]
                , (android.widget.Button) bindings[16]
                , (android.widget.Button) bindings[15]
                , (android.view.View) bindings[9]
                , (android.view.View) bindings[10]
                , (android.widget.RelativeLayout) bindings[8]
                , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[6]
                , (android.widget.FrameLayout) bindings[1]
                , (com.naver.labs.watch.binding.MapInfoWindowBinding) bindings[5]
                , (android.widget.LinearLayout) bindings[2]
                , (com.naver.labs.watch.binding.BaseMapLocationBinding) bindings[4]
                , (android.widget.RelativeLayout) bindings[14]
                , (com.naver.maps.map.MapView) bindings[7]
                , (androidx.recyclerview.widget.RecyclerView) bindings[12]
                , (android.widget.LinearLayout) bindings[11]
                , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[13]
                , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[21]
                , (android.widget.LinearLayout) bindings[19]
                );
        // Slots 1 and 2, the fragment container and the info window container, were located by
        // tag, so their tags are cleared now that the references are held. The root gets the same
        // treatment.
        this.mapFragmentContainer.setTag( null );
        this.mapInfoWindowContainer.setTag( null );
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag( null );
        setRootTag( root );
        // invalidate all pending bindings
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Forwards after the flags are cleared, marker binding first and info window second. Each
        // included binding runs only its own pending work.
        ViewDataBinding.executeBindingsOn(this.mapLocationMarkerInfoView);
        ViewDataBinding.executeBindingsOn(this.mapInfoContentView1);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // If either included binding has pending work, this binding is pending too, checked in the
        // same order as executeBindings.
        if (mapLocationMarkerInfoView.hasPendingBindings()) {
            return true;
        }
        if (mapInfoContentView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is bit 2, one past the two local fields given to super (1 << 2), and any nonzero
            // value makes hasPendingBindings return true. Both included bindings are invalidated
            // before requestRebind schedules the next pass.
            mDirtyFlags = 0x4L;
        }
        mapLocationMarkerInfoView.invalidateAll();
        mapInfoContentView1.invalidateAll();
        requestRebind();
    }
}
