package com.naver.maps.map;

import android.graphics.PointF;

import com.naver.maps.geometry.LatLng;

/**
 * Defines a projection between screen locations and geographic coordinates.
 */
public class l {

    private final NativeMapView a;
    /**
     * Four ints, all zero at construction. a() returns this same array rather than a copy, so a
     * caller that writes into it changes what every later caller sees.
     */
    private int[] b;

    l(NativeMapView nativeMapView) {
        this.a = nativeMapView;
        b = new int[]{0, 0, 0, 0};
    }

    /**
     * The number of meters per pixel given a latitude and a zoom level.
     */
    public double a(double latitude, double zoom) {
        return a.getMetersPerPixelAtLatitude(latitude, zoom);
    }

    PointF a(LatLng coordinate, double zoom) {
        return a.projectedPointForLatLng(coordinate, zoom);
    }

    /**
     * Returns the geographic coordinate corresponding to the specified
     * screen point.
     *
     * @param location A point on the screen.
     * @return The corresponding geographic coordinate.
     */
    public LatLng a(PointF location) {
        return b(location).b();
    }

    /**
     * Unlike b(PointF), this conversion uses the zoom passed in.
     */
    LatLng a(PointF location, double zoom) {
        return a.latLngForPointedPoint(location, zoom);
    }

    int[] a() {
        return b;
    }

    float b() {
        return a.getHeight();
    }

    /**
     * Returns the native result as is. The public a(PointF) calls b() on this result.
     */
    LatLng b(PointF location) {
        return a.latLngForPixel(location);
    }

    public double c() {
        return a.getMetersPerPixel();
    }

    float d() {
        return a.getWidth();
    }
}
