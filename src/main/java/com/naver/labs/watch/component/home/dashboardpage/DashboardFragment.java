/*
 * Shows one watch user's dashboard and lets the user change three watch modes from it. Each load
 * (on resume, on pull to refresh, from setContactData, or from a local broadcast with no mode
 * name) fetches the dashboard, stores it in dashboardData and the mode ints, then redraws the
 * watch face, battery, last location, places and contact history from those fields. A mode tap
 * flips its int, shows a spinner and posts a two-minute timeout until a broadcast, a failed
 * request or the timeout clears it. Two AsyncTasks fetch server JSON for banners and a popup and
 * apply it in onPostExecute.
 */
package com.naver.labs.watch.component.home.dashboardpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.snackbar.Snackbar;
import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.binding.HomeBaseBinding;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.component.WebviewActivity;
import com.naver.labs.watch.component.home.Checkable;
import com.naver.labs.watch.component.home.HomeActivity;
import com.naver.labs.watch.component.home.dashboard.guide.DashboardGuideActivity;
import com.naver.labs.watch.component.home.dashboard.DashboardPagerAdapter;
import com.naver.labs.watch.component.home.place.PlaceListAdapter;
import com.naver.labs.watch.component.home.setting.watch.WatchSettingsActivity;
import com.naver.labs.watch.component.home.setting.watch.alarm.WatchAlarmActivity;
import com.naver.labs.watch.component.home.setting.watch.callmessage.CallMessageListActivity;
import com.naver.labs.watch.component.home.setting.watch.cashbee.CashbeeActivity;
import com.naver.labs.watch.component.home.setting.watch.contact.ContactListActivity;
import com.naver.labs.watch.component.home.setting.watch.mylocation.MyPlaceActivity;
import com.naver.labs.watch.component.view.RedSnackbar;
import com.naver.labs.watch.component.view.dialog.InAppPopupDialog;
import com.naver.labs.watch.service.AkiFusedApiService;
import com.naver.labs.watch.storage.PrefsHelper;
import com.naver.labs.watch.util.AddressFormatter;
import com.naver.labs.watch.util.DateUtil;
import com.naver.labs.watch.util.ImageLoader;
import com.naver.labs.watch.util.NetworkUtil;
import com.naver.labs.watch.util.TimedAnimationDrawable;


import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;


import org.json.JSONArray;
import org.json.JSONObject;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.CommonResponse;
import watch.labs.naver.com.watchclient.model.contact.ContactData;
import watch.labs.naver.com.watchclient.model.dashboard.DashboardData;
import watch.labs.naver.com.watchclient.model.dashboard.DashboardLastestLocation;
import watch.labs.naver.com.watchclient.model.dashboard.DashboardResponse;
import watch.labs.naver.com.watchclient.model.naver.geocode.ReverseGeocodeItem;
import watch.labs.naver.com.watchclient.model.naver.geocode.ReverseGeocodeResponse;
import watch.labs.naver.com.watchclient.model.place.PlaceData;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements Checkable with a constant false, handles every wired click in one onClick switch, and
 * answers pull to refresh with a reload. The fields are read and written on the main thread, apart
 * from the banner and popup fields that the AsyncTasks fill in doInBackground.
 */
public class DashboardFragment extends Fragment implements Checkable, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static, so its value is shared by every instance and survives fragment recreation. Each
     * successful load sets it: true when the watch face is 0 or below, and otherwise true only
     * when DateUtil finds the recorded time within 45 minutes of local time. While it is false,
     * all three mode buttons show a snackbar and send nothing.
     */
    public static boolean recentlyRecorded = true;

    /*
        Views
     */
    private HomeBaseBinding binding;
    /**
     * Scroll offset from the previous scroll event. The listener in setupListeners compares each
     * new offset against it with a 10-pixel threshold and then overwrites it on every event.
     */
    private int lastScrollY = 0;

    /*
        Data
     */
    private ContactData userData;
    /**
     * Payload of the latest successful dashboard response. updateWatchFace, updateBattery,
     * updateLastLocation, updateMyPlaces and updateContactSection all read it without a null
     * check, so they may only run after onSuccess has assigned it.
     */
    private DashboardData dashboardData;
    /**
     * Mode values use 1 for on and any other value for off. These start values (power save off,
     * auto positioning on, school mode off) only decide what setupListeners shows before the first
     * load. Each load and each mode broadcast overwrites them, and a tap flips them at once,
     * before the server answers.
     */
    private int powerSaveMode = 0;
    private int autoPositioning = 1;
    private int schoolMode = 0;
    /**
     * Read only by setupListeners. At its start value of 0 the trace button is disabled, because
     * setTraceButtonEnabled enables the button only for 1.
     */
    private int locationIconState = 0;
    /**
     * Busy flags, one per mode. A flag is true from a tap until the mode broadcast, a failed
     * request through resetWatchModes, or its own two-minute runnable clears it. While it is true,
     * taps on that mode are ignored and reloads keep its spinner shown.
     */
    private boolean powerSaveActive = false;
    private boolean autoPositionActive = false;
    private boolean schoolActive = false;

    /*
        API calls
     */
    private Call<DashboardResponse> dashboardCall;
    /**
     * Held so that requestWatchMode and updateLastLocation can cancel an already executed call
     * before they start the next one.
     */
    private Call<CommonResponse> watchModeCall;
    private Call<ReverseGeocodeResponse> geocodeCall;

    /*
        Services
     */
    private AkiFusedApiService fusedApiService;

    /*
        Mode request timeouts
     */
    private Handler powerSaveHandler;
    /**
     * Timeout pairs. Each handler is created at tap time and posts its runnable two minutes later.
     * The runnable is removed on confirmation, on failure or in onDestroy, always through
     * whichever runnable the field holds at that moment.
     */
    private Runnable powerSaveRunnable;
    private Handler autoPositionHandler;
    private Runnable autoPositionRunnable;
    private Handler schoolHandler;
    private Runnable schoolRunnable;

    /*
        Contact history
     */
    private DashboardPagerAdapter contactHistoryAdapter;
    /**
     * Previous pager listener, kept so updateContactSection can remove it before it adds a fresh
     * one. Without this, every reload would stack one more listener on the same pager.
     */
    private ViewPager.OnPageChangeListener contactPageListener;

    /*
        Prefs
     */
    private PrefsHelper guidePreference;
    /**
     * inAppPreference is created in the popup task's onPreExecute and bannerPreference in
     * loadBanners. guidePreference is rebuilt on every loadDashboard call.
     */
    private PrefsHelper inAppPreference;
    private PrefsHelper bannerPreference;
    /**
     * Current popup task. onPause cancels it, and onResume replaces a cancelled one with a new
     * instance.
     */
    private InAppPopupTask inAppPopupTask;

    /**
     * Written by the AsyncTasks in doInBackground and read in onPostExecute on the main thread,
     * where AsyncTask makes the background writes visible. popupDialog is non-null only while a
     * popup is open, which keeps a second one from opening.
     */
    private JSONArray bannerArray = null;
    private Bitmap banner1Bitmap = null;
    private Bitmap banner2Bitmap = null;
    private JSONObject popupInfo = null;
    private String popupUrl = "";
    private Bitmap popupBitmap = null;
    private InAppPopupDialog popupDialog = null;
    /**
     * Click counters for the two banners. loadBanners reads them from bannerPreference for the
     * current image URL, and each click adds one and stores the result back.
     */
    private int banner1Clicks = 0;
    private int banner2Clicks = 0;
    /**
     * Looping wrapper around the current watch face animation. onPause stops it and rewinds it to
     * frame 0.
     */
    private TimedAnimationDrawable loopAnimation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding must be assigned before setupListeners runs, because that method sets
        // listeners and enabled states on binding views.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dashboard, container, false);

        // Reports a screen view under the name "dashboard" each time the view is created, so
        // recreating the view reports it again.
        WatchApp.getInstance().getDeviceInfo().trackScreen(getActivity(), "dashboard");
        setupListeners();
        return binding.getRoot();
    }

    /**
     * Replaces the shown user from outside the fragment. A reload only happens when
     * needDashboardRefresh is true, so with false the title and sections keep the previous user's
     * data until the next load. isFromSetting casts the activity to HomeActivity and calls
     * setDashboardVisible(true).
     */
    public void setContactData(ContactData data,
                               boolean needDashboardRefresh, boolean isFromSetting) {
        this.userData = data;
        // dashboard Refresh

        if (needDashboardRefresh) {
            loadDashboard();
        }

        if (isFromSetting) {
            ((HomeActivity) getActivity()).setDashboardVisible(true);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the dashboard receiver and drops any pending two-minute timeouts. Without
        // this, a late broadcast or timeout could still touch the binding after this point. The
        // receiver must be removed from the same manager it was registered on in onCreate().
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(dashboardMessageReceiver);

        // Each handler stays null until its mode is first tapped, so these checks cover modes that
        // were never toggled in this instance.
        if (powerSaveHandler != null) {
            powerSaveHandler.removeCallbacks(powerSaveRunnable);
        }

        if (autoPositionHandler != null) {
            autoPositionHandler.removeCallbacks(autoPositionRunnable);
        }

        if (schoolHandler != null) {
            schoolHandler.removeCallbacks(schoolRunnable);
        }

        super.onDestroy();
    }

    /**
     * Always false, so a Checkable check never reports this page as checked.
     */
    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Takes the current contact and the location service from the activity when it is a
        // HomeActivity. Otherwise both stay null: onResume then falls back to the last watch from
        // the auth manager, and applyAutoPositioning changes only the button.
        super.onCreate(savedInstanceState);

        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            userData = ((HomeActivity) getActivity()).currentContact;
            fusedApiService = ((HomeActivity) getActivity()).fusedApi;

            // The popup task starts only when getActivity() is a HomeActivity. A later cancel and restart is
            // handled in onPause() and onResume().
            inAppPopupTask = new InAppPopupTask();
            inAppPopupTask.execute();
        }

        // Registered on every onCreate, whatever the activity type, and kept while the page is
        // paused or stopped. Broadcasts are therefore handled even when the page is not visible.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(dashboardMessageReceiver, new IntentFilter("BRODCAST_DASHBOARD_MSG_ACTION"));
    }


    @Override
    public void onPause() {
        super.onPause();

        // Rewinding to frame 0 after stopping leaves the face on its first frame, so the next
        // start plays from the beginning.
        if(loopAnimation != null) {
            loopAnimation.stop();
            loopAnimation.selectDrawable(0);
        }

        // Cancelling here is what makes onResume() start a fresh popup task later.
        if(inAppPopupTask != null && !inAppPopupTask.isCancelled()) {
            // cancel(true) may interrupt the worker thread during its download. A cancelled task
            // never reaches onPostExecute, so no popup opens from it.
            inAppPopupTask.cancel(true);
        }
    }

    @Override
    public void onResume() {
        // Each resume reloads the dashboard and locks the activity tabs for this page. The first
        // successful load unlocks them, and so does either failure callback.
        super.onResume();

        if (userData == null) {
            // Used when no contact was set yet. If this also yields null, loadDashboard returns
            // without sending a request.
            userData = ((HomeActivity) getActivity()).getWatchApp().getAuthManager().getLastWatch();
        }

        // These views are swapped back only by the first successful load. On a failure the divider
        // stays visible, so the next success still counts as the first load.
        binding.swipeRefresh.setVisibility(View.GONE);
        binding.divider.setVisibility(View.VISIBLE);

        ((HomeActivity)getActivity()).setTabsEnabled("DashboardFragment", false);
        // Runs on every resume, even when setContactData already loaded the same user.
        loadDashboard();

        // A new instance is needed because an AsyncTask can be executed only once, and calling
        // execute again on the cancelled task would throw.
        if(inAppPopupTask != null && inAppPopupTask.isCancelled()) {
            inAppPopupTask = null;
            inAppPopupTask = new InAppPopupTask();
            inAppPopupTask.execute();
        }

        // Only shows a short warning. The load above has already been enqueued whatever the
        // network state.
        if (!NetworkUtil.isNetworkAvailable(getActivity()) && ((HomeActivity) getActivity()).binding.getRoot() != null) {
            RedSnackbar.makeSnackbar(((HomeActivity) getActivity()).binding.getRoot(),
                    getActivity().getString(R.string.network_error_snack_bar), Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefresh() {
        // The pull spinner is cleared by whichever callback of this load's request runs. The
        // first-load view swap is not repeated, because the divider is already hidden by then.
        loadDashboard();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /*
        Private methods
     */

    private void setProgressBarIcon(ProgressBar progressBar, int mode) {
        // Swaps the indeterminate drawable according to the current mode: 0 gives the regular icon
        // and any other value the white one. The old drawable's bounds are copied onto the new one
        // so the spinner keeps its size, and requestLayout then measures the bar again with the
        // new drawable.
        Rect bounds = progressBar.getIndeterminateDrawable().getBounds();
        progressBar.setIndeterminateDrawable(
                getResources().getDrawable(mode == 0 ?
                                R.drawable.progress_dashboard_icon :
                                R.drawable.progress_dashboard_icon_white
                        )
                );
        progressBar.getIndeterminateDrawable().setBounds(bounds);
        progressBar.requestLayout();
    }

    /**
     * Tells the server the new state for the given mode name, together with the user id. Success
     * only logs, so the spinner stays until the mode broadcast or the two-minute timeout. Both
     * failure paths show a toast and call resetWatchModes. The flag is the value onClick has
     * already flipped, for example 1 when school mode is being turned on.
     */
    private void requestWatchMode(final String mode, int flag) {

        // Cancels the earlier request when isExecuted() holds for it, before the field is replaced by the
        // new call.
        if (watchModeCall != null && watchModeCall.isExecuted()) {
            watchModeCall.cancel();
        }

        // userData must be non-null here, because its user id goes into the request.
        watchModeCall = WatchApp.getInstance().getApiClient().getLocationApi().sendWatchModeChange(mode, flag, userData.getUserId());
        watchModeCall.enqueue(new WatchCallback<CommonResponse>(getContext()) {
            @Override
            public void handleError(Response<CommonResponse> response, W1ServerError error) {
                Logger.debug("onError!!! : " + error.getDebugMessage());
                Toast.makeText(DashboardFragment.this.getContext(),
                        DashboardFragment.this.getString(R.string.dashboard_change_watch_mode_failed), Toast.LENGTH_LONG).show();
                // Only spinners, busy flags and timeouts are reset here. The mode int keeps its
                // flipped value until the next load or broadcast writes it.
                resetWatchModes();
            }

            @Override
            public void onSuccess(Call<CommonResponse> call, Response<CommonResponse> response) {
                Logger.debug("onSuccess!!!");
            }

            @Override
            public void onError(Call<CommonResponse> call, Throwable t) {
                Logger.debug("onFail!!! : " + t.getMessage());
                Toast.makeText(DashboardFragment.this.getContext(),
                        DashboardFragment.this.getString(R.string.dashboard_change_watch_mode_failed), Toast.LENGTH_LONG).show();
                resetWatchModes();
            }

        });
    }

    /**
     * Undoes pending mode requests. A mode is touched only when its busy flag is set: its icon is
     * shown, its spinner hidden, the flag cleared and its timeout removed. onClick refuses a tap
     * while another mode's spinner is shown, so normally only one flag is set here.
     */
    private void resetWatchModes() {
        if (powerSaveActive) {
            binding.itemIcon.setVisibility(View.VISIBLE);
            binding.itemProgress.setVisibility(View.GONE);
            powerSaveActive = false;
            if (powerSaveHandler != null) {
                powerSaveHandler.removeCallbacks(powerSaveRunnable);
            }
        }

        if (autoPositionActive) {
            binding.locationButton.setVisibility(View.VISIBLE);
            binding.sectionProgress.setVisibility(View.GONE);
            autoPositionActive = false;
            if (autoPositionHandler != null) {
                autoPositionHandler.removeCallbacks(autoPositionRunnable);
            }
        }

        if (schoolActive) {
            binding.footerIcon.setVisibility(View.VISIBLE);
            binding.footerProgress.setVisibility(View.GONE);
            schoolActive = false;
            if (schoolHandler != null) {
                schoolHandler.removeCallbacks(schoolRunnable);
            }
        }
    }

    /**
     * Like the two setters below it, only the value 1 enables the view, and 0 or any other value
     * disables it.
     */
    private void setTraceButtonEnabled(int state) {
        binding.topIcon.setEnabled(state == 1);
    }

    private void setPowerSaveEnabled(int state) {
        binding.itemIcon.setEnabled(state == 1);
    }

    private void setSchoolModeEnabled(int state) {
        binding.footerIcon.setEnabled(state == 1);
    }

    /**
     * Besides the button state, this starts or stops location updates on the service from
     * HomeActivity, and skips that step when no service was handed over. It runs from
     * setupListeners with the start value 1, on each load and on each autoPositioning broadcast,
     * so updates are requested again every time the value is 1.
     */
    private void applyAutoPositioning(int state) {
        if (state == 1) {
            binding.locationButton.setEnabled(true);
            if (fusedApiService != null) {
                fusedApiService.requestLocationUpdates();
            }
        } else {
            binding.locationButton.setEnabled(false);
            if (fusedApiService != null) {
                fusedApiService.removeLocationUpdates();
            }
        }
    }

    /**
     * Builds the page in order: the guide row from stored preference values, the title from
     * userData, then an asynchronous dashboard request whose success fills every section. Every
     * call also starts a new banner task after the request is enqueued, whether or not the request
     * succeeds. Without userData nothing happens at all.
     */
    private void loadDashboard() {

        if (userData == null) {
            return;
        }

        // 안내
        Calendar calendar = new GregorianCalendar();
        // Rebuilt on each load. The guide case in onClick uses this field, so the field is set
        // only after a load with a user has run.
        guidePreference = new PrefsHelper(getActivity(), "dashboard_guide_preference");
        if (guidePreference != null) {
            // The stored time drives the guide row. 0 shows the row and stores now; -1 shows it
            // and stores 0, so the next load stores a fresh time; any other value shows the row
            // for 48 hours after that time unless the guide was tapped. In each branch the guide
            // row and the watch face footer are set to opposite states.
            long saveTime = guidePreference.getLongOrDefault("guide_time_key");
            boolean checked = guidePreference.getBoolean("guide_check_key");
            // 처음
            if (saveTime == 0) {

                binding.rowLayout.setVisibility(View.VISIBLE);
                binding.listFooterLayout.setVisibility(View.GONE);
                guidePreference.putLong("guide_time_key", calendar.getTimeInMillis());
            // 지움
            } else if (saveTime == -1) {
                binding.rowLayout.setVisibility(View.VISIBLE);
                binding.listFooterLayout.setVisibility(View.GONE);
                guidePreference.putLong("guide_time_key", Long.valueOf(0));
            } else {
                // 48 hour. - 2일
                calendar.add(Calendar.HOUR_OF_DAY, -48);
                // Example: with now at day 10, 12:00, the cutoff is day 8, 12:00. A time saved on
                // day 9 is after the cutoff, so the row shows while unchecked. A time saved on day
                // 7 hides the row and shows the watch face footer.
                if (!checked && calendar.getTimeInMillis() < saveTime) {
                    binding.rowLayout.setVisibility(View.VISIBLE);
                    binding.listFooterLayout.setVisibility(View.GONE);
                } else {
                    binding.rowLayout.setVisibility(View.GONE);
                    binding.listFooterLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        /*
            Title section
         */

        Calendar now = new GregorianCalendar();
        // Calendar.MONTH counts from zero, so March gives 2 and the +1 turns it into 3. On the
        // fifth day the format string receives 3 and 5.
        binding.swipeSubtitle.setText(String.format(getString(R.string.dashboard_title_today), now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE)));
        binding.swipeTitle.setText(userData.getName());
        // The profile image is loaded on every call, before the dashboard request, and uses only
        // userData.
        ImageLoader.loadImage(getContext(), binding.swipeIcon, userData.getPictureUrl());

        /*
            Load content
         */

        dashboardCall = WatchApp.getInstance().getApiClient().getDashboardApi().getDashboard(userData.getUserId());
        // On Android, Retrofit delivers these callbacks on the main thread, so they can touch
        // views directly. They still run after the fragment has been removed, which is why each
        // view step checks isAdded().
        dashboardCall.enqueue(new WatchCallback<DashboardResponse>(getContext()) {
            @Override
            public void handleError(Response<DashboardResponse> response, W1ServerError error) {
                Logger.info("WatchRetrofitCallBack<DashboardResponse> onError!!!" + error.getErrorMessage());
                // Server error path: the pull spinner stops and the tabs unlock while the fragment
                // is attached. dashboardData and the sections keep their previous content.
                binding.swipeRefresh.setRefreshing(false);
                if (isAdded()) {
                    ((HomeActivity) DashboardFragment.this.getActivity()).setTabsEnabled("DashboardFragment", true);
                }
            }

            @Override
            public void onSuccess(Call<DashboardResponse> call, Response<DashboardResponse> response) {
                Logger.info("WatchRetrofitCallBack<DashboardResponse> onSuccess!!!");
                // On success body() is assumed non-null, and the previous payload is dropped here.
                dashboardData = response.body().getData();

                GregorianCalendar localTime = new GregorianCalendar();
                // Formats local time in the same pattern, yyyy-MM-dd'T'HH:mm:ss followed by a
                // numeric offset such as +0900, so DateUtil receives both times as strings.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                Logger.info("local time : " + sdf.format(localTime.getTime()));
                Logger.info("RecordedAt : " + dashboardData.getWatchStatus().getRecordedAt());

                // Faces 0 and below skip the freshness check and count as recent. Any positive
                // face needs a recorded time within 45 minutes of now, or the mode buttons refuse
                // taps until a later load.
                if(dashboardData.getWatchFace() > 0) {
                    recentlyRecorded = DateUtil.isWithin45Minutes(dashboardData.getWatchStatus().getRecordedAt(), sdf.format(localTime.getTime()));
                } else {
                    recentlyRecorded = true;
                }

                // The server values overwrite any value flipped by a pending tap. The busy flags
                // below still keep that tap's spinner up until it is settled.
                powerSaveMode = dashboardData.getWatchStatus().getPowerSaveMode();
                autoPositioning = dashboardData.getWatchStatus().getAutoPositioning();
                schoolMode = dashboardData.getWatchStatus().getSchoolMode();

                setPowerSaveEnabled(powerSaveMode);
                applyAutoPositioning(autoPositioning);
                setSchoolModeEnabled(schoolMode);

                // A reload keeps the spinner shown for a request that is still pending, so
                // refreshing does not hide an unconfirmed toggle.
                if (powerSaveActive) {
                    binding.itemIcon.setVisibility(View.GONE);
                    binding.itemProgress.setVisibility(View.VISIBLE);
                }

                if (autoPositionActive) {
                    binding.locationButton.setVisibility(View.GONE);
                    binding.sectionProgress.setVisibility(View.VISIBLE);
                }

                if (schoolActive) {
                    binding.footerIcon.setVisibility(View.GONE);
                    binding.footerProgress.setVisibility(View.VISIBLE);
                }

                // The rest of the view updates run only while isAdded() holds. The mode fields and
                // recentlyRecorded above are updated even when it does not.
                if(DashboardFragment.this.isAdded()) {
                    // A recent watch calls setDashboardVisible(false) and setWatchEnabled(true) on
                    // the activity, and a stale one passes the opposite values.
                    if(recentlyRecorded) {
                        ((HomeActivity) DashboardFragment.this.getActivity()).setDashboardVisible(false);
                        ((HomeActivity) DashboardFragment.this.getActivity()).setWatchEnabled(true);
                    }
                    else {
                        ((HomeActivity) DashboardFragment.this.getActivity()).setDashboardVisible(true);
                        ((HomeActivity) DashboardFragment.this.getActivity()).setWatchEnabled(false);
                    }

                    // Watch Face
                    updateWatchFace();

                    // Without location permission the location button is greyed, both
                    // last-location views are hidden and updateLastLocation is skipped, so no
                    // reverse geocode request is sent.
                    if (!userData.isLocationViewPermission()) {
                        binding.locationButton.setImageResource(R.drawable.home_gps_d);
                        binding.sectionTitle.setTextColor(DashboardFragment.this.getResources().getColor(R.color.white_three));
                        binding.sectionLayout.setVisibility(View.GONE);
                        binding.sectionHeader.setVisibility(View.GONE);
                    } else {
                        binding.locationButton.setImageResource(R.drawable.selector_dashboard_location_trace);
                        binding.sectionTitle.setTextColor(DashboardFragment.this.getResources().getColor(R.color.wt));

                        // Runs only with permission. It may start a reverse geocode request that
                        // finishes after the rest of this callback.
                        updateLastLocation();
                    }
                    // Battery
                    updateBattery();

                    // updateBattery, just before this line, reads powerSaveMode as set a few lines
                    // above, so its power-save override matches this response.
                    updateMyPlaces();
                    updateContactSection();

                    binding.swipeRefresh.setRefreshing(false);
                    // Stops the pull spinner and scrolls back to the top once every section has
                    // been redrawn.
                    binding.scrollView.fullScroll(View.FOCUS_UP);
                }

                // The visible divider marks the first load after onResume(). Only the first successful
                // load swaps it for the refresh layout and turns the tabs back on. Later refreshes
                // leave both alone.
                if(isAdded() && binding.divider.getVisibility() == View.VISIBLE) {
                    // The refresh layout is shown and the divider hidden only here, so the page
                    // content appears together with the first filled data.
                    binding.swipeRefresh.setVisibility(View.VISIBLE);
                    binding.divider.setVisibility(View.GONE);
                    ((HomeActivity) DashboardFragment.this.getActivity()).setTabsEnabled("DashboardFragment", true);
                }
            }
            @Override
            public void onError(Call<DashboardResponse> call, Throwable t) {
                // Network failure path, handled like handleError: the spinner stops and the tabs
                // unlock only while the fragment is attached.
                Logger.info("WatchRetrofitCallBack<DashboardResponse> onFail!!!" + t.getMessage());
                binding.swipeRefresh.setRefreshing(false);
                if (isAdded()) {
                    ((HomeActivity) DashboardFragment.this.getActivity()).setTabsEnabled("DashboardFragment", true);
                }
            }
        });

        // 배너
        new InAppBannerTask().execute();

    }

    /**
     * Picks the footer icon, background and title from the face number and the character set.
     * Faces 0 and 1 use fixed images for any set. For faces 2 to 10 each of the seven named sets
     * has its own images, and any other number falls to that set's default. With a null set and a
     * face above 1 the footer keeps what it showed before; every non-null set except plain is then
     * wrapped in a looping animation.
     */
    private void updateWatchFace() {
        String characterSet = dashboardData.getWatchStatus().getCharacterSet();
        int watchFace = dashboardData.getWatchFace();

        if (watchFace == 0) {
            binding.listFooterIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_db_watchoff));
            binding.listFooterLayout.setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_watchoff));

            binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_off));
        } else if (watchFace == 1) {
            binding.listFooterIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_db_nowatch));
            binding.listFooterLayout.setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_nowatch));

            binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_none));
        } else if (characterSet != null) {
            // Set names are compared ignoring case, so "JDO" and "jdo" pick the same images. An
            // unlisted set name matches none of these branches and leaves the footer images
            // unchanged, though the animation step below still runs for it. Within a set, a face
            // such as 11 takes the default branch.
            if (characterSet.equalsIgnoreCase("jdo")) {
                if (watchFace == 2) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_jdo_f13_low_battery));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_96d0f8));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_low_battery));
                } else if (watchFace == 3) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_jdo_f31_focus_mode));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_46c890));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_focus_mode));
                } else if (watchFace == 4) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_jdo_f32_sleep_mode));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_4f6289));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_sleep_mode));
                } else if (watchFace == 5) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_jdo_f11_charging));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_46c890));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_charging));

                } else if (watchFace == 6) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_jdo_b11_move));

                    binding.listFooterLayout.setBackgroundColor(getResources().getColor(R.color.color_watchface_37c789));

                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_46c890));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_move));
                } else if (watchFace == 7) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_jdo_b13_car));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_96d0f8));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_car));
                } else if (watchFace == 8) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_jdo_b31_school));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_46c890));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_school));
                } else if (watchFace == 9) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_jdo_b32_academy));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_46c890));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_academy));
                } else if (watchFace == 10) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_jdo_b33_home));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_46c890));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_home));
                } else {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_jdo_a01_default));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_46c890));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_default));
                }
            } else if (characterSet.equalsIgnoreCase("kuk")) {
                // kuk
                if (watchFace == 2) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_kuk_f13_low_battery));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_f3acac));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_low_battery));

                } else if (watchFace == 3) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_kuk_f31_focus_mode));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_80e5cb));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_focus_mode));

                } else if (watchFace == 4) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_kuk_f32_sleep_mode));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_80e5cb));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_sleep_mode));

                } else if (watchFace == 5) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_kuk_f11_charging));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_80e5cb));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_charging));

                } else if (watchFace == 6) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_kuk_b11_move));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_80e5cb));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_move));

                } else if (watchFace == 7) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_kuk_b13_car));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_80e5cb));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_car));

                } else if (watchFace == 8) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_kuk_b31_school));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_fccb77));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_school));

                } else if (watchFace == 9) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_kuk_b32_academy));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_fccb77));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_academy));

                } else if (watchFace == 10) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_kuk_b33_home));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_fccb77));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_home));

                } else {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_kuk_a01_default));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_90daf8));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_default));

                }
            } else if (characterSet.equalsIgnoreCase("hey")) {
                // hey
                if (watchFace == 2) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_hey_f13_low_battery));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_3d866b));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_low_battery));

                } else if (watchFace == 3) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_hey_f31_focus_mode));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_9673e1));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_focus_mode));

                } else if (watchFace == 4) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_hey_f32_sleep_mode));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_3d866b));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_sleep_mode));

                } else if (watchFace == 5) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_hey_f11_charging));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_71c88e));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_charging));

                } else if (watchFace == 6) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_hey_b11_move));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_e79abb));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_move));

                } else if (watchFace == 7) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_hey_b13_car));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_e79abb));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_car));

                } else if (watchFace == 8) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_hey_b31_school));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_9673e1));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_school));

                } else if (watchFace == 9) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_hey_b32_academy));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_9673e1));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_academy));

                } else if (watchFace == 10) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_hey_b33_home));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_9673e1));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_home));

                } else {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_hey_a01_default));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_e79abb));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_default));
                }

            } else if (characterSet.equalsIgnoreCase("rol")) {
                // rol
                if (watchFace == 2) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_rol_f13_low_battery));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_f8bdb8));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_low_battery));

                } else if (watchFace == 3) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_rol_f31_focus_mode));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_f8c73b));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_focus_mode));

                } else if (watchFace == 4) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_rol_f32_sleep_mode));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_a1d161));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_sleep_mode));

                } else if (watchFace == 5) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_rol_f11_charging));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_f8c73b));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_charging));

                } else if (watchFace == 6) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_rol_b11_move));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_8cd2f8));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_move));

                } else if (watchFace == 7) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_rol_b13_car));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_f8c73b));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_car));

                } else if (watchFace == 8) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_rol_b31_school));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_f8c73b));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_school));

                } else if (watchFace == 9) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_rol_b32_academy));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_f8c73b));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_academy));

                } else if (watchFace == 10) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_rol_b33_home));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_f8c73b));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_home));

                } else {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_rol_a01_default));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_7cd9de));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_default));
                }
            } else if (characterSet.equalsIgnoreCase("psh")) {
                // psh
                if (watchFace == 2) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_psh_f13_low_battery));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_ef7878));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_low_battery));

                } else if (watchFace == 3) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_psh_f31_focus_mode));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_f8a0a0));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_focus_mode));

                } else if (watchFace == 4) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_psh_f32_sleep_mode));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_53bdee));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_sleep_mode));

                } else if (watchFace == 5) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_psh_f11_charging));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_f8a0a0));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_charging));

                } else if (watchFace == 6) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_psh_b11_move));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_53bdee));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_move));

                } else if (watchFace == 7) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_psh_b13_car));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_f8c73b));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_car));

                } else if (watchFace == 8) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_psh_b31_school));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_53bdee));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_school));

                } else if (watchFace == 9) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_psh_b32_academy));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_53bdee));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_academy));

                } else if (watchFace == 10) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_psh_b33_home));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_53bdee));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_home));

                } else {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_psh_a01_default));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_f8a0a0));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_default));
                }
            } else if (characterSet.equalsIgnoreCase("plain")) {
                // plain
                if (watchFace == 2) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.plainapp_f_13_000));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_f8a0a0));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_low_battery));

                } else if (watchFace == 3) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.plainapp_f_31_000));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_85e2e7));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_focus_mode));

                } else if (watchFace == 4) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.plainapp_f_32_000));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_f7d253));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_sleep_mode));

                } else if (watchFace == 5) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.plainapp_f_11_000));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_80e5cb));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_charging));

                } else if (watchFace == 6) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.plainapp_b_11_000));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_a0dcfc));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_move));

                } else if (watchFace == 7) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.plainapp_b_13_000));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_a0dcfc));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_car));

                } else if (watchFace == 8) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.plainapp_b_31_000));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_83e9cf));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_school));

                } else if (watchFace == 9) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.plainapp_b_32_000));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_83e9cf));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_academy));

                } else if (watchFace == 10) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.plainapp_b_33_000));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_83e9cf));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_home));

                } else {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.plainapp_a_01_000));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_85e2e7));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_default));
                }
            } else if (characterSet.equalsIgnoreCase("pun")) {
                // pun
                if (watchFace == 2) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_pun_f13_low_battery));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_e79595));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_low_battery));

                } else if (watchFace == 3) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_pun_f31_focus_mode));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_6f8ae3));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_focus_mode));

                } else if (watchFace == 4) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_pun_f32_sleep_mode));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_3257a0));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_sleep_mode));

                } else if (watchFace == 5) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_pun_f11_charging));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_3257a0));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_charging));

                } else if (watchFace == 6) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_pun_b11_move));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_6f8ae3));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_move));

                } else if (watchFace == 7) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_pun_b13_car));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_6f8ae3));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_car));

                } else if (watchFace == 8) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_pun_b31_school));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_68c88f));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_school));

                } else if (watchFace == 9) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_pun_b32_academy));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_68c88f));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_academy));

                } else if (watchFace == 10) {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_pun_b33_home));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_3257a0));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_home));

                } else {
                    binding.listFooterIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.anim_pun_a01_default));
                    binding.listFooterLayout
                            .setBackground(getResources().getDrawable(R.drawable.bg_dashboard_watchface_6f8ae3));
                    binding.listFooterTitle.setText(getString(R.string.dashboard_watchface_default));
                }
            }
            // The wrap casts the icon's current drawable to AnimationDrawable. If that drawable is
            // not one, the ClassCastException is caught and printed and the static image stays;
            // otherwise the wrapper replaces the icon's drawable.
            if (characterSet != null && !characterSet.equalsIgnoreCase("plain")) {

                try {
                    // Plays the face animation three times in total
                    loopAnimation = new TimedAnimationDrawable((AnimationDrawable) binding.listFooterIcon
                            .getDrawable()) {
                        @Override
                        public void onAnimationStart() {

                        }

                        @Override
                        public void onAnimationEnd() {
                            // Traced from frameIndex 0: the first end moves it to 1 and restarts,
                            // the second moves it to 2 and restarts, and the third resets it to 0
                            // and stops.
                            if (frameIndex < 2) {
                                frameIndex++;
                                // Rewinding before start makes each replay begin at the first
                                // frame instead of the last one.
                                loopAnimation.selectDrawable(0);
                                start();
                            } else {
                                frameIndex = 0;
                                stop();
                            }
                        }
                    };

                    if(loopAnimation != null) {
                        binding.listFooterIcon
                                .setImageDrawable(loopAnimation);
                        // Rewinding before the first start means the first play also begins at
                        // frame 0, whatever frame the drawable held.
                        loopAnimation.selectDrawable(0);
                        loopAnimation.start();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Receives mode-change results for the watch modes. The intent carries a mode name and an int
     * value, and the value defaults to 0 when the extra is missing. For a known mode name, this
     * handler finishes that mode's pending request: it hides the spinner, clears the busy flag,
     * cancels the two-minute timeout and applies the value sent in the broadcast. This means the
     * broadcast value wins over whatever was toggled locally when the button was tapped. A message
     * with no mode name reloads the whole dashboard instead, but only while isAdded() holds.
     */
    private BroadcastReceiver dashboardMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Logger.debug("Dashboard Message Receive!!");
                String recvMode = intent.getStringExtra("BRODCAST_DASHBOARD_EXTRA_MODE");
                // A missing value extra reads as 0, which counts as off. For autoPositioning that
                // also stops location updates through applyAutoPositioning.
                int value = intent.getIntExtra("BRODCAST_DASHBOARD_EXTRA_VALUE", 0);

                Logger.debug("Dashboard Message Receive!! mode = " + recvMode);
                Logger.debug("Dashboard Message Receive!! value = " + value);

                // A mode name that matches none of the three branches, with the binding present,
                // does nothing and does not reload either. A null binding with a mode name goes to
                // the reload branch instead.
                if( recvMode != null &&
                        binding != null) {

                    if (recvMode.equalsIgnoreCase("powerSaveMode")) {

                        binding.itemIcon.setVisibility(View.VISIBLE);
                        binding.itemProgress.setVisibility(View.GONE);
                        powerSaveActive = false;
                        if (powerSaveHandler != null) {
                            powerSaveHandler.removeCallbacks(powerSaveRunnable);
                        }
                        powerSaveMode = value;
                        setPowerSaveEnabled(powerSaveMode);

                    } else if (recvMode.equalsIgnoreCase("autoPositioning")) {

                        binding.locationButton.setVisibility(View.VISIBLE);
                        binding.sectionProgress.setVisibility(View.GONE);
                        autoPositionActive = false;
                        if (autoPositionHandler != null) {
                            autoPositionHandler.removeCallbacks(autoPositionRunnable);
                        }
                        autoPositioning = value;
                        applyAutoPositioning(autoPositioning);

                    } else if (recvMode.equalsIgnoreCase("schoolMode")) {

                        binding.footerIcon.setVisibility(View.VISIBLE);
                        binding.footerProgress.setVisibility(View.GONE);
                        schoolActive = false;
                        if (schoolHandler != null) {
                            schoolHandler.removeCallbacks(schoolRunnable);
                        }
                        schoolMode = value;
                        setSchoolModeEnabled(schoolMode);

                    }

                } else {
                    if (isAdded()) {
                        loadDashboard();
                    }
                }
            } catch(Exception e) {
                // Any exception while handling is printed and dropped, so a malformed broadcast
                // leaves the views as they were.
                e.printStackTrace();
            }
        }
    };

    /**
     * A null character set forces the no-data branch, just as faces 0 and 1 do. Otherwise the
     * battery icon and text colour follow the percentage, and the balance row follows the balance,
     * where -1 means no balance. Power save mode 1 then overrides the icon and shows the
     * percentage in the normal colour.
     */
    private void updateBattery() {

        int watchFace = dashboardData.getWatchFace();
        if(dashboardData.getWatchStatus().getCharacterSet() == null) {
            watchFace = -1;
        }

        if (watchFace == -1 || watchFace == 0 || watchFace == 1) {
            binding.firstFrameIcon.setImageDrawable(
                    getResources().getDrawable(R.drawable.home_db_bty_00));
            binding.itemTitle.setText(getString(R.string.dashboard_none_data));
            binding.itemTitle.setTextColor(getResources().getColor(R.color.gr05));

            binding.secondFrameIcon.setImageDrawable(
                    getResources().getDrawable(R.drawable.home_ico_nocsb));

            binding.headerSubtitle.setText(getString(R.string.dashboard_none_data));
            binding.headerSubtitle.setTextColor(getResources().getColor(R.color.gr05));
            binding.headerTitle.setVisibility(View.GONE);

        } else {

            // Only values strictly above 20 use the normal icon: 21 is normal, while 20 and below
            // get the warning icon and red text.
            if (dashboardData.getWatchStatus().getBatteryPercent() > 20) {
                binding.firstFrameIcon.setImageDrawable(
                        getResources().getDrawable(R.drawable.home_db_bty_01));
                binding.itemTitle.setTextColor(getResources().getColor(R.color.gr01));
            } else {
                binding.firstFrameIcon.setImageDrawable(
                        getResources().getDrawable(R.drawable.home_db_bty_03));
                binding.itemTitle.setTextColor(getResources().getColor(R.color.color_ff5454));
            }

            binding.itemTitle.setText(dashboardData.getWatchStatus().getBatteryPercent() + "%");

            if (dashboardData.getWatchStatus().getCashbeeBalance() != -1) {
                binding.secondFrameIcon.setImageDrawable(
                        getResources().getDrawable(R.drawable.home_ico_csb));

                // Uses Korean number grouping, so a balance of 12345 shows as 12,345.
                binding.headerSubtitle.setText(""
                        + NumberFormat.getNumberInstance(Locale.KOREA).format(dashboardData.getWatchStatus().getCashbeeBalance()));
                binding.headerSubtitle.setTextColor(getResources().getColor(R.color.gr01));
                binding.headerTitle.setVisibility(View.VISIBLE);
            } else {
                binding.secondFrameIcon.setImageDrawable(
                        getResources().getDrawable(R.drawable.home_ico_nocsb));

                binding.headerSubtitle.setText(getString(R.string.dashboard_none_data));
                binding.headerSubtitle.setTextColor(getResources().getColor(R.color.gr05));
                binding.headerTitle.setVisibility(View.GONE);
            }

        }

        /*
            Power save mode
         */

        if (powerSaveMode == 1) {
            // This runs after the branches above, so this icon and text win over them. A watch in
            // power save mode with no data still shows its battery percentage.
            binding.firstFrameIcon.setImageDrawable(
                    getResources().getDrawable(R.drawable.home_db_bty_02));
            binding.itemTitle.setText(dashboardData.getWatchStatus().getBatteryPercent() + "%");
            binding.itemTitle.setTextColor(getResources().getColor(R.color.gr01));
        }
    }

    /**
     * Chooses one of three contact states. When isLawParents holds and fewer than 2 contacts
     * exist, leftContainer shows. Otherwise any call or talk history builds the pager and returns
     * early, keeping listFooter visible, and with no history listLayout shows. listFooter is
     * hidden in both states that are not the pager.
     */
    private void updateContactSection() {
        if (userData.isLawParents() && dashboardData.getContactCount() < 2) {
            binding.leftContainer.setVisibility(View.VISIBLE);
            binding.listLayout.setVisibility(View.GONE);
        } else {
            // A list counts only when it is non-null and not empty; either list being non-empty is
            // enough for the pager.
            if ((dashboardData.getCallUsers() != null && dashboardData.getCallUsers().size() != 0) ||
                    (dashboardData.getTalkUsers() != null && dashboardData.getTalkUsers().size() != 0)) {
                binding.leftContainer.setVisibility(View.GONE);
                binding.listLayout.setVisibility(View.GONE);
                binding.listFooter.setVisibility(View.VISIBLE);
                // 최근 통화 및 톡 히스토리가 있다면
                contactHistoryAdapter = new DashboardPagerAdapter(getChildFragmentManager(), dashboardData);
                // A new adapter is built on every load from the latest payload, using the child
                // fragment manager because the pages are fragments.
                binding.contentPager.setAdapter(contactHistoryAdapter);
                // With one page there is nothing to swipe, so the indicator hides and the title
                // names whichever list is non-empty, checking calls first.
                if (contactHistoryAdapter.getCount() == 1) {
                    binding.pageIndicator.setVisibility(View.INVISIBLE);
                    if (dashboardData.getCallUsers() != null && dashboardData.getCallUsers().size() > 0) {
                        binding.pagerTitle.setText(getString(R.string.dashboard_contact_history_call));
                    } else if (dashboardData.getTalkUsers() != null && dashboardData.getTalkUsers().size() > 0) {
                        binding.pagerTitle.setText(getString(R.string.dashboard_contact_history_talk));
                    }
                } else {
                    binding.pageIndicator.setVisibility(View.VISIBLE);
                    binding.pageIndicator.setupWithViewPager(binding.contentPager);
                    // Jumps to page 1 and back to page 0 without animation after the indicator is
                    // attached, leaving page 0 shown. The listener is added only afterwards, so
                    // these jumps do not change the title.
                    binding.contentPager.setCurrentItem(1, false);
                    binding.contentPager.setCurrentItem(0, false);

                }
                // Removing the old listener first keeps only one listener on the pager across
                // reloads. On the first run the field is still null.
                binding.contentPager.removeOnPageChangeListener(contactPageListener);
                contactPageListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Only an adapter with exactly two pages updates the title here: page 0
                        // gets the call title and page 1 the talk title.
                        if (contactHistoryAdapter.getCount() == 2) {
                            if (position == 0) {
                                binding.pagerTitle.setText(DashboardFragment.this.getString(R.string.dashboard_contact_history_call));
                            } else if (position == 1) {
                                binding.pagerTitle.setText(DashboardFragment.this.getString(R.string.dashboard_contact_history_talk));
                            }
                        }
                    }
                };
                binding.contentPager.addOnPageChangeListener(contactPageListener);
                return;
            }
            // 최근 통화 및 톡 히스토리가 없다면
            binding.leftContainer.setVisibility(View.GONE);
            binding.listLayout.setVisibility(View.VISIBLE);
        }
        binding.listFooter.setVisibility(View.GONE);
    }

    /**
     * Shows the last location row, or the empty header when there is no location. The coordinates
     * are saved to the auth manager first. A place list in the location supplies the title
     * directly; otherwise a reverse geocode request fills it later. The time subtitle is set right
     * away in both cases.
     */
    private void updateLastLocation() {
        DashboardLastestLocation location = dashboardData.getLastestLocation();
        if (location != null) {
            binding.sectionLayout.setVisibility(View.VISIBLE);
            binding.sectionHeader.setVisibility(View.GONE);

            binding.rowArrow.setImageDrawable(getResources().getDrawable(R.drawable.home_ico_lastplace));

            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            String timestamp = location.getRecordedAt();

            // Saved as longitude, then latitude, on every load that has a location, before any
            // lookup.
            WatchApp.getInstance().getAuthManager().saveCurrentLocation(longitude, latitude);

            if (location.getMyPlaces() != null) {
                // A non-null list is assumed to hold at least one PlaceData, and only the first
                // entry's name is used.
                binding.rowTitle.setText(((PlaceData) location.getMyPlaces().get(0)).getName());
            } else {
                // Cancels an earlier lookup when isExecuted() holds for it, before the field is replaced.
                if (geocodeCall != null && geocodeCall.isExecuted()) {
                    geocodeCall.cancel();
                }

                // Coordinates go longitude first: latitude 37.5 and longitude 127.0 become
                // "127.0,37.5". epsg:4326 names the WGS84 degree system those values are given in.
                String request_str = "" + longitude + "," + latitude;
                geocodeCall = WatchApp.getInstance().getApiClient().getGeocodeService()
                        .reverseGeocode("w1_android", "coordsToaddr", "epsg:4326",
                                "json", request_str, "roadaddr,addr", "1.0");
                geocodeCall.enqueue(new WatchCallback<ReverseGeocodeResponse>(getContext()) {
                    @Override
                    public void handleError(Response<ReverseGeocodeResponse> response, W1ServerError error) {
                        // Both failure callbacks show the error icon and the unknown-location text
                        // in place of an address.
                        binding.rowArrow.setImageDrawable(DashboardFragment.this.getResources().getDrawable(R.drawable.home_ico_errorplace));
                        binding.rowTitle.setText(DashboardFragment.this.getString(R.string.dashboard_last_location_unknown));
                    }

                    @Override
                    public void onSuccess(Call<ReverseGeocodeResponse> call, Response<ReverseGeocodeResponse> response) {
                        // A status other than ok, or no results, only logs and leaves the row
                        // title as it was. On success AddressFormatter returns two strings; index
                        // 0 is used when it is non-empty and index 1 otherwise.
                        if (response.body().getStatus().getName().equals("ok") &&
                                response.body().getResults() != null) {
                            ArrayList<ReverseGeocodeItem> items = response.body().getResults();
                            String[] formattedAddress = AddressFormatter.format(DashboardFragment.this.getContext(), items);
                            if (!formattedAddress[0].isEmpty()) {
                                // 도로명 주소
                                binding.rowTitle.setText(formattedAddress[0]);
                            } else {
                                // 지번 주소
                                binding.rowTitle.setText(formattedAddress[1]);
                            }
                        } else {
                            Logger.error("dashboard : reverse geocode status not ok");
                        }

                    }

                    @Override
                    public void onError(Call<ReverseGeocodeResponse> call, Throwable t) {
                        binding.rowArrow.setImageDrawable(DashboardFragment.this.getResources().getDrawable(R.drawable.home_ico_errorplace));
                        binding.rowTitle.setText(DashboardFragment.this.getString(R.string.dashboard_last_location_unknown));
                    }
                });
            }

            // DateUtil.formatIsoTime turns the recordedAt string into the display time inserted
            // into the string resource.
            binding.rowSubtitle.setText(String.format(getString(R.string.dashboard_last_location_time), DateUtil.formatIsoTime(timestamp)));
        } else {
            // no location
            binding.sectionLayout.setVisibility(View.GONE);
            binding.sectionHeader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Three states keyed on the place count and today's schedule: no places shows the place
     * prompt, places with an empty schedule show the schedule prompt, and anything else shows the
     * horizontal list. The two prompt states put the user's name into different labels.
     */
    private void updateMyPlaces() {
        if (dashboardData.getMyPlaceCount() == 0) {
            binding.placeEmptyLayout.setVisibility(View.VISIBLE);
            binding.scheduleEmptyLayout.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.GONE);
            binding.swipeLabel.setText(userData.getName());
        } else if ((dashboardData.getMyPlaceCount() > 0) &&
                (dashboardData.getTodayScheduled() != null) &&
                (dashboardData.getTodayScheduled().size() == 0)) {
            binding.placeEmptyLayout.setVisibility(View.GONE);
            binding.scheduleEmptyLayout.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
            binding.swipeCount.setText(userData.getName());
        } else {
            binding.placeEmptyLayout.setVisibility(View.GONE);
            binding.scheduleEmptyLayout.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);

            LinearLayoutManager layoutManager =
                    new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            // A new horizontal layout manager and adapter are built on every load. The same layout
            // manager is also passed to the adapter.
            binding.placeRecyclerView.setLayoutManager(layoutManager);
            PlaceListAdapter adapter = new PlaceListAdapter(getContext(), userData.getUserId(),
                    userData.isLocationViewPermission(), dashboardData.getTodayScheduled(), layoutManager);
            binding.placeRecyclerView.setAdapter(adapter);
            // With fewer than 4 items nested scrolling is turned off for the list. With 4 or more
            // the list keeps its current setting.
            if (adapter.getItemCount() < 4) {
                binding.placeRecyclerView.setNestedScrollingEnabled(false);
            }
        }
    }

    /**
     * Runs once per view creation, from onCreateView. All listed views share onClick, and the mode
     * and trace buttons get their start states from the field values before any data has loaded.
     */
    private void setupListeners() {
        // SwipeRefreshLayout layout
        binding.swipeRefresh.setColorSchemeResources(R.color.color_6ed9d1);
        // The refresh spinner travels from 80 to 150 pixels below the top, without scaling.
        binding.swipeRefresh.setProgressViewOffset(false, 80, 150);
        binding.swipeRefresh.setOnRefreshListener(this);

        binding.rowIcon.setOnClickListener(this);
        binding.refreshButton.setOnClickListener(this);
        binding.swipeIcon.setOnClickListener(this);
        binding.itemContainer.setOnClickListener(this);
        binding.itemLayoutSecondary.setOnClickListener(this);
        binding.sectionBody.setOnClickListener(this);
        binding.rightContainer.setOnClickListener(this);
        binding.headerLayout.setOnClickListener(this);
        binding.headerIcon.setOnClickListener(this);
        binding.sectionLayout.setOnClickListener(this);
        binding.sectionHeader.setOnClickListener(this);
        binding.swipeArrow.setOnClickListener(this);
        binding.swipeContainer.setOnClickListener(this);
        binding.pagerIcon.setOnClickListener(this);

        /*
            Set button states
         */

        setPowerSaveEnabled(powerSaveMode);
        applyAutoPositioning(autoPositioning);
        setSchoolModeEnabled(schoolMode);
        setTraceButtonEnabled(locationIconState);

        binding.scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = binding.scrollView.getScrollY();

                // The change since the previous event decides: 100 to 115 is +15, past the
                // 10-pixel threshold, so setDashboardVisible(true) is called, and 115 to 100 is
                // -15 and passes false. Changes of 10 pixels or less do nothing, and because
                // lastScrollY is updated every time, a slow scroll in small steps never triggers
                // either call.
                if (scrollY - lastScrollY > 10) {
                    if(getActivity() != null) {
                        if (getActivity() instanceof HomeActivity) {
                            ((HomeActivity) getActivity()).setDashboardVisible(true);
                        }
                    }
                } else if (scrollY - lastScrollY < -10) {
                    ((HomeActivity) getActivity()).setDashboardVisible(false);
                }
                lastScrollY = scrollY;
            }
        });
    }

    /**
     * Dispatches clicks by view id. Navigation cases start activities with the user's id. The
     * three mode cases share one pattern: refuse with a snackbar while recentlyRecorded is false,
     * act only when their own flag is clear and the other two spinners are hidden, draw the
     * spinner from the old mode, post a two-minute timeout, flip the mode between 0 and 1, log the
     * change and send it.
     */
    @Override
    public void onClick(View v) {

        Intent intent = null;

        switch(v.getId()) {

            // Watch Setting
            case R.id.dashboard_alarm_btn:
                // Logged before the screen opens, with fixed category, action and label strings.
                WatchApp.getInstance().getDeviceInfo().logEvent(
                        "dashboard", "watch-setting", "watch_alarm");
                intent = WatchAlarmActivity.createIntent(getContext(), userData.getUserId());
                startActivity(intent);
                break;

            case R.id.dashboard_cashbee_layout_parent:
                intent = CashbeeActivity.newIntent(getContext(), userData.getUserId());
                startActivity(intent);
                break;

            // call history
            case R.id.dashboard_contact_history_more:
                intent = CallMessageListActivity.createIntent(getContext(),
                        userData.getUserId(), userData.isLocationViewPermission());
                startActivity(intent);
                break;
            case R.id.dashboard_contact_add_image:
                intent = ContactListActivity.createIntent(getContext(),
                        userData.getUserId());
                startActivity(intent);
                break;

            // Example: with school mode at 0 the regular spinner icon is chosen, schoolMode
            // becomes 1, school_mode_on is logged and requestWatchMode("schoolMode", 1) is sent.
            case R.id.dashboard_school_btn:
                if (!recentlyRecorded) {
                    RedSnackbar.makeSnackbar(binding.swipeRefresh, getString(R.string.snack_watch_status_fail), Snackbar.LENGTH_SHORT).show();
                    break;
                }

                // isShown on the other spinners keeps school mode from starting while a power save
                // or auto positioning request is still pending.
                if (!schoolActive && !binding.itemProgress.isShown() && !binding.sectionProgress.isShown()) {
                    int mode;
                    setProgressBarIcon(binding.footerProgress, schoolMode);
                    binding.footerIcon.setVisibility(View.GONE);
                    binding.footerProgress.setVisibility(View.VISIBLE);
                    schoolActive = true;
                    // The runnable resets the views only while the flag is still set, so it does
                    // nothing after a broadcast or a failure has already cleared it.
                    schoolRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (schoolActive) {
                                schoolActive = false;
                                binding.footerIcon.setVisibility(View.VISIBLE);
                                binding.footerProgress.setVisibility(View.GONE);
                            }
                        }
                    };

                    // The handler is tied to the main thread's looper because onClick runs there.
                    // 2 * DateUtils.MINUTE_IN_MILLIS equals 120000 ms.
                    schoolHandler = new Handler();
                    schoolHandler.postDelayed(schoolRunnable, 2 * DateUtils.MINUTE_IN_MILLIS);

                    if (schoolMode == 0) {
                        schoolMode = 1;
                        WatchApp.getInstance().getDeviceInfo().logEvent(
                                "dashboard", "mode", "school_mode_on");
                    } else {
                        schoolMode = 0;
                        WatchApp.getInstance().getDeviceInfo().logEvent(
                                "dashboard", "mode", "school_mode_off");
                    }

                    mode = schoolMode;
                    requestWatchMode("schoolMode", mode);
                }
                break;
            case R.id.dashboard_location_trace_btn:
                if (!recentlyRecorded) {
                    RedSnackbar.makeSnackbar(binding.swipeRefresh, getString(R.string.snack_watch_status_fail), Snackbar.LENGTH_SHORT).show();
                    break;
                }

                if (!autoPositionActive && !binding.itemProgress.isShown() && !binding.footerProgress.isShown()) {
                    // The permission check comes after the busy check, so without permission no
                    // spinner or timeout is started, only the toast.
                    if (!userData.isLocationViewPermission()) {
                        Toast.makeText(getContext(), getString(R.string.dashboard_location_permission_failed), Toast.LENGTH_LONG).show();
                        break;
                    }

                    int mode;
                    // The spinner icon is chosen from the value before the flip: auto positioning
                    // at 1 gives the white icon and sends 0.
                    setProgressBarIcon(binding.sectionProgress, autoPositioning);
                    binding.locationButton.setVisibility(View.GONE);
                    binding.sectionProgress.setVisibility(View.VISIBLE);
                    autoPositionActive = true;
                    autoPositionRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (autoPositionActive) {
                                autoPositionActive = false;
                                binding.locationButton.setVisibility(View.VISIBLE);
                                binding.sectionProgress.setVisibility(View.GONE);
                            }
                        }
                    };

                    autoPositionHandler = new Handler();
                    autoPositionHandler.postDelayed(autoPositionRunnable, 2 * DateUtils.MINUTE_IN_MILLIS);

                    if (autoPositioning == 0) {
                        autoPositioning = 1;
                        WatchApp.getInstance().getDeviceInfo().logEvent(
                                "dashboard", "location", "auto_location_on");
                    } else {
                        autoPositioning = 0;
                        WatchApp.getInstance().getDeviceInfo().logEvent(
                                "dashboard", "location", "auto_location_off");
                    }

                    mode = autoPositioning;
                    requestWatchMode("autoPositioning", mode);
                }
                break;
            case R.id.dashboard_power_btn:
                Logger.debug("power btn!");
                if (!recentlyRecorded) {
                    RedSnackbar.makeSnackbar(binding.swipeRefresh, getString(R.string.snack_watch_status_fail), Snackbar.LENGTH_SHORT).show();
                    break;
                }

                // Power save waits while an auto positioning or school mode spinner is shown, the
                // same mutual exclusion as the other two mode cases.
                if (!powerSaveActive && !binding.sectionProgress.isShown() && !binding.footerProgress.isShown()) {
                    int mode;
                    setProgressBarIcon(binding.itemProgress, powerSaveMode);
                    binding.itemIcon.setVisibility(View.GONE);
                    binding.itemProgress.setVisibility(View.VISIBLE);
                    powerSaveActive = true;
                    powerSaveRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (powerSaveActive) {
                                powerSaveActive = false;
                                binding.itemIcon.setVisibility(View.VISIBLE);
                                binding.itemProgress.setVisibility(View.GONE);
                            }
                        }
                    };

                    powerSaveHandler = new Handler();
                    powerSaveHandler.postDelayed(powerSaveRunnable, 2 * DateUtils.MINUTE_IN_MILLIS);

                    if (powerSaveMode == 0) {
                        powerSaveMode = 1;
                        WatchApp.getInstance().getDeviceInfo().logEvent(
                                "dashboard", "mode", "saver_mode_on");
                    } else {
                        powerSaveMode = 0;
                        WatchApp.getInstance().getDeviceInfo().logEvent(
                                "dashboard", "mode", "saver_mode_off");
                    }
                    mode = powerSaveMode;
                    requestWatchMode("powerSaveMode", mode);
                }
                break;
            case R.id.dashboard_setting_btn:
                intent = WatchSettingsActivity.createIntent(getContext(), userData);
                startActivity(intent);
                break;
            case R.id.dashboard_guide_image:
                // Marking the guide as checked makes the next load with a stored time hide the
                // guide row and show the watch face footer. This uses the guidePreference that
                // loadDashboard created.
                guidePreference.putBoolean("guide_check_key", true);
                intent = new Intent(getContext(), DashboardGuideActivity.class);
                startActivity(intent);
                break;
            case R.id.dashboard_today_schedule_add_image:
            case R.id.dashboard_today_schedule_empty_text_layout:
                // The place screen opens only with location permission; without it, only a toast
                // is shown.
                if (userData.isLocationViewPermission()) {
                    WatchApp.getInstance().getDeviceInfo().logEvent(
                            "dashboard", "myplace", "dashboard_myplace");
                    intent = MyPlaceActivity.createIntent(getContext(), userData.getUserId());
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), getContext().getString(R.string.dashboard_location_permission_failed_schedule), Toast.LENGTH_LONG).show();
                }
                break;

            // last location
            case R.id.dashboard_last_location_layout:
            case R.id.dashboard_last_location_none_layout:
                // Both last-location views, with or without a stored location, log the same event
                // and switch the activity to its map tab.
                WatchApp.getInstance().getDeviceInfo().logEvent(
                        "dashboard", "location", "latest_location");

                ((HomeActivity) getActivity()).showMapTab();
                break;

            // Shows the activity title and toggles its child list, which is reached through the
            // activity's own binding.
            case R.id.dashboard_title_profile_img:
                ((HomeActivity)getActivity()).showTitle();
                ((HomeActivity)getActivity()).binding.titleView.toggleChildList();
                break;
        }
    }

    /**
     * Downloads the banner list on a worker thread: it reads JSON from the configured server,
     * keeps its bannerInfo array, and downloads an image for each qualifying banner1 and banner2
     * entry. Any failure is printed and swallowed, leaving whatever fields were already set.
     * onPostExecute then hands the result to loadBanners on the main thread.
     */
    private class InAppBannerTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            HttpURLConnection httpsURLConnection = null;
            try {
                URL url;

                // JSON 파일 읽기
                StringBuilder stringBuilder = new StringBuilder();
                // The configured server URL plus a fixed path; the popup task reads a sibling file
                // from the same directory.
                url = new URL(WatchApp.getInstance().getConfig().getServerUrl() + "static/inapp-banner/inapp-banner.json");
                httpsURLConnection = (HttpURLConnection) url.openConnection();
                httpsURLConnection.setRequestMethod("GET");
                httpsURLConnection.setDoOutput(false);

                httpsURLConnection.setDoInput(true);
                httpsURLConnection.setUseCaches(false);
                httpsURLConnection.setDefaultUseCaches(false);
                httpsURLConnection.connect();

                BufferedInputStream bufferedInputStream = new BufferedInputStream(httpsURLConnection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(bufferedInputStream, "UTF-8"));

                String bufferLine;

                while ((bufferLine = bufferedReader.readLine()) != null) {
                    // Lines are joined back with '\n', so the parser receives the body with its
                    // line breaks plus one trailing newline.
                    stringBuilder.append(bufferLine).append('\n');
                }

                bufferedReader.close();
                String jsonData = stringBuilder.toString();
                if (jsonData != null) {
                    JSONObject bannerJson = new JSONObject(jsonData);
                    bannerArray = bannerJson.getJSONArray("bannerInfo");
                }

                // The JSON connection is closed before the image downloads, which open their own
                // streams through decodeBitmap.
                httpsURLConnection.disconnect();

                // 이미지 읽기
                banner1Bitmap = null;
                // Both bitmaps are cleared before downloading, so an entry missing from this
                // response leaves its bitmap null instead of reusing the previous image.
                banner2Bitmap = null;

                if (bannerArray != null) {
                    for (int count = 0; count < bannerArray.length(); count++) {
                        JSONObject bannerObject = bannerArray.getJSONObject(count);
                        // Only entries keyed banner1 or banner2 with a non-empty url and link get
                        // an image, and a later entry with the same key replaces the earlier
                        // bitmap. A missing field throws JSONException, which the catch below
                        // handles, ending the loop.
                        if (bannerObject.getString("key").equalsIgnoreCase("banner1") && !bannerObject.getString("url").isEmpty() && !bannerObject.getString("link").isEmpty()) {
                            url = new URL(bannerObject.getString("url"));
                            banner1Bitmap = decodeBitmap(url);
                        } else if (bannerObject.getString("key").equalsIgnoreCase("banner2") && !bannerObject.getString("url").isEmpty() && !bannerObject.getString("link").isEmpty()) {
                            url = new URL(bannerObject.getString("url"));
                            banner2Bitmap = decodeBitmap(url);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (httpsURLConnection != null) {
                    httpsURLConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread and only for a task that was not cancelled. Views are
            // touched only while the fragment is added.
            if (isAdded()) {
                loadBanners();
            }
        }
    }

    /**
     * Fetches the popup description on a worker thread and opens the popup dialog from
     * onPostExecute. onPause cancels it and onResume starts a fresh instance.
     */
    private class InAppPopupTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The preference is made only when getActivity() is not null. Without it, showInAppPopup returns
            // at once.
            if(getActivity() != null) {
                // onPreExecute runs on the main thread, so reading the activity here comes before
                // any background work.
                inAppPreference = new PrefsHelper(getActivity(), "dashboard_inapp_preference");
            }
        }

        /**
         * Reads the popupInfo object from the server JSON. When its url is non-empty, the URL is
         * remembered in popupUrl and the image is downloaded. Any failure is printed, and the
         * fields keep their earlier values.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            HttpURLConnection httpsURLConnection = null;
            try {
                URL url;
                // JSON 파일 읽기
                StringBuilder stringBuilder = new StringBuilder();
                url = new URL(WatchApp.getInstance().getConfig().getServerUrl() + "static/inapp-banner/inapp-popup.json");
                httpsURLConnection = (HttpURLConnection) url.openConnection();
                httpsURLConnection.setRequestMethod("GET");
                httpsURLConnection.setDoOutput(false);

                httpsURLConnection.setDoInput(true);
                httpsURLConnection.setUseCaches(false);
                httpsURLConnection.setDefaultUseCaches(false);
                httpsURLConnection.connect();

                BufferedInputStream bufferedInputStream = new BufferedInputStream(httpsURLConnection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(bufferedInputStream, "UTF-8"));

                String bufferLine;

                while ((bufferLine = bufferedReader.readLine()) != null) {
                    stringBuilder.append(bufferLine).append('\n');
                }

                String jsonData = stringBuilder.toString();
                if (jsonData != null) {
                    JSONObject bannerJson = new JSONObject(jsonData);
                    popupInfo = bannerJson.getJSONObject("popupInfo");
                }

                httpsURLConnection.disconnect();

                if (!popupInfo.getString("url").isEmpty()) {
                    popupUrl = popupInfo.getString("url");
                    url = new URL(popupInfo.getString("url"));
                    popupBitmap = decodeBitmap(url);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (httpsURLConnection != null) {
                    httpsURLConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A popup already open blocks a second one. After dismissal the field returns to null,
            // so a later task can show the popup again.
            if(popupDialog == null) {
                showInAppPopup();
            }
        }
    }

    /**
     * Shows the popup only when popupUrl is non-empty, differs from the stored URL ignoring case,
     * and the stored date is 0 or not today. On dismissal with the box checked the URL is stored,
     * so that popup URL never shows again; without it the current time is stored, so the popup
     * stays hidden for the rest of that day. Example: dismissing unchecked in the morning hides
     * the popup until the next day.
     */
    private void showInAppPopup() {
        String preferenceUrl;
        long preferenceTime;

        long inAppDate;
        Calendar inAppCalendar;

        if(inAppPreference == null) {
            return;
        }

        // Both values come from the preference object created in onPreExecute; without that object
        // the method has already returned.
        preferenceUrl = inAppPreference.getStringOrEmpty("inapp_url");
        preferenceTime = inAppPreference.getLongOrDefault("inapp_date");

        inAppDate = preferenceTime;
        inAppCalendar = Calendar.getInstance();
        inAppCalendar.setTimeInMillis(inAppDate);

        DateUtil.isToday(inAppCalendar);


        try {
            if(popupInfo != null && popupUrl != null && !popupUrl.isEmpty()) {
                if (preferenceUrl != null && !popupUrl.equalsIgnoreCase(preferenceUrl) && (inAppDate == 0 || !DateUtil.isToday(inAppCalendar))) {
                    // showing Popup
                    popupDialog = new InAppPopupDialog(getActivity(), popupBitmap, popupInfo.getString("link"), popupInfo.getString("title"));

                    // The dismiss listener reads popupInfo when it runs, so it stores the URL from
                    // the latest popup task.
                    popupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (popupDialog.isChecked()) {
                                if (inAppPreference != null) {
                                    try {
                                        inAppPreference.putString("inapp_url", popupInfo.getString("url"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                if (inAppPreference != null) {
                                    try {
                                        GregorianCalendar thisCalendar = new GregorianCalendar();
                                        inAppPreference.putLong("inapp_date", thisCalendar.getTimeInMillis());

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            popupDialog = null;
                        }
                    });
                    if (!popupDialog.isShowing()) {
                        popupDialog.show();
                    }
                }

                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the URL's stream and closes it after decoding through try-with-resources.
     * BitmapFactory returns null when the data is not a decodable image, and I/O errors propagate
     * to the calling task's catch.
     */
    private static Bitmap decodeBitmap(URL url) throws IOException {
        try (InputStream inputStream = url.openStream()) {
            return BitmapFactory.decodeStream(inputStream);
        }
    }

    /**
     * Hides both banner frames, then shows one for each qualifying entry: banner1 goes into
     * secondFrame and banner2 into firstFrame. Click counts are kept per image URL in
     * bannerPreference. A URL matching the stored one resumes its count, and a new URL is stored
     * with its count reset to 0.
     */
    private void loadBanners() {
        binding.secondFrame.setVisibility(View.GONE);
        binding.firstFrame.setVisibility(View.GONE);

         bannerPreference = new PrefsHelper(getActivity(), "dashboard_banner_preference");

        try {
            if (bannerArray != null) {
                for (int count = 0; count < bannerArray.length(); count++) {
                    final JSONObject bannerObject = bannerArray.getJSONObject(count);
                    if (bannerObject.getString("key").equalsIgnoreCase("banner1") && !bannerObject.getString("url").isEmpty() && !bannerObject.getString("link").isEmpty()) {

                        // 배너 1 클릭 수
                        if(bannerPreference != null) {

                            // Example: stored URL A with count 3, and the JSON still giving A,
                            // resumes at 3; the next click then stores and logs 4. A new URL B
                            // stores B and a count of 0.
                            if(bannerPreference.getStringOrEmpty("banner_top_url").equalsIgnoreCase(bannerObject.getString("url"))) {
                                banner1Clicks = bannerPreference.getIntOrDefault("banner_top_count");
                            } else {
                                bannerPreference.putString("banner_top_url", bannerObject.getString("url"));
                                banner1Clicks = 0;
                                bannerPreference.putInt("banner_top_count", banner1Clicks);
                            }
                        }

                        // The bitmap may be null when its download failed, which leaves the frame
                        // visible with an empty icon.
                        binding.secondIcon.setImageBitmap(banner1Bitmap);

                        binding.secondFrame.setVisibility(View.VISIBLE);

                        binding.secondFrame.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {
                                    // Each click raises and stores the count, logs the title, URL
                                    // and count joined by ", ", then opens the link with its title
                                    // in WebviewActivity. If reading the entry throws, the
                                    // exception is printed and the rest of the click is skipped.
                                    banner1Clicks++;
                                    if(bannerPreference != null) {
                                        bannerPreference.putInt("banner_top_count", banner1Clicks);
                                    }

                                    WatchApp.getInstance().getDeviceInfo().logEvent(
                                            "dashboard",
                                            "marketing",
                                            "banner1_click",
                                            bannerObject.getString("title").concat(", ")
                                                .concat(bannerObject.getString("url")).concat(", ")
                                                .concat(String.valueOf(banner1Clicks)));
                                    Intent intent = WebviewActivity.newIntent(getActivity(),
                                            bannerObject.getString("link"), bannerObject.getString("title"));
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } else if (bannerObject.getString("key").equalsIgnoreCase("banner2") && !bannerObject.getString("url").isEmpty() && !bannerObject.getString("link").isEmpty()) {
                        // 배너 2 클릭 수
                        if(bannerPreference != null) {

                            // Same flow as banner1, but with the bottom URL and count keys, so the
                            // two banners keep separate counts.
                            if (bannerPreference.getStringOrEmpty("banner_bottom_url").equalsIgnoreCase(bannerObject.getString("url"))) {
                                banner2Clicks = bannerPreference.getIntOrDefault("banner_bottom_count");

                            } else {
                                bannerPreference.putString("banner_bottom_url", bannerObject.getString("url"));
                                banner2Clicks = 0;
                                bannerPreference.putInt("banner_bottom_count", banner2Clicks);
                            }
                        }

                        binding.firstIcon.setImageBitmap(banner2Bitmap);

                        binding.firstFrame.setVisibility(View.VISIBLE);

                        binding.firstFrame.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Same click flow as banner1, with its own counter and the
                                    // bottom count key.
                                    banner2Clicks++;
                                    if(bannerPreference != null) {
                                        bannerPreference.putInt("banner_bottom_count", banner2Clicks);
                                    }

                                    WatchApp.getInstance().getDeviceInfo().logEvent(
                                            "dashboard",
                                            "marketing",
                                            "banner2_click",
                                            bannerObject.getString("title").concat(", ")
                                                .concat(bannerObject.getString("url")).concat(", ")
                                                .concat(String.valueOf(banner2Clicks)));

                                    Intent intent = WebviewActivity.newIntent(getActivity(), bannerObject.getString("link"), bannerObject.getString("title"));
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
           // An exception in any entry stops the loop, so frames for later entries stay hidden.
           e.printStackTrace();
        }
    }

}
