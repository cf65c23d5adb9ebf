/*
 * Binds an onboarding help screen of a help button, an illustration, a description, a connect
 * button and an exit text under a ConstraintLayout root, with no bound expressions. mapBindings
 * resolves five ids into slots 1 to 5, and the constructor passes them to the superclass in that
 * class's parameter order. It then tags the root and invalidates. The three lifecycle overrides
 * only set, read or clear the one dirty flag under the instance lock.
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

public class OnboardingHelpBinding extends TextImageBaseBinding {
  private static final ViewDataBinding.IncludedLayouts includes;

  private static final SparseIntArray viewsWithIds;

  static {
    includes = null;
    viewsWithIds = new SparseIntArray();
    // The help button is mapped here, but the constructor casts its slot to ImageView, so that
    // view must be an ImageView in the layout.
    viewsWithIds.put(R.id.onboarding_help_button, 1);
    viewsWithIds.put(R.id.notconnect_img_telescope, 2);
    viewsWithIds.put(R.id.tv_desc, 3);
    viewsWithIds.put(R.id.btn_connect, 4);
    viewsWithIds.put(R.id.tv_exit, 5);
  }

  private long dirtyFlags = -1;

  private final ConstraintLayout rootLayout;

  public OnboardingHelpBinding(DataBindingComponent bindingComponent, View root) {
    // 6 slots cover the root plus the five ids above. A slot stays null if the layout has no view
    // with that id.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
  }

  private OnboardingHelpBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The order passed is slots 4, 2, 1, 3, 5, matching the superclass parameters: connect button,
    // illustration, help button, description and exit text.
    super(bindingComponent, root, 0
        , (TextViewWithFont) bindings[4]
        , (ImageView) bindings[2]
        , (ImageView) bindings[1]
        , (TextViewWithFont) bindings[3]
        , (TextViewWithFont) bindings[5]
        );
    // The root must be a ConstraintLayout for this cast to succeed.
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
      // Bit 0 is the only flag, since no fields are observed. requestRebind then lets the library
      // run executeBindings later.
      dirtyFlags = 1;
    }
    requestRebind();
  }

}
