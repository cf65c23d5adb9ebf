/*
 * Derives gesture distance thresholds in pixels from the touch slop and screen density read once
 * at construction.
 */
package com.naver.maps.map.gesture;

import android.content.Context;
import android.view.ViewConfiguration;

/**
 * Thresholds of the two-finger gestures, from the platform's touch slop.
 */
public class GestureOptions {
    private final int touchSlop;
    private final float density;

    public GestureOptions(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        density = context.getResources().getDisplayMetrics().density;
    }

    public int getDragThreshold() {
        return touchSlop;
    }

    public int getTapSlop() {
        return touchSlop;
    }

    public int getMaxVerticalOffset() {
        // Scaled by density: at density 2.0, 50 becomes 100 px.
        return Math.round(50 * density);
    }

    public int getMinSpan() {
        return Math.round(20 * density);
    }

    public int getDragScale() {
        // Clamped to at least 1, since density 0.1 would round 0.4 to 0.
        return Math.max(1, Math.round(4 * density));
    }
}
