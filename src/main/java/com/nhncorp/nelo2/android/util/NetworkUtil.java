/*
 * Reads the host name and the active network state, querying ConnectivityManager again on each
 * call; a missing manager or disconnected network counts as no network.
 */
package com.nhncorp.nelo2.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;

import nelo.core.SendMode;

public class NetworkUtil {

    public static String getHostName(Context context) {
        try {
            // Falls back to "localhost" when the lookup fails; context is not used here.
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            return "localhost";
        }
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        if (ni == null || !ni.isConnected()) {
            return "NONE";
        }
        // The name comes from NetworkInfo, such as "WIFI" or "MOBILE".
        return ni.getTypeName();
    }

    /** Any connection may send, except that ONLY_WIFI_WITHOUT_FILE_SAVE needs Wi-Fi. */
    public static boolean isSendAllowed(Context context, SendMode sendMode) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        if (ni == null || !ni.isConnected()) {
            return false;
        }
        // On mobile data, ONLY_WIFI_WITHOUT_FILE_SAVE gives false while every other mode,
        // including null, gives true.
        return sendMode != SendMode.ONLY_WIFI_WITHOUT_FILE_SAVE || ni.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
