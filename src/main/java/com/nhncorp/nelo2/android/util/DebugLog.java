package com.nhncorp.nelo2.android.util;

import android.util.Log;

/**
 * Debug output of the crash reporter, written only when its debug mode is on.
 */
public class DebugLog {

    public static void log(boolean debug, String tag, String message) {
        if (debug) {
            Log.d(tag, message);
        }
    }
}
