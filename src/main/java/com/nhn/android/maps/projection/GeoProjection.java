package com.nhn.android.maps.projection;

/**
 * Geographic points to map pixels and back, and the grid's corners as points.
 */
public final class GeoProjection {
    public static final GeoCoordinate minGeo = MapProjection.pixelToGeo(CoordinateConverter.minPixel);
    public static final GeoCoordinate maxGeo = MapProjection.pixelToGeo(CoordinateConverter.maxPixel);

    private GeoProjection() {
    }

    public static PixelPoint geoToPixel(GeoCoordinate geo) {
        return MapProjection.geoToPixel(geo);
    }

    public static GeoCoordinate pixelToGeo(PixelPoint pixel) {
        return MapProjection.pixelToGeo(pixel);
    }
}
