/*
 * Holds the onboarding pager screen's views: a swipe pager with its tab indicator, and name,
 * birthday and relation inputs with an error text. It also holds a start button and a row with
 * left and right buttons. The constructor assigns each field once from its argument and registers
 * no contained bindings, so there is no rebind logic here.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.naver.labs.watch.component.onboard.view.EditTextWithError;
import com.naver.labs.watch.component.onboard.view.SwipeViewPager;
import com.naver.labs.watch.component.view.ButtonWithFont;
import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class OnboardingPagerBinding extends ViewDataBinding {
  @NonNull
  public final TextViewWithFont leftButton;

  @NonNull
  public final TextViewWithFont rightButton;

  @NonNull
  public final ButtonWithFont startButton;

  @NonNull
  public final LinearLayout twoButtonLayout;

  @NonNull
  public final EditTextWithError birthdayInput;

  @NonNull
  public final EditTextWithError nameInput;

  @NonNull
  public final EditTextWithError relationInput;

  @NonNull
  public final TextViewWithFont errorText;

  @NonNull
  public final SwipeViewPager pager;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Argument order must match the casts in the subclass constructor, where each position receives
   * one slot of the mapped array. Swapping two parameters of the same type would still compile but
   * wire the wrong view.
   */
  protected OnboardingPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextViewWithFont leftButton, TextViewWithFont rightButton, ButtonWithFont startButton,
      LinearLayout twoButtonLayout, EditTextWithError birthdayInput, EditTextWithError nameInput,
      EditTextWithError relationInput, TextViewWithFont errorText, SwipeViewPager pager,
      TabLayout tabLayout, LinearLayout vpWatchListIndicatorLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.startButton = startButton;
    this.twoButtonLayout = twoButtonLayout;
    this.birthdayInput = birthdayInput;
    this.nameInput = nameInput;
    this.relationInput = relationInput;
    this.errorText = errorText;
    this.pager = pager;
    this.tabLayout = tabLayout;
  }
}
