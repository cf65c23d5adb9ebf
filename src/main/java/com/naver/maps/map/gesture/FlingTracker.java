/*
 * Turns timestamped movement deltas into either a horizontal fling velocity or a vertical fling
 * distance, each with a duration in milliseconds. addSample appends to three parallel lists, and
 * computeFling reads those lists and sets the fields that the getters return. The lists are
 * emptied only by clearSamples, which runs when the gap since the newest sample exceeds 300 ms.
 */
package com.naver.maps.map.gesture;

import java.util.ArrayList;
import java.util.List;

public class FlingTracker {
    private float velocity;
    private float distance;
    private int duration;

    private List<Long> timestamps = new ArrayList<>();
    private List<Float> xSamples = new ArrayList<>();
    private List<Float> ySamples = new ArrayList<>();

    private int maxSpeed = 100;
    private int friction = 30;

    private boolean isSampleContinuous(long eventTime) {
        return timestamps.size() <= 0 || 300 >= eventTime - timestamps.get(timestamps.size() - 1);
    }

    private void clearSamples() {
        timestamps.clear();
        xSamples.clear();
        ySamples.clear();
    }

    public float getVelocity() {
        return velocity;
    }

    public void addSample(long eventTime, float deltaX, float deltaY) {
        if (!isSampleContinuous(eventTime)) clearSamples();
        timestamps.add(eventTime);
        xSamples.add(deltaX);
        ySamples.add(deltaY);
    }

    // Uses the last five samples; a horizontal fling sets the velocity, otherwise a vertical one sets the distance.
    public boolean computeFling(long eventTime) {
        // duration is not reset here, so after a false return it keeps the value from the last
        // successful call.
        velocity = 0f;
        distance = 0f;

        final int n = timestamps.size();
        if (n < 2) return false;

        if (!isSampleContinuous(eventTime)) {
            clearSamples();
            return false;
        }

        final int start = Math.max(n - 5, 0);
        // This is the average spacing over the window, divided by the sample count rather than the
        // gap count: five samples 40 ms apart give 160 / 5 = 32 ms. Anything above 50 ms means no
        // fling.
        final long timeSpan = (timestamps.get(n - 1) - timestamps.get(start)) / (n - start);
        if (timeSpan > 50) return false;

        float sumX = 0f;
        for (int i = n - 1; i >= start; i--) {
            sumX += xSamples.get(i);
        }

        // A 10 ms spacing gives 0.5 / 0.05 = 10, so sumX = 30 yields velocityX = 300. The 0.01
        // floor caps scale at 50 when all samples share one timestamp.
        float scale = 0.5f / Math.max(timeSpan / 200f, 0.01f);
        float velocityX = sumX * scale;

        float avgDeltaX = Math.abs(sumX / (n - start));
        if (avgDeltaX > 5f && Math.abs(velocityX) > 1f) {
            float speed = Math.abs(velocityX > 0 ? Math.min(100, Math.abs(velocityX)) : -Math.min(100, Math.abs(velocityX)));
            float ratio = speed / (maxSpeed * 0.5f);
            velocity = sumX * (scale * (ratio / 2f));
            duration = (int) (ratio * 1000f);
        } else {
            float sumY = 0;
            for (int i = n - 1; i >= start; i--) {
                sumY += ySamples.get(i);
            }

            float velocityY = sumY * scale;

            if (!(Math.abs(velocityY) >= 1f)) return false;

            float signedSpeed = (velocityY > 0 ? 1 : -1) * Math.min(7, Math.abs(velocityY));

            float ratio = Math.abs(signedSpeed) / (friction * 0.5f);

            // With velocityY 20 the speed clamps to 7 and ratio is 7/15, so distance is 49/30 ≈
            // 1.63 and duration is 466 ms.
            distance = signedSpeed * ratio / 2f;
            duration = (int) Math.min(700f, ratio * 1000f);
        }

        return true;
    }

    public int getDuration() {
        return duration;
    }

    public float getDistance() {
        return distance;
    }
}
