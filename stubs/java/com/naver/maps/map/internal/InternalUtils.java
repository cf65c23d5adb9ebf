/*
 * Static helpers: a language tag defaulting to the configuration locale, a view drawn into a
 * bitmap (null when unsized), bitmap merging and null-aware equality.
 */
package com.naver.maps.map.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.util.Locale;

/**
 * Stands in for the map SDK's internal helpers that NativeMapView and the overlays call.
 */
public final class InternalUtils {
    private InternalUtils() {
    }

    public static String getLanguageTag(Context context, Locale locale) {
        if (locale == null) {
            locale = context.getResources().getConfiguration().locale;
        }
        return locale.toLanguageTag();
    }

    public static Bitmap createBitmapFromView(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Draws top over a copy of base.
     */
    public static Bitmap mergeBitmap(Bitmap base, Bitmap top) {
        Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawBitmap(top, 0, 0, null);
        return result;
    }

    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
