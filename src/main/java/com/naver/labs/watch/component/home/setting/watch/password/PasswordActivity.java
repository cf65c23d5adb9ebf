/*
 * Asks the server to reset the password of the watch user whose id arrives in the launching
 * Intent. createIntent stores the id under an extra key that onCreate reads back, so any launcher
 * must use createIntent or the same key. A tap on the reset button enqueues the request through
 * the settings API. On success a snackbar appears. A server error code of -24000 or an HTTP 429
 * disables the button and turns the description into a red warning. The pending call is kept in a
 * field so a new tap or onDestroy can cancel it.
 */
package com.naver.labs.watch.component.home.setting.watch.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.google.android.material.snackbar.Snackbar;
import com.naver.labs.watch.R;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.component.BaseActivity;
import com.naver.labs.watch.component.view.RedSnackbar;
import com.naver.labs.watch.binding.InitPasswordBaseBinding;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.CommonResponse;
import retrofit2.Call;
import retrofit2.Response;

/**
 * 비밀번호 초기화
 */
public class PasswordActivity extends BaseActivity implements View.OnClickListener {

    private InitPasswordBaseBinding binding;
    /**
     * Latest reset request, or null before the first tap; both requestInitPassword and onDestroy
     * cancel through it.
     */
    private Call<CommonResponse> initPasswordCall;
    private String watchUserId;

    public static Intent createIntent(Context context, String watchUserId) {
        Intent intent = new Intent(context, PasswordActivity.class);
        intent.putExtra("EXTRA_NAME_WATCH_USER_ID", watchUserId);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_password);
        final Intent intent = getIntent();
        // Null if the extra is absent; the value goes to initWatchPassword unchanged.
        watchUserId = intent.getStringExtra("EXTRA_NAME_WATCH_USER_ID");
        setupListeners();
    }

    private void setupListeners() {
        setupTitle();
        // Both buttons share this activity as listener, and onClick tells them apart by view id.
        binding.navigationBar.btnBack.setOnClickListener(this);
        binding.btnInitPassword.setOnClickListener(this);
    }

    private void setupTitle() {
        binding.navigationBar.tvTitle.setText(R.string
                .watch_settings_password_title);
    }

    /**
     * 비밀번호 초기화 요청
     */
    private void requestInitPassword() {
        // Each tap replaces the stored call; the earlier one is cancelled first when isExecuted() is true.
        if (initPasswordCall != null && initPasswordCall.isExecuted()) {
            initPasswordCall.cancel();
        }
        initPasswordCall = getWatchApp().getApiClient()
                .getSettingsApi().initWatchPassword(watchUserId);
        initPasswordCall.enqueue(new WatchCallback<CommonResponse>(this) {
            @Override
            public void onSuccess(Call<CommonResponse> call, Response<CommonResponse> response) {
                RedSnackbar.makeSnackbar(binding.btnInitPasswordDesc,
                        getApplicationContext().getString(R.string
                                .watch_settings_password_success_desc), Snackbar.LENGTH_LONG).show();
            }

            @Override
            public void handleError(Response<CommonResponse> response, W1ServerError error) {
                // 429 is HTTP Too Many Requests. On it, or on error code -24000, the button stays
                // disabled for the rest of this activity's life, since nothing here enables it
                // again. Any other server error leaves the screen as it was.
                if (error.getErrorCode() == -24000 || error.getStatusCode() == 429) {
                    binding.btnInitPassword.setEnabled(false);
                    binding.btnInitPasswordDesc.setTextColor(getResources().getColor(R.color.color_ff5454));
                    binding.btnInitPasswordDesc.setText(R.string.watch_settings_password_desc_3);
                }            }

            @Override
            public void onError(Call<CommonResponse> call, Throwable throwable) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_init_password:
                requestInitPassword();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unlike in requestInitPassword, the call is cancelled here without checking isExecuted,
        // so no request outlives the activity.
        if (initPasswordCall != null) {
            initPasswordCall.cancel();
        }
        super.onDestroy();
    }
}
