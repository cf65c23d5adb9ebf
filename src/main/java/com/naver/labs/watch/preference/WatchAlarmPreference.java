/*
 * Saves alarm settings per watch as objects whose key is a prefix followed by the watch id, in a
 * dedicated store. A second prefix holds temporary copies.
 */
package com.naver.labs.watch.preference;

import android.content.Context;

import com.naver.labs.watch.component.home.setting.watch.alarm.WatchAlarm;
import com.naver.labs.watch.storage.PrefsHelper;

public class WatchAlarmPreference {
    private PrefsHelper preferences;

    private static final String PREF_KEY_ALARM_KEY_PREFIX = "PREF_KEY_ALARM_KEY_PREFIX_";
    /**
     * Unlike the main prefix, this one has no trailing underscore, so the temp key for watch id w1
     * is PREF_KEY_ALARM_TEMP_KEY_PREFIXw1.
     */
    private static final String PREF_KEY_ALARM_TEMP_KEY_PREFIX = "PREF_KEY_ALARM_TEMP_KEY_PREFIX";


    public WatchAlarmPreference(Context context) {
        this.preferences = new PrefsHelper(context, "watch_alarm_preference");
    }

    /**
     * Returns null when nothing is saved for this watch; the temp copy is not consulted.
     */
    public WatchAlarm getAlarm(String watchId) {
        return preferences.getObjectOrNull(PREF_KEY_ALARM_KEY_PREFIX + watchId, WatchAlarm.class);
    }

    public void saveAlarm(String watchId, WatchAlarm alarm) {
        preferences.putObject(PREF_KEY_ALARM_KEY_PREFIX + watchId, alarm);
    }

    public void saveTempAlarm(String watchId, WatchAlarm alarm) {
        preferences.putObject(PREF_KEY_ALARM_TEMP_KEY_PREFIX + watchId, alarm);
    }
}
