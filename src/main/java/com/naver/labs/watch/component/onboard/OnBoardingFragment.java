/*
 * Base class for the onboarding step screens. A static factory picks the concrete fragment for an
 * OnboardingStep, records the step's ordinal in the arguments, and cancels OnBoardingActivity's
 * shared countdown. On attach, the host must implement OnBoardingListener, and onCreate turns the
 * stored ordinal back into a step and reports it to that host. Subclasses reach the host through
 * the listener helpers (goToStep, proceedToNextStep, setProgressVisible, notifyFinished) and show
 * dialogs through showDialog, which tracks one dialog at a time.
 */
package com.naver.labs.watch.component.onboard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.naver.labs.watch.constant.MarkerConstants;
import com.naver.labs.watch.constant.OnboardingStep;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.util.DisplayUtil;

import watch.labs.naver.com.watchclient.error.W1ErrorCode;

public abstract class OnBoardingFragment extends androidx.fragment.app.Fragment implements MarkerConstants, W1ErrorCode {

  protected final String tag = getClass().getSimpleName();
  protected OnBoardingListener listener;
  protected OnboardingStep step;
  /**
   * The dialog most recently passed to showDialog; onDestroy dismisses it if it is still showing.
   */
  protected Dialog dialog;

  private boolean isDialogShowing() {
    if (dialog == null || !dialog.isShowing()) {
      return false;
    }
    return true;
  }

  /**
   * Dismissing the previously showing dialog before replacing it keeps at most one tracked dialog
   * on screen.
   */
  protected void showDialog(Dialog dialog) {
    if (isDialogShowing()) {
      this.dialog.dismiss();
    }
    this.dialog = dialog;
    this.dialog.show();
  }

  private static void clearActivityTimer() {
    if (OnBoardingActivity.countDownTimer != null) {
      OnBoardingActivity.countDownTimer.cancel();
      OnBoardingActivity.countDownTimer = null;
    }
  }

  /**
   * The caller's bundle is reused and modified, not copied. For example, GUARDIAN_POSITION stores
   * its ordinal under STEP_INDEX, which onCreate decodes again with fromOrdinal.
   */
  public static OnBoardingFragment create(OnboardingStep step, Bundle _args) {
    OnBoardingFragment fragment = null;

    final Bundle args = (_args != null) ? _args : new Bundle();
    args.putInt("STEP_INDEX", step.ordinal());

    switch (step) {
      case PARENT_INFO:
        fragment = new ParentInfoFragment();
        break;
      case SMS_AGREE:
        fragment = new SmsAgreeFragment();
        break;
      case CERT_SMS:
        fragment = new SmsCertFragment();
        break;
      case CERT_PHONE:
        fragment = new PhoneCertFragment();
        break;
      case QRCODE:
        fragment = new QrScanFragment();
        break;
      case CHILD:
        fragment = new ChildInfoFragment();
        break;
      case CHILD_NP:
        fragment = new ChildNpFragment();
        break;
      case GUARDIAN_POSITION:
        fragment = new GuardianPositionFragment();
        break;
      case GUARDIAN_TYPE:
        fragment = new GuardianFragment();
        break;
    }
    // Each fragment built here stops the activity-level countdown, so a timer started for an
    // earlier step ends at the step change.
    clearActivityTimer();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    try {
      // A host that does not implement OnBoardingListener fails here with a ClassCastException.
      listener = (OnBoardingListener) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
    }

    DisplayUtil.applyMode(getContext(), 1);
  }

  public void goToStep(OnboardingStep step, Bundle args) {
    if (listener != null) {
      listener.onStepRequested(step, args);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Logger.info("DEV_android  " + tag);

    final Bundle args = getArguments();
    if (args != null) {
      // STEP_INDEX holds the ordinal written by create. With no arguments, step stays null and
      // null is reported to the host.
      int index = args.getInt("STEP_INDEX");
      step = OnboardingStep.fromOrdinal(index);
    }
    // No null check is needed because onAttach runs before onCreate and has already set the
    // listener or thrown.
    listener.onStepChanged(step);
    // Keeps this instance, with fields such as step, across configuration changes of the host.
    setRetainInstance(true);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (isDialogShowing()) {
      dialog.dismiss();
    }
  }


  public void setProgressVisible(boolean visible) {
    if (listener != null) {
      listener.onLoadingChanged(visible);
    }
  }

  protected void finishActivity() {
    getActivity().finish();
  }

  public void notifyFinished() {
    if (listener != null) {
      listener.onBoardingFinished();
    }
  }

  protected void proceedToNextStep() {
    if (listener != null) {
      // When getNext gives null, nothing is requested; otherwise the next step is requested with
      // null arguments.
      OnboardingStep nextStep = step.getNext();
      if (nextStep != null) {
        listener.onStepRequested(nextStep, null);
      }
    }
  }

  public interface OnBoardingListener {

    void onStepChanged(OnboardingStep step);

    void onStepRequested(OnboardingStep step, Bundle args);

    void onTransactionIdReceived(String id);

    void onLoadingChanged(boolean visible);

    void onBoardingFinished();
  }

}
