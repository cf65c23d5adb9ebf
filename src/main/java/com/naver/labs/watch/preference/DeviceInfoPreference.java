/*
 * Keeps per-install device data in its own preference store: a device id, a push token and a
 * one-time permission-check flag. Registration is judged from the push token alone.
 */
package com.naver.labs.watch.preference;

import android.content.Context;

import com.naver.labs.watch.storage.PrefsHelper;

public class DeviceInfoPreference {

    private PrefsHelper preferences;
    private final String PREF_KEY_DEVICE_ID = "PREF_KEY_DEVICE_ID";
    private final String PREF_KEY_PUSH_TOKEN = "PREF_KEY_PUSH_TOKEN";
    private final String PREF_KEY_IS_FIRST_PERMISSION_CHECK = "PREF_KEY_IS_FIRST_PERMISSION_CHECK";

    public DeviceInfoPreference(Context context) {
        this.preferences = new PrefsHelper(context, "device_info_preference");
    }

    /**
     * Returns null until setDeviceId has stored a value.
     */
    public String getDeviceId() {
        return preferences.getString(PREF_KEY_DEVICE_ID, null);
    }

    public void setDeviceId(String deviceId) {
        preferences.putString(PREF_KEY_DEVICE_ID, deviceId);
    }

    public String getPushToken() {
        // Defaults to "" rather than null, so isRegistered can call isEmpty without a null check.
        return preferences.getString(PREF_KEY_PUSH_TOKEN, "");
    }

    public void setPushToken(String pushToken) {
        preferences.putString(PREF_KEY_PUSH_TOKEN, pushToken);
    }

    public boolean isFirstPermissionCheck() {
        // True on a fresh store; it turns false once markPermissionChecked runs.
        return preferences.getBoolean(PREF_KEY_IS_FIRST_PERMISSION_CHECK, true);
    }

    public void markPermissionChecked() {
        preferences.putBoolean(PREF_KEY_IS_FIRST_PERMISSION_CHECK, false);
    }

    /**
     * True once a non-empty push token is saved; saving "" makes it false again.
     */
    public boolean isRegistered() {
        return !getPushToken().isEmpty();
    }
}
