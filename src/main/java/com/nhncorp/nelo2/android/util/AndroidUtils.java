/*
 * Reports locale and country values, falling back from network country to locale country and then
 * to "Unknown" when a value is empty.
 */
package com.nhncorp.nelo2.android.util;

import android.telephony.TelephonyManager;

import java.util.Locale;

public class AndroidUtils {

    public static String getCountryCode() {
        return StringUtil.defaultIfEmpty(Locale.getDefault().getCountry(), "Unknown");
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static String getNetworkCountryCode(TelephonyManager tManager) {
        return StringUtil.defaultIfEmpty(tManager.getNetworkCountryIso(), getCountryCode());
    }
}
