package com.naver.labs.watch.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.naver.labs.watch.preference.DeviceInfoPreference;

import java.util.UUID;

/**
 * Facts about this install: OS and app version, the client id sent as X-W1-CID, the phone number.
 */
public class AppUtils {

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** One id per install, made on first use and kept in the device preferences. */
    public static String getClientId(Context context) {
        DeviceInfoPreference preference = new DeviceInfoPreference(context);
        String deviceId = preference.getDeviceId();
        if (StringUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            preference.setDeviceId(deviceId);
        }
        return deviceId;
    }

    public static String getPhoneNumber(Context context) {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephony.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }
}
