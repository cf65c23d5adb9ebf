package com.nhn.android.maps.geo;

import com.nhn.android.maps.projection.GeoCoordinate;

/**
 * Distances between geographic points, in metres (GRS80).
 */
public final class GeoMath {
    private static final double A = 6378137.0;
    private static final double E2 = 0.00669438002290;
    private static final double MEAN_RADIUS = 6371008.8;

    private GeoMath() {
    }

    /**
     * Along the earth's surface: the chord between the points on the ellipsoid, bent onto the
     * mean earth radius.
     */
    public static double distance(GeoCoordinate from, GeoCoordinate to) {
        double chord = ecefDistance(from.longitude, from.latitude, to.longitude, to.latitude);
        return 2 * MEAN_RADIUS * Math.asin(Math.min(1, chord / (2 * MEAN_RADIUS)));
    }

    /**
     * Straight through the earth, between the two points' earth-centred coordinates.
     */
    public static double ecefDistance(double lon1, double lat1, double lon2, double lat2) {
        double[] p = toEcef(lon1, lat1);
        double[] q = toEcef(lon2, lat2);
        return Math.sqrt((p[0] - q[0]) * (p[0] - q[0]) + (p[1] - q[1]) * (p[1] - q[1])
                + (p[2] - q[2]) * (p[2] - q[2]));
    }

    private static double[] toEcef(double longitude, double latitude) {
        double phi = Math.toRadians(latitude);
        double lambda = Math.toRadians(longitude);
        double n = A / Math.sqrt(1 - E2 * Math.sin(phi) * Math.sin(phi));
        return new double[]{n * Math.cos(phi) * Math.cos(lambda), n * Math.cos(phi) * Math.sin(lambda),
                n * (1 - E2) * Math.sin(phi)};
    }
}
