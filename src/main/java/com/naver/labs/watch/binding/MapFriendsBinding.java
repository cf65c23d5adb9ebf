/*
 * Base for a screen holding an NMapView inside a FrameLayout container, a RecyclerView with a text
 * label, refresh and expand buttons, a loading ProgressBar and an empty-state layout with its own
 * text. It keeps ten of the twelve views passed to its constructor as public final fields; the
 * incFragmentMapEmpty view and the refresh RelativeLayout are accepted but not stored.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class MapFriendsBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button expandButton;

  @NonNull
  public final android.widget.Button refreshButton;

  @NonNull
  public final android.widget.FrameLayout mapContainer;

  @NonNull
  public final android.widget.RelativeLayout emptyBodyLayout;

  @NonNull
  public final RecyclerView friendsList;

  @NonNull
  public final android.widget.LinearLayout friendsLayout;

  @NonNull
  public final com.naver.labs.watch.component.view.TextViewWithFont friendsText;

  @NonNull
  public final com.nhn.android.maps.NMapView mapView;

  @NonNull
  public final android.widget.ProgressBar loadingProgress;

  @NonNull
  public final com.naver.labs.watch.component.view.TextViewWithFont emptyText;

  /**
   * Arguments are bound by position. expandButton and refreshButton are both Button,
   * emptyBodyLayout and mapRefreshLayout are both RelativeLayout, and friendsText and emptyText
   * are both TextViewWithFont, so a swap within any of these pairs still compiles and casts.
   */
  protected MapFriendsBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.Button expandButton, android.widget.Button refreshButton
      , android.widget.FrameLayout mapContainer, android.widget.RelativeLayout emptyBodyLayout
      , View incFragmentMapEmpty, RecyclerView friendsList
      , android.widget.LinearLayout friendsLayout
      , com.naver.labs.watch.component.view.TextViewWithFont friendsText
      , android.widget.RelativeLayout mapRefreshLayout, com.nhn.android.maps.NMapView mapView
      , android.widget.ProgressBar loadingProgress
      , com.naver.labs.watch.component.view.TextViewWithFont emptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.expandButton = expandButton;
    this.refreshButton = refreshButton;
    this.mapContainer = mapContainer;
    this.emptyBodyLayout = emptyBodyLayout;
    this.friendsList = friendsList;
    this.friendsLayout = friendsLayout;
    this.friendsText = friendsText;
    this.mapView = mapView;
    this.loadingProgress = loadingProgress;
    this.emptyText = emptyText;
  }
}
