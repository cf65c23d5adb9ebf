/*
 * Base for a layout with a map view, two address text lines and a close button. It keeps those
 * four views as public final fields, while the two ConstraintLayout containers passed to the
 * constructor are not stored.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class MapAddressBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageButton closeButton;

  @NonNull
  public final com.naver.maps.map.MapView mapView;

  @NonNull
  public final com.naver.labs.watch.component.view.TextViewWithFont addressText1;

  @NonNull
  public final com.naver.labs.watch.component.view.TextViewWithFont addressText2;

  /**
   * The two TextViewWithFont arguments are matched only by position, so the order here decides
   * which becomes addressText1 and which becomes addressText2.
   */
  protected MapAddressBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageButton btnClose
      , ConstraintLayout clActivityAddressContainer
      , ConstraintLayout clActivityMapContainer
      , com.naver.maps.map.MapView positionMap2
      , com.naver.labs.watch.component.view.TextViewWithFont tvActivityAddress1
      , com.naver.labs.watch.component.view.TextViewWithFont tvActivityAddress2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = btnClose;
    this.mapView = positionMap2;
    this.addressText1 = tvActivityAddress1;
    this.addressText2 = tvActivityAddress2;
  }
}
