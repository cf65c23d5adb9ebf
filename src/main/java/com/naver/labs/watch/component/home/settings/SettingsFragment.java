/*
 * Builds the settings screen shown under the home activity. It inflates a data-bound layout,
 * routes the menu views to one click handler, and on every resume reloads the user's profile,
 * mobile settings and login label from the server. Server requests are Retrofit calls kept in
 * fields, so a repeat request cancels the earlier one and onDetach can cancel most of them; their
 * callbacks write straight into the binding. A local broadcast receiver, registered in onCreate
 * and removed in onDestroy, can switch on a badge. Sub-screens started for a result trigger either
 * a refresh or a parent-status update when they return.
 */
package com.naver.labs.watch.component.home.settings;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import nelo.core.NeloLog;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.binding.ProfileMenuBaseBinding;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.component.WebviewActivity;
import com.naver.labs.watch.component.auth.LoginActivity;
import com.naver.labs.watch.component.auth.login.LoginProvider;
import com.naver.labs.watch.component.home.Checkable;
import com.naver.labs.watch.component.home.HomeActivity;
import com.naver.labs.watch.component.home.setting.login.LoginAccountActivity;
import com.naver.labs.watch.component.home.setting.profile.ProfileActivity;
import com.naver.labs.watch.component.home.setting.version.VersionActivity;
import com.naver.labs.watch.component.home.setting.watch.WatchListActivity;
import com.naver.labs.watch.component.home.setting.watch.WatchSettingsActivity;
import com.naver.labs.watch.component.home.setting.watch.locationusenotify.LocationUseNotifyActivity;
import com.naver.labs.watch.component.onboard.OnBoardingActivity;
import com.naver.labs.watch.component.view.dialog.BaseDialog;
import com.naver.labs.watch.component.view.dialog.TitleBodyTwoButtonDialog;
import com.naver.labs.watch.constant.MarkerConstants;
import com.naver.labs.watch.service.AKILocationApiService;
import com.naver.labs.watch.storage.talk.TalkMessageDao;
import com.naver.labs.watch.util.ImageLoader;
import com.nhn.android.navernotice.NaverNoticeArchiveActivity;


import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.CommonResponse;
import watch.labs.naver.com.watchclient.model.contact.ContactListResponse;
import watch.labs.naver.com.watchclient.model.profile.ProfileData;
import watch.labs.naver.com.watchclient.model.profile.ProfileResponse;
import watch.labs.naver.com.watchclient.model.settings.MobileSettingsData;
import watch.labs.naver.com.watchclient.model.settings.MobileSettingsResponse;
import retrofit2.Call;
import retrofit2.Response;

public class SettingsFragment extends Fragment implements Checkable, View.OnClickListener, MarkerConstants {

    /**
     * Static, so it is shared by every instance and survives fragment recreation. When true,
     * onResume shows the log menu, and tapping that menu sets it back to false.
     */
    public static boolean showLogMenu = false;

    /**
     * Assigned in onCreateView. The click handler, the broadcast receiver and the network
     * callbacks all write into it; the receiver null-checks it because a broadcast can arrive
     * after onCreate but before the view exists.
     */
    private ProfileMenuBaseBinding binding;
    /**
     * Each call field holds the latest request of its kind, so the next request of that kind can
     * cancel it while it is still in flight.
     */
    private Call<ProfileResponse> profileCall;
    private Call<MobileSettingsResponse> settingsCall;
    private Call<CommonResponse> parentStatusCall;
    private Call<CommonResponse> logoutCall;
    private Call<ContactListResponse> contactListCall;

    /**
     * Null until the first settings response succeeds. The watch menu click does nothing until
     * then, and openWatchScreen reads its contacts list.
     */
    private MobileSettingsData mobileSettings;

    /**
     * Filled only when the watch screen is opened for a single watch. It is passed to the
     * login-account screen and may still be null at that point.
     */
    private String selectedUserId;

    private com.nhn.android.navernotice.NoticeManager noticeManager;

    /**
     * Read from the app config in setupNotice and handed to the notice manager's init.
     */
    private int noticeServerType = 0;

    /**
     * Remembers a badge broadcast that arrived before the view was built, so setupClickListeners
     * can still show the badge. It is cleared when the personal location menu is tapped.
     */
    private boolean personalLocationBadge = false;

    /**
     * Receives local broadcasts for the home settings action. Any type other than 2 is ignored,
     * including a missing extra, which reads as 0.
     */
    private BroadcastReceiver settingsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("BRODCAST_SETTING_MSG_ACTION_TYPE", 0);
            // type 2 shows the new-badge on the personal location menu
            if (type == 2) {
                personalLocationBadge = true;
                if (binding != null) {
                    binding.iconNewPersonalLocation.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * The dialog last shown through showDialog, kept so that a newer dialog or onDetach can
     * dismiss it.
     */
    private Dialog dialog;

    /**
     * Joins the package name, app version name, OS release and device model into one string. For
     * example, package com.a.b at version 2.0 on release 13 with model X gives "com.a.b/2.0
     * (android 13; X)". If the package lookup throws, the version part stays "x.x".
     */
    private String getUserAgent() {
        String osVersion = android.os.Build.VERSION.RELEASE;
        String device = android.os.Build.MODEL;

        String appVersion = "x.x";

        try {
            PackageInfo info = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            appVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        String userAgent = String.format("%s/%s (android %s; %s)", getContext().getPackageName(), appVersion, osVersion,
                device);
        return userAgent;
    }

    /**
     * Configures the shared notice manager with the server type and user agent, asks it for
     * notices, then loads them. The listener shows the new-notice icon when the reported count is
     * positive and hides it when the count is zero. This runs from onCreateView after binding is
     * assigned, because the listener writes to the binding.
     */
    private void setupNotice() {
        String userAgent = getUserAgent();

        noticeServerType = WatchApp.getInstance().getConfig().getNoticeServerType();
        Logger.info("naver notice server type : " + noticeServerType);

        noticeManager.init(noticeServerType, "AKI", userAgent, "client://NaverNotice");
        noticeManager.requestNotices(getContext(), new com.nhn.android.navernotice.NoticeManager.NoticeListener() {
            @Override
            public void onStatus(int count) {
                if (count > 0) {
                    binding.iconNewNotice.setVisibility(View.VISIBLE);
                } else {
                    binding.iconNewNotice.setVisibility(View.GONE);
                }
            }
        });
        noticeManager.load(getContext());
    }

    /**
     * Cancels the onboarding screen's static countdown timer if one exists. Nulling the field
     * afterwards makes a second call a no-op.
     */
    private static void stopOnBoardingTimer() {
        if (OnBoardingActivity.countDownTimer != null) {
            Logger.info("devuser OnBoardingActivity  stopTimer()  =====================");
            OnBoardingActivity.countDownTimer.cancel();
            OnBoardingActivity.countDownTimer = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false);
        noticeManager = com.nhn.android.navernotice.NoticeManager.getInstance();
        // Both setup steps rely on the binding assigned above, so they must stay after the
        // inflate.
        setupClickListeners();
        setupNotice();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // This undoes the receiver registration made in onCreate(). The two must stay paired.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(settingsReceiver);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering here rather than in onCreateView lets a badge broadcast be caught before the
        // view exists; personalLocationBadge carries it over until the view is built.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(settingsReceiver, new IntentFilter("BRODCAST_HOME_SETTING_ACTION"));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the profile, settings, logout and contact list calls are cancelled here.
        if (isDialogShowing()) {
            dialog.dismiss();
        }
        // isExecuted is true once enqueue has been called, so a call object that was never sent is
        // left alone.
        if (profileCall != null && profileCall.isExecuted()) {
            profileCall.cancel();
        }
        if (settingsCall != null && settingsCall.isExecuted()) {
            settingsCall.cancel();
        }
        if (logoutCall != null && logoutCall.isExecuted()) {
            logoutCall.cancel();
        }
        if (contactListCall != null && contactListCall.isExecuted()) {
            contactListCall.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the home activity's watch control unless the activity is finishing. The cast
        // assumes the host is HomeActivity.
        if (!getActivity().isFinishing()) {
            ((HomeActivity)getActivity()).setWatchEnabled(true);
        }

        WatchApp.getInstance().getDeviceInfo().trackScreen(getActivity(), "setting");
        // Because refresh runs on every resume, returning from any sub-screen reloads the profile
        // and settings.
        refresh();

        // Any countdown left running by the onboarding screen is stopped whenever settings becomes
        // visible.
        stopOnBoardingTimer();

        // This only shows the log menu; it is hidden again in the log menu's click case.
        if (showLogMenu) {
            binding.menuLog.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isChecked() {
        // Always reports false to the Checkable interface.
        return false;
    }

    /**
     * First hides both avatars and the overflow label, so entries from an earlier response do not
     * stay visible. It returns early when the watch user id list is null or empty. Otherwise it
     * shows up to two contact avatars, each tagged with that contact's user id and selected when
     * the contact has location-view permission. When more than two contacts exist it adds a "+n"
     * label, where n is the watch count minus 2; for example, 5 watches gives "+3".
     */
    private void updateWatchContacts(MobileSettingsData mobileSettings) {
        binding.imgFirstWatch.setVisibility(View.GONE);
        binding.imgSecondWatch.setVisibility(View.GONE);
        binding.tvMoreWatch.setVisibility(View.GONE);

        if (mobileSettings.getWatchUserIds() == null) {
            return;
        }

        if (mobileSettings.getWatchUserIds() != null && mobileSettings.getWatchUserIds().size() == 0) {
            return;
        }

        if (mobileSettings.getWatchContacts().size() > 0) {
            String urlString = mobileSettings.getWatchContacts().get(0).getPictureUrl();
            ImageLoader.loadImage(getActivity(), binding.imgFirstWatch, urlString);
            binding.imgFirstWatch.setTag(R.id.watch_user_id, mobileSettings.getWatchContacts().get(0).getUserId().toString());
            binding.imgFirstWatch.setSelected(mobileSettings.getWatchContacts().get(0).isLocationViewPermission());
            binding.imgFirstWatch.setVisibility(View.VISIBLE);
        }

        if (mobileSettings.getWatchContacts().size() > 1) {
            String urlString = mobileSettings.getWatchContacts().get(1).getPictureUrl();
            ImageLoader.loadImage(getActivity(), binding.imgSecondWatch, urlString);
            binding.imgSecondWatch.setTag(R.id.watch_user_id, mobileSettings.getWatchContacts().get(1).getUserId().toString());
            binding.imgSecondWatch.setSelected(mobileSettings.getWatchContacts().get(1).isLocationViewPermission());
            binding.imgSecondWatch.setVisibility(View.VISIBLE);
        }

        if (mobileSettings.getWatchContacts().size() > 2) {
            binding.tvMoreWatch.setText("+" + (mobileSettings.getNumWatch() - 2));
            binding.tvMoreWatch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports the parent's location status to the server, after cancelling any earlier status
     * call. onActivityResult passes 1 when the needed location permissions are granted and 0
     * otherwise. Server errors and failures are ignored, and success only logs.
     */
    private void updateParentStatus(int state) {
        if (parentStatusCall != null && parentStatusCall.isExecuted()) {
            parentStatusCall.cancel();
        }

        parentStatusCall = WatchApp.getInstance().getApiClient().getLocationApi().updateParentStatus(state);
        parentStatusCall.enqueue(new WatchCallback<CommonResponse>(getActivity()) {
            @Override
            public void handleError(Response<CommonResponse> response, W1ServerError serverError) {

            }

            @Override
            public void onSuccess(Call<CommonResponse> call, Response<CommonResponse> response) {
                Logger.info("updateParentStatus");
            }

            @Override
            public void onError(Call<CommonResponse> call, Throwable e) {
                //no op
            }
        });
    }

    /**
     * Returns true only when fine and coarse location are both granted and, from Android 10 (Q)
     * on, background location as well. It returns false at the first missing permission.
     */
    private boolean hasLocationPermission() {
        boolean hasPermission = false;

        // Background location is a separate runtime permission from Android 10 on, so it is
        // checked only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        } else {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        hasPermission = true;

        return hasPermission;
    }

    /**
     * Fetches the mobile settings and stores them in mobileSettings for the click handler and
     * openWatchScreen, then updates the connected-watch text and avatars. Server errors and
     * failures leave the previous values on screen.
     */
    private void requestMobileSettings() {
        if (settingsCall != null && settingsCall.isExecuted()) {
            settingsCall.cancel();
        }

        settingsCall = WatchApp.getInstance().getApiClient().getSettingsApi().getMobileSettings();
        settingsCall.enqueue(new WatchCallback<MobileSettingsResponse>(getActivity()) {
            @Override
            public void handleError(Response<MobileSettingsResponse> response, W1ServerError serverError) {

            }

            @Override
            public void onSuccess(Call<MobileSettingsResponse> call, Response<MobileSettingsResponse> response) {
                mobileSettings = response.body().getData();

                // The first character of the string resource is dropped and the watch count is put
                // in its place. For example, with 3 watches and a resource "0 watches", the text
                // becomes "3 watches".
                String connectedWatchDesc = mobileSettings.getNumWatch() + SettingsFragment.this.getString(R.string.settings_main_connected_watch_desc).substring(1);
                binding.tvConnectedWatchDesc.setText(connectedWatchDesc);
                updateWatchContacts(mobileSettings);
            }

            @Override
            public void onError(Call<MobileSettingsResponse> call, Throwable e) {
                //no op
            }
        });
    }

    /**
     * Asks the server for the user's watches. With exactly one, it opens the settings for the
     * first contact in mobileSettings and keeps its user id in selectedUserId. Otherwise (none,
     * several, or a null list) it opens the watch list. SINGLE_TOP stops a repeated tap from
     * stacking a second copy of a target that is already on top.
     */
    private void openWatchScreen() {
        if (contactListCall != null && contactListCall.isExecuted()) {
            contactListCall.cancel();
        }

        contactListCall = WatchApp.getInstance().getApiClient().getContactApi().getMyWatches();
        contactListCall.enqueue(new WatchCallback<ContactListResponse>(getContext()) {
            @Override
            public void handleError(Response<ContactListResponse> response, W1ServerError serverError) {

            }

            @Override
            public void onSuccess(Call<ContactListResponse> call, Response<ContactListResponse> response) {
                Intent intent;
                if (response.body().getData() != null && response.body().getData().size() == 1) {
                    selectedUserId = mobileSettings.getWatchContacts().get(0).getUserId();
                    intent = WatchSettingsActivity.createIntent(getActivity(), mobileSettings.getWatchContacts().get(0));
                } else {
                    intent = WatchListActivity.newIntent(getActivity());
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                SettingsFragment.this.startActivity(intent);
            }

            @Override
            public void onError(Call<ContactListResponse> call, Throwable e) {

            }
        });
    }

    /**
     * Loads the signed-in user's profile by the id held in the auth manager, then shows its
     * picture and name. A server error is shown as a long toast, while a network failure is
     * ignored.
     */
    private void requestProfile() {
        if (profileCall != null && profileCall.isExecuted()) {
            profileCall.cancel();
        }

        String userId = WatchApp.getInstance().getAuthManager().getUserId();
        profileCall = WatchApp.getInstance().getApiClient().getProfileApi().getMyProfile(userId);
        profileCall.enqueue(new WatchCallback<ProfileResponse>(getActivity()) {
            @Override
            public void handleError(Response<ProfileResponse> response, W1ServerError serverError) {
                Toast.makeText(getActivity(), serverError.getErrorMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                ProfileData data = response.body().getData();
                Logger.info("devuser data.isLawParents()   :  " + data.isLawParents());

                String urlString = data.getPictureUrl();
                ImageLoader.loadImage(getActivity(), binding.imgProfile, urlString);
                binding.tvName.setText(data.getName());
            }

            @Override
            public void onError(Call<ProfileResponse> call, Throwable e) {
                //no op
            }
        });
    }

    /**
     * Routes the menu views to onClick and hides the watch avatars until settings arrive. The
     * personal-location badge shows if the home activity has flagged a refresh or a badge
     * broadcast came in earlier.
     */
    private void setupClickListeners() {
        binding.imgProfile.setOnClickListener(this);
        binding.tvName.setOnClickListener(this);
        binding.menuWatch.setOnClickListener(this);
        binding.imgFirstWatch.setVisibility(View.GONE);
        binding.imgSecondWatch.setVisibility(View.GONE);
        binding.tvMoreWatch.setVisibility(View.GONE);
        binding.menuLogin.setOnClickListener(this);
        binding.menuNotice.setOnClickListener(this);
        binding.menuHelp.setOnClickListener(this);
        binding.menuVersion.setOnClickListener(this);
        binding.menuCs.setOnClickListener(this);
        binding.tvVersion.setText("1.6.1");
        binding.menuTerms.setOnClickListener(this);
        binding.menuLog.setOnClickListener(this);
        binding.btnLogout.setOnClickListener(this);
        binding.menuMyLocation.setOnClickListener(this);

        binding.menuPersonalLocation.setOnClickListener(this);
        binding.iconNewPersonalLocation.setVisibility(((HomeActivity)getActivity()).needsRefresh || personalLocationBadge ? View.VISIBLE : View.GONE);
    }

    private boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Keeps at most one of this fragment's dialogs on screen by dismissing the previous one before
     * storing and showing the new one.
     */
    private void showDialog(Dialog d) {
        if (isDialogShowing()) {
            dialog.dismiss();
        }
        dialog = d;
        dialog.show();
    }

    /**
     * Signs out of the login provider locally first, then tells the server. Every outcome, whether
     * success, server error or network failure, goes on to the login screen with cleanSession
     * true, so the user reaches it whatever the server answers.
     */
    private void logout() {
        LoginProvider.forType(com.naver.labs.watch.constant.LoginProvider.Naver, getActivity()).logout();
        if (logoutCall != null && logoutCall.isExecuted()) {
            logoutCall.cancel();
        }

        logoutCall = WatchApp.getInstance().getApiClient().getAuthService().logout();
        logoutCall.enqueue(new WatchCallback<CommonResponse>(getActivity()) {
            @Override
            public void handleError(Response<CommonResponse> response, W1ServerError serverError) {
                navigateToLogin(getActivity(), true);
            }

            @Override
            public void onSuccess(Call<CommonResponse> call, Response<CommonResponse> response) {
                navigateToLogin(getActivity(), true);
            }

            @Override
            public void onError(Call<CommonResponse> call, Throwable e) {
                navigateToLogin(getActivity(), true);
            }
        });
    }

    /**
     * Dispatches menu clicks by view id. Screens whose return should reload data use
     * startActivityForResult with the codes onActivityResult handles: 402 add watch, 404 profile,
     * 406 login account and 412 app details. All other screens use startActivity.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_add_watch:
                WatchApp.getInstance().getDeviceInfo().logEvent("setting", "add-watch", "add_watch");
                intent = OnBoardingActivity.newIntent(getActivity());
                startActivityForResult(intent, 402);
                break;
            case R.id.btn_logout:
                BaseDialog d = TitleBodyTwoButtonDialog.create(getActivity(),
                        getString(R.string.dialog_logout_title),
                        getString(R.string.dialog_logout_desc),
                        getString(R.string.btn_cancel),
                        getString(R.string.btn_logout));
                d.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, int which) {
                        // Only button 1, which runs logout, does more than close the dialog.
                        if (which == 1) {
                            WatchApp.getInstance().getDeviceInfo().logEvent("setting", "setting", "logout");
                            logout();
                        }
                        // Here dialog is the callback's parameter, not the field, so only the
                        // clicked dialog is dismissed.
                        dialog.dismiss();
                    }
                });
                showDialog(d);
                break;
            case R.id.img_profile:
            case R.id.tv_name:
                intent = ProfileActivity.createIntent(getActivity());
                startActivityForResult(intent, 404);
                break;
            case R.id.v_menu_watch:
                // Ignored until the first settings response arrives, because openWatchScreen reads
                // mobileSettings.
                if (mobileSettings != null) {
                    WatchApp.getInstance().getDeviceInfo().logEvent("setting", "setting", "my_watch");
                    openWatchScreen();
                }
                break;
            case R.id.v_menu_login:

                WatchApp.getInstance().getDeviceInfo().logEvent("setting", "setting", "login_account");
                // selectedUserId is null unless the watch screen was earlier opened for a single
                // watch.
                intent = LoginAccountActivity.createIntent(getActivity(), selectedUserId);
                startActivityForResult(intent, 406);
                break;
            case R.id.v_menu_my_location:
                WatchApp.getInstance().getDeviceInfo().logEvent("setting", "setting", "my_location");

                // Opens the system app-details screen for this package so the user can change
                // location permissions; its return is handled under request code 412.
                intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + getActivity().getPackageName()); // package:패키지명
                intent.setData(uri);

                startActivityForResult(intent, 412);
                break;
            case R.id.v_menu_notice:

                WatchApp.getInstance().getDeviceInfo().logEvent("setting", "setting", "notice");

                intent = new Intent(getActivity(), NaverNoticeArchiveActivity.class);
                startActivity(intent);
                break;

            case R.id.v_menu_personal_location:
                // Clears both badge sources, so the badge also stays hidden the next time
                // setupClickListeners runs.
                personalLocationBadge = false;
                ((HomeActivity)getActivity()).needsRefresh = false;
                binding.iconNewPersonalLocation.setVisibility(View.GONE);
                intent = LocationUseNotifyActivity.createIntent(getActivity());
                startActivity(intent);
                break;

            case R.id.v_menu_help:
                WatchApp.getInstance().getDeviceInfo().logEvent("setting", "setting", "faq");

                intent = WebviewActivity.newIntent(getActivity(), "https://service.example/help/webview/faq/", getString(R.string.settings_menu_help));
                startActivity(intent);
                break;
            case R.id.v_menu_version:
                intent = VersionActivity.newIntent(getActivity());
                startActivity(intent);
                break;
            case R.id.v_menu_cs:
                intent = WebviewActivity.newIntent(getActivity(), "https://service.example/help/webview/serviceCenter", getString(R.string.settings_menu_cs));
                startActivity(intent);
                break;
            case R.id.v_menu_terms:
                intent = WebviewActivity.newIntent(getActivity(), "https://service.example/help/webview/terms/", getString(R.string.settings_menu_terms));
                startActivity(intent);
                break;
            case R.id.v_menu_log:
                 // Flushing and closing the log instance run on a new thread, off the main thread,
                 // and only when that instance was initialized.
                 if (NeloLog.isInitialized("AKI_ANDROID")) {
                     new Thread(new Runnable() {
                         @Override
                         public void run() {
                             NeloLog.logMessage("AKI_ANDROID", "", "w1_p_debug");
                             NeloLog.close("AKI_ANDROID");
                         }
                     }).start();
                 }

                 // Resetting the static flag keeps later resumes from showing the log menu again.
                 showLogMenu = false;
                 WatchApp.getInstance().startApiClient("NONE");
                 binding.menuLog.setVisibility(View.GONE);

                 break;
        }
    }

    /**
     * This reloads the profile, settings and login label. It runs on every onResume() and after profile,
     * add-watch or login-account screens return RESULT_OK.
     */
    public void refresh() {
        requestProfile();
        requestMobileSettings();

        // The OAuth provider name serves as the login label. Null becomes an empty label, one
        // provider value is shown in upper case, and any other value is shown as is.
        String loginEmail = WatchApp.getInstance().getAuthManager().getOAuthProvider();
        if (loginEmail == null) {
            loginEmail = "";
        }
        else {
            if ("naver".equals(loginEmail)) {
                loginEmail = "NAVER";
            }
        }
        binding.tvLogin.setText(loginEmail);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The permission outcome is checked here whatever the resultCode, and a status is always
        // sent.
        if (requestCode == 412) {
            // the app details screen returns no result, so the permissions are checked directly
            int parentStatus = 0;
            // With permissions granted, the location service is started and status 1 is reported;
            // otherwise status stays 0. The activity null check covers a fragment that is already
            // detached.
            if (hasLocationPermission()) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.startService(new Intent(activity.getApplicationContext(), AKILocationApiService.class));
                }
                parentStatus = 1;
            }

            updateParentStatus(parentStatus);
        } else if (requestCode == 404) {
            // The profile, add-watch and login-account screens trigger a refresh only when they
            // return RESULT_OK.
            if (resultCode == Activity.RESULT_OK) {
                refresh();
            }
        } else if (requestCode == 402) {
            if (resultCode == Activity.RESULT_OK) {
                refresh();
            }
        } else if (requestCode == 406) {
           if (resultCode == Activity.RESULT_OK) {
               refresh();
           }
        } else {
            // Request codes not listed above go to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * When cleanSession is true, all stored talk messages are deleted. It then signs out of the
     * login provider and starts the login screen with the given context. Every caller in this
     * class passes true.
     */
    protected void navigateToLogin(Context context, boolean cleanSession) {
        WatchApp.getInstance().getAuthManager().isEmpty();
        WatchApp.getInstance().getAuthManager().isNaverEmpty();
        if (cleanSession) {
            TalkMessageDao.deleteAll();
        }

        LoginProvider.forType(com.naver.labs.watch.constant.LoginProvider.Naver, getActivity()).logout();

        startActivity(LoginActivity.createIntent(context));
    }
}
