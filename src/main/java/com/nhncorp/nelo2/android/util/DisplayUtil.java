/*
 * Formats screen pixel size, density scale and dpi into one string, for example "width=1080,
 * height=1920, density=3.0, dpi=480".
 */
package com.nhncorp.nelo2.android.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtil {

    public static String getDisplayInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return "width=" + dm.widthPixels + ", height=" + dm.heightPixels + ", density=" + dm.density + ", dpi=" + dm.densityDpi;
    }
}
