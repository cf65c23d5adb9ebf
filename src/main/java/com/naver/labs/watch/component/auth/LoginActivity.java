/*
 * Runs sign-in in three steps: the provider login returns a token to onAuthSuccess, the server
 * login call stores the session, then the watch list decides the next screen. A deep link or
 * channel id taken from the starting intent is passed on only along the path to home. Failures
 * show a one-button dialog and leave this screen open, except server error -4, which opens
 * onboarding.
 */
package com.naver.labs.watch.component.auth;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.naver.labs.watch.R;
import com.naver.labs.watch.binding.AbstractLoginBinding;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.component.BaseActivity;
import com.naver.labs.watch.component.auth.login.LoginProvider;
import com.naver.labs.watch.component.home.HomeActivity;
import com.naver.labs.watch.component.onboard.NotConnectActivity;
import com.naver.labs.watch.component.onboard.OnBoardingActivity;
import com.naver.labs.watch.component.view.dialog.BaseDialog;
import com.naver.labs.watch.component.view.dialog.OneButtonDialog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.auth.LoginResponse;
import watch.labs.naver.com.watchclient.model.auth.TokenData;
import watch.labs.naver.com.watchclient.model.contact.ContactData;
import watch.labs.naver.com.watchclient.model.contact.ContactListResponse;

/**
 * The sign-in screen. A deep link or a push channel given to it is kept for the screen opened
 * after signing in: home with a watch, the no-watch screen without one, or onboarding when the
 * account has not joined yet.
 */
public class LoginActivity extends BaseActivity implements LoginProvider.LoginCallback {

    private AbstractLoginBinding binding;

    private Uri deepLinkUri;
    /**
     * -1 means no channel was given; readIntentExtras uses the same default when the extra is
     * missing.
     */
    private int channelId = -1;

    private Call<LoginResponse> loginCall;
    private Call<ContactListResponse> watchesCall;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK drops the existing task so sign-in becomes its only screen; the
        // two factories below build on this, so deep-link and channel intents reset the task too.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    public static Intent createIntentWithUri(Context context, Uri uri) {
        Intent intent = createIntent(context);
        intent.setData(uri);
        return intent;
    }

    public static Intent createIntentWithChannel(Context context, int channelId) {
        Intent intent = createIntent(context);
        // The key must match the one readIntentExtras reads, or the channel silently falls back to
        // -1.
        intent.putExtra("channelId", channelId);
        return intent;
    }

    private void readIntentExtras() {
        deepLinkUri = getIntent().getData();
        channelId = getIntent().getIntExtra("channelId", -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is set before the click listener is attached, since the listener is
        // registered on a view it holds.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        readIntentExtras();
        binding.loginNaverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is both the context and the LoginCallback, so the provider's
                // result comes back through onAuthSuccess, onCancel or onError below.
                LoginProvider.forType(com.naver.labs.watch.constant.LoginProvider.Naver, LoginActivity.this)
                        .login(LoginActivity.this, LoginActivity.this);
            }
        });
    }

    @Override
    public void onAuthSuccess(com.naver.labs.watch.constant.LoginProvider provider, String accessToken, String email) {
        // The provider token and sign-in history are stored before the server login, so they
        // remain even if that call fails.
        getWatchApp().getAuthManager().saveOAuth(provider.getProviderName(), accessToken);
        getWatchApp().getAccountManager().saveSnsHistory(
                getWatchApp().getAccountManager().getSnsHistory().resetHistoryInfo(provider.getValue(), email, accessToken));

        // The device's push token goes along with the provider token on the login request.
        loginCall = getWatchApp().getApiClient().getAuthService()
                .login(provider.getProviderName(), accessToken, getWatchApp().getPushManager().getPushToken());
        loginCall.enqueue(new WatchCallback<LoginResponse>(this) {
            @Override
            public void onSuccess(Call<LoginResponse> call, Response<LoginResponse> response) {
                TokenData token = response.body().getData();
                // The watch-list request starts only after the session is saved, so the two server
                // calls run one after the other.
                getWatchApp().getAuthManager().saveSession(token.getToken(), token.getTid(), token.getUserId(), token.getType());
                requestWatches();
            }

            @Override
            public void handleError(Response<LoginResponse> response, W1ServerError error) {
                // -4: the account has not joined; onboarding starts at the parent's details.
                if (error.getErrorCode() == -4) {
                    startActivity(OnBoardingActivity.newIntent(LoginActivity.this));
                } else {
                    showMessage(error.getErrorMessage());
                }
            }

            @Override
            public void onError(Call<LoginResponse> call, Throwable t) {
                showMessage(getString(R.string.network_error_snack_bar));
            }
        });
    }

    private void requestWatches() {
        watchesCall = getWatchApp().getApiClient().getContactApi().getMyWatches();
        watchesCall.enqueue(new WatchCallback<ContactListResponse>(this) {
            @Override
            public void onSuccess(Call<ContactListResponse> call, Response<ContactListResponse> response) {
                // The list is saved even when it is null or empty. For example, an empty list
                // opens the no-watch screen, while two watches open home with deepLinkUri and
                // channelId, which is -1 when none was given.
                List<ContactData> watches = response.body().getData();
                contacts = watches;
                getWatchApp().getAuthManager().saveMyWatches(watches);
                if (watches == null || watches.isEmpty()) {
                    startActivity(NotConnectActivity.newIntent(LoginActivity.this));
                } else {
                    webSocketEnabled = true;
                    startActivity(HomeActivity.createIntent(LoginActivity.this, null, deepLinkUri, channelId));
                }
                // Both branches finish this screen, so going back from the next screen does not
                // return to sign-in.
                finish();
            }

            @Override
            public void handleError(Response<ContactListResponse> response, W1ServerError error) {
                // A server error here leaves the user on this screen with the message.
                showMessage(error.getErrorMessage());
            }

            @Override
            public void onError(Call<ContactListResponse> call, Throwable t) {
                showMessage(getString(R.string.network_error_snack_bar));
            }
        });
    }

    /**
     * A cancelled provider login does nothing; the screen stays as it was.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        showMessage(errorMsg);
    }

    /**
     * The dialog's one button only dismisses it; the screen stays open, so the user can try
     * signing in again.
     */
    private void showMessage(String message) {
        BaseDialog dialog = OneButtonDialog.create(this, message, getString(R.string.btn_confirm));
        dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int which) {
                dialog.dismiss();
            }
        });
        showDialog(dialog);
    }
}
