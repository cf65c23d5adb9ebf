package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holder for the title bar views of the onboarding screen.
 */
public abstract class OnboardingBaseBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout boardingTitleLayout;

  @NonNull
  public final android.widget.ImageButton closeButton;

  @NonNull
  public final View helpButton;

  @NonNull
  public final com.naver.labs.watch.component.view.TextViewWithFont stepIndicator;

  @NonNull
  public final com.naver.labs.watch.component.view.TextViewWithFont titleText;

  /**
   * The two buttons and the two TextViewWithFont arguments are told apart only by position.
   * This order must match the casts in OnboardingBindingImpl, or the views swap without a compile
   * error.
   */
  protected OnboardingBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.LinearLayout boardingTitleLayout, android.widget.ImageButton btnClose
      , View btnHelp, FrameLayout fragmentContainer
      , com.naver.labs.watch.component.view.TextViewWithFont onboardingFragmentTitle
      , com.naver.labs.watch.component.view.TextViewWithFont stepIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.boardingTitleLayout = boardingTitleLayout;
    this.closeButton = btnClose;
    this.helpButton = btnHelp;
    this.titleText = onboardingFragmentTitle;
    this.stepIndicator = stepIndicator;
  }
}
