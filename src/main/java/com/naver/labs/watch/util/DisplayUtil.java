package com.naver.labs.watch.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.TypedValue;

/**
 * Screen sizes and the screen orientation the app's screens keep.
 */
public class DisplayUtil {

    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The current orientation (Configuration.ORIENTATION_*), or the given one while it is undefined.
     */
    public static int getScreenMode(Context context, int defaultMode) {
        int orientation = context.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_UNDEFINED ? defaultMode : orientation;
    }

    /**
     * Keeps the activity behind the context in the given orientation (Configuration.ORIENTATION_*).
     */
    public static void applyMode(Context context, int mode) {
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(mode == Configuration.ORIENTATION_LANDSCAPE
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
