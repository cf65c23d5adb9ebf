/*
 * Base for the home screen layout whose root is an AkiFragmentTabHost. Of the six views the
 * constructor receives by position, it keeps only the tab host and the HomeTitleView as public
 * final fields.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabWidget;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class HomeTabBinding extends ViewDataBinding {
  @NonNull
  public final com.naver.labs.watch.component.home.AkiFragmentTabHost tabHost;

  @NonNull
  public final com.naver.labs.watch.component.home.title.HomeTitleView titleView;

  protected HomeTabBinding(Object _bindingComponent, View _root, int _localFieldCount
      , FrameLayout dashboardContainer, FrameLayout realtabcontent, FrameLayout tabcontent
      , com.naver.labs.watch.component.home.AkiFragmentTabHost tabHost, TabWidget tabs
      , com.naver.labs.watch.component.home.title.HomeTitleView vTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabHost = tabHost;
    this.titleView = vTitle;
  }
}
