/*
 * Lists the user's linked social login accounts and lets the user connect or disconnect them, or
 * open the withdrawal screen. Row buttons built by SnsAccountAdapter carry the provider type as
 * their tag and report clicks back to this activity. The activity creates a matching auth handler,
 * runs its login or logout, saves the updated SNS history through the account manager and reloads
 * the list. The handler is kept in a field so that results arriving in onActivityResult can be
 * passed on to it.
 */
package com.naver.labs.watch.component.home.setting.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.naver.labs.watch.R;
import com.naver.labs.watch.binding.LoginAccountBaseBinding;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.component.BaseActivity;

import com.naver.labs.watch.component.view.ButtonWithFont;
import com.naver.labs.watch.constant.LoginProvider;
import com.naver.labs.watch.model.SnsHistoryInfo;

public class LoginAccountActivity extends BaseActivity implements View.OnClickListener {

    private LoginAccountBaseBinding binding;
    private SnsAccountAdapter snsAdapter;
    /**
     * Fully qualified because its simple name clashes with the imported LoginProvider constant
     * type; it is null until the first connect-button click and replaced on each one.
     */
    private com.naver.labs.watch.component.auth.login.LoginProvider authHandler;

    private String watchUserId;

    /**
     * The id travels under the extra key that readIntentExtras reads back.
     */
    public static Intent createIntent(Context context, String watchUserId) {
        Intent intent = new Intent(context, LoginAccountActivity.class);
        intent.putExtra("EXTRA_NAME_WATCH_USER_ID", watchUserId);
        return intent;
    }

    /**
     * Besides the list, this wires the back and withdraw buttons to this activity's onClick; it
     * reads the binding's views, so the binding must already be set.
     */
    private void setupRecyclerView() {
        setupToolbar();
        binding.navigationBar.btnBack.setOnClickListener(this);
        binding.rvAccountList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        snsAdapter = new SnsAccountAdapter(this, getWatchApp().getAccountManager().getSnsHistory(), this);
        binding.rvAccountList.setAdapter(snsAdapter);
        binding.btnWithdraw.setOnClickListener(this);
    }

    private void setupToolbar() {
        binding.navigationBar.tvTitle.setText(getString(R.string.settings_login_account_title));
    }

    /**
     * Needs snsAdapter from setupRecyclerView; re-reads the stored history and rebuilds the rows.
     */
    private void refreshSnsList() {
        snsAdapter.setHistoryInfo(getWatchApp().getAccountManager().getSnsHistory());
    }

    private void readIntentExtras() {
        watchUserId = getIntent().getStringExtra("EXTRA_NAME_WATCH_USER_ID");
        Logger.info("jdoe mWatchUserId  :  " + watchUserId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The auth handler sees the result first; it is null when no connect button has been
        // clicked yet.
        if (authHandler != null) {
            authHandler.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_item_sns_account_connect:
                // SnsAccountAdapter sets the tag to the row's LoginProvider, and the activated
                // state marks an account that is connected.
                Button button = (ButtonWithFont) v;
                LoginProvider loginProviderType = (LoginProvider) button.getTag();
                authHandler = com.naver.labs.watch.component.auth.login.LoginProvider.forType(loginProviderType, this);
                // Disconnect: log out, reset this provider's history entry with a null token, then
                // read the history again; when its Naver index is 1, the stored Naver token is
                // saved to the auth manager once more.
                if (button.isActivated()) {
                    authHandler.logout();
                    getWatchApp().getAccountManager().saveSnsHistory(getWatchApp().getAccountManager().getSnsHistory().resetHistoryInfo(loginProviderType.getValue(), loginProviderType.getProviderName(), null));
                    SnsHistoryInfo snsHistoryInfo = getWatchApp().getAccountManager().getSnsHistory();
                    if (snsHistoryInfo.getNaverEvenOnceIdx() == 1) {
                        getWatchApp().getAuthManager().saveOAuth(LoginProvider.Naver.getProviderName(), snsHistoryInfo.getNaverAccessToken());
                    }
                    refreshSnsList();

                } else {
                    // Connect: on success the returned account and token replace the provider's
                    // history entry and the token is saved as its OAuth credential; an error shows
                    // a toast and a cancel changes nothing.
                    authHandler.login(this, new com.naver.labs.watch.component.auth.login.LoginProvider.LoginCallback() {
                        @Override
                        public void onAuthSuccess(LoginProvider type, String token, String account) {
                            getWatchApp().getAccountManager().saveSnsHistory(
                                    getWatchApp().getAccountManager().getSnsHistory().resetHistoryInfo(
                                            type.getValue(), account, token));

                            getWatchApp().getAuthManager().saveOAuth(type.getProviderName(), token);
                            refreshSnsList();
                        }

                        @Override
                        public void onError(String code, String message) {
                            Toast.makeText(LoginAccountActivity.this, message, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                break;
            case R.id.btn_withdraw:
                startActivity(WithDrawActivity.createIntent(this));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before the setup calls read its views, and setupRecyclerView
        // creates the adapter that refreshSnsList then uses.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login_account);
        readIntentExtras();
        setupRecyclerView();
        refreshSnsList();
    }
}
