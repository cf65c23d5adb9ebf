/*
 * Binds a map screen made of a MapView, centre-point markers, a friends list, a watch-status bar,
 * refresh and history controls and a loading spinner, with two layouts included as nested
 * bindings. mapBindings fills 24 slots. Views found by id use slots 4 and 7 to 23, the included
 * layouts use slots 5 and 6, and slots 0 to 3 are containers located by their tags. Both included
 * bindings count as local fields. So executeBindings, hasPendingBindings and invalidateAll each
 * clear or check this binding's own flags and then forward the same call to contentPanel and
 * serviceBar.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.maps.map.MapView;

public class Map2FragmentBinding extends MapPanelBinding {
  private static final ViewDataBinding.IncludedLayouts includes;

  private static final SparseIntArray viewsWithIds;

  static {
    // Two include groups are declared. The marker-manager layout sits inside slot 1 and becomes
    // slot 5, and the info-window layout sits inside slot 3 and becomes slot 6.
    includes = new ViewDataBinding.IncludedLayouts(24);
    includes.setIncludes(1, new String[] {"item_map2_marker_manager"}, new int[] {5}, new int[] {R.layout.item_map2_marker_manager});
    includes.setIncludes(3, new String[] {"item_map2_info_window"}, new int[] {6}, new int[] {R.layout.item_map2_info_window});
    viewsWithIds = new SparseIntArray();
    // The first id takes slot 4, and the rest continue from 7 because slots 5 and 6 are taken by
    // the includes.
    viewsWithIds.put(R.id.inc_fragment_map_empty, 4);
    viewsWithIds.put(R.id.map2_layout, 7);
    viewsWithIds.put(R.id.map2_data_empty, 8);
    viewsWithIds.put(R.id.map2_view, 9);
    viewsWithIds.put(R.id.map2_center_point_layout, 10);
    viewsWithIds.put(R.id.map2_center_point1, 11);
    viewsWithIds.put(R.id.map2_center_point2, 12);
    viewsWithIds.put(R.id.map_friends_layout, 13);
    viewsWithIds.put(R.id.map_friends, 14);
    viewsWithIds.put(R.id.map_friends_text, 15);
    viewsWithIds.put(R.id.view_watch_status, 16);
    viewsWithIds.put(R.id.tv_watch_enable, 17);
    viewsWithIds.put(R.id.btn_watch_enable, 18);
    viewsWithIds.put(R.id.map2_refresh_layout, 19);
    viewsWithIds.put(R.id.btn_refresh, 20);
    viewsWithIds.put(R.id.pb_fragment_map_loading, 21);
    viewsWithIds.put(R.id.map2_btn_history, 22);
    viewsWithIds.put(R.id.map2_btn_expand, 23);
  }

  private long dirtyFlags = -1;

  /**
   * rootLayout holds slot 0, and innerLayout holds slot 1, which is the parent of the
   * marker-manager include.
   */
  private final RelativeLayout rootLayout;

  private final RelativeLayout innerLayout;

  public Map2FragmentBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, includes, viewsWithIds));
  }

  private Map2FragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count of 2 reserves flag bits 0 and 1 for the two nested bindings. The views
    // are then passed in the order the superclass parameters expect, not in slot order.
    super(bindingComponent, root, 2
        , (Button) bindings[20]
        , (ImageView) bindings[18]
        , (View) bindings[4]
        , (Button) bindings[23]
        , (Button) bindings[22]
        , (View) bindings[11]
        , (View) bindings[12]
        , (RelativeLayout) bindings[10]
        , (TextViewWithFont) bindings[8]
        , (FrameLayout) bindings[2]
        , (MapInfoWindowBinding) bindings[6]
        , (LinearLayout) bindings[3]
        , (RelativeLayout) bindings[7]
        , (BaseMapLocationBinding) bindings[5]
        , (RelativeLayout) bindings[19]
        , (MapView) bindings[9]
        , (RecyclerView) bindings[14]
        , (LinearLayout) bindings[13]
        , (TextViewWithFont) bindings[15]
        , (ProgressBar) bindings[21]
        , (TextViewWithFont) bindings[17]
        , (LinearLayout) bindings[16]
        );
    // frameContainer and leftPanel are superclass fields filled by the call above. Their tags are
    // cleared once mapping is done, like those of the root and inner layouts.
    this.frameContainer.setTag(null);
    this.leftPanel.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    // innerLayout is kept only so its tag can be cleared. No other code here reads it.
    this.innerLayout = (RelativeLayout) bindings[1];
    this.innerLayout.setTag(null);
    setRootTag(root);
    // rebind dirty flags
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
    // The nested panels are executed in this same pass, right after the flags are reset, so both
    // stay in step with the parent.
    ViewDataBinding.executeBindingsOn(contentPanel);
    ViewDataBinding.executeBindingsOn(serviceBar);
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // The lock is released before the children are asked. Pending work in either panel makes the
    // whole screen report pending.
    if (contentPanel.hasPendingBindings()) {
        return true;
    }
    if (serviceBar.hasPendingBindings()) {
        return true;
    }
    return false;
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 1 shifted left by the two local fields gives 4. Bits 0 and 1 stay reserved for the nested
      // bindings.
      dirtyFlags = 4;
    }
    // Both panels are invalidated before requestRebind, so the single scheduled pass refreshes
    // them along with the parent.
    contentPanel.invalidateAll();
    serviceBar.invalidateAll();
    requestRebind();
  }

}
