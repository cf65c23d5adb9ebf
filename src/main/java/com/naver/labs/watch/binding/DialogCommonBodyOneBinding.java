/*
 * Binds a dialog body layout of one image, one text and one button to typed view fields, with no
 * binding expressions to evaluate. The public constructor locates the views once in the inflated
 * tree, hands them to the superclass, and then marks the binding dirty so the library schedules a
 * pass. executeBindings only clears that mark. hasPendingBindings and invalidateAll share the
 * dirtyFlags field under the instance lock.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class DialogCommonBodyOneBinding extends TextImageRowBinding {
  private static final ViewDataBinding.IncludedLayouts includes;

  private static final SparseIntArray viewsWithIds;

  static {
    includes = null;
    viewsWithIds = new SparseIntArray();
    // Each id is given a slot in the array that mapBindings returns, and slot 0 is always the
    // root. Here the image takes slot 1, the description text slot 2 and the right-hand button
    // slot 3.
    viewsWithIds.put(R.id.dialog_common_base_body_one_img, 1);
    viewsWithIds.put(R.id.tv_dialog_common_base_body_one_btn_desc, 2);
    viewsWithIds.put(R.id.btn_dialog_common_base_body_one_btn_right, 3);
  }

  /**
   * The field starts at -1, with every bit set, so the binding reports pending work even before
   * invalidateAll first runs.
   */
  private long dirtyFlags = -1;

  private final ConstraintLayout rootLayout;

  public DialogCommonBodyOneBinding(DataBindingComponent bindingComponent, View root) {
    // The size 4 covers the root in slot 0 plus the three id slots. Adding a view means adding a
    // put above and raising this count, or its slot falls outside the array.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
  }

  private DialogCommonBodyOneBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextViewWithFont) bindings[3]
        , (ImageView) bindings[1]
        , (TextViewWithFont) bindings[2]
        );
    // Slot 0 is the root. Its tag is cleared once lookup is done, and setRootTag then stores this
    // binding on the root view so the binding can be found again from that view.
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
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
      // With no observed fields, bit 0 (value 1) is the only flag. Any nonzero value keeps
      // hasPendingBindings true until executeBindings runs.
      dirtyFlags = 1;
    }
    requestRebind();
  }

}
