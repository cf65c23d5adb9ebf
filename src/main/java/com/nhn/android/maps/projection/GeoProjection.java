package com.nhn.android.maps.projection;

/**
 * Geographic points to map pixels and back, and the grid's corners as points.
 */
public final class GeoProjection {
    public static final GeoPoint2 minGeo = MapProjection.pixelToGeo(CoordinateConverter.minPixel);
    public static final GeoPoint2 maxGeo = MapProjection.pixelToGeo(CoordinateConverter.maxPixel);

    private GeoProjection() {
    }

    public static PixelPoint geoToPixel(GeoPoint2 geo) {
        return MapProjection.geoToPixel(geo);
    }

    public static GeoPoint2 pixelToGeo(PixelPoint pixel) {
        return MapProjection.pixelToGeo(pixel);
    }
}
