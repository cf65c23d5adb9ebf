/*
 * Binds a watch-list screen that has an included back-navigation bar, a connected-watch
 * RecyclerView and a second list with its own title for watches that are not connected. The
 * included bar is a nested binding and the one local field. So the dirty bit for this binding is
 * 2, and each of executeBindings, hasPendingBindings and invalidateAll forwards to header after
 * handling its own flags.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class WatchListActivityBinding extends ListBaseBinding {
  private static final ViewDataBinding.IncludedLayouts includes;

  private static final SparseIntArray viewsWithIds;

  static {
    // The include lives inside the root, slot 0, and its binding fills slot 1. That is why the id
    // mapping below starts at slot 2.
    includes = new ViewDataBinding.IncludedLayouts(7);
    includes.setIncludes(0, new String[] {"navigation_bar_back_text"}, new int[] {1}, new int[] {R.layout.navigation_bar_back_text});
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.rv_watch_list, 2);
    viewsWithIds.put(R.id.watch_list_view, 3);
    viewsWithIds.put(R.id.noconnection_title, 4);
    viewsWithIds.put(R.id.rv_noconnection_watch_list, 5);
    viewsWithIds.put(R.id.noconnection_watch_list_view, 6);
  }

  private long dirtyFlags = -1;

  private final ConstraintLayout rootLayout;

  public WatchListActivityBinding(DataBindingComponent bindingComponent, View root) {
    // 7 slots: the root, the included bar and the five id-mapped views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
  }

  private WatchListActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count of 1 reserves flag bit 0 for the nested binding. The views are passed
    // in the superclass's order, not in slot order.
    super(bindingComponent, root, 1
        , (NavigationBarBackTextBinding) bindings[1]
        , (TextViewWithFont) bindings[4]
        , (View) bindings[6]
        , (RecyclerView) bindings[5]
        , (RecyclerView) bindings[2]
        , (View) bindings[3]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // rebind dirty flags
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
    // The nested binding's pending work runs in this same pass rather than in its own scheduled
    // rebind.
    ViewDataBinding.executeBindingsOn(header);
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // Checked outside the lock. A clean parent still reports pending work while the header has
    // any.
    if (header.hasPendingBindings()) {
        return true;
    }
    return false;
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 1 shifted left by the one local field gives 2, which leaves bit 0 for the header.
      dirtyFlags = 2;
    }
    // The header is invalidated first, so the rebind requested next refreshes both bindings.
    header.invalidateAll();
    requestRebind();
  }

}
