/*
 * Binds a friend-list screen whose root includes a navigation-bar layout as a nested binding, plus
 * a profile image, a watch name, a RecyclerView and an empty-state view. The one local field is
 * the included header, so the flag for the whole binding sits one bit higher. Each of
 * executeBindings, hasPendingBindings and invalidateAll first handles this binding's own flags and
 * then forwards to header, keeping parent and child in step.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class FriendListBinding extends BaseLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts includes;

  private static final SparseIntArray viewsWithIds;

  static {
    // IncludedLayouts is sized to the 8 binding slots. The include sits inside slot 0, the root,
    // and its binding is placed in slot 1, which is why the id slots start at 2.
    includes = new ViewDataBinding.IncludedLayouts(8);
    includes.setIncludes(0, new String[] {"navigation_bar_back_text_help"}, new int[] {1}, new int[] {R.layout.navigation_bar_back_text_help});
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.watch_layout, 2);
    viewsWithIds.put(R.id.img_profile, 3);
    viewsWithIds.put(R.id.watch_name, 4);
    viewsWithIds.put(R.id.rv_friend_list, 5);
    viewsWithIds.put(R.id.v_empty_view, 6);
    viewsWithIds.put(R.id.friend_img, 7);
  }

  /**
   * Every bit is set at first, so the binding counts as pending before any invalidation.
   */
  private long dirtyFlags = -1;

  private final ConstraintLayout rootLayout;

  public FriendListBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
  }

  private FriendListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The third argument, 1, is the local field count. It reserves flag bit 0 for the included
    // header, so the invalidate-all bit becomes bit 1.
    super(bindingComponent, root, 1
        , (ImageView) bindings[7]
        , (ImageView) bindings[3]
        , (AbstractTitleInsertBinding) bindings[1]
        , (RecyclerView) bindings[5]
        , (LinearLayout) bindings[6]
        , (LinearLayout) bindings[2]
        , (TextViewWithFont) bindings[4]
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
    // Runs the nested binding's pending work right away, in this same pass, rather than waiting
    // for that binding's own scheduled rebind.
    ViewDataBinding.executeBindingsOn(header);
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // The child is consulted after the lock is released, so a parent with a clean state still
    // reports pending work while the header is dirty.
    if (header.hasPendingBindings()) {
        return true;
    }
    return false;
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 1 shifted left by the one local field gives 2. Bit 0 stays free for the header field.
      dirtyFlags = 2;
    }
    // The header is invalidated before the rebind request, so the pass that follows also refreshes
    // the included layout.
    header.invalidateAll();
    requestRebind();
  }

}
