/*
 * Binds a dialog for entering a phone number: an edit field, an error text and a button under a
 * LinearLayout root, with no bound expressions. Construction maps the four views, passes three of
 * them to the superclass, and then calls invalidateAll, which sets one dirty bit and asks the
 * library for a rebind. The rebind pass, executeBindings, does nothing but reset dirtyFlags to 0.
 * All reads and writes of that field take the instance lock.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.EditTextWithFont;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class DialogPhoneCheckBinding extends EditTextBaseBinding {
  private static final ViewDataBinding.IncludedLayouts includes;

  private static final SparseIntArray viewsWithIds;

  static {
    includes = null;
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.dialog_phone_check_edit_text, 1);
    viewsWithIds.put(R.id.dialog_phone_check_error, 2);
    // Slots 1 to 3 are the edit field, the error text and the button. The constructor below
    // reorders them to match the superclass parameters: button, edit field, error.
    viewsWithIds.put(R.id.dialog_phone_check_button, 3);
  }

  private long dirtyFlags = -1;

  private final LinearLayout rootLayout;

  public DialogPhoneCheckBinding(DataBindingComponent bindingComponent, View root) {
    // The 4 slots are the root plus the three ids above. mapBindings fills each slot with the
    // matching view, or leaves it null when the layout lacks that id.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
  }

  private DialogPhoneCheckBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextViewWithFont) bindings[3]
        , (EditTextWithFont) bindings[1]
        , (TextViewWithFont) bindings[2]
        );
    // The cast assumes the layout root is a LinearLayout; any other root type fails here with a
    // ClassCastException.
    this.rootLayout = (LinearLayout) bindings[0];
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
      // Only the flag is checked, since this binding has no nested bindings whose state could also
      // be pending.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 1;
    }
    requestRebind();
  }

}
