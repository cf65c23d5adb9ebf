/*
 * Shows and edits a watch's wakeup and bedtime alarms for the user id passed in the launching
 * intent. On start it fetches the server setting, converts its 24-hour HHMM strings into Alarm
 * objects and hands them to two WatchAlarmView rows; each row change calls onAlarmChanged, which
 * copies the rows into watchAlarm and the local WatchAlarmPreference. On stop the rows are saved
 * locally and sent back to the server as 24-hour strings. Reset asks for confirmation, clears the
 * stored alarm and requests the server's initial setting, and server error replies fall back to
 * the locally stored alarms.
 */
package com.naver.labs.watch.component.home.setting.watch.alarm;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.naver.labs.watch.R;
import com.naver.labs.watch.binding.WatchAlarmBinding;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.component.BaseActivity;
import com.naver.labs.watch.component.view.dialog.BaseDialog;
import com.naver.labs.watch.component.view.dialog.TwoButtonDialog;
import com.naver.labs.watch.preference.WatchAlarmPreference;


import java.util.HashMap;
import java.util.Map;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.settings.WatchAlarmData;
import watch.labs.naver.com.watchclient.model.settings.WatchAlarmResponse;
import watch.labs.naver.com.watchclient.model.settings.WatchAlarmSetting;
import retrofit2.Call;
import retrofit2.Response;

/**
 * 알람 설정 화면
 */

public class WatchAlarmActivity extends BaseActivity implements View.OnClickListener, WatchAlarmView.OnAlarmChangeListener {

    /**
     * Intent extra key under which createIntent passes the user id that loadUserId reads back.
     */
    private static final String EXTRA_NAME_WATCH_USER_ID = "EXTRA_NAME_WATCH_USER_ID";

    private String userId;

    /**
     * Each request is kept so that a new request of the same kind can cancel an already executed
     * one before it is enqueued.
     */
    private Call<WatchAlarmResponse> getAlarmCall;
    private Call<WatchAlarmSetting> saveCall;
    private Call<WatchAlarmResponse> resetCall;

    private WatchAlarmBinding mBinding;
    /**
     * Null until applyAlarmData or refreshAlarms runs, and null again while a confirmed reset is
     * in flight; while null, onAlarmChanged and onStop neither save nor send.
     */
    private WatchAlarm watchAlarm;

    /**
     * Created in applyAlarmData and refreshAlarms just before watchAlarm is set, so code that
     * first checks watchAlarm for null can use it.
     */
    private WatchAlarmPreference alarmStorage;

    public static Intent createIntent(Context context, String id) {
        Intent intent = new Intent(context, WatchAlarmActivity.class);
        intent.putExtra(EXTRA_NAME_WATCH_USER_ID, id);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_watch_alarm);

        // Listeners are attached before data arrives so the rows' first setAlarmData calls already
        // reach onAlarmChanged; userId must be read before fetchAlarm uses it.
        bindListeners();
        loadUserId();
        loadInitialData();
    }

    @Override
    protected void onStop() {
        super.onStop();

        //onStop일 경우 알람 설정하여 서버로 알람 설정 저장
        if(watchAlarm != null) {

            // Unlike onAlarmChanged, null row values are copied too, so the saved pair matches
            // exactly what the screen shows.
            watchAlarm.setWakeupAlarm(mBinding.vAlarmWakeup.getAlarmData());
            watchAlarm.setBedtimeAlarm(mBinding.vAlarmBedtime.getAlarmData());

            if(watchAlarm.getWakeupAlarm() == null && watchAlarm.getBedtimeAlarm() == null) {
                //워치 알람 설정
                alarmStorage.saveAlarm(userId, null);
            } else {
                alarmStorage.saveAlarm(userId, watchAlarm);
            }

            // Sent on every stop with a non-null watchAlarm, changed or not; a network failure is
            // ignored and a server error reloads the rows from local storage.
            sendAlarmSettings();
        }
    }

    private void loadUserId() {
        userId = getIntent().getStringExtra(EXTRA_NAME_WATCH_USER_ID);
    }

    private void bindListeners() {
        setTitle();

        mBinding.layoutTitle.btnBack.setOnClickListener(this);
        mBinding.vAlarmWakeup.setOnChangeValueListener(this);
        mBinding.vAlarmBedtime.setOnChangeValueListener(this);
        mBinding.btnReset.setOnClickListener(this);
        mBinding.btnReset.setVisibility(View.VISIBLE);
    }

    private void setTitle() {
        mBinding.layoutTitle.tvTitle.setText(getString(R.string.watch_settings_alarm_title));
    }

    private void loadInitialData() {
        fetchAlarm();
    }

    private void fetchAlarm() {
        if(getAlarmCall != null && getAlarmCall.isExecuted()) getAlarmCall.cancel();
        getAlarmCall = getWatchApp().getApiClient().getSettingsApi().getWatchAlarm(userId);
        getAlarmCall.enqueue(new WatchCallback<WatchAlarmResponse>(this) {
            @Override
            public void onSuccess(Call<WatchAlarmResponse> call, Response<WatchAlarmResponse> response) {

                WatchAlarmData data = response.body().getData();
                applyAlarmData(data);
            }

            // A network failure leaves watchAlarm null, so the rows keep their placeholder state
            // and nothing is saved on stop.
            @Override
            public void onError(Call<WatchAlarmResponse> call, Throwable error) {

            }

            @Override
            public void handleError(Response<WatchAlarmResponse> response, W1ServerError error) {
                // A server-side error falls back to the alarms last stored on the device.
                refreshAlarms();
            }
        });
    }

    private void resetAlarm() {
        if(resetCall != null && resetCall.isExecuted()) resetCall.cancel();
        resetCall = getWatchApp().getApiClient().getSettingsApi().initWatchAlarm(userId);
        resetCall.enqueue(new WatchCallback<WatchAlarmResponse>(this) {
            @Override
            public void onSuccess(Call<WatchAlarmResponse> call, Response<WatchAlarmResponse> response) {

                // The confirm branch stored null before this request, so applyAlarmData starts
                // from the server's initial values and a new empty WatchAlarm unless storage
                // returns a pair.
                WatchAlarmData data = response.body().getData();
                applyAlarmData(data);
            }

            @Override
            public void onError(Call<WatchAlarmResponse> call, Throwable error) {
                // The alarms still shown on screen are kept and stored again.
                watchAlarm = new WatchAlarm();
                onAlarmChanged();
            }

            @Override
            public void handleError(Response<WatchAlarmResponse> response, W1ServerError error) {
                refreshAlarms();
            }
        });
    }

    /**
     * Converts the server's wakeup and sleep settings into two Alarm objects and shows them.
     * Storage and watchAlarm are loaded first because each setAlarmData below triggers
     * onAlarmChanged, which writes through alarmStorage and returns early on a null watchAlarm.
     */
    public void applyAlarmData(WatchAlarmData data) {

        alarmStorage = new WatchAlarmPreference(this);
        try {
            // Any failure reading the stored alarm is treated like no stored alarm.
            watchAlarm = alarmStorage.getAlarm(userId);
        } catch (Exception e) {
            watchAlarm = null;
        }

        if(watchAlarm == null) {
            watchAlarm = new WatchAlarm();
        }

        //wakeup
        int ampm;
        int hour;
        int minute;
        int wakeupCycle = Alarm.WEEKDAY;
        boolean enable;

        // The first two digits are a 24-hour hour: "0730" gives ampm 7/12 = 0 and hour 7, "1905"
        // gives ampm 1, hour 7 and minute 5; shorter or non-numeric strings make substring or
        // valueOf throw.
        ampm = Integer.valueOf(data.getWakeupTime().substring(0, 2)) / 12;
        hour = Integer.valueOf(data.getWakeupTime().substring(0, 2)) % 12;
        minute = Integer.valueOf(data.getWakeupTime().substring(2, 4));

        // Only "everyday", in any case, maps to EVERYDAY; "noWeekend" and every other value leave
        // the WEEKDAY default.
        if(data.getWakeupCycle().equalsIgnoreCase("everyday"))
            wakeupCycle = Alarm.EVERYDAY;
        else if(data.getWakeupCycle().equalsIgnoreCase("noWeekend"))
            wakeupCycle = Alarm.WEEKDAY;
        // Only "1" enables the alarm; "0" or any other value disables it.
        if(data.getWakeupActive().equalsIgnoreCase("1"))
            enable = true;
        else if(data.getWakeupActive().equalsIgnoreCase("0"))
            enable = false;
        else
            enable = false;

        // Hour 0 from the modulo is shown as 12: "0015" becomes AM 12:15 and "1200" becomes PM
        // 12:00.
        if(hour == 0)
            hour = 12;

        Logger.info("jdoe ampm  :  " + ampm + "  hour : " + hour + "  minute : " + minute + "  wakeupCycle : " + wakeupCycle + "  enable : " + enable);

        Alarm alarm = new Alarm(ampm, hour, minute, wakeupCycle, enable);

        //sleep

        ampm = Integer.valueOf(data.getSleepTime().substring(0, 2)) / 12;
        // The sleep time goes through the same conversion in the reused locals; the cycle is reset
        // to WEEKDAY first so the wakeup value does not carry over.
        hour = Integer.valueOf(data.getSleepTime().substring(0, 2)) % 12;
        minute = Integer.valueOf(data.getSleepTime().substring(2, 4));
        wakeupCycle = Alarm.WEEKDAY;

        if(data.getSleepCycle().equalsIgnoreCase("everyday"))
            wakeupCycle = Alarm.EVERYDAY;
        else if(data.getSleepCycle().equalsIgnoreCase("noWeekend"))
            wakeupCycle = Alarm.WEEKDAY;

        if(data.getSleepActive().equalsIgnoreCase("1"))
            enable = true;
        else if(data.getSleepActive().equalsIgnoreCase("0"))
            enable = false;
        else
            enable = false;

        if(hour == 0)
            hour = 12;

        Logger.info("jdoe Sleepampm  :  " + ampm + "  Sleephour : " + hour + "  Sleepminute : " + minute + "  SleepwakeupCycle : " + wakeupCycle + "  Sleepenable : " + enable);

        Alarm sleepAlarm = new Alarm(ampm, hour, minute, wakeupCycle, enable);

        // Each call runs the row's updateViews, which calls onAlarmChanged here, saving the pair
        // and enabling the reset button; the check after both calls then disables it again when
        // both alarms are off.
        mBinding.vAlarmWakeup.setAlarmData(alarm);
        mBinding.vAlarmBedtime.setAlarmData(sleepAlarm);

        //알람 버튼 활성화 유무
        if(!alarm.isEnable() && !sleepAlarm.isEnable())
            mBinding.btnReset.setEnabled(false);
    }

    /**
     * Needs watchAlarm and alarmStorage to be set, which applyAlarmData and refreshAlarms do
     * before any view gets an alarm. Does nothing while watchAlarm is null.
     */
    @Override
    public void onAlarmChanged() {
        if(watchAlarm == null) return;
        //알람 변경사항 발생
        if(mBinding.vAlarmWakeup.getAlarmData() != null) {
            // Null row values are skipped, so a slot keeps its previous alarm here when a row
            // holds none.
            watchAlarm.setWakeupAlarm(mBinding.vAlarmWakeup.getAlarmData());
        }

        if(mBinding.vAlarmBedtime.getAlarmData() != null) {
            watchAlarm.setBedtimeAlarm(mBinding.vAlarmBedtime.getAlarmData());
        }

        // Both slots empty stores null, which refreshAlarms later reads as no alarm and shows with
        // the reset button disabled.
        if(watchAlarm.getWakeupAlarm() == null && watchAlarm.getBedtimeAlarm() == null) {
            alarmStorage.saveAlarm(userId, null);
            mBinding.btnReset.setEnabled(false);
        } else {
            //워치 알람 설정
            alarmStorage.saveAlarm(userId, watchAlarm);
            mBinding.btnReset.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_reset:
                // Index 0 only dismisses; index 1 performs the reset; the dialog is dismissed
                // after either.
                BaseDialog dialog = TwoButtonDialog.create(this, getString(R.string.watch_settings_alarm_reset_desc), getString(R.string.btn_cancel), getString(R.string.btn_confirm));
                dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, int which) {

                        switch (which) {

                            case 0:

                                break;
                            case 1:

                                // Nothing to reset before alarms were loaded.
                                if(watchAlarm == null) break;
                                //워치 알람 설정
                                watchAlarm.setWakeupAlarm(mBinding.vAlarmWakeup.getAlarmData());
                                watchAlarm.setBedtimeAlarm(mBinding.vAlarmBedtime.getAlarmData());
                                // The current screen values are kept as a temporary copy before
                                // the stored alarm is cleared.
                                alarmStorage.saveTempAlarm(userId, watchAlarm);

                                alarmStorage.saveAlarm(userId, null);

                                // Clearing watchAlarm makes onAlarmChanged and onStop skip saving
                                // and sending until resetAlarm's reply sets it again, so old
                                // values are not written back while the reset is in flight.
                                watchAlarm = null;
                                resetAlarm();

                                break;
                        }
                        dialog.dismiss();
                    }
                });
                showDialog(dialog);

                break;
        }
    }

    /**
     * Rebuilds the screen from the locally stored pair only: no stored pair gives an empty
     * WatchAlarm with the reset button disabled, and a null slot leaves its row as a placeholder
     * without calling onAlarmChanged.
     */
    public void refreshAlarms() {
        alarmStorage = new WatchAlarmPreference(this);
        try {
            watchAlarm = alarmStorage.getAlarm(userId);
        } catch (Exception e) {
            watchAlarm = null;
        }

        if(watchAlarm == null) {
            watchAlarm = new WatchAlarm();
            mBinding.btnReset.setEnabled(false);
        } else {
            mBinding.btnReset.setEnabled(true);
        }

        mBinding.vAlarmWakeup.setAlarmData(watchAlarm.getWakeupAlarm());
        mBinding.vAlarmBedtime.setAlarmData(watchAlarm.getBedtimeAlarm());
    }

    /**
     * Builds the update body from the rows rather than from watchAlarm, converting each alarm back
     * to the 24-hour HHMM form that applyAlarmData reads; a row with no alarm sends an inactive
     * default instead.
     */
    private void sendAlarmSettings() {

        Map<String, Object> data = new HashMap<>();

        if(mBinding.vAlarmWakeup.getAlarmData() != null) {

            int wakeupActive;

            if(mBinding.vAlarmWakeup.getAlarmData().isEnable())
                wakeupActive = 1;
            else
                wakeupActive = 0;

            String wakeupCycle = null;

            // A dayOfWeek matching neither constant leaves the cycle null in the body.
            if(mBinding.vAlarmWakeup.getAlarmData().getDayOfWeek() == Alarm.EVERYDAY) {
                wakeupCycle = "everyday";
            } else if(mBinding.vAlarmWakeup.getAlarmData().getDayOfWeek() == Alarm.WEEKDAY) {
                wakeupCycle = "noWeekend";
            }

            Logger.info("jdoe  mBinding.vAlarmWakeup.getAlarmData().getAmpm()  :  " + mBinding.vAlarmWakeup.getAlarmData().getAmpm());

            // PM adds 12 except at 12 itself, and AM 12 becomes 0: PM 7:05 gives 19 and "1905", AM
            // 12:30 gives "0030", PM 12:00 stays "1200".
            int wakeupAmpm = 0;
            if(mBinding.vAlarmWakeup.getAlarmData().getAmpm() == 1)
                wakeupAmpm = 12;
            int wakeupHour = 0;

            if(mBinding.vAlarmWakeup.getAlarmData().getAmpm() == 0 && mBinding.vAlarmWakeup.getAlarmData().getHour() == 12) {
                wakeupHour = 0;
            } else if(mBinding.vAlarmWakeup.getAlarmData().getAmpm() == 1 && mBinding.vAlarmWakeup.getAlarmData().getHour() == 12) {
                wakeupHour = 12;
            } else {
                wakeupHour = wakeupAmpm + mBinding.vAlarmWakeup.getAlarmData().getHour();
            }

            int wakeupMinute = mBinding.vAlarmWakeup.getAlarmData().getMinutes();

            String wakeupTime;

            // Both parts are zero-padded to two digits, so AM 9:00 gives "0900".
            if(wakeupHour < 10) wakeupTime = "0" + String.valueOf(wakeupHour);
            else wakeupTime = String.valueOf(wakeupHour);

            if(wakeupMinute < 10) wakeupTime = wakeupTime + "0" + (mBinding.vAlarmWakeup.getAlarmData().getMinutes());
            else wakeupTime = wakeupTime + String.valueOf(mBinding.vAlarmWakeup.getAlarmData().getMinutes());

            Logger.info("jdoe wakeupTime  :  " + wakeupTime);

            data.put("wakeupActive", wakeupActive);
            data.put("wakeupCycle", wakeupCycle);
            data.put("wakeupTime", wakeupTime);

        } else {

            // Defaults for an unset wakeup alarm: inactive, weekday cycle, 07:30.
            int wakeupActive = 0;
            String wakeupCycle = "noWeekend";
            String wakeupTime = "0730";

            data.put("wakeupActive", wakeupActive);
            data.put("wakeupCycle", wakeupCycle);
            data.put("wakeupTime", wakeupTime);
        }

        if(mBinding.vAlarmBedtime.getAlarmData() != null) {

            int sleepActive;

            if(mBinding.vAlarmBedtime.getAlarmData().isEnable())
                sleepActive = 1;
            else
                sleepActive = 0;

            String sleepCycle = null;

            if(mBinding.vAlarmBedtime.getAlarmData().getDayOfWeek() == Alarm.EVERYDAY) {
                sleepCycle = "everyday";
            } else if(mBinding.vAlarmBedtime.getAlarmData().getDayOfWeek() == Alarm.WEEKDAY) {
                sleepCycle = "noWeekend";
            }

            // Same 12- to 24-hour conversion as for wakeup.
            int sleepAmpm = 0;
            if(mBinding.vAlarmBedtime.getAlarmData().getAmpm() == 1)
                sleepAmpm = 12;

            int sleepHour = 0;

            if(mBinding.vAlarmBedtime.getAlarmData().getAmpm() == 0 && mBinding.vAlarmBedtime.getAlarmData().getHour() == 12) {
                sleepHour = 0;
            } else if(mBinding.vAlarmBedtime.getAlarmData().getAmpm() == 1 && mBinding.vAlarmBedtime.getAlarmData().getHour() == 12) {
                sleepHour = 12;
            } else {
                sleepHour = sleepAmpm + mBinding.vAlarmBedtime.getAlarmData().getHour();
            }

            int sleepMinute = mBinding.vAlarmBedtime.getAlarmData().getMinutes();

            String sleepTime;

            if(sleepHour < 10) sleepTime = "0" + String.valueOf(sleepHour);
            else sleepTime = String.valueOf(sleepHour);

            if(sleepMinute < 10) sleepTime = sleepTime + "0" + (mBinding.vAlarmBedtime.getAlarmData().getMinutes());
            else sleepTime = sleepTime + String.valueOf(mBinding.vAlarmBedtime.getAlarmData().getMinutes());

            data.put("sleepActive", sleepActive);
            data.put("sleepCycle", sleepCycle);
            data.put("sleepTime", sleepTime);

        } else {

            // Defaults for an unset bedtime alarm: inactive, weekday cycle, 21:00.
            int sleepActive = 0;
            String sleepCycle = "noWeekend";
            String sleepTime = "2100";

            data.put("sleepActive", sleepActive);
            data.put("sleepCycle", sleepCycle);
            data.put("sleepTime", sleepTime);
        }

        if(saveCall != null && saveCall.isExecuted()) saveCall.cancel();
        saveCall = getWatchApp().getApiClient().getSettingsApi().updateWatchAlarm(userId, data);
        saveCall.enqueue(new WatchCallback<WatchAlarmSetting>(this) {
            // Success needs no screen update because the rows already show what was sent.
            @Override
            public void onSuccess(Call<WatchAlarmSetting> call, Response<WatchAlarmSetting> response) {
            }

            @Override
            public void onError(Call<WatchAlarmSetting> call, Throwable error) {

            }

            @Override
            public void handleError(Response<WatchAlarmSetting> response, W1ServerError error) {
                // A server error reloads both rows from local storage.
                refreshAlarms();
            }
        });
    }
}
