/*
 * Base for a dialog layout with an image, a description text and two TextViewWithFont buttons. It
 * receives views already found in the inflated layout and exposes four of them as public final
 * fields.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DialogTwoButtonBinding extends ViewDataBinding {
  @NonNull
  public final com.naver.labs.watch.component.view.TextViewWithFont leftButton;

  @NonNull
  public final com.naver.labs.watch.component.view.TextViewWithFont rightButton;

  @NonNull
  public final ImageView bodyImage;

  @NonNull
  public final com.naver.labs.watch.component.view.TextViewWithFont descText;

  /**
   * Views arrive by position, and the three TextViewWithFont arguments share a type, so swapping
   * two of them still compiles. The button layout argument is accepted but not kept as a field.
   */
  protected DialogTwoButtonBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.naver.labs.watch.component.view.TextViewWithFont dialogCommonBaseBodyTwoBtnLeft
      , com.naver.labs.watch.component.view.TextViewWithFont dialogCommonBaseBodyTwoBtnRight
      , android.widget.LinearLayout dialogButtonLayout, ImageView dialogCommonBaseBodyTwoImg
      , com.naver.labs.watch.component.view.TextViewWithFont tvDialogCommonBaseBodyTwoBtnDesc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftButton = dialogCommonBaseBodyTwoBtnLeft;
    this.rightButton = dialogCommonBaseBodyTwoBtnRight;
    this.bodyImage = dialogCommonBaseBodyTwoImg;
    this.descText = tvDialogCommonBaseBodyTwoBtnDesc;
  }
}
