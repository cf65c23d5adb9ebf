package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.component.view.TextViewWithFont;

/**
 * Watch list screen: header image and title, the RecyclerView, a footer, and the included
 * back-navigation bar.
 */
public abstract class WatchListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final NavigationBarBackTextBinding pickerInclude;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextViewWithFont titleText;

  @NonNull
  public final LinearLayout footerLayout;

  protected WatchListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, NavigationBarBackTextBinding pickerInclude, RecyclerView list,
      TextViewWithFont titleText, TextViewWithFont subtitleText, LinearLayout footerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.pickerInclude = pickerInclude;
    // Links pickerInclude as a nested binding so the lifecycle owner and rebinds propagate into
    // it.
    setContainedBinding(this.pickerInclude);
    this.list = list;
    this.titleText = titleText;
    this.footerLayout = footerLayout;
  }
}
