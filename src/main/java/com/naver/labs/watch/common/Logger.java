package com.naver.labs.watch.common;

import android.util.Log;

/**
 * The app's static log: each form writes one line to the platform log under the app's tag, or
 * under the tag it is given.
 */
public class Logger {
    private static final String TAG = "Watch";

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void infoWithTag(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void infoFormat(String format, Object... args) {
        Log.i(TAG, String.format(format, args));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warnWithTag(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void errorWithException(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }
}
