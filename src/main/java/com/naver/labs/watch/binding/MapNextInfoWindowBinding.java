/*
 * Exposes the map info window item layout's outer LinearLayout and its text view, and inflates
 * that layout through the data binding runtime. The short inflate overload fills in the default
 * binding component and calls the long one. The long one passes
 * R.layout.item_map2_next_info_window to ViewDataBinding.inflateInternal.
 */
package com.naver.labs.watch.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class MapNextInfoWindowBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextViewWithFont infoText;

  protected MapNextInfoWindowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, TextViewWithFont infoText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.infoText = infoText;
  }

  /**
   * attachToRoot follows LayoutInflater: false returns the view unattached, and true adds it to
   * root.
   */
  @NonNull
  public static MapNextInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MapNextInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_map2_next_info_window, root, attachToRoot, component);
  }
}
