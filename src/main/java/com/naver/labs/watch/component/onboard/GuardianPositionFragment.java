/*
 * Runs the onboarding step that reports the guardian's current location for a pairing transaction,
 * and moves on to the child step once the server accepts it. Location permission is checked first.
 * When it is granted, a LocationHelper feeds each fix into a restart of a 61-second countdown and
 * a checkLocation call carrying the transaction id. A 401 error resends the last fix while the
 * countdown still runs. Other errors, or a 401 after the countdown ends, show a message dialog.
 * Success swaps the searching animations for result images before calling goToStep. Denied
 * permission leads through a settings dialog and back via onActivityResult.
 */
package com.naver.labs.watch.component.onboard;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.binding.ImageGridBinding;
import com.naver.labs.watch.component.view.dialog.BaseDialog;
import com.naver.labs.watch.component.view.dialog.CommonMessageDialog;
import com.naver.labs.watch.component.view.dialog.TitleBodyOneButtonDialog;
import com.naver.labs.watch.constant.OnboardingStep;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.util.LocationHelper;
import com.naver.labs.watch.util.PermissionUtil;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.CommonResponse;
import retrofit2.Call;
import retrofit2.Response;

public class GuardianPositionFragment extends OnBoardingFragment {

  protected final String logTag = GuardianPositionFragment.class.getSimpleName();

  private ImageGridBinding binding;
  /**
   * Read from the ARGS_TRANSACTION_ID argument; while it is null, sendLocation sends nothing.
   */
  private String transactionId;
  /**
   * Latest checkLocation request, kept so that a newer fix can cancel an executed one before
   * sending again.
   */
  private Call<CommonResponse> guardianPositionCall;

  /**
   * Most recent fix from LocationHelper; the 401 retry path resends this rather than waiting for a
   * new reading.
   */
  private Location lastLocation;

  private LocationHelper locationHelper;

  private AnimationDrawable searchAnimation;
  private AnimationDrawable findAnimation;

  private AnimationDrawable checkAnimation;
  private AnimationDrawable failAnimation;
  /**
   * Cleared when the countdown finishes, which ends 401 retries; nothing in this class sets it
   * back to true.
   */
  private boolean canRetry = true;
  private int tickInterval = 1 * 1000;//1초
  /**
   * Countdown length is timeoutSeconds × tickInterval = 61 × 1000 = 61000 ms; remainingSeconds
   * starts at 61 and drops by one on each tick.
   */
  private int timeoutSeconds = 61;
  private int remainingSeconds;

  private CountDownTimer countDownTimer;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    Logger.info("DEV_android  " + logTag);

    WatchApp.getInstance().getDeviceInfo().trackScreen(getActivity(),  "location-confirm");
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_guardian_position, container, false);

    // Searching state: the third and first images show animations, while the second and fourth
    // stay hidden until success swaps them.
    binding.thirdImage.setVisibility(View.VISIBLE);
    binding.firstImage.setVisibility(View.VISIBLE);
    binding.fourthImage.setVisibility(View.INVISIBLE);
    binding.secondImage.setVisibility(View.INVISIBLE);

    binding.thirdImage.setImageDrawable(getResources().getDrawable(R.drawable.anim_and_ing));
    binding.firstImage.setImageDrawable(getResources().getDrawable(R.drawable.anim_and_find_green));

    // The cast expects the drawable set just above to be an AnimationDrawable; start() plays it
    // while the location search runs.
    searchAnimation = (AnimationDrawable) binding.thirdImage.getDrawable();
    searchAnimation.start();

    findAnimation = (AnimationDrawable) binding.firstImage.getDrawable();
    findAnimation.start();

    // Arguments are absent when the fragment was not built through create; transactionId then
    // stays null.
    if (getArguments() != null) {
      transactionId = getArguments().getString("ARGS_TRANSACTION_ID");
    }

    // If permission is already granted, location updates start now; otherwise a 307 request goes
    // out and onRequestPermissionsResult starts them later.
    if (checkLocationPermission(true)) {
      initLocationHelper();
    }
    return binding.getRoot();
  }

  private void initLocationHelper() {
    // Each fix restarts the countdown before sending, so the 401 retry window is measured from the
    // latest location, not the first one.
    locationHelper = new LocationHelper(getContext(), new LocationHelper.LocationListener() {
      @Override
      public void onLocationChanged(Location location) {
        lastLocation = location;
        startCountdown();
        sendLocation(location);
      }
    });
  }

  private void startCountdown() {
    // Cancelling first keeps only one timer alive when fixes arrive close together.
    cancelCountdown();
    remainingSeconds = timeoutSeconds;
    int countDownInterval = 1000;
    int CountDowntime = timeoutSeconds * tickInterval;
    countDownTimer = new CountDownTimer(CountDowntime, countDownInterval) {
      @Override
      public void onFinish() {
        // After 61 s without success, 401 errors are no longer retried and fall through to the
        // message dialog.
        canRetry = false;
        cancelCountdown();
      }

      @Override
      public void onTick(long millisUntilFinished) {
        remainingSeconds--;
      }
    };
    countDownTimer.start();
  }

  /**
   * Nulls the field after cancelling, so repeated calls from onFinish, the success path and the
   * error path do nothing extra.
   */
  private void cancelCountdown(){
    if(countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
  }

  /**
   * Returns true only when both fine and coarse location are granted. If request is true and
   * either is missing, it asks for both under code 307, whose denial shows the settings dialog.
   */
  private boolean checkLocationPermission(boolean request) {
    int permissionResultFine = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
    int permissionResultCoarse = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);

    if (permissionResultFine != PackageManager.PERMISSION_GRANTED || permissionResultCoarse != PackageManager.PERMISSION_GRANTED) {

      if (request) {
        requestPermissions(new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        }, 307);
      }

      return false;
    }
    return true;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 412 is the return from the app details settings screen opened by showLocationSettingDialog.
    // Permission is checked again and, if still missing, requested again under 307.
    switch (requestCode) {
      case 412: {
        if (checkLocationPermission(true)) {
          initLocationHelper();
        }
        return;
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // 307 is the location request made in checkLocationPermission.
    switch (requestCode) {
      case 307: {
        if (PermissionUtil.isAllGranted(grantResults)) {
          initLocationHelper();
        } else {
          // When isAllGranted is false, a dialog points the user to this app's settings page.
          showLocationSettingDialog();

        }
        return;
      }
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  private void showLocationSettingDialog() {
    String contents = getString(R.string.dialog_base_activity_permission_location_setting_body);
    final TitleBodyOneButtonDialog dialog = TitleBodyOneButtonDialog.create(getContext(),
        getString(R.string.dialog_base_activity_permission_location_setting_title),
        contents, getString(R.string.dialog_base_activity_permission_setting_btn));

    dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
      @Override
      public void onButtonClick(Dialog dialog, int index) {
        // Opens this app's details page in system settings; coming back lands in onActivityResult
        // with 412.
        final Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));

        startActivityForResult(intent, 412);
        dialog.dismiss();
      }
    });

    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialogInterface) {
        // Cancelling the dialog without pressing its button asks for permission again, so the step
        // does not sit without a pending request.
        checkLocationPermission(true);
        dialogInterface.dismiss();
      }
    });

    showDialog(dialog);
  }

  public void sendLocation(Location location) {

    // Only an executed call is cancelled; a call that was never enqueued is simply replaced.
    if (guardianPositionCall != null && guardianPositionCall.isExecuted()) {
      guardianPositionCall.cancel();
    }

    // Without a transaction id nothing is sent, though any running countdown keeps going.
    if (transactionId != null) {

      // Coordinates travel as decimal strings; for example, 37.5 and 127.0 become "37.5" and
      // "127.0".
      String Lat = String.valueOf(location.getLatitude());
      String Lon = String.valueOf(location.getLongitude());

      Logger.info("tester Latitude  :  " + Lat + "   " + "Logitude  :  " + Lon);
      guardianPositionCall = WatchApp.getInstance().getApiClient().getPairingApi().checkLocation(transactionId, Lat, Lon);

      guardianPositionCall.enqueue(new WatchCallback<CommonResponse>(getContext()) {
        @Override
        public void handleError(Response<CommonResponse> apiResponse, W1ServerError serverError) {

          // an unauthorized response is retried with the last location until the countdown ends
          if (serverError.getStatusCode() == 401 && canRetry && lastLocation != null) {
            sendLocation(lastLocation);
          } else {
            // Stopping the timer here leaves canRetry as it is, so a later fix restarts the
            // countdown and can still retry on 401.
            cancelCountdown();
            final BaseDialog dialog = CommonMessageDialog.newInstance(GuardianPositionFragment.this.getContext(),
                GuardianPositionFragment.this.getString(R.string.onboarding_guardian_position_dialog_title),
                GuardianPositionFragment.this.getString(R.string.onboarding_guardian_position_dialog_desc),
                GuardianPositionFragment.this.getString(R.string.btn_confirm),
                R.drawable.icon_ob_locate);

            dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
              @Override
              public void onButtonClick(Dialog dialog, int which) {
                dialog.dismiss();
              }
            });

            showDialog(dialog);
          }
        }

        @Override
        public void onSuccess(Call<CommonResponse> call, Response<CommonResponse> response) {

          // Stops the timer and location updates first, so no further fix triggers another send
          // after the step has succeeded.
          cancelCountdown();
          locationHelper.stop();

          // selectDrawable(0) after stop leaves each animation resting on its first frame.
          if (searchAnimation != null) {
            searchAnimation.stop();
            searchAnimation.selectDrawable(0);
          }

          if (findAnimation != null) {
            findAnimation.stop();
            findAnimation.selectDrawable(0);
          }

          // Result state: the searching pair is hidden, and the fourth and second images take the
          // check and red find animations.
          binding.thirdImage.setVisibility(View.INVISIBLE);
          binding.firstImage.setVisibility(View.INVISIBLE);
          binding.fourthImage.setVisibility(View.VISIBLE);
          binding.secondImage.setVisibility(View.VISIBLE);

          binding.fourthImage.setImageDrawable(GuardianPositionFragment.this.getResources().getDrawable(R.drawable.anim_and_check));
          binding.secondImage.setImageDrawable(GuardianPositionFragment.this.getResources().getDrawable(R.drawable.anim_and_find_red));

          checkAnimation = (AnimationDrawable) binding.fourthImage.getDrawable();
          checkAnimation.start();

          failAnimation = (AnimationDrawable) binding.secondImage.getDrawable();
          failAnimation.start();

          if (checkAnimation != null) {
            checkAnimation.stop();
            checkAnimation.selectDrawable(0);
          }

          if (failAnimation != null) {
            failAnimation.stop();
            failAnimation.selectDrawable(0);
          }

          // Expects the arguments to exist, as they do when create built the fragment. The same
          // bundle, still holding ARGS_TRANSACTION_ID, gets ARGS_CALLER_LAW set to 1 and is passed
          // to the CHILD step.
          Bundle bundle = GuardianPositionFragment.this.getArguments();
          bundle.putInt("ARGS_CALLER_LAW", 1);
          goToStep(OnboardingStep.CHILD, bundle);

        }

        @Override
        public void onError(Call<CommonResponse> call, Throwable t) {

        }
      });
    }
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // locationHelper is null when permission was never granted; otherwise updates stop together
    // with the view, so no fix reaches a destroyed binding.
    if (locationHelper != null) {
      locationHelper.stop();
    }
  }
}
