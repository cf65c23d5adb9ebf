/*
 * Shows the screen for an account with no connected watch and offers three ways on: open the
 * registration help page, start watch connection in OnBoardingActivity, or leave through a dialog
 * that logs out or unpairs. onCreate reads the CONTACT_NORMAL_PARENT extra into normalParent and
 * shows any pending server message. onClick then uses that flag and the contacts list to pick
 * which OnBoardingActivity intent to launch under request code 402, and onActivityResult turns its
 * result into a HomeActivity launch. The logout and unpair paths each keep their in-flight
 * Retrofit call in a field, so a repeat tap cancels the older call.
 */
package com.naver.labs.watch.component.onboard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;


import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.binding.TextImageBaseBinding;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.component.BaseActivity;
import com.naver.labs.watch.component.WebviewActivity;
import com.naver.labs.watch.component.home.HomeActivity;
import com.naver.labs.watch.component.view.dialog.BaseDialog;
import com.naver.labs.watch.component.view.dialog.OneButtonDialog;
import com.naver.labs.watch.component.view.dialog.VerticalTwoItemDialog;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.CommonResponse;
import retrofit2.Call;
import retrofit2.Response;

public class NotConnectActivity extends BaseActivity implements View.OnClickListener {

    protected final String tag = NotConnectActivity.class.getSimpleName();

    /**
     * In-flight request for each leave action, kept so that a second tap can cancel the earlier
     * call before replacing it.
     */
    private Call<CommonResponse> logoutCall;
    private Call<CommonResponse> unpairCall;
    /**
     * Set only in onCreate from the CONTACT_NORMAL_PARENT extra and read by onClick to choose the
     * OnBoardingActivity intent; false when the extra is absent.
     */
    private boolean normalParent = false;


    /**
     * NEW_TASK together with CLEAR_TASK makes this activity the only one in a fresh task, so the
     * screen that called it leaves the back stack; no extras are added, so normalParent stays
     * false.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, NotConnectActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Unlike the one-argument overload, this adds no task flags, so the caller stays beneath this
     * screen.
     */
    public static Intent newIntent(Context context, boolean contantNormalParent) {
        Intent intent = new Intent(context, NotConnectActivity.class);
        intent.putExtra("CONTACT_NORMAL_PARENT", contantNormalParent);
        return intent;
    }

    /**
     * The dialog is not cancelable, so only the confirm button closes it; that button also clears
     * the pending message so onCreate does not show it again on the next launch.
     */
    private void showMessageDialog(final String message) {
        OneButtonDialog dialog = OneButtonDialog.create(this, message, getString(R.string.btn_confirm));
        dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int which) {
                dialog.dismiss();
                WatchApp.getInstance().getAuthManager().setPendingMessage("");
            }

        });
        dialog.setCancelable(false);
        showDialog(dialog);
    }

    /**
     * Leaves the service through the server's leave endpoint and runs the local logout with false
     * only on success; on any failure the user is told and stays on this screen.
     */
    private void unpairWatch() {
        if (unpairCall != null && unpairCall.isExecuted()) {
            unpairCall.cancel();
        }
        unpairCall = getWatchApp().getApiClient().getAuthService().leaveService();
        unpairCall.enqueue(new WatchCallback<CommonResponse>(this) {
            @Override
            public void handleError(Response<CommonResponse> response, W1ServerError error) {
                // The server's error message is shown and the user stays on this screen. A
                // transport failure (onError) is also reported with a message.
                Toast.makeText(NotConnectActivity.this, error.getErrorMessage(),Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(Call<CommonResponse> call, Response<CommonResponse> response) {
                logout(NotConnectActivity.this, false);
            }

            @Override
            public void onError(Call<CommonResponse> call, Throwable t) {
                String message = t.getLocalizedMessage();
                Toast.makeText(NotConnectActivity.this, message != null ? message : t.toString(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Every outcome (server error, success or transport failure) ends in logout(this, true), so
     * the local sign-out happens even when the server call fails.
     */
    private void logoutAccount() {
        if (logoutCall != null && logoutCall.isExecuted()) {
            logoutCall.cancel();
        }

        logoutCall = getWatchApp().getApiClient().getAuthService().logout();
        logoutCall.enqueue(new WatchCallback<CommonResponse>(this) {
            @Override
            public void handleError(Response<CommonResponse> response, W1ServerError error) {
                logout(NotConnectActivity.this, true);
            }

            @Override
            public void onSuccess(Call<CommonResponse> call, Response<CommonResponse> response) {
                logout(NotConnectActivity.this, true);
            }

            @Override
            public void onError(Call<CommonResponse> call, Throwable t) {
                logout(NotConnectActivity.this, true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 402 is the request code onClick passes when it starts OnBoardingActivity. RESULT_OK
        // carries the connected watch user id into HomeActivity and leaves this screen in place;
        // RESULT_CANCELED opens home without an id and closes this screen. Any other result code
        // does nothing here.
        if (requestCode == 402) {
            if (resultCode == RESULT_OK) {
                startActivity(HomeActivity.createIntent(this, data.getStringExtra("EXTRA_NAME_WATCH_USER_ID"), -1));
            } else if (resultCode == RESULT_CANCELED) {
                startActivity(HomeActivity.createIntent(this));
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.onboarding_help_button: {
                Intent intent = WebviewActivity.newIntent(this, "https://help.example/help/webview/faq/register/321004", getString(R.string.settings_menu_help));
                startActivity(intent);
                break;
            }
            case R.id.btn_connect:
                Intent intent = null;
                // Routing example: contacts of types NP and IK choose the NP-only onboarding.
                // Contacts without IK choose LP onboarding, marked as a home connection with a
                // normal parent when normalParent is set. A null or empty list always chooses
                // plain LP onboarding.
                if(contacts != null && contacts.size() > 0) {

                    boolean contantIqType = false;

                    // The comparison ignores case, and the loop keeps going after a match, so one
                    // IK contact anywhere in the list is enough.
                    for ( int i= 0 ; i<contacts.size() ; i++){
                        if(contacts.get(i).getType().equalsIgnoreCase("IK")){
                            contantIqType= true;
                        }
                    }

                    if(contantIqType){
                        intent = OnBoardingActivity.newIntent(this, false, true);
                    }else {
                        if (normalParent) {
                            intent = OnBoardingActivity.newIntent(this, true, false, true, true);
                        } else {
                            intent = OnBoardingActivity.newIntent(this, true, false);
                        }
                    }
                }else {
                    intent = OnBoardingActivity.newIntent(this, true, false);
                }
                startActivityForResult(intent, 402);
                break;
            case R.id.tv_exit:
                // Item 0 logs out and item 1 unpairs. Either way the dialog is dismissed right
                // after the request is queued, and any other index only dismisses it.
                BaseDialog dialog = VerticalTwoItemDialog.create(this, getString(R.string.btn_logout), getString(R.string.dialog_leave));
                dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog d, int which) {
                        if (which == 0) {
                            logoutAccount();
                        } else if (which == 1) {
                            unpairWatch();
                        }
                        d.dismiss();
                    }
                });
                showDialog(dialog);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("ABC_android  " + tag);

        TextImageBaseBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_not_connect);

        // Any extras bundle, even one without the key, lets getBooleanExtra fall back to false, so
        // normalParent ends up false unless the extra was set to true.
        if (getIntent().getExtras() != null && getIntent().getExtras() != null) {
            normalParent = getIntent().getBooleanExtra("CONTACT_NORMAL_PARENT",false);

        }else {
            normalParent = false;
        }

        Logger.info("jdoe mNormalParent  :  "+normalParent);

        // The three bound views send their clicks to onClick, which acts by view id; an id with no
        // matching case does nothing.
        binding.titleText.setOnClickListener(this);
        binding.descText.setOnClickListener(this);
        binding.image.setOnClickListener(this);

        // show logout issue by server
        if (!TextUtils.isEmpty(WatchApp.getInstance().getAuthManager().getPendingMessage())) {
            showMessageDialog(WatchApp.getInstance().getAuthManager().getPendingMessage());
        }
    }

}
