/*
 * Runs the multi-step watch onboarding as one activity that swaps an OnBoardingFragment for each
 * OnboardingStep into a single container. onCreate reads the launch extras into flags and picks
 * the first step from them, the login state, the contacts list or a saved step, then calls
 * goToStep. After that, fragments drive the flow through the OnBoardingListener callbacks: they
 * request the next step, report a step change that restyles the title bar, or hand back the
 * connected watch user id as the result. mCurrentStep is shared by the title bar, the close dialog
 * and state saving, so goToStep must set it before any of them run. Back and the close button both
 * go through showCloseDialog.
 */
package com.naver.labs.watch.component.onboard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;


import androidx.fragment.app.FragmentTransaction;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.binding.OnboardingBaseBinding;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.component.BaseActivity;
import com.naver.labs.watch.component.WebviewActivity;
import com.naver.labs.watch.component.auth.login.LoginProvider;
import com.naver.labs.watch.component.view.dialog.BaseDialog;
import com.naver.labs.watch.component.view.dialog.TitleBodyTwoButtonDialog;
import com.naver.labs.watch.constant.OnboardingStep;
import com.naver.labs.watch.storage.PrefsHelper;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.CommonResponse;
import retrofit2.Call;
import retrofit2.Response;

public class OnBoardingActivity extends BaseActivity implements OnBoardingFragment.OnBoardingListener {

    protected final String tag = OnBoardingActivity.class.getSimpleName();
    public static CountDownTimer countDownTimer;
    private PrefsHelper prefsHelper;


    private OnboardingBaseBinding binding;

    /**
     * Current step and its arguments, written only by goToStep and by the saved-state restore in
     * onCreate; onSaveInstanceState, onStepChanged and showCloseDialog all read mCurrentStep and
     * assume it is non-null.
     */
    private OnboardingStep mCurrentStep;
    private Bundle mCurrentStepBundle;

    /**
     * Kept so that a repeated sign-out cancels the earlier logout request before it starts a new
     * one.
     */
    private Call<CommonResponse> mSignOutCall;

    private boolean normalParent = false;
    private boolean homePhoneNumberChange = false;
    /**
     * Adds no extras, so onCreate leaves every flag false and picks the step from the login state
     * and contacts alone.
     */
    public static Intent newIntent(Context context) {

        return new Intent(context, OnBoardingActivity.class);
    }

    /**
     * Sets only the LP and NP flags, so HOME_CONNECTION and NORMAL_PARENT read as false in
     * onCreate.
     */
    public static Intent newIntent(Context context, boolean contantLpType, boolean contactNpType) {
        Intent intent = new Intent(context, OnBoardingActivity.class);
        intent.putExtra("TYPE_LP", contantLpType);
        intent.putExtra("TYPE_NP", contactNpType);
        return intent;
    }

    public static Intent newIntent(Context context, boolean contantLpType, boolean contantNpType, boolean connected) {
        Intent intent = new Intent(context, OnBoardingActivity.class);
        intent.putExtra("TYPE_LP", contantLpType);
        intent.putExtra("TYPE_NP", contantNpType);
        intent.putExtra("HOME_CONNECTION", connected);
        return intent;
    }

    /**
     * NotConnectActivity calls this with connected and normal parent both true; that makes
     * isChildMode true, and the later button in the close dialog then returns RESULT_CANCELED.
     */
    public static Intent newIntent(Context context, boolean contantLpType, boolean contantNpType, boolean connected, boolean contantNormalParent) {
        Intent intent = new Intent(context, OnBoardingActivity.class);
        intent.putExtra("TYPE_LP", contantLpType);
        intent.putExtra("TYPE_NP", contantNpType);
        intent.putExtra("HOME_CONNECTION", connected);
        intent.putExtra("NORMAL_PARENT", contantNormalParent);
        return intent;
    }

    /**
     * phoneNumberChange sends onCreate straight to SMS_AGREE, and before the QR step it makes the
     * close action finish without signing out.
     */
    public static Intent newIntent(Context context, boolean contantLpType, boolean contantNpType, boolean connected
            , boolean contantNormalParent, boolean phoneNumberChange) {
        Intent intent = new Intent(context, OnBoardingActivity.class);
        intent.putExtra("TYPE_LP", contantLpType);
        intent.putExtra("TYPE_NP", contantNpType);
        intent.putExtra("HOME_CONNECTION", connected);
        intent.putExtra("NORMAL_PARENT", contantNormalParent);
        intent.putExtra("HOME_PHONENUMBER_CHANGE",phoneNumberChange);

        return intent;
    }

    /**
     * When the flag passed is true, onCreate starts at SMS_AGREE; all other flags stay false.
     */
    public static Intent newChangePhoneIntent(Context context, boolean contantLpType) {
        Intent intent = new Intent(context, OnBoardingActivity.class);
        intent.putExtra("CHANGE_PHONE", contantLpType);
        return intent;
    }

    private void goToStep(OnboardingStep step) {
        goToStep(step, null);
    }

    /**
     * The step and bundle are recorded before the transaction, so state saving and the close
     * dialog see the new step. The fade-in plays on enter and the fade-out on pop exit, and the
     * fragment is tagged with the step name. If OnBoardingFragment.create yields null for the
     * step, the activity finishes instead.
     */
    private void goToStep(OnboardingStep step, Bundle bundle) {
        mCurrentStep = step;
        mCurrentStepBundle = bundle;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, 0, 0, android.R.anim.fade_out);
        OnBoardingFragment f = OnBoardingFragment.create(step, bundle);
        if (f != null) {
            transaction.replace(R.id.fragment_container, f, step.name());
            transaction.commit();
        } else {
            finish();
        }
    }

    /**
     * Clears the login provider's session first, then calls the server logout. Every outcome of
     * the server call (error, success or failure) ends in logout(this, true).
     */
    private void signOut() {
        LoginProvider.forType(
                com.naver.labs.watch.constant.LoginProvider.Naver, this).logout();

        if (mSignOutCall != null && mSignOutCall.isExecuted()) {
            mSignOutCall.cancel();
        }

        mSignOutCall = WatchApp.getInstance().getApiClient().getAuthService().logout();
        mSignOutCall.enqueue(new WatchCallback<CommonResponse>(this) {
            @Override
            public void handleError(Response<CommonResponse> response, W1ServerError error) {
                logout(OnBoardingActivity.this, true);
            }

            @Override
            public void onSuccess(Call<CommonResponse> call, Response<CommonResponse> response) {
                logout(OnBoardingActivity.this, true);
            }

            @Override
            public void onError(Call<CommonResponse> call, Throwable t) {
                logout(OnBoardingActivity.this, true);
            }
        });
    }

    @Override
    public void onStepChanged(OnboardingStep step) {

        // Guards against callbacks that arrive before onCreate has set the binding.
        if (binding == null) {
            return;
        }

        // The help button is hidden by default on every step; only GUARDIAN_TYPE makes it visible
        // again and sets its click target.
        binding.helpButton.setVisibility(View.INVISIBLE);

        // QRCODE uses a dark bar with white text and a different close icon, while every other
        // step uses the white bar. Only steps other than QRCODE, GUARDIAN_TYPE and
        // GUARDIAN_POSITION show the step counter.
        if (step == OnboardingStep.QRCODE) {
            binding.boardingTitleLayout.setBackgroundResource(R.color.bk);
            binding.stepIndicator.setTextColor(ContextCompat.getColor(this, R.color.white));
            binding.titleText.setTextColor(ContextCompat.getColor(this, R.color.white));
            binding.closeButton.setImageResource(R.drawable.bg_btn_gnb_09);
            binding.stepIndicator.setVisibility(View.INVISIBLE);

        } else if (step == OnboardingStep.GUARDIAN_TYPE){
            binding.boardingTitleLayout.setBackgroundResource(R.color.white);
            binding.stepIndicator.setTextColor(ContextCompat.getColor(this, R.color.gr02));
            binding.titleText.setTextColor(ContextCompat.getColor(this, R.color.gr01));
            binding.closeButton.setImageResource(R.drawable.bg_btn_gnb_close);
            binding.stepIndicator.setVisibility(View.INVISIBLE);

            binding.helpButton.setVisibility(View.VISIBLE);

            binding.helpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = WebviewActivity.newIntent(OnBoardingActivity.this, "https://help.example/help/webview/faq/register/330006", getString(R.string.settings_menu_help));
                    startActivity(intent);
                }
            });
        } else if (step == OnboardingStep.GUARDIAN_POSITION){
            binding.boardingTitleLayout.setBackgroundResource(R.color.white);
            binding.stepIndicator.setTextColor(ContextCompat.getColor(this, R.color.gr02));
            binding.titleText.setTextColor(ContextCompat.getColor(this, R.color.gr01));
            binding.closeButton.setImageResource(R.drawable.bg_btn_gnb_close);
            binding.stepIndicator.setVisibility(View.INVISIBLE);

        } else {
            binding.boardingTitleLayout.setBackgroundResource(R.color.white);
            binding.stepIndicator.setTextColor(ContextCompat.getColor(this, R.color.gr02));
            binding.titleText.setTextColor(ContextCompat.getColor(this, R.color.gr01));
            binding.closeButton.setImageResource(R.drawable.bg_btn_gnb_close);
            binding.stepIndicator.setVisibility(View.VISIBLE);
            // Uses mCurrentStep rather than the step argument: for example, a current step
            // numbered 2 with a max of 5 shows "2/5".
            binding.stepIndicator.setText(mCurrentStep.getStep() + "/" + OnboardingStep.getMaxStep());
        }

        // A title resource id of 0 means no title, so the text is set empty instead of calling
        // getString with 0.
        binding.titleText.setText(mCurrentStep.getTitleResId() == 0 ? "" : getString(mCurrentStep.getTitleResId()));
    }

    @Override
    public void onStepRequested(OnboardingStep step, Bundle bundle) {
        goToStep(step, bundle);
    }

    /**
     * Sets RESULT_OK with the watch user id, which NotConnectActivity.onActivityResult passes to
     * HomeActivity. It also resets the dashboard guide preferences to -1 and false, then finishes.
     */
    @Override
    public void onTransactionIdReceived(String watchUserId) {
        webSocketEnabled = true;
        Intent intent = new Intent();
        intent.putExtra("EXTRA_NAME_WATCH_USER_ID", watchUserId);
        setResult(RESULT_OK, intent);
        prefsHelper = new PrefsHelper(this, "dashboard_guide_preference");
        if (prefsHelper != null) {
            prefsHelper.putLong("guide_time_key", Long.valueOf(-1));
            prefsHelper.putBoolean("guide_check_key", Boolean.valueOf(false));
        }

        finish();
    }

    /**
     * Passes the loading value as the CONTACT_NORMAL_PARENT flag of the started
     * NotConnectActivity; this overload adds no task flags, so this activity stays beneath it.
     */
    @Override
    public void onLoadingChanged(boolean loading) {
        Intent intent = NotConnectActivity.newIntent(OnBoardingActivity.this, loading);
        startActivity(intent);
    }

    /**
     * The one-argument NotConnectActivity intent clears the task, so this activity and its callers
     * are removed without a call to finish.
     */
    @Override
    public void onBoardingFinished() {

        Intent intent = NotConnectActivity.newIntent(OnBoardingActivity.this);
        startActivity(intent);
    }

    /**
     * Back never pops fragments or closes the activity directly; it always goes through the close
     * dialog.
     */
    @Override
    public void onBackPressed() {
        showCloseDialog();
    }

    /**
     * Launch flags filled from the intent extras in onCreate, each false when its extra is
     * missing; nothing in this class changes them afterwards.
     */
    private boolean typeLp = false;
    private boolean typeNp = false;
    private boolean changePhone = false;
    private boolean homeConnection = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("ABC_android  " + tag);

        // ADJUST_PAN pans the window so the focused text field stays visible above the soft
        // keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        if (savedInstanceState != null) {
            // The step is saved and restored by its ordinal, which matches what
            // onSaveInstanceState writes. The restored step is resumed only on the branch that is
            // neither a phone change nor NP.
            mCurrentStep = OnboardingStep.fromOrdinal(savedInstanceState.getInt("STATE_STEP"));
            mCurrentStepBundle = savedInstanceState.getBundle("STATE_BUNDLE");
        }

        if (getIntent().getExtras() != null) {
            typeLp = getIntent().getBooleanExtra("TYPE_LP", false);
            typeNp = getIntent().getBooleanExtra("TYPE_NP", false);
            changePhone = getIntent().getBooleanExtra("CHANGE_PHONE",false);
            homeConnection = getIntent().getBooleanExtra("HOME_CONNECTION",false);
            normalParent = getIntent().getBooleanExtra("NORMAL_PARENT",false);
            homePhoneNumberChange =  getIntent().getBooleanExtra("HOME_PHONENUMBER_CHANGE",false);

        }

        Logger.info("jdoe change_phone  :  "+changePhone);
        Logger.info("jdoe contact_NP_type  :  "+typeNp);
        Logger.info("jdoe contact_LP_type  :  "+typeLp);
        Logger.info("jdoe home_connected  :  "+homeConnection);
        Logger.info("jdoe normal_parent  :  "+normalParent);
        Logger.info("jdoe home_phonenumber_change  :  "+homePhoneNumberChange);
        Logger.info("jdoe getWatchApp().getAuthManager().isLoggedIn()  :  "+getWatchApp().getAuthManager().isLoggedIn());

        final OnboardingStep nextStepStep;
        binding = DataBindingUtil.setContentView(this, R.layout.activity_on_boarding);
        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCloseDialog();
            }
        });

        // The first step is chosen in order of precedence. A phone change goes to SMS_AGREE;
        // otherwise an NP launch goes to CHILD_NP; otherwise a restored step is resumed as it was;
        // otherwise a logged-out user starts at PARENT_INFO. For example, typeLp true, typeNp
        // false, logged in and no saved state gives QRCODE.
        if(homePhoneNumberChange || changePhone) {
            nextStepStep = OnboardingStep.SMS_AGREE;
        }
        else if (!typeNp) {
            if (mCurrentStep != null) {
                goToStep(mCurrentStep, mCurrentStepBundle);
                // Returns early because the restored step is already shown and would otherwise be
                // replaced by the final goToStep call.
                return;
            } else {
                //부모님 계정으로 연결된 계정이 있는지.. 회원이 아닐 경우 회원가입을 하러 가야하므로
                if (!getWatchApp().getAuthManager().isLoggedIn()) {
                    //w1 로그인이 안됐으면 부모님 회원가입
                    nextStepStep = OnboardingStep.PARENT_INFO;
                } else {
                    // A logged-in LP user, or one with no watch yet, skips guardian sign-up and goes
                    // straight to scanning the QR code.
                    if(typeLp || contacts == null || contacts.isEmpty()) {
                        nextStepStep = OnboardingStep.QRCODE;
                    } else {
                        nextStepStep = OnboardingStep.CHILD_NP;
                    }

                }
            }
        } else {
            nextStepStep = OnboardingStep.CHILD_NP;
        }

        // Every branch that did not return reaches this call, so mCurrentStep is always set by the
        // end of onCreate.
        goToStep(nextStepStep);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Relies on mCurrentStep being non-null, which the goToStep call in onCreate ensures.
        outState.putInt("STATE_STEP", mCurrentStep.ordinal());
        outState.putBundle("STATE_BUNDLE", mCurrentStepBundle);
    }

    /**
     * Chooses between two dialogs by comparing the current step number with QRCODE's. Before
     * QRCODE, leaving cancels the sign-up and signs out; from QRCODE on, leaving postpones the
     * watch connection. The two conditions cover every step number, so dialog is always set
     * whenever the method reaches showDialog.
     */
    public void showCloseDialog() {
        Logger.info("jdoe OnCloseFragment" +"  mCurrentStep.getStep()  :  "+ mCurrentStep.getStep());

        BaseDialog dialog = null;

        if (mCurrentStep.getStep() < OnboardingStep.QRCODE.getStep() ) {
            if(homePhoneNumberChange){
                //연락처 변경 중에 취소하는 경우에는 로그아웃하지 않음
                finish();
                return;
            }else{
                dialog = TitleBodyTwoButtonDialog.create(this,
                        getString(R.string.dialog_cancel_onboarding_title),
                        getString(R.string.dialog_cancel_onboarding_content),
                        getString(R.string.btn_cancel),
                        getString(R.string.btn_out));

                dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog d, int which) {

                        d.dismiss();
                        // Button 1 (leave) finishes the activity and then signs out; button 0 only
                        // closes the dialog.
                        if (which == 1) {
                            finish();
                            signOut();
                        }

                    }
                });
            }

        } else if (mCurrentStep.getStep() >= OnboardingStep.QRCODE.getStep()){
            dialog = TitleBodyTwoButtonDialog.create(this,
                    getString(R.string.dialog_cancel_watch_connect_title),
                    getString(R.string.dialog_cancel_watch_connect_content),
                    getString(R.string.btn_cancel),
                    getString(R.string.dialog_cancel_watch_connect_btn_later));

                dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog d, int which) {

                        d.dismiss();
                        // The button-1 branches are tried in order. A normal parent opened from
                        // home returns RESULT_CANCELED, which NotConnectActivity answers by
                        // opening home. QRCODE or CHILD_NP without a home connection opens a fresh
                        // NotConnectActivity task and returns before finish. The remaining
                        // button-1 cases just finish, and button 0 returns with only the dialog
                        // closed.
                        if(which == 1 && normalParent && homeConnection){
                            webSocketEnabled = true;
                            Intent intent = new Intent();
                            setResult(RESULT_CANCELED,intent);

                        }else if(which == 1 && mCurrentStep == OnboardingStep.QRCODE && !homeConnection){
                            onBoardingFinished();
                            return;
                        }else if(which == 1 && mCurrentStep == OnboardingStep.QRCODE && homeConnection){

                        }else if (which == 1 && mCurrentStep == OnboardingStep.CHILD_NP && !homeConnection) {
                            Intent intent = NotConnectActivity.newIntent(OnBoardingActivity.this);
                            startActivity(intent);

                            return;
                        } else if(which == 1 && mCurrentStep == OnboardingStep.CHILD_NP && homeConnection) {

                        } else if(which == 1) {

                        } else {

                            return;

                        }

                        finish();
                    }
                });
        }

        showDialog(dialog);
    }

    /**
     * Acts only on QRCODE: without a home connection it opens a fresh NotConnectActivity task, and
     * with one it just finishes; on other steps it does nothing.
     */
    public void handleQrBack(){
        if(mCurrentStep == OnboardingStep.QRCODE && !homeConnection){
            onBoardingFinished();
        }else if(mCurrentStep == OnboardingStep.QRCODE && homeConnection){
            finish();
        }

    }

    /**
     * Read-only views of the launch flags set in onCreate.
     */
    public boolean isChangePhone() {
        return changePhone;
    }

    public boolean isHomeConnection() {return homeConnection;}

    public boolean isHomePhoneNumberChange() { return homePhoneNumberChange;};

    /**
     * Opened from home to connect a child as a normal parent: the phone check hands the found
     * watch back as the result.
     */
    public boolean isChildMode() {
        return normalParent && homeConnection;
    }

}
