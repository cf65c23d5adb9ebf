package com.naver.labs.watch.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

/**
 * Screen sizes and the screen mode (orientation, Configuration.ORIENTATION_*) of the screens.
 */
public class DisplayUtil {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The current orientation, or defaultMode while it is undefined.
     */
    public static int getScreenMode(Context context, int defaultMode) {
        int orientation = context.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_UNDEFINED ? defaultMode : orientation;
    }

    /**
     * Keeps the screen of the context's activity in the given mode.
     */
    public static void applyMode(Context context, int mode) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(mode == Configuration.ORIENTATION_LANDSCAPE
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
