package com.nhn.android.maps.geo;

import android.os.SystemClock;
import android.view.animation.Interpolator;

/**
 * A float going from a start to an end value over a duration, through an interpolator.
 */
public class FloatAnimator {
    private final Interpolator interpolator;
    private final long duration;
    private float startValue;
    private float endValue;
    private long startTime;
    private boolean running;

    public FloatAnimator(Interpolator interpolator, long duration) {
        this.interpolator = interpolator;
        this.duration = duration;
    }

    public void setValues(float startValue, float endValue) {
        this.startValue = startValue;
        this.endValue = endValue;
    }

    /**
     * Starts now; with reset the value starts over from the start value.
     */
    public void start(boolean reset) {
        startTime = SystemClock.uptimeMillis();
        running = true;
    }

    public boolean isStopped() {
        return !running;
    }

    public void stop() {
        running = false;
    }

    public boolean hasElapsed(long time) {
        return time - startTime >= duration;
    }

    public float getValueAt(long time) {
        float fraction = duration <= 0 ? 1f : Math.min(1f, Math.max(0f, (time - startTime) / (float) duration));
        return startValue + (endValue - startValue) * interpolator.getInterpolation(fraction);
    }

    public float getStartValue() {
        return startValue;
    }

    public float getEndValue() {
        return endValue;
    }
}
