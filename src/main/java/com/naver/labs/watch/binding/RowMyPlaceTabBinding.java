/*
 * Base for a row layout with an icon ImageView and a TextViewWithFont label. Static helpers
 * inflate row_item_my_place_tab and return its binding.
 */
package com.naver.labs.watch.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class RowMyPlaceTabBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextViewWithFont label;

  protected RowMyPlaceTabBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView icon, TextViewWithFont label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.label = label;
  }

  @NonNull
  public static RowMyPlaceTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component from DataBindingUtil, which is null unless
    // one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowMyPlaceTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // inflateInternal inflates the layout through DataBindingUtil and returns the binding created
    // for it, cast to this type. When attachToRoot is true, the row is added to root.
    return ViewDataBinding.<RowMyPlaceTabBinding>inflateInternal(inflater, R.layout.row_item_my_place_tab, root, attachToRoot, bindingComponent);
  }
}
