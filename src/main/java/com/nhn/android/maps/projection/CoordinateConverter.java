package com.nhn.android.maps.projection;

/**
 * The grid's extent in map pixels, and points tested against it.
 */
public final class CoordinateConverter {
    public static final PixelPoint minPixel = new PixelPoint(0, 0);
    public static final PixelPoint maxPixel = MapProjection.pixelAtZoom(new PixelPoint(
            MapProjection.zoomToPixelSize(ZoomLevels.MIN_ZOOM).width,
            MapProjection.zoomToPixelSize(ZoomLevels.MIN_ZOOM).height), ZoomLevels.MIN_ZOOM);

    private CoordinateConverter() {
    }

    /**
     * Longitude first, as its callers pass it.
     */
    public static PixelPoint latLngToPixel(double longitude, double latitude) {
        return MapProjection.latLngToPixel(longitude, latitude);
    }

    public static boolean isInsideBounds(int x, int y) {
        return x >= minPixel.x && x < maxPixel.x && y >= minPixel.y && y < maxPixel.y;
    }
}
