/*
 * Holds the three image views of the dashboard in-app layout (a check button, a close button and
 * the main image) as final fields set once by the constructor.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DashboardInappBinding extends ViewDataBinding {
  @NonNull
  public final ImageView checkButton;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView inappImage;

  protected DashboardInappBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView checkButton, ImageView closeButton, ImageView inappImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkButton = checkButton;
    this.closeButton = closeButton;
    this.inappImage = inappImage;
  }
}
