/*
 * Holds the map screen's views as final fields: the included close-text navigation bar binding, a
 * map view, two error text views and an error report button. The navigation bar is registered as a
 * contained binding right after it is stored, so it receives this binding's lifecycle owner and
 * forwards its rebind requests here.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.maps.map.MapView;

public abstract class Map2Binding extends ViewDataBinding {
  @NonNull
  public final NavigationBarCloseTextBinding navigationBar;

  @NonNull
  public final TextViewWithFont errorAddress;

  @NonNull
  public final TextViewWithFont errorLocation;

  @NonNull
  public final TextViewWithFont errorReportButton;

  @NonNull
  public final MapView mapView;

  protected Map2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      NavigationBarCloseTextBinding navigationBar, TextViewWithFont errorAddress,
      TextViewWithFont errorLocation, View errorMarker, View errorMarkerCenter,
      TextViewWithFont errorReportButton, MapView mapView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navigationBar = navigationBar;
    setContainedBinding(this.navigationBar);
    this.errorAddress = errorAddress;
    this.errorLocation = errorLocation;
    this.errorReportButton = errorReportButton;
    this.mapView = mapView;
  }
}
