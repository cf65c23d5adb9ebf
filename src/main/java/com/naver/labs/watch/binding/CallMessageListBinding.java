/*
 * Holds typed references to the views of a call message list layout, so screen code can reach them
 * without lookups. The constructor stores the views it needs and registers the included navigation
 * bar binding as a child of this one.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.component.view.TextViewWithFont;

/**
 * Call message list screen: header image and title, the RecyclerView, a footer, and the included
 * back-navigation bar.
 */
public abstract class CallMessageListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView helpButton;

  @NonNull
  public final NavigationBarBackTextBinding titleBar;

  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final TextViewWithFont emptyView;

  @NonNull
  public final LinearLayout guideLayout;

  protected CallMessageListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, NavigationBarBackTextBinding pickerInclude, RecyclerView list,
      TextViewWithFont titleText, TextViewWithFont subtitleText, LinearLayout footerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.helpButton = imageView;
    this.titleBar = pickerInclude;
    // Registering the child links the included bar to this binding, so it receives this binding's
    // lifecycle owner and its rebind requests are routed through here.
    setContainedBinding(this.titleBar);
    this.historyList = list;
    this.emptyView = titleText;
    this.guideLayout = footerLayout;
  }
}
