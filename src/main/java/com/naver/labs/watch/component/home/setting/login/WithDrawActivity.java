/*
 * Runs account withdrawal. On start it asks the server for the user's watches and records whether
 * any of them marks the user as a legal parent. The leave button stays disabled until the
 * confirmation check is selected. Pressing leave then shows a two-button confirmation dialog when
 * that flag is set, and otherwise sends the leave request at once. A successful leave deletes all
 * stored talk messages and logs the user out; a server error is shown as a toast.
 */
package com.naver.labs.watch.component.home.setting.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.binding.AbstractLeaveBinding;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.component.BaseActivity;
import com.naver.labs.watch.component.view.dialog.BaseDialog;
import com.naver.labs.watch.component.view.dialog.TitleBodyTwoButtonDialog;
import com.naver.labs.watch.storage.talk.TalkMessageDao;


import java.util.List;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.CommonResponse;
import watch.labs.naver.com.watchclient.model.contact.ContactData;
import watch.labs.naver.com.watchclient.model.contact.ContactListResponse;
import retrofit2.Call;
import retrofit2.Response;

public class WithDrawActivity extends BaseActivity implements View.OnClickListener {

    private AbstractLeaveBinding binding;
    /**
     * Kept so that a repeated request can cancel the earlier one.
     */
    private Call<CommonResponse> withdrawCall;
    private Call<ContactListResponse> contactCall;

    /**
     * Only ever changed from false to true, once the watch list contains a legal-parent entry.
     */
    private boolean isLawParents = false;

    public static Intent createIntent(Context context) {
        return new Intent(context, WithDrawActivity.class);
    }

    private void requestContacts() {
        // isExecuted is true once enqueue has run, so a request already in flight is cancelled
        // before the field is replaced.
        if (contactCall != null && contactCall.isExecuted()) {
            contactCall.cancel();
        }

        contactCall = WatchApp.getInstance().getApiClient().getContactApi().getMyWatches();

        contactCall.enqueue(new WatchCallback<ContactListResponse>(this) {
            @Override
            public void onSuccess(Call<ContactListResponse> call, Response<ContactListResponse> response) {

                List<ContactData> data = response.body().getData();
                // Stops at the first legal-parent entry, and a null list leaves the flag false;
                // for example, entries [false, true, false] set the flag at index 1 and skip the
                // last one.
                for (int i = 0; data != null && i < data.size(); i++) {
                    Logger.info("jdoe data.get(i).isLawParents()  :  " + data.get(i).isLawParents());
                    if (data.get(i).isLawParents()) {
                        isLawParents = true;
                        break;
                    }
                }

                Logger.info("jdoe isLawParents  :  " + isLawParents);

            }

            // A server error here, like a transport failure below, leaves isLawParents false, so
            // leaving then skips the confirmation dialog.
            @Override
            public void handleError(Response<ContactListResponse> response, W1ServerError error) {

            }

            @Override
            public void onError(Call<ContactListResponse> call, Throwable t) {

            }
        });
    }

    private void setupListeners() {
        setupTitle();
        binding.navigationBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.leaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag comes from the asynchronous contact request, so it is true only after
                // that request has succeeded.
                if (isLawParents) {
                    String title = getString(R.string.setting_leave_dialog_title);
                    String desc = getString(R.string.setting_leave_dialog_desc);
                    String cancel = getString(R.string.btn_cancel);
                    String ok = getString(R.string.setting_leave_dialog_btn);

                    BaseDialog dialog = TitleBodyTwoButtonDialog.create(WithDrawActivity.this, title, desc, cancel, ok);
                    dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(Dialog dialog, int buttonIndex) {
                            // Index 1 sends the leave request; any other index only dismisses the
                            // dialog.
                            if (buttonIndex == 1) {
                                requestWithdraw();
                            }
                            dialog.dismiss();
                        }
                    });

                    showDialog(dialog);
                } else {
                    requestWithdraw();
                }
            }
        });

        // Stays disabled until onClick selects the check button.
        binding.leaveButton.setEnabled(false);
        binding.checkButton.setOnClickListener(this);
    }

    private void setupTitle() {
        binding.navigationBar.tvTitle.setText(getString(R.string.settings_login_btn_withdraw));
    }

    private void requestWithdraw() {
        if (withdrawCall != null && withdrawCall.isExecuted()) {
            withdrawCall.cancel();
        }

        // Any earlier leave call that was started is cancelled above before this one replaces it.
        withdrawCall = getWatchApp().getApiClient().getAuthService().leaveService();

        withdrawCall.enqueue(new WatchCallback<CommonResponse>(this) {
            @Override
            public void onSuccess(Call<CommonResponse> call, Response<CommonResponse> response) {
                // Local talk messages are removed before the logout.
                TalkMessageDao.deleteAll();
                logout(WithDrawActivity.this, false);
            }

            @Override
            public void handleError(Response<CommonResponse> response, W1ServerError error) {
                Toast.makeText(WithDrawActivity.this, error.getErrorMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Call<CommonResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_radiocheck) {
            // Each click toggles the check: selected enables the leave button and uses the gr01
            // text color, deselected disables it and uses gr06.
            v.setSelected(!v.isSelected());
            if (v.isSelected()) {
                binding.checkButtonText.setTextColor(getResources().getColor(R.color.gr01));
            } else {
                binding.checkButtonText.setTextColor(getResources().getColor(R.color.gr06));
            }
            binding.leaveButton.setEnabled(v.isSelected());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_withdraw);
        // The contact request starts before the listeners are set, so the legal-parent flag has
        // the longest time to arrive before leave can be pressed.
        requestContacts();
        setupListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
