/*
 * Base for an info window with three sections. The first is a ConstraintLayout with a location
 * image, name and arrow; the second is a RelativeLayout with a time RecyclerView; the third is a
 * RelativeLayout with a place RecyclerView. A loading ImageView completes the set. Nine of the
 * eleven constructor views become public final fields, and the two dividers are not stored.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class MapInfoWindowBinding extends ViewDataBinding {
  /**
   * Typed as plain View, so the arrow can be any view class, and callers needing ImageView methods
   * must cast it.
   */
  @NonNull
  public final View arrowImage;

  @NonNull
  public final ConstraintLayout firstInfoLayout;

  @NonNull
  public final ImageView locationImage;

  @NonNull
  public final com.naver.labs.watch.component.view.TextViewWithFont locationName;

  @NonNull
  public final android.widget.RelativeLayout secondInfoLayout;

  @NonNull
  public final RecyclerView timeList;

  @NonNull
  public final android.widget.RelativeLayout thirdInfoLayout;

  @NonNull
  public final RecyclerView myPlaceList;

  @NonNull
  public final ImageView loadingAnim;

  /**
   * Eleven views arrive in the order MapInfoWindowBindingImpl casts them. The two dividers and the
   * arrow arrive as plain Views, and the ImageViews and RecyclerViews are matched only by position.
   */
  protected MapInfoWindowBinding(Object _bindingComponent, View _root, int _localFieldCount
      , View arrowImage, ConstraintLayout map2Infowindow1Layout
      , ImageView locationImage
      , com.naver.labs.watch.component.view.TextViewWithFont locationName, View map2InfowindowDivider
      , android.widget.RelativeLayout secondInfoLayout
      , RecyclerView map2InfowindowTimeList, View infowindow3Divider
      , android.widget.RelativeLayout map2Infowindow3Layout
      , RecyclerView map2Infowindow3MyplaceList
      , ImageView loadingAnim) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowImage = arrowImage;
    // Parameter names differ from field names here, so firstInfoLayout, timeList, thirdInfoLayout
    // and myPlaceList are set from the map2-prefixed arguments.
    this.firstInfoLayout = map2Infowindow1Layout;
    this.locationImage = locationImage;
    this.locationName = locationName;
    this.secondInfoLayout = secondInfoLayout;
    this.timeList = map2InfowindowTimeList;
    this.thirdInfoLayout = map2Infowindow3Layout;
    this.myPlaceList = map2Infowindow3MyplaceList;
    this.loadingAnim = loadingAnim;
  }
}
