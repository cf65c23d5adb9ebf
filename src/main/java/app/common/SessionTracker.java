package app.common;

import android.app.Activity;
import android.content.Context;

/**
 * Tracks the app's usage session from BaseActivity's lifecycle: a session starts when the first
 * activity comes to the foreground and ends when the app goes to the background or its last
 * activity is destroyed.
 */
public class SessionTracker {

    static long sessionStart = 0;
    static boolean foreground = false;

    public static void onActivityCreated(Activity activity, int createdCount, boolean firstLaunch) {
        if (createdCount == 1 && firstLaunch) {
            sessionStart = 0;
        }
    }

    public static void onForeground(Context context) {
        if (!foreground) {
            foreground = true;
            sessionStart = System.currentTimeMillis();
        }
    }

    public static void onBackground(Context context) {
        foreground = false;
    }

    public static void onActivityDestroyed(Context context, int createdCount) {
        if (createdCount <= 0) {
            foreground = false;
            sessionStart = 0;
        }
    }
}
