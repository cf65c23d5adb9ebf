package com.naver.labs.watch.common;

import android.content.Context;

/**
 * The app's usage events and screen views (screen, category, action and an optional label),
 * written to the log.
 */
public class EventLogger {
    private static final String TAG = "Event";

    public void logEvent(String screen, String category, String action) {
        logEvent(screen, category, action, null);
    }

    public void logEvent(String screen, String category, String action, String label) {
        Logger.infoWithTag(TAG, screen + " / " + category + " / " + action + (label != null ? " / " + label : ""));
    }

    public void trackScreen(Context context, String screen) {
        Logger.infoWithTag(TAG, "screen " + screen);
    }
}
