/*
 * Screen for resetting a watch's pairings, opened with a watch user id that it reads back in
 * onCreate. Setup fetches the dashboard and, from its watch face, character set and battery,
 * either shows a notice and disables the reset button or enables it. Tapping reset asks for
 * confirmation; on confirm a spinner shows and every pairing of the watch is disconnected. After a
 * successful reset the watch list is fetched again: with none left it opens NotConnectActivity,
 * otherwise it saves them and returns RESULT_OK, and either way the screen closes.
 */
package com.naver.labs.watch.component.home.setting.watch.watchinit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.binding.WatchInitBaseBinding;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.component.BaseActivity;
import com.naver.labs.watch.component.onboard.NotConnectActivity;
import com.naver.labs.watch.component.view.dialog.BaseDialog;
import com.naver.labs.watch.component.view.dialog.TitleBodyTwoButtonDialog;


import java.util.List;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.CommonResponse;
import watch.labs.naver.com.watchclient.model.contact.ContactData;
import watch.labs.naver.com.watchclient.model.contact.ContactListResponse;
import watch.labs.naver.com.watchclient.model.dashboard.DashboardData;
import watch.labs.naver.com.watchclient.model.dashboard.DashboardResponse;
import retrofit2.Call;
import retrofit2.Response;

public class WatchInitActivity extends BaseActivity implements View.OnClickListener {

    private WatchInitBaseBinding binding;

    private Call<DashboardResponse> dashboardCall;
    private Call<ContactListResponse> contactListCall;
    private Call<CommonResponse> initCall;
    /**
     * Read from the intent extra in onCreate; null if the extra was not supplied, and passed as is
     * to both the dashboard and disconnect requests.
     */
    private String watchUserId;

    private DashboardData dashboardData;

    /**
     * The extra key must match the one read in onCreate, or watchUserId ends up null.
     */
    public static Intent createIntent(Context context, String watchUserId) {
        Intent intent = new Intent(context, WatchInitActivity.class);
        intent.putExtra("EXTRA_NAME_WATCH_USER_ID", watchUserId);
        return intent;
    }

    // 100 and 200 show a notice and disable the init button, 300 hides the notice and enables it
    private void applyInitState(int errorCode) {
        // Any other code leaves the notice and button as they are.
        switch (errorCode) {
            case 100:
                binding.errorLayout.setVisibility(View.VISIBLE);
                binding.errorText.setText(getString(R.string.watch_settings_watchinit_desc_2));
                binding.initButton.setEnabled(false);
                break;
            case 200:
                binding.errorLayout.setVisibility(View.VISIBLE);
                binding.errorText.setText(getString(R.string.watch_settings_watchinit_desc_3));
                binding.initButton.setEnabled(false);
                break;
            case 300:
                binding.errorLayout.setVisibility(View.GONE);
                binding.initButton.setEnabled(true);
                break;
        }
    }

    private void requestDashboard() {
        dashboardCall = WatchApp.getInstance().getApiClient().getDashboardApi().getDashboard(watchUserId);
        dashboardCall.enqueue(new WatchCallback<DashboardResponse>(this) {
            @Override
            public void onSuccess(Call<DashboardResponse> call, Response<DashboardResponse> response) {
                Logger.info("WatchRetrofitCallBack<DashboardResponse> onSuccess!!!");
                dashboardData = response.body().getData();

                // The watch face is checked first, so for face 0 or 1 the character set and
                // battery are never looked at, and code 100 wins over the battery check. Example:
                // face 2, character set present, battery 40 gives 200; battery 41 gives 300.
                if (dashboardData.getWatchFace() == 0
                        || dashboardData.getWatchFace() == 1
                        || dashboardData.getWatchStatus().getCharacterSet() == null) {
                    applyInitState(100);
                } else if (dashboardData.getWatchStatus().getBatteryPercent() <= 40) {
                    applyInitState(200);
                } else {
                    applyInitState(300);
                }
            }

            @Override
            public void onError(Call<DashboardResponse> call, Throwable t) {
                // Failures only log, so the button keeps the enabled state set in setupViews.
                Logger.info("WatchRetrofitCallBack<DashboardResponse> onFail!!!" + t.getMessage());
            }

            @Override
            public void handleError(Response<DashboardResponse> response, W1ServerError serverError) {
                Logger.info("WatchRetrofitCallBack<DashboardResponse> onError!!!" + serverError.getErrorMessage());
            }
        });
    }

    private void requestContacts() {

        // An earlier call passing the isExecuted() check is cancelled before the field is reassigned.
        if (contactListCall != null && contactListCall.isExecuted()) {
            contactListCall.cancel();
        }

        contactListCall = WatchApp.getInstance().getApiClient().getContactApi().getMyWatches();

        // Built with the application context, unlike the other two callbacks, which take the
        // activity.
        contactListCall.enqueue(new WatchCallback<ContactListResponse>(getApplicationContext()) {
            @Override
            public void onSuccess(Call<ContactListResponse> call, Response<ContactListResponse> response) {
                List<ContactData> contacts = response.body().getData();
                Intent intent;
                // No watches left: the shared static contact list is emptied, NotConnectActivity
                // is started and this screen finishes without setting a result.
                if (contacts == null || contacts.size() == 0) {
                    if (BaseActivity.contacts != null) {
                        BaseActivity.contacts.clear();
                    }
                    intent = NotConnectActivity.newIntent(WatchInitActivity.this);
                    startActivity(intent);
                } else {
                    // Watches remain: they are stored through the auth manager and the caller gets
                    // RESULT_OK.
                    getWatchApp().getAuthManager().saveMyWatches(contacts);
                    setResult(RESULT_OK);
                }
                finish();
            }

            @Override
            public void onError(Call<ContactListResponse> call, Throwable t) {
                // The reset itself already succeeded, so a failed list refresh still closes the
                // screen with RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void handleError(Response<ContactListResponse> response, W1ServerError serverError) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setupViews, since every view access goes through binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_watchinit);
        // Read before setupViews, which starts the dashboard request that needs it.
        watchUserId = getIntent().getStringExtra("EXTRA_NAME_WATCH_USER_ID");
        setupViews();
    }

    private void setupViews() {
        setTitleText();

        binding.navigationBar.btnBack.setOnClickListener(this);
        binding.initButton.setOnClickListener(this);
        // The button is enabled and the spinner hidden until the dashboard answer calls
        // applyInitState; until then the reset can be started.
        binding.initButton.setEnabled(true);
        binding.progressBar.setVisibility(View.GONE);

        requestDashboard();
    }

    private void setTitleText() {
        binding.navigationBar.tvTitle.setText(R.string.watch_settings_watchinit_title);
    }

    private void requestInit() {
        // Same pattern as requestContacts: an earlier executed call is cancelled before the field
        // is replaced.
        if (initCall != null && initCall.isExecuted()) {
            initCall.cancel();
        }
        initCall = getWatchApp().getApiClient().getPairingApi().disconnectAllPairing(watchUserId);
        initCall.enqueue(new WatchCallback<CommonResponse>(this) {
            @Override
            public void onSuccess(Call<CommonResponse> call, Response<CommonResponse> response) {
                // Disabled and relabelled so the reset cannot be started twice, then the watch
                // list is refreshed to decide where to go next.
                binding.progressBar.setVisibility(View.GONE);
                binding.initButton.setEnabled(false);
                binding.initButton.setText(getResources().getString(R.string.watch_settings_watchinit_btn_end));
                requestContacts();
            }

            @Override
            public void onError(Call<CommonResponse> call, Throwable t) {
                showInitButton();
            }

            @Override
            public void handleError(Response<CommonResponse> response, W1ServerError serverError) {
                showInitButton();
            }
        });
    }

    /** A failed reset stops the spinner and puts the button's label back, so it can be tried again. */
    private void showInitButton() {
        binding.progressBar.setVisibility(View.GONE);
        // Only the label is restored; the enabled state is left as it was, so a button enabled
        // before the attempt stays usable.
        binding.initButton.setText(R.string.watch_settings_watchinit_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_watch_init:
                BaseDialog dialog = TitleBodyTwoButtonDialog.create(this,
                        getString(R.string.watch_settings_watchinit_title),
                        getString(R.string.watch_settings_watchinit_dialog_txt),
                        getString(R.string.watch_settings_watchinit_dialog_cancel),
                        getString(R.string.watch_settings_watchinit_dialog_ok));
                dialog.setOnButtonClickListener((d, index) -> {
                    d.dismiss();
                    // Index 1 is the second button, created with the confirm text; any other index
                    // only dismisses the dialog. The label is cleared while the spinner is shown
                    // during the request.
                    if (index == 1) {
                        binding.initButton.setText("");
                        binding.progressBar.setVisibility(View.VISIBLE);
                        requestInit();
                    }
                });
                showDialog(dialog);
                break;
        }
    }
}
