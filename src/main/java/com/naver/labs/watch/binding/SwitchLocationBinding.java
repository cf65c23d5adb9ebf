/*
 * Binds a friend row that has a profile image, a name, a status text and a location-switch control
 * under a ConstraintLayout root. The control is made of a LinearLayout, a button and the button's
 * label. Construction maps six ids, passes them to FriendItemBinding, stores this binding on the
 * root view and schedules a first pass. With no expressions, executeBindings only clears the dirty
 * flag. hasPendingBindings and invalidateAll read and set that flag under the instance lock.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.ButtonWithFont;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class SwitchLocationBinding extends FriendItemBinding {
  private static final ViewDataBinding.IncludedLayouts includes;

  private static final SparseIntArray viewsWithIds;

  static {
    includes = null;
    viewsWithIds = new SparseIntArray();
    // The image takes slot 1, the name and status slots 2 and 3, and the switch container, button
    // and label slots 4 to 6.
    viewsWithIds.put(R.id.img_profile, 1);
    viewsWithIds.put(R.id.tv_name, 2);
    viewsWithIds.put(R.id.tv_status, 3);
    viewsWithIds.put(R.id.ll_switch_location, 4);
    viewsWithIds.put(R.id.btn_switch_location, 5);
    viewsWithIds.put(R.id.btn_switch_location_txt, 6);
  }

  private long dirtyFlags = -1;

  private final ConstraintLayout rootLayout;

  public SwitchLocationBinding(DataBindingComponent bindingComponent, View root) {
    // 7 slots cover the root plus the six ids. An id beyond this count would have no slot.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
  }

  private SwitchLocationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The views are passed in the superclass's parameter order: slots 5, 6, 1, 4, 2, 3. Swapping
    // two slots of the same type would still compile but would bind the wrong views.
    super(bindingComponent, root, 0
        , (ButtonWithFont) bindings[5]
        , (TextViewWithFont) bindings[6]
        , (ImageView) bindings[1]
        , (LinearLayout) bindings[4]
        , (TextViewWithFont) bindings[2]
        , (TextViewWithFont) bindings[3]
        );
    // Slot 0 is the root. Its tag is cleared because mapping is done, and setRootTag then stores
    // this binding in its place.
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
      // Only the flag is checked, because this binding holds no nested bindings.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 1 shifted left by zero local fields gives 1, so bit 0 alone marks the binding dirty.
      dirtyFlags = 1;
    }
    requestRebind();
  }

}
