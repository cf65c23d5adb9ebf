/*
 * Runs the phone-verification step of onboarding. The user enters a phone number, name, birthday,
 * carrier, gender and nationality, requests an SMS code, then enters that code to log in.
 * Requesting a code starts a ten-minute countdown kept in a static timer on OnBoardingActivity,
 * then runs a duplicate-number check. Its success, or the user's confirmation, leads through
 * validateInput to the SMS send call, which stores tradeId. Typing six digits calls validateInput
 * again in confirm mode, which submits the code with tradeId. A successful login saves the session
 * and fetches the contact list, which decides the next onboarding step.
 */
package com.naver.labs.watch.component.onboard;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.binding.OnboardingPhoneBaseBinding;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.component.BaseActivity;
import com.naver.labs.watch.component.view.EditTextWithFont;
import com.naver.labs.watch.component.view.dialog.BaseDialog;
import com.naver.labs.watch.component.view.dialog.DateWheelPickerDialog;
import com.naver.labs.watch.component.view.dialog.ListSelectDialog;
import com.naver.labs.watch.component.view.dialog.OneButtonDialog;
import com.naver.labs.watch.component.view.dialog.TitleBodyOneButtonDialog;
import com.naver.labs.watch.component.view.dialog.TitleBodyTwoButtonDialog;
import com.naver.labs.watch.constant.OnboardingStep;
import com.naver.labs.watch.util.AppUtils;
import com.naver.labs.watch.util.DateUtil;
import com.naver.labs.watch.util.PermissionUtil;
import com.naver.labs.watch.util.PhoneNumberUtils;
import com.naver.labs.watch.util.StringUtils;

import java.util.Calendar;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.CommonResponse;
import watch.labs.naver.com.watchclient.model.auth.LoginResponse;
import watch.labs.naver.com.watchclient.model.auth.SmsSendResponse;
import watch.labs.naver.com.watchclient.model.auth.TokenData;
import watch.labs.naver.com.watchclient.model.contact.ContactListResponse;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The fragment is its own click listener, so every button and the birthday field are routed
 * through the single onClick switch on view id.
 */
public class PhoneCertFragment extends OnBoardingFragment implements View.OnClickListener {

    protected final String logTag = PhoneCertFragment.class.getSimpleName();

    /**
     * Selection codes sent to the server. Click and list handlers set them, and validateInput
     * requires each to be non-empty before any auth call.
     */
    private String mGender = "";
    private String mCallCompany = "";
    private String mForeignYn = "";
    /**
     * Id returned by the SMS send response. Verification needs it, and validateInput(true) rejects
     * input while it is still empty.
     */
    private String tradeId = "";

    /**
     * isTimeout becomes true when the countdown ends, so the re-send button restarts the timer.
     * isSuccess marks a running timer, so the expiry dialog appears once per start.
     */
    private boolean isTimeout = false;
    private boolean isSuccess = false;

    /**
     * Parallel arrays indexed by the list dialog's position. callCompanyString is shown to the
     * user, and callCompanyCode at the same index is what gets stored and sent; the foreign arrays
     * pair the same way.
     */
    private String[] callCompanyCode = {"", "", "", "", "", ""};
    private String[] foreignYnCode = {"", ""};

    private String[] callCompanyString = {"", "", "", "", "", ""};
    private String[] foreignYnString = {"", ""};

    /**
     * Last date chosen in the picker, used to preselect it the next time the picker opens; null
     * until a date is picked.
     */
    private Calendar mSelectedCalendar = null;
    private InputMethodManager imm;
    private boolean isPass = false;
    /**
     * Count of failed code verifications since the last reset. After the sixth failure the code
     * field is disabled until the user re-sends.
     */
    private int s_authCount = 0;

    /**
     * Holds whichever list dialog was opened last; the carrier and nationality buttons both reuse
     * this field.
     */
    private ListSelectDialog mListSelectDialog;
    private OnboardingPhoneBaseBinding binding;


    /**
     * Wires all views and must run after the binding is inflated, because every line reads
     * binding. The get-code button starts disabled until updateButtonState enables it.
     */
    private void setUpListeners(){

        binding.getSmsCodeButton.setOnClickListener(this);
        binding.maleButton.setOnClickListener(this);
        binding.femaleButton.setOnClickListener(this);
        binding.deleteButton.setOnClickListener(this);

        binding.getSmsCodeButton.setEnabled(false);

        // Not focusable, so tapping the birthday field fires onClick and opens the date picker
        // instead of the keyboard.
        binding.birthdayEdit.setFocusable(false);
        binding.birthdayEdit.setOnClickListener(this);

        binding.reSmsButton.setOnClickListener(this);
        binding.smsGuideText.setOnClickListener(this);


        binding.smsCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A complete 6-digit code triggers verification right away
                if (s.length() == 6) {
                    // Passing true routes validateInput to the verification call instead of
                    // sending a new SMS.
                    validateInput(true);
                    binding.getSmsCodeButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Autofills the number only when the push manager is not registered. If permission is
        // missing it is requested, and onRequestPermissionsResult fills the number later.
        if (!WatchApp.getInstance().getPushManager().isRegistered()) {
            if(this.checkPhonePermission(true))
                this.fillPhoneNumber();
        }


        binding.companyButton.setOnClickListener(this);
        binding.countryButton.setOnClickListener(this);

        // Each text event in these fields re-evaluates whether the get-code button may be enabled.
        binding.nameEdit.setOnTextEventListener(textEventListener);
        binding.birthdayEdit.setOnTextEventListener(textEventListener);
        binding.phoneNumberEdit.setOnTextEventListener(textEventListener);

        binding.frameLayout.setOnClickListener(this);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    /**
     * The latest call of each kind is kept, so a repeated request cancels the one still in flight
     * before replacing it.
     */
    private Call<CommonResponse> mPhoneDuplicateApiCall;
    private Call<SmsSendResponse> mSmsSendApiCall;
    private Call<LoginResponse> mAuthByPhoneApiCall;
    private Call<ContactListResponse> mOnboardingContactApiCall;


    private void hideKeyboard() {

        // Each link in the chain can be null when the fragment is detached or nothing has focus,
        // so all are checked before hiding the keyboard.
        if (getActivity() != null && getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Absolute wall-clock deadline of the code, set by startAuthTimer. It stays 0 until the first
     * request, so onResume restarts nothing before then.
     */
    private long mMiliseconds;

    /**
     * Called when the countdown finishes or when resume finds the deadline already past. isAdded
     * guards against touching views or resources after the fragment is detached.
     */
    private void onAuthTimeout() {
        if (isAdded()) {
            isTimeout = true;
            binding.errorLayout.setVisibility(View.VISIBLE);
            binding.errorText.setText(getString(R.string.onboarding_sms_cert_expire_auth_limit_time));

            String text = getString(R.string.onboarding_time_check_string_first) + String.format("", 0, 0) + getString(R.string.onboarding_time_check_string_second);
            binding.smsTimeText.setText(text);

            // Clearing isSuccess before showing the dialog keeps a second timeout for the same
            // start from opening another dialog.
            if (isSuccess) {
                isSuccess = false;

                BaseDialog dialog = TitleBodyOneButtonDialog.create(getContext(),
                        getString(R.string.dialog_onboarding_sms_timeout_title),
                        getString(R.string.dialog_onboarding_sms_timeout_body),
                        getString(R.string.btn_confirm));
                dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, int button) {
                        dialog.dismiss();
                    }
                });
                showDialog(dialog);
            }
        }
    }


    /**
     * Sends the SMS request from the current form values. The birthday comes from the field's tag,
     * which holds the format set by the date picker, not the displayed text.
     */
    private void sendSmsVerification() {
        binding.errorLayout.setVisibility(View.GONE);

        String phoneNumber = binding.phoneNumberEdit.getText().toString();
        String callCompany = mCallCompany;
        String name = binding.nameEdit.getText().toString().trim();
        String birthday = (String) binding.birthdayEdit.getTag();
        String gender = mGender;
        String foreignYn = mForeignYn;

        // isExecuted is true once the call has been enqueued, so any earlier request is cancelled
        // before a new one replaces it.
        if (mSmsSendApiCall != null && mSmsSendApiCall.isExecuted()) {
            mSmsSendApiCall.cancel();
        }

        Log.i("", "send_sms_verification called");
        mSmsSendApiCall = WatchApp.getInstance().getApiClient()
                .getAuthService()
                .sendSmsVerification(phoneNumber, callCompany, name, birthday, gender, foreignYn);

        mSmsSendApiCall.enqueue(new WatchCallback<SmsSendResponse>(getContext()) {
            @Override
            public void handleError(Response<SmsSendResponse> response, W1ServerError error) {
                Log.e("", "send_sms_verification error : " + new Gson().toJson(error));
                BaseDialog dialog = OneButtonDialog.create(getContext(), error.getErrorMessage(),getString(R.string.btn_confirm) );

                dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, int button) {
                        dialog.dismiss();

                        binding.errorText.setText("");
                        binding.errorLayout.setVisibility(View.GONE);

                    }
                });
                showDialog(dialog);
            }

            @Override
            public void onSuccess(Call<SmsSendResponse> call, Response<SmsSendResponse> response) {
                Log.v("", "send_sms_verification success : " + new Gson().toJson(response.body()));
                Logger.info(response.body().toString());
                // The tradeId stored here is what later allows validateInput(true) to pass its
                // last check and submit the code.
                tradeId = response.body().getData().getTradeId();

                // Swaps the get-code button for the code entry area and underlines the guide text,
                // which opens an explanation dialog when tapped.
                binding.getSmsCodeButton.setVisibility(View.GONE);
                binding.smsLayout.setVisibility(View.VISIBLE);

                binding.smsTimeText.setVisibility(View.VISIBLE);
                binding.smsGuideText.setVisibility(View.VISIBLE);
                binding.smsGuideText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG |
                        binding.smsGuideText.getPaintFlags());

            }

            @Override
            public void onError(Call<SmsSendResponse> call, Throwable t) {
                Log.e("", "send_sms_verification fail");
            }
        });
    }



    /**
     * Normalises the device number. For example "+82-10-1234-5678" loses its dashes to become
     * "+821012345678", then the "+82" prefix becomes "0", giving "01012345678".
     */
    private void fillPhoneNumber() {
        String phoneNumber = AppUtils.getPhoneNumber(getContext());

        if (!StringUtils.isEmpty(phoneNumber)) {
            phoneNumber = phoneNumber.replace("-", "");
            phoneNumber = phoneNumber.replace("+82", "0");
            binding.phoneNumberEdit.setText(phoneNumber);
        }
    }

    /**
     * Cancels any earlier timer first, so only one countdown runs, and marks isSuccess so the
     * expiry dialog may show once.
     */
    private void startAuthTimer() {
        cancelAuthTimer();
        isSuccess = true;
        // The SMS code expires after 10 minutes
        mMiliseconds = System.currentTimeMillis() + 600000L;
        startCountdown(mMiliseconds);
    }

    /**
     * The timer lives in a static field on OnBoardingActivity, so cancelling and nulling it here
     * stops ticks from any earlier start.
     */
    private void cancelAuthTimer() {
        if (OnBoardingActivity.countDownTimer != null) {
            OnBoardingActivity.countDownTimer.cancel();
            OnBoardingActivity.countDownTimer = null;
        }
    }

    /**
     * base is an absolute deadline, so calling this again after a pause counts the paused time as
     * spent. A deadline already passed goes straight to onAuthTimeout.
     */
    private void startCountdown(long base) {
        long diff = base - System.currentTimeMillis();
        if (diff > 0L) {
            OnBoardingActivity.countDownTimer = new CountDownTimer(diff, 1000L) {
                @Override
                public void onTick(final long millisUntilFinished) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The cast applies to millisUntilFinished before the division. For
                                // 599500 ms this gives time 599, shown as 9 minutes and 59 seconds
                                // via time / 60 and time % 60.
                                int time = (int) millisUntilFinished / 1000;


                                String text = getString(R.string.onboarding_time_check_string_first) + String.format("", time / 60, time % 60) + getString(R.string.onboarding_time_check_string_second);
                                binding.smsTimeText.setText(text);
                            }
                        });
                    }
                }

                @Override
                public void onFinish() {
                    PhoneCertFragment.this.onAuthTimeout();
                }
            };
            OnBoardingActivity.countDownTimer.start();
        } else {
            this.onAuthTimeout();
        }
    }

    /**
     * Android 11 and later use READ_PHONE_NUMBERS, earlier versions READ_PHONE_STATE. Request code
     * 304 is the value onRequestPermissionsResult matches.
     */
    private boolean checkPhonePermission(boolean request) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED) {
                if (request) {
                    this.requestPermissions(new String[]{Manifest.permission.READ_PHONE_NUMBERS}, 304);
                }

                return false;
            }
        } else if (ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            if (request) {
                this.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 304);
            }

            return false;
        }

        return true;
    }


    /**
     * Checks fields in a fixed order and keeps only the first failure, because each later check
     * also requires isValid. tradeId is checked only in confirm mode.
     */
    private void validateInput(boolean checkConfirmValue) {
        binding.errorLayout.setVisibility(View.GONE);

        boolean isValid = true;
        String err = "";

        String userPhoneNumber = binding.phoneNumberEdit.getText().toString();
        if (TextUtils.isEmpty(userPhoneNumber)) {
            err = "etPhoneNumber error";
            isValid = false;
        }

        String name = binding.nameEdit.getText().toString().trim();
        if (isValid && TextUtils.isEmpty(name)) {
            err = "etName error";
            isValid = false;
        }

        // Uses the tag, not the text, so a birthday counts only when it was chosen through the
        // picker.
        String birthdate = (String) binding.birthdayEdit.getTag();
        if (isValid && TextUtils.isEmpty(birthdate)) {
            err = "etBirthday error";
            isValid = false;
        }

        if (isValid && TextUtils.isEmpty(mCallCompany)) {
            err = "callCompanyItem error";
            isValid = false;
        }

        String gender = mGender;
        if (isValid && TextUtils.isEmpty(gender)) {
            err = "gender error";
            isValid = false;
        }

        String foreignYn = mForeignYn;
        if (isValid && TextUtils.isEmpty(foreignYn)) {
            err = "foreignYn error";
            isValid = false;
        }

        if (isValid && checkConfirmValue && TextUtils.isEmpty(tradeId)) {
            err = "tradeId error";
            isValid = false;
        }

        // In confirm mode a valid form submits the code through clearActivityTimer. Otherwise it
        // sends a new SMS through sendSmsVerification.
        if (isValid) {
            if (checkConfirmValue) {
                clearActivityTimer();
            } else {
                sendSmsVerification();
            }
        } else {
            binding.errorLayout.setVisibility(View.VISIBLE);
            binding.errorText.setText(getString(R.string.onboarding_info_error));
            Logger.info(err);
        }
    }

    // Checks whether the phone number is already registered before an SMS code is requested.
    private void isDialogShowing() {
        // Request parameters are trimmed here, while sendSmsVerification sends the phone number
        // untrimmed.
        binding.errorLayout.setVisibility(View.GONE);

        String phoneNumber = binding.phoneNumberEdit.getText().toString().trim();
        String name = binding.nameEdit.getText().toString().trim();
        String birthday = (String) binding.birthdayEdit.getTag();

        if (mPhoneDuplicateApiCall != null && mPhoneDuplicateApiCall.isExecuted()) {
            mPhoneDuplicateApiCall.cancel();
        }

        Log.i("", "api/mobile/check_phone_duplicated called");
        mPhoneDuplicateApiCall = WatchApp.getInstance().getApiClient()
                .getAuthService()
                .checkPhoneDuplicated(phoneNumber, name, birthday);


        mPhoneDuplicateApiCall.enqueue(new WatchCallback<CommonResponse>(getContext()) {
            @Override
            public void handleError(Response<CommonResponse> response, W1ServerError error) {
                Logger.info("jdoe error.getErrorCode()  :  " + error.getErrorCode());
                Logger.info("jdoe error.getErrorMessage()  :  " + error.getErrorMessage());
                Log.e("", "api/mobile/check_phone_duplicated error : " + new Gson().toJson(error));
                // Only error code -14 opens the confirmation dialog; this handler shows nothing
                // for other server errors.
                if (error.getErrorCode() == -14) {
                    BaseDialog dialog = TitleBodyTwoButtonDialog.create(getContext(),
                            getString(R.string.onboarding_phone_duplicated_title),
                            getString(R.string.onboarding_phone_duplicated_desc),
                            getString(R.string.btn_cancel), getString(R.string.btn_confirm));

                    dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(Dialog dialog, int button) {
                            // Button 0 only dismisses; button 1 proceeds to send the SMS despite
                            // the duplicate.
                            if (button == 0) {} else if (button == 1) {
                                validateInput(false);
                            }
                            dialog.dismiss();
                        }
                    });
                    showDialog(dialog);
                }
            }

            @Override
            public void onSuccess(Call<CommonResponse> call, Response<CommonResponse> response) {
                Logger.info("jdoe response.body().getStatusCode()  :  " + response.body().getStatusCode());
                Log.v("", "api/mobile/check_phone_duplicated response : " + new Gson().toJson(response.body()));
                // No duplicate was reported, so the form is validated and the SMS is sent.
                validateInput(false);

            }

            @Override
            public void onError(Call<CommonResponse> call, Throwable t) {
                Logger.info("jdoe onFail  ===============  :  ");
                Log.e("", "api/mobile/check_phone_duplicated Fail");
            }
        });
    }

    // Verifies the entered SMS code and logs in.
    private void clearActivityTimer() {

        // Sends every form value plus tradeId and the typed code; the same values must match those
        // used when the SMS was sent.
        binding.errorLayout.setVisibility(View.GONE);

        String phoneNumber = binding.phoneNumberEdit.getText().toString();
        String callCompany = mCallCompany;
        String name = binding.nameEdit.getText().toString().trim();
        String birthday = (String) binding.birthdayEdit.getTag();
        String gender = mGender;
        String foreignYn = mForeignYn;

        if (mAuthByPhoneApiCall != null && mAuthByPhoneApiCall.isExecuted()) {
            mAuthByPhoneApiCall.cancel();
        }

        Log.i("", "send_sms_verification called");
        mAuthByPhoneApiCall = WatchApp.getInstance().getApiClient()
                .getAuthService()
                .checkSmsVerification(phoneNumber, callCompany, name, birthday, gender, foreignYn, tradeId, binding.smsCodeEdit.getText().toString());

        mAuthByPhoneApiCall.enqueue(new WatchCallback<LoginResponse>(getContext()) {
            @Override
            public void handleError(Response<LoginResponse> response, W1ServerError error) {
                Log.e("", "send_sms_verification error : " + new Gson().toJson(error));

                s_authCount ++;

                BaseDialog dialog ;

                // The first five failures show the server's message. On the sixth, the count
                // dialog appears, and confirming it resets the counter and disables code entry
                // until re-send re-enables it.
                if(s_authCount <=5) {
                    dialog = TitleBodyOneButtonDialog.create(getContext(),
                            getString(R.string.onboarding_sms_cert_auth_fail),
                            error.getErrorMessage(),
                            getString(R.string.btn_confirm));

                    dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(Dialog dialog, int button) {
                            dialog.dismiss();
                        }

                    });
                }
                else {

                    dialog = TitleBodyOneButtonDialog.create(getContext(),
                            getString(R.string.onboarding_sms_cert_auth_count),
                            getString(R.string.onboarding_sms_cert_auth_count_txt),
                            getString(R.string.btn_confirm));

                    dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(Dialog dialog, int button) {
                            dialog.dismiss();
                            s_authCount = 0;

                            binding.errorText.setText("");
                            binding.errorLayout.setVisibility(View.GONE);
                            binding.smsCodeEdit.setEnabled(false);
                        }

                    });
                }
                showDialog(dialog);

            }

            @Override
            public void onSuccess(Call<LoginResponse> call, Response<LoginResponse> response) {
                Logger.info(response.body().toString());
                Log.v("", "send_sms_verification success");
                // Stops the countdown so it cannot fire the expiry dialog after a successful
                // login.
                cancelAuthTimer();

                TokenData data = response.body().getData();
                // The session must be saved before fetchContactsAndNext, since that request runs
                // as the newly logged-in user.
                WatchApp.getInstance().getAuthManager().saveSession(data.getToken(), data.getTid(), data.getUserId(), data.getType());
                fetchContactsAndNext();
            }

            @Override
            public void onError(Call<LoginResponse> call, Throwable t) {
                Log.e("", "send_sms_verification fail");
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Cases that return skip the hideKeyboard call at the end. The gender buttons and unknown
        // ids break out of the switch and hide the keyboard.
        switch (view.getId()) {
            case R.id.btn_delete:
                binding.phoneNumberEdit.setText("");
                binding.phoneNumberEdit.requestFocus();
                // Clearing the number refocuses the field and reopens the keyboard, then
                // re-evaluates the get-code button.
                imm.showSoftInput(binding.phoneNumberEdit, InputMethodManager.SHOW_IMPLICIT);
                binding.deleteButton.setVisibility(View.INVISIBLE);
                updateButtonState();
                return;
            case R.id.btn_female:
                // Selecting one gender button deselects the other; updateButtonState only checks
                // that either one is selected.
                binding.femaleButton.setSelected(true);
                binding.maleButton.setSelected(false);
                mGender = "";
                updateButtonState();
                break;
            case R.id.btn_get_sms_code:
                // The countdown starts before the duplicate check, so it runs even if that check
                // ends in an error or the user cancels.
                startAuthTimer();
                isDialogShowing();
                return;
            case R.id.btn_male:
                binding.maleButton.setSelected(true);
                binding.femaleButton.setSelected(false);
                mGender = "";
                updateButtonState();
                break;
            case R.id.btn_re_sms:
                // After a timeout the re-send restarts the ten-minute countdown. In every case it
                // re-enables code entry and sends a new SMS through validateInput(false).
                if (isTimeout) {
                    startAuthTimer();
                }
                binding.smsCodeEdit.setEnabled(true);
                validateInput(false);
                return;
            case R.id.et_birthday:
                new DateWheelPickerDialog(getContext(), new DateWheelPickerDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(Calendar calendar) {
                        binding.birthdayEdit.setText(DateUtil.formatCalendar("yyyy.MM.dd", calendar));
                        // The displayed text uses yyyy.MM.dd, while the tag keeps the separately
                        // formatted value that validation and the API calls read.
                        binding.birthdayEdit.setTag(DateUtil.formatCalendar("", calendar));
                        mSelectedCalendar = calendar;
                    }
                }, mSelectedCalendar, 118, 40).show();
                return;
            case R.id.sms_guide_text:
                BaseDialog dialog = TitleBodyOneButtonDialog.create(getContext(),
                        getString(R.string.dialog_about_sms_auth_code_title),
                        getString(R.string.dialog_about_sms_auth_code_content),
                        getString(R.string.btn_confirm), R.drawable.icon_ob_code);
                dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, int button) {
                        dialog.dismiss();
                    }
                });
                showDialog(dialog);
                return;
            case R.id.sp_company:
                mListSelectDialog = ListSelectDialog.newInstance(getActivity(), callCompanyString);
                mListSelectDialog.setListener(new ListSelectDialog.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(String item, int position) {
                        // The selected position maps the shown label to the code at the same index
                        // in the parallel array.
                        mCallCompany = callCompanyCode[position];
                        binding.companyButton.setText(item);
                        updateButtonState();
                    }
                });
                showDialog(mListSelectDialog);
                return;
            case R.id.sp_country:
                mListSelectDialog = ListSelectDialog.newInstance(getActivity(), foreignYnString);
                mListSelectDialog.setListener(new ListSelectDialog.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(String item, int position) {
                        mForeignYn = foreignYnCode[position];
                        binding.countryButton.setText(item);
                        updateButtonState();
                    }
                });
                showDialog(mListSelectDialog);
                return;
            default:
                break;
        }
        hideKeyboard();
    }


    /**
     * Enables the get-code button only when the phone number is at least ten characters and passes
     * isMobileNumber, a gender button is selected, and a carrier code is set. Along the way it
     * shows or hides the format error and the delete button.
     */
    private void updateButtonState() {

        boolean isVerifyEnabled = false;

        String name = binding.nameEdit.getText().toString().trim();
        boolean hasName = !TextUtils.isEmpty(name);

        String birthday = binding.birthdayEdit.getText().toString();
        boolean hasBirthday = !TextUtils.isEmpty(birthday);

        int phoneLength;
        if (!TextUtils.isEmpty(binding.phoneNumberEdit.getText().toString())) {
            phoneLength = binding.phoneNumberEdit.getText().length();
        }

        boolean hasPhone = false;
        // Numbers shorter than ten characters hide the error rather than show it, so the format
        // message appears only once the number is long enough to judge.
        if (!StringUtils.isEmpty(binding.phoneNumberEdit.getText().toString()) && binding.phoneNumberEdit.getText().length() >= 10) {

            hasPhone = PhoneNumberUtils.isMobileNumber(binding.phoneNumberEdit.getText().toString());
            if (hasPhone) {
                binding.errorLayout.setVisibility(View.GONE);
            } else {
                binding.errorLayout.setVisibility(View.VISIBLE);
                binding.errorText.setText(getString(R.string.common_hand_phone_number_wrong_format));
            }
        } else {
            binding.errorLayout.setVisibility(View.GONE);
        }

        if (StringUtils.isEmpty(binding.phoneNumberEdit.getText().toString())) {
            binding.deleteButton.setVisibility(View.INVISIBLE);
        } else {
            binding.deleteButton.setVisibility(View.VISIBLE);
        }

        isPass = hasPhone;
        isVerifyEnabled = hasPhone ? true : false;

        if (isVerifyEnabled && (binding.femaleButton.isSelected() || binding.maleButton.isSelected())) {
            isVerifyEnabled = true;
        } else {
            isVerifyEnabled = false;
        }

        if (TextUtils.isEmpty(mCallCompany.toString())) {
            isVerifyEnabled = false;
        }

        binding.getSmsCodeButton.setEnabled(isVerifyEnabled);

    }

    private EditTextWithFont.TextEventListener textEventListener = new EditTextWithFont.TextEventListener() {
        @Override
        public void onTextEvent(String s) {
            updateButtonState();
        }
    };

    private void showFetchError(String message) {
        BaseDialog dialog = OneButtonDialog.create(getContext(), message, getString(R.string.btn_confirm));
        dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int button) {
                dialog.dismiss();
            }
        });
        showDialog(dialog);
    }

    /**
     * Runs after login. It picks the next step from the returned contacts, or returns the number
     * to the caller when the activity is changing the home number.
     */
    private void fetchContactsAndNext() {
        if (mOnboardingContactApiCall != null && mOnboardingContactApiCall.isExecuted()) {
            mOnboardingContactApiCall.cancel();
        }

        mOnboardingContactApiCall = WatchApp.getInstance().getApiClient()
                .getContactApi()
                .getMyWatches();
        mOnboardingContactApiCall.enqueue(new WatchCallback<ContactListResponse>(getActivity()) {
            @Override
            public void handleError(Response<ContactListResponse> response, W1ServerError error) {
                showFetchError(error.getErrorMessage());
            }

            @Override
            public void onSuccess(Call<ContactListResponse> call, Response<ContactListResponse> response) {
                cancelAuthTimer();
                String watchId = "";
                boolean isChildCertRequired = false;

                if (getActivity() != null && getActivity() instanceof OnBoardingActivity) {
                    // In number-change mode the entered number goes back as the activity result,
                    // and no step navigation happens.
                    if (((OnBoardingActivity) getActivity()).isHomePhoneNumberChange()) {

                        Intent data = new Intent();
                        data.putExtra("EXTRA_ONBOARDING_NUMBERCHANGE_ACTIVITY", binding.phoneNumberEdit.getText().toString());
                        getActivity().setResult(Activity.RESULT_OK, data);

                        finishActivity();
                        return;
                    }
                }

                // Stored in a static field on BaseActivity, so other screens read the same list.
                BaseActivity.contacts = response.body().getData();

                if (BaseActivity.contacts != null && BaseActivity.contacts.size() > 0) {
                    for (int i = 0; i < BaseActivity.contacts.size(); i++) {
                        // watchId always takes the first contact's user id. The loop only decides
                        // isChildCertRequired, which is set when any contact's type matches the
                        // compared literal.
                        watchId = BaseActivity.contacts.get(0).getUserId();
                        Logger.info("jdoe OnBoardingActivity.mWatchData.get(i).getType()  :  " + BaseActivity.contacts.get(i).getType());
                        if (BaseActivity.contacts.get(i).getType().equalsIgnoreCase("")) {
                            isChildCertRequired = true;
                        }
                    }
                }

                PhoneCertFragment.this.hideKeyboard();
                if (getActivity() != null && getActivity() instanceof OnBoardingActivity) {
                    // Child mode hands watchId to the listener and stops here, skipping the step
                    // choice below.
                    if (((OnBoardingActivity) getActivity()).isChildMode()) {
                        Logger.info("jdoe ChildFragment  watchUserId    :  " + watchId);
                        listener.onTransactionIdReceived(watchId);
                        return;
                    }
                }

                if (isChildCertRequired) {
                    // The arguments Bundle is modified in place and passed to the next step, so
                    // the fragment must have been created with arguments. The caller value is 2
                    // for CHILD_NP and 1 for QRCODE.
                    Bundle data = getArguments();
                    data.putInt("ARGS_CALLER_LAW", 2);
                    WatchApp.getInstance().getDeviceInfo().logEvent("parent-cert", "onboarding", "parent_cert_next", "invite");
                    PhoneCertFragment.super.goToStep(OnboardingStep.CHILD_NP, data);
                } else {
                    Bundle data = getArguments();
                    data.putInt("ARGS_CALLER_LAW", 1);
                    WatchApp.getInstance().getDeviceInfo().logEvent("parent-cert", "onboarding", "parent_cert_next", "");
                    PhoneCertFragment.super.goToStep(OnboardingStep.QRCODE, data);
                }
            }

            @Override
            public void onError(Call<ContactListResponse> call, Throwable t) {
                showFetchError(getString(R.string.network_error_snack_bar));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Logger.info("XYZ_android  " + logTag);
        WatchApp.getInstance().getDeviceInfo().trackScreen(getActivity(), "parent-cert");

        // Inflates the binding before setUpListeners, which dereferences it on every line.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_phone_cert, container, false);

        setUpListeners();


        return binding.getRoot();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only the phone-permission request made by checkPhonePermission and fills the
        // number when every permission was granted; other request codes go to the superclass.
        if( requestCode == 304) {
            if(PermissionUtil.isAllGranted(grantResults))
                fillPhoneNumber();
        }
        else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        this.cancelAuthTimer();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops the countdown but keeps mMiliseconds, so onResume can restart it against
        // the same deadline.
        this.cancelAuthTimer();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resumes the countdown toward the saved deadline; if the deadline already passed,
        // startCountdown reports the timeout at once.
        if (this.mMiliseconds > 0L) {
            this.startCountdown(this.mMiliseconds);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Does the same as cancelAuthTimer, clearing the shared static timer when the fragment
        // stops.
        if (OnBoardingActivity.countDownTimer != null) {
            OnBoardingActivity.countDownTimer.cancel();
            OnBoardingActivity.countDownTimer = null;
        }
    }

}
