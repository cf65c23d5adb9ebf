/*
 * Static helpers that either pin a value inside a range or wrap it around one cyclically.
 */
package com.naver.maps.geometry;

public class GeometryMath {
    public static double clamp(double v, double min, double max) {
        return Math.max(min, Math.min(max, v));
    }

    public static double wrap(double v, double min, double max) {
        if (min == max) {
            return min;
        }

        double span = max - min;
        // Java's % keeps the sign of v - min, so adding span and taking % again moves negative
        // remainders into range: wrap(-30, 0, 360) gives -30, then 330, then 330.
        return min + ((((v - min) % span) + span) % span);
    }
}
