/*
 * Holds the QR onboarding screen's camera preview and a ButtonWithFont stored as whereQrButton,
 * both assigned once in the constructor from the mapped views.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.onboard.camera.CameraSourcePreview;
import com.naver.labs.watch.component.view.ButtonWithFont;
import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class OnboardingQrBinding extends ViewDataBinding {
  @NonNull
  public final ButtonWithFont whereQrButton;

  @NonNull
  public final CameraSourcePreview cameraPreview;

  protected OnboardingQrBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ButtonWithFont whereQrButton, CameraSourcePreview cameraPreview,
      TextViewWithFont onboardingQrInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.whereQrButton = whereQrButton;
    this.cameraPreview = cameraPreview;
  }
}
