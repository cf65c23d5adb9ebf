/*
 * Runs the phone-number SMS verification step of onboarding. Creating the view loads the user's
 * profile to prefill the phone field, and the phone field's length and format control the request
 * button. A successful code request reveals the code input and starts a ten-minute countdown, and
 * typing six digits sends the code for checking. A passed check fetches the contact list, then
 * either finishes the activity or moves to the next onboarding step. The four Call fields, the
 * cached profile, the deadline and the timeout flag are state shared by these callbacks.
 */
package com.naver.labs.watch.component.onboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.binding.BaseSmsAuthBinding;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.component.BaseActivity;
import com.naver.labs.watch.component.onboard.view.EditTextWithError;
import com.naver.labs.watch.component.view.dialog.BaseDialog;
import com.naver.labs.watch.component.view.dialog.PhoneNumberCheckDialog;
import com.naver.labs.watch.component.view.dialog.TitleBodyOneButtonDialog;
import com.naver.labs.watch.constant.OnboardingStep;
import com.naver.labs.watch.util.PhoneNumberUtils;
import com.naver.labs.watch.util.StringUtils;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.CommonResponse;
import watch.labs.naver.com.watchclient.model.contact.ContactListResponse;
import watch.labs.naver.com.watchclient.model.profile.ProfileData;
import watch.labs.naver.com.watchclient.model.profile.ProfileResponse;
import retrofit2.Call;
import retrofit2.Response;

public class SmsCertFragment extends OnBoardingFragment implements View.OnClickListener {
    /**
     * Used only for the log line written when the view is created.
     */
    protected final String logTag = SmsCertFragment.class.getSimpleName();

    /**
     * Assigned in onCreateView; every listener and network callback writes to it, so they all
     * assume the view has been created.
     */
    private BaseSmsAuthBinding binding;

    /**
     * Each Call field holds the latest request of its kind, and the method that sends it cancels
     * an already executed previous call before enqueuing a new one, so two requests of one kind do
     * not race.
     */
    private Call<CommonResponse> verifyCall;
    private Call<CommonResponse> sendCall;
    private Call<ProfileResponse> profileCall;
    private Call<ContactListResponse> contactsCall;

    /**
     * Stays null until the profile request succeeds; selectPhone treats null as a signal to retry
     * the load instead of opening the number dialog.
     */
    private ProfileData profileData;
    private CountDownTimer countDownTimer;
    /**
     * Absolute wall-clock deadline in milliseconds for the current code; 0 means no code has been
     * requested yet, so onResume starts no countdown.
     */
    private long expireTime;
    /**
     * Set when a code's timer starts and cleared the first time the timeout is shown, so the
     * timeout dialog appears at most once per requested code.
     */
    private boolean timeoutPending = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info("dev_android  " + logTag);

        // Passing false leaves attaching the root to the fragment machinery, which adds the
        // returned view itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sms_cert, container, false);

        setListeners();
        // Runs after the binding exists because its success callback writes the loaded phone
        // number into binding.etPhoneNumber.
        clearActivityTimer();

        return binding.getRoot();
    }

    @Override
    public void onRequestPermissionsResult(int reqCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(reqCode, permissions, grantResults);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only the ticking stops; expireTime is kept so onResume can rebuild the countdown from
        // the same deadline.
        cancelTimer();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The remaining time is recomputed from the absolute deadline, so time spent paused still
        // counts: a deadline 10 minutes away with a 3-minute pause resumes at about 7 minutes, and
        // a deadline already passed goes straight to the timeout display.
        if(expireTime > 0) {
            startCountdown(expireTime);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void setListeners() {
        binding.etPhoneNumber.setOnEditTextEventListener(phoneListener);
        binding.etPhoneNumber.setOnClickListener(this);

        binding.etSmsCode.setOnEditTextEventListener(authCodeListener);

        binding.btnAuth.setOnClickListener(this);

        SpannableString content = new SpannableString(getString(R.string.onboarding_sms_cert_auth_code_desc_2));
        // The underline spans the whole string, from 0 to its length, and the click handler set
        // below opens the explanation dialog for it.
        content.setSpan(new UnderlineSpan(), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.smsGuideText.setText(content);
        binding.smsGuideText.setOnClickListener(this);
    }

    /**
     * The error text and the 00:00 label are set on every call, but the dialog depends on
     * timeoutPending; after a timeout has been shown once, resuming past the deadline only
     * refreshes the text.
     */
    private void showTimeoutDialog() {
        binding.tvError.setVisibility(View.VISIBLE);
        binding.tvError.setText(getString(R.string.onboarding_sms_cert_expire_auth_limit_time));

        int second, minute;
        minute = 0;
        second = 0;
        String time = getString(R.string.onboarding_time_check_string_first) +
                String.format("%02d:%02d", minute, second) +
                getString(R.string.onboarding_time_check_string_second);
        binding.descLeftTime.setText(time);

        if(timeoutPending) {
            timeoutPending = false;

            BaseDialog dialog = TitleBodyOneButtonDialog.create(getContext(),
                getString(R.string.dialog_onboarding_sms_timeout_title), getString(R.string.dialog_onboarding_sms_timeout_body),
                getString(R.string.btn_confirm));
            dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(Dialog dialog, int which) {
                    dialog.dismiss();
                }
            });
            showDialog(dialog);
        }
    }

    private EditTextWithError.OnEditTextEventListener authCodeListener =
            new EditTextWithError.OnEditTextEventListener() {
                @Override
                public void onInputClick(View v) {
                }

                @Override
                public void onTextChanged(String text) {
                    // Verification fires whenever the text reaches exactly six characters, the
                    // same length passed to requestOtp; deleting and retyping a digit fires it
                    // again, and verifyAuthCode cancels the earlier call.
                    if(text.length() == 6)
                        verifyAuthCode(text);
                }

                @Override
                public void onFuncClick(View v) {
                    // Sends a new code request through the same path as the auth button.
                    isDialogShowing();
                }
            };

    private EditTextWithError.OnEditTextEventListener phoneListener =
            new EditTextWithError.OnEditTextEventListener() {
                @Override
                public void onInputClick(View v) {
                    selectPhone();
                }

                @Override
                public void onTextChanged(String text) {
                    // Empty text changes nothing. At 11 characters, a mobile number clears the
                    // error and enables the button, and any other 11-character value shows the
                    // format error and disables it. Any other length, such as 10 characters,
                    // disables the button with no error shown.
                    if(!StringUtils.isEmpty(text)) {
                        if(text.length() == 11) {
                            if(PhoneNumberUtils.isMobileNumber(text)) {
                                binding.etPhoneNumber.clearError();
                                binding.btnAuth.setEnabled(true);
                            } else {
                                binding.etPhoneNumber.showError(getString(R.string.common_cellphone_number_wrong_format));
                                binding.btnAuth.setEnabled(false);                            }
                        } else {
                            binding.etPhoneNumber.clearError();
                            binding.btnAuth.setEnabled(false);                        }
                    }
                }

                @Override
                public void onFuncClick(View v) {
                }
            };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_phone_number:
                selectPhone();
                break;

            case R.id.btn_auth:
                // The button stays hidden while the code request runs; the handleError and onError
                // branches show it again, and on success it remains hidden while the code field
                // appears.
                isDialogShowing();
                binding.btnAuth.setVisibility(View.GONE);
                break;

            case R.id.sms_guide_text:
                BaseDialog dialog = TitleBodyOneButtonDialog.create(getContext(),
                        getString(R.string.dialog_about_sms_auth_code_title),
                        getString(R.string.dialog_about_sms_auth_code_content),
                        getString(R.string.btn_confirm));
                dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, int which) {
                        dialog.dismiss();
                    }
                });
                showDialog(dialog);
                break;

            default:
                break;
        }
    }

    private void selectPhone() {
        // The confirmed number goes into the field and the cached profile only; no request here
        // sends it to the server.
        if(profileData != null) {
            PhoneNumberCheckDialog dialog = PhoneNumberCheckDialog.newInstance(getContext(), profileData);
            dialog.setListener(new PhoneNumberCheckDialog.OnPhoneNumberConfirmListener() {
                @Override
                public void onPhoneNumberConfirmed(String selectedPhone) {
                    binding.etPhoneNumber.setText(selectedPhone);
                    profileData.setPhone(selectedPhone);
                }
            });
            showDialog(dialog);
        } else {
            // With no profile cached yet, tapping the phone field retries the profile load instead
            // of opening a dialog.
            clearActivityTimer();
        }
    }

    private void startAuthTimer() {
        // Each new code re-arms the one-time timeout dialog and sets a deadline of 1000 * 60 * 10
        // = 600000 ms, ten minutes from now.
        timeoutPending = true;
        expireTime = System.currentTimeMillis() + 1000 * 60 * 10;
        startCountdown(expireTime);
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void startCountdown(long expirationTimeMillis) {
        // Cancelling first keeps two timers from ticking on the same label when a code is resent
        // or the fragment resumes.
        cancelTimer();

        long currentTimeMillis = System.currentTimeMillis();
        long millisInFuture = expirationTimeMillis - currentTimeMillis;

        if (millisInFuture > 0) {
            // The timer ticks once per second and receives the milliseconds still left on each
            // tick.
            countDownTimer = new CountDownTimer(millisInFuture, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // The int cast applies to the milliseconds before the division; values here
                    // stay at or below 600000. For example, 425300 ms gives 425 s, which is 7
                    // minutes and 5 seconds, shown as 07:05.
                    int seconds = (int) millisUntilFinished / 1000;
                    int minutes = seconds / 60;
                    seconds = seconds % 60;

                    // 기존 남은시간 Text 업데이트 하는 코드
                    String time = getString(R.string.onboarding_time_check_string_first) +
                            String.format("%02d:%02d", minutes, seconds) +
                            getString(R.string.onboarding_time_check_string_second);
                    binding.descLeftTime.setText(time);
                }

                @Override
                public void onFinish() {
                    // 타이머 완료 후 동작 정의
                    showTimeoutDialog();
                }
            };

            countDownTimer.start();
        } else {
            // 이미 만료된 시간일 경우 동작 정의
            showTimeoutDialog();
        }
    }

    private void verifyAuthCode(String code) {
        // Hides any earlier error banner before the new attempt.
        binding.tvError.setVisibility(View.GONE);

        // Cancels a verification still tied to an earlier six-digit entry so only the latest code
        // is checked.
        if(verifyCall != null && verifyCall.isExecuted()) {
            verifyCall.cancel();
        }
        verifyCall = WatchApp.getInstance().getApiClient().getAuthService().checkOtp(code);
        verifyCall.enqueue(new WatchCallback<CommonResponse>(getActivity()) {
            @Override
            public void handleError(Response<CommonResponse> response, W1ServerError error) {
                // The handleError branch shows the server's message twice, as a toast and in a
                // failure dialog, and leaves the typed code in place so the user can edit it.
                Logger.info("onError:" + error.getDebugMessage());
                Toast.makeText(getContext(), error.getErrorMessage(), Toast.LENGTH_SHORT).show();

                BaseDialog dialog = TitleBodyOneButtonDialog.create(getContext(),
                        getString(R.string.onboarding_sms_cert_auth_fail), error.getErrorMessage(),
                        getString(R.string.btn_confirm));
                dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, int which) {
                        dialog.dismiss();
                    }
                });
                showDialog(dialog);
            }

            @Override
            public void onSuccess(Call<CommonResponse> call, Response<CommonResponse> response) {

                // 본인인증 연락처 조회 API
                loadContacts();

            }

            // Failures reported here leave the screen unchanged.
            @Override
            public void onError(Call<CommonResponse> call, Throwable t) {
            }
        });
    }

    private void isDialogShowing() {
        // Clears the code field error and the banner so a resend starts from a clean state.
        binding.etSmsCode.clearError();
        binding.tvError.setVisibility(View.GONE);

        if(sendCall != null && sendCall.isExecuted()) {
            sendCall.cancel();
        }
        String phoneNumber = binding.etPhoneNumber.getText();

        // The 6 passed here matches the six-character length at which authCodeListener submits the
        // code.
        sendCall = WatchApp.getInstance().getApiClient().getAuthService().requestOtp(phoneNumber,6);
        sendCall.enqueue(new WatchCallback<CommonResponse>(getActivity()) {
            @Override
            public void handleError(Response<CommonResponse> response, W1ServerError error) {
                Logger.info("onError:" + error.getDebugMessage());
                binding.tvError.setVisibility(View.VISIBLE);
                binding.tvError.setText(error.getErrorMessage());
                binding.btnAuth.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(Call<CommonResponse> call, Response<CommonResponse> response) {
                // Reveals the countdown area and code input; because startAuthTimer runs on every
                // success, a resend restarts the countdown at 10:00.
                binding.descContainer.setVisibility(View.VISIBLE);
                binding.etSmsCode.setVisibility(View.VISIBLE);
                binding.etSmsCode.showHelperText(getString(R.string.onboarding_sms_cert_btn_request_auth_code_again));

                startAuthTimer();
            }

            @Override
            public void onError(Call<CommonResponse> call, Throwable t) {
                binding.btnAuth.setVisibility(View.VISIBLE);
            }
        });
    }

    private void clearActivityTimer() {
        if(profileCall != null && profileCall.isExecuted()) {
            profileCall.cancel();
        }

        // Looks up the profile of the signed-in user id held by the auth manager.
        String userId = WatchApp.getInstance().getAuthManager().getUserId();
        profileCall = WatchApp.getInstance().getApiClient().getProfileApi().getMyProfile(userId);
        profileCall.enqueue(new WatchCallback<ProfileResponse>(getContext()) {
            @Override
            public void handleError(Response<ProfileResponse> response, W1ServerError error) {
            }

            @Override
            public void onSuccess(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                // Caches the profile for selectPhone and prefills the phone field with the stored
                // number.
                profileData = response.body().getData();

                binding.etPhoneNumber.setText(profileData.getPhone());
            }

            @Override
            public void onError(Call<ProfileResponse> call, Throwable t) {
            }
        });
    }

    private void loadContacts() {
        if(contactsCall != null && contactsCall.isExecuted()) {
            contactsCall.cancel();
        }
        // Loads the contact list that decides which onboarding step follows a passed check.
        contactsCall = WatchApp.getInstance().getApiClient().getContactApi().getMyWatches();
        contactsCall.enqueue(new WatchCallback<ContactListResponse>(getActivity()) {
            @Override
            public void handleError(Response<ContactListResponse> response, W1ServerError error) {
                Logger.info("onError:" + error.getDebugMessage());
                binding.tvError.setVisibility(View.VISIBLE);
                binding.tvError.setText(error.getErrorMessage());
            }

            @Override
            public void onSuccess(Call<ContactListResponse> call, Response<ContactListResponse> response) {

                // When the host is OnBoardingActivity in home-number-change mode, the activity
                // returns RESULT_OK and finishes, skipping the contact storage and navigation
                // below.
                if (getActivity() != null && getActivity() instanceof OnBoardingActivity && ((OnBoardingActivity) getActivity()).isHomePhoneNumberChange()) {
                    getActivity().setResult(Activity.RESULT_OK);
                    finishActivity();
                } else {
                    // Stored in a static field on BaseActivity, where other screens can read the
                    // same list.
                    BaseActivity.contacts = response.body().getData();

                    // Becomes true if any contact's type equals "IK" ignoring case; the loop
                    // checks every entry, and a null or empty list leaves it false.
                    boolean type_IG_IK = false;
                    if (BaseActivity.contacts != null && BaseActivity.contacts.size() > 0) {
                        for (int i = 0; i < BaseActivity.contacts.size(); i++) {
                            Logger.info("devuser OnBoardingActivity.mWatchData.get(i).getType()  :  " + BaseActivity.contacts.get(i).getType());
                            if (BaseActivity.contacts.get(i).getType().equalsIgnoreCase("IK")) {
                                type_IG_IK = true;
                            }
                        }
                    }
                    Logger.info("devuser type_IG_IK  :  " + type_IG_IK);
                    // The keyboard is hidden before the step changes.
                    hideKeyboard();
                    if (type_IG_IK) {
                        // The fragment's own arguments bundle is modified and passed on, so the
                        // next step receives the original arguments plus ARGS_CALLER_LAW, which is
                        // 2 for CHILD_NP and 1 for QRCODE.
                        Bundle bundle = getArguments();
                        bundle.putInt("ARGS_CALLER_LAW", 2);
                        // The qualified super is required inside the anonymous callback, where a
                        // bare super would refer to the callback's own superclass.
                        SmsCertFragment.super.goToStep(OnboardingStep.CHILD_NP, bundle);

                    } else {
                        Bundle bundle = getArguments();
                        bundle.putInt("ARGS_CALLER_LAW", 1);
                        SmsCertFragment.super.goToStep(OnboardingStep.QRCODE, bundle);
                    }
                }

            }

            @Override
            public void onError(Call<ContactListResponse> call, Throwable t) {
            }
        });
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the code field's window token, since the user has just typed into that field when
        // this runs.
        imm.hideSoftInputFromWindow(binding.etSmsCode.getWindowToken(), 0);
    }
}
