/*
 * Holds a photo grid view and the included title bar binding, and registers the title bar as a
 * contained binding so lifecycle owner and rebind requests pass between the two.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class GridViewBinding extends ViewDataBinding {
  @NonNull
  public final GridView photoGrid;

  @NonNull
  public final BaseTitleBarBinding navigationBack;

  protected GridViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GridView photoGrid, BaseTitleBarBinding navigationBack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.photoGrid = photoGrid;
    this.navigationBack = navigationBack;
    setContainedBinding(this.navigationBack);
  }
}
