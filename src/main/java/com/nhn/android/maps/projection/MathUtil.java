package com.nhn.android.maps.projection;

public final class MathUtil {
    private static final float EPSILON = 1e-4f;

    private MathUtil() {
    }

    public static boolean nearlyEqual(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }

    /**
     * Length of the diagonal of a dx by dy extent.
     */
    public static float combinedExtent(int dx, int dy) {
        return (float) Math.hypot(dx, dy);
    }
}
