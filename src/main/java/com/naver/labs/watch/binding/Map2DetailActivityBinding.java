/*
 * Binds the map detail screen: mapBindings builds a ten-slot array holding the root, a map frame,
 * three included layouts and five views found by id, and the private constructor passes these to
 * the parent class. The three included bindings, navigationBar, bottomBinding and detailBinding,
 * are driven along with this one, so invalidating, checking for pending work and executing
 * bindings all reach them too. The dirtyFlags field is read and written only under a lock on this
 * object.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.maps.map.MapView;

public class Map2DetailActivityBinding extends AbstractMapPageBinding {

    // region View, Data Binding
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_IDS;
    static {
        // Slot 0 (the root) includes the navigation bar and the location main item at slots 2 and
        // 4, and slot 1 (the map frame) includes the marker manager item at slot 3; the array is
        // 10 long to hold slots 0 through 9.
        INCLUDES = new ViewDataBinding.IncludedLayouts(10);
        INCLUDES.setIncludes(0,
                new String[]{"navigation_bar_back_text", "item_map2_location_main"},
                new int[]{2,4},
                new int[]{R.layout.navigation_bar_back_text, R.layout.item_map2_location_main});
        INCLUDES.setIncludes(1, new String[]{"item_map2_marker_manager"}, new int[]{3}, new int[]{R.layout.item_map2_marker_manager});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.map2_view, 5);
        VIEW_IDS.put(R.id.map2_detail_friends_layout, 6);
        VIEW_IDS.put(R.id.map2_detail_friends, 7);
        VIEW_IDS.put(R.id.map2_detail_friends_text, 8);
        VIEW_IDS.put(R.id.map2_detail_list, 9);
    }
    // endregion

    // region Field Variables
    private long dirtyFlags;
    private final LinearLayout rootLayout;
    private final FrameLayout mapFrame;
    // endregion

    // region Functions
    public Map2DetailActivityBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, INCLUDES, VIEW_IDS));
    }
    private Map2DetailActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is the navigation_bar_back_text binding, slot 4 the item_map2_location_main
        // binding cast to AbstractMapDetailBinding, and slot 3 the item_map2_marker_manager
        // binding cast to BaseMapLocationBinding; the 3 is the local field count.
        super(bindingComponent, root, 3, (NavigationBarBackTextBinding) bindings[2], (RecyclerView) bindings[7], (LinearLayout) bindings[6], (TextViewWithFont) bindings[8], (RecyclerView) bindings[9], (AbstractMapDetailBinding) bindings[4], (BaseMapLocationBinding) bindings[3], (MapView) bindings[5]);
        this.dirtyFlags = -1L;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mapFrame = (FrameLayout) bindings[1];
        this.mapFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
        executeBindingsOn(this.navigationBar);
        executeBindingsOn(this.bottomBinding);
        executeBindingsOn(this.detailBinding);
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        if (this.navigationBar.hasPendingBindings()) {
            return true;
        }
        if (this.bottomBinding.hasPendingBindings()) {
            return true;
        }
        if (this.detailBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 is 1 << 3, the bit just above the three local field slots declared in the
            // constructor.
            this.dirtyFlags = 8L;
        }
        this.navigationBar.invalidateAll();
        this.bottomBinding.invalidateAll();
        this.detailBinding.invalidateAll();
        requestRebind();
    }
    // endregion

}
