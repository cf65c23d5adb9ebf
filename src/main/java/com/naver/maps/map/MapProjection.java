package com.naver.maps.map;

import android.graphics.PointF;

import com.naver.maps.geometry.LatLng;

/**
 * Defines a projection between screen locations and geographic coordinates.
 */
public class MapProjection {

    private final NativeMapView nativeMapView;
    /**
     * Four ints, all zero at construction. getPadding() returns this same array rather than a copy, so a
     * caller that writes into it changes what every later caller sees.
     */
    private int[] padding;

    MapProjection(NativeMapView nativeMapView) {
        this.nativeMapView = nativeMapView;
        padding = new int[]{0, 0, 0, 0};
    }

    /**
     * The number of meters per pixel given a latitude and a zoom level.
     */
    public double metersPerPixelAtLatitude(double latitude, double zoom) {
        return nativeMapView.getMetersPerPixelAtLatitude(latitude, zoom);
    }

    PointF toScreenPoint(LatLng coordinate, double zoom) {
        return nativeMapView.projectedPointForLatLng(coordinate, zoom);
    }

    /**
     * Returns the geographic coordinate corresponding to the specified
     * screen point.
     *
     * @param location A point on the screen.
     * @return The corresponding geographic coordinate.
     */
    public LatLng pixelToLatLng(PointF location) {
        return latLngForPixel(location).wrap();
    }

    /**
     * Unlike latLngForPixel(PointF), this conversion uses the zoom passed in.
     */
    LatLng pointToLatLng(PointF location, double zoom) {
        return nativeMapView.latLngForPointedPoint(location, zoom);
    }

    int[] getPadding() {
        return padding;
    }

    float getViewHeight() {
        return nativeMapView.getHeight();
    }

    /**
     * Returns the native result as is. The public pixelToLatLng(PointF) wraps this result.
     */
    LatLng latLngForPixel(PointF location) {
        return nativeMapView.latLngForPixel(location);
    }

    public double getMetersPerPixel() {
        return nativeMapView.getMetersPerPixel();
    }

    float getViewWidth() {
        return nativeMapView.getWidth();
    }
}
