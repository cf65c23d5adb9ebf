/*
 * Base for a profile editing layout. It holds an image ViewPager, three EditTextWithError inputs,
 * an error LinearLayout, a save ButtonWithFont and an included navigation bar binding. The
 * constructor stores each argument in a public final field and registers the navigation bar as a
 * contained binding.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class ProfileEditBinding extends ViewDataBinding {
  @NonNull
  public final com.naver.labs.watch.component.view.ButtonWithFont saveButton;

  @NonNull
  public final com.naver.labs.watch.component.onboard.view.EditTextWithError nameEdit;

  @NonNull
  public final com.naver.labs.watch.component.onboard.view.EditTextWithError birthdayEdit;

  @NonNull
  public final com.naver.labs.watch.component.onboard.view.EditTextWithError relationEdit;

  @NonNull
  public final android.widget.LinearLayout profileErrorLayout;

  @Nullable
  public final com.naver.labs.watch.binding.NavigationBarBackTextBinding navigationBar;

  @NonNull
  public final ViewPager profileImagePager;

  protected ProfileEditBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.naver.labs.watch.component.view.ButtonWithFont saveButton
      , com.naver.labs.watch.component.onboard.view.EditTextWithError nameEdit
      , com.naver.labs.watch.component.onboard.view.EditTextWithError birthdayEdit
      , com.naver.labs.watch.component.onboard.view.EditTextWithError relationEdit
      , android.widget.LinearLayout profileErrorLayout
      , com.naver.labs.watch.binding.NavigationBarBackTextBinding navigationBarLayout
      , ViewPager profileImagePager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.saveButton = saveButton;
    this.nameEdit = nameEdit;
    this.birthdayEdit = birthdayEdit;
    this.relationEdit = relationEdit;
    this.profileErrorLayout = profileErrorLayout;
    this.navigationBar = navigationBarLayout;
    // setContainedBinding makes this binding the child's container, so the child's rebind requests
    // are routed through this binding.
    setContainedBinding(this.navigationBar);
    this.profileImagePager = profileImagePager;
  }
}
