package com.nhn.android.maps.geo;

import com.nhn.android.maps.projection.GeoPoint2;

/**
 * Distances between geographic points, in metres (GRS80).
 */
public final class GeoMath {
    private static final double A = 6378137.0;
    private static final double E2 = 0.00669438002290;

    private GeoMath() {
    }

    /**
     * Along the earth's surface (haversine on the mean radius).
     */
    public static double distance(GeoPoint2 from, GeoPoint2 to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(to.longitude - from.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * A * Math.asin(Math.min(1, Math.sqrt(h)));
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
