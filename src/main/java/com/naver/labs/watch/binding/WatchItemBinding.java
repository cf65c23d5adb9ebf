/*
 * Base for a list item with an image and name, phone number and birthday text views. Of the five
 * views the constructor receives by position, it keeps only the root LinearLayout, as rootLayout.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class WatchItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout rootLayout;

  protected WatchItemBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.naver.labs.watch.component.view.TextViewWithFont tvBirthday
      , com.naver.labs.watch.component.view.TextViewWithFont tvName
      , com.naver.labs.watch.component.view.TextViewWithFont tvPhoneNumber
      , android.widget.LinearLayout rlWatchItem, ImageView watchImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rlWatchItem;
  }
}
