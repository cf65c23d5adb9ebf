/*
 * Shows a watch user's card balance and transaction history on a settings screen. onCreate binds
 * the layout, reads the user id from the launch intent and wires the back button and two help
 * icons that open pages in WebviewActivity. Each onResume sets the content layout's visibility
 * from DashboardFragment.recentlyRecorded and then requests the history again. The async callback
 * stores the response data in cashbeeData, and showCashbeeData then draws either an empty state or
 * the formatted balance, the last-update time and a CashbeeAdapter list of the entries.
 */
package com.naver.labs.watch.component.home.setting.watch.cashbee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.binding.DateListBaseBinding;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.component.BaseActivity;
import com.naver.labs.watch.component.WebviewActivity;
import com.naver.labs.watch.component.home.dashboardpage.DashboardFragment;
import com.naver.labs.watch.util.DateUtil;
import com.naver.labs.watch.util.DisplayUtil;


import java.text.NumberFormat;
import java.util.ArrayList;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.cashbee.CashbeeData;
import watch.labs.naver.com.watchclient.model.cashbee.CashbeeLatest;
import watch.labs.naver.com.watchclient.model.cashbee.CashbeeResponse;
import retrofit2.Call;
import retrofit2.Response;

public class CashbeeActivity extends BaseActivity {

    private DateListBaseBinding binding;

    private String watchUserId;

    private CashbeeData cashbeeData;

    private Call<CashbeeResponse> call;

    private CashbeeAdapter adapter;

    /**
     * The id is put under the same extra key that onCreate reads back, so the two key strings must
     * stay identical.
     */
    public static Intent newIntent(Context context, String watchUserId) {
        Intent cashbeeIntent = new Intent(context, CashbeeActivity.class);
        cashbeeIntent.putExtra("EXTRA_NAME_WATCH_USER_ID", watchUserId);

        return cashbeeIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_cashbee);

        // When the intent carries no extras, watchUserId stays null and that null is what
        // loadCashbee sends with the history request.
        if (getIntent().getExtras() != null) {
            watchUserId = getIntent().getStringExtra("EXTRA_NAME_WATCH_USER_ID");
        }

        binding.includedBackBar.tvTitle.setText(getString(R.string.watch_settings_cashbee_title));
        binding.includedBackBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The back bar's icon and the separate backIcon below each open a different help page,
        // with different titles.
        binding.includedBackBar.imgIcon.setVisibility(View.VISIBLE);
        binding.includedBackBar.imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = WebviewActivity.newIntent(getBaseContext(), "https://help.example/help/webview/faq/useWatch/411806", getString(R.string.aki_help_desk));
                startActivity(intent);
            }
        });

        binding.backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = WebviewActivity.newIntent(CashbeeActivity.this, "https://help.example/help/webview/faq/location/423107", getString(R.string.settings_menu_help));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The static flag is read on every resume, so the content layout follows its current value
        // rather than the value at creation.
        binding.contentLayout.setVisibility(DashboardFragment.recentlyRecorded ? View.GONE : View.VISIBLE);

        // Fetching in onResume instead of onCreate refreshes the balance each time the user comes
        // back to this screen.
        loadCashbee();
    }

    private void loadCashbee() {
        // When isExecuted() reports true the tracked request is cancelled before the field is overwritten,
        // so only the newest request is kept.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }

        // The field keeps the newest call so that the next loadCashbee can find it and cancel it.
        call = WatchApp.getInstance().getApiClient().getSettingsApi().getCashbeeHistory(watchUserId);

        // Only onSuccess changes the screen; both failure paths just log, so whatever was drawn
        // before stays visible.
        call.enqueue(new WatchCallback<CashbeeResponse>(this) {
            @Override
            public void handleError(Response<CashbeeResponse> response, W1ServerError error) {
				Logger.info("WatchRetrofitCallBack<CashbeeResponse> onError!!!" + error.getErrorMessage());
            }

            @Override
            public void onSuccess(Call<CashbeeResponse> call, Response<CashbeeResponse> response) {
				Logger.info("WatchRetrofitCallBack<CashbeeResponse> onSuccess!!!");

				cashbeeData = response.body().getData();
				// A response without data returns early and leaves the current views unchanged
				// instead of clearing them.
				if (cashbeeData == null) {
					return;
				}

				showCashbeeData();
            }

            @Override
            public void onError(Call<CashbeeResponse> call, Throwable t) {
				Logger.info("WatchRetrofitCallBack<CashbeeResponse> onFail!!!" + t.getMessage());
            }
        });
    }

    private void showCashbeeData() {
        // A latest count of zero selects the empty state. For example, count 0 with balance 0
        // shows "0" with its unit and the card icon, while count 0 with balance -1 shows the none
        // text in gr05 with no unit.
        if (cashbeeData.getLatestCnt() == 0) {
            // a balance of -1 means no Cashbee card is registered
            if (cashbeeData.getLatestBalance() == -1) {
                binding.balanceIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_ico_nocsb));
                binding.balanceText.setText(getString(R.string.watch_settings_cashbee_none));
                binding.balanceText.setTextColor(getResources().getColor(R.color.gr05));
                binding.balanceUnitText.setVisibility(View.GONE);
            } else {
                binding.balanceIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_ico_csb));
                // Here the balance is plain string concatenation with no grouping, so 12345 shows
                // as "12345", while the other branch formats it.
                binding.balanceText.setText("" + cashbeeData.getLatestBalance());
                binding.balanceText.setTextColor(getResources().getColor(R.color.gr01));
                binding.balanceUnitText.setVisibility(View.VISIBLE);
            }
            binding.lastUpdateText.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.historyList.setVisibility(View.GONE);
        } else {
            // getInstance uses the device's default locale, so in an English locale 12345 becomes
            // "12,345".
            NumberFormat numberFormat = NumberFormat.getInstance();
            binding.balanceIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_ico_csb));
            binding.balanceText.setText(numberFormat.format(cashbeeData.getLatestBalance()));
            binding.balanceText.setTextColor(getResources().getColor(R.color.gr01));
            binding.balanceUnitText.setVisibility(View.VISIBLE);
            binding.lastUpdateText.setVisibility(View.VISIBLE);
            // The last-update time is taken from the first entry of the latest list, formatted
            // with the flag true.
            binding.lastUpdateText.setText(String.format(getString(R.string.watch_settings_cashbee_last_update), DateUtil.formatChatTime(cashbeeData.getLatestList().get(0).getRecordedAt(), true)));
            binding.historyList.setVisibility(View.VISIBLE);
            binding.emptyView.setVisibility(View.GONE);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            binding.historyList.setLayoutManager(layoutManager);

            // only entries with a transaction amount are listed
            ArrayList<CashbeeLatest> items = new ArrayList<>();
            // Entries whose tranAccount is zero or less are dropped, so amounts 500, 0 and 1200
            // give two rows. The count check above is made on the unfiltered data.
            for (CashbeeLatest latest : cashbeeData.getLatestList()) {
                if (latest.getTranAccount() > 0) {
                    items.add(latest);
                }
            }

            // Each render builds a new adapter over the filtered list and replaces the previous
            // one.
            adapter = new CashbeeAdapter(this, items);
            binding.historyList.setAdapter(adapter);

            // the list is sized to show every row at 87dp each
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, adapter.getItemCount() * DisplayUtil.dpToPx(this, 87));
            binding.historyList.setLayoutParams(layoutParams);
        }
    }
}
