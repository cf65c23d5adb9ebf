package com.nhn.android.maps.projection;

/**
 * The zoom levels of the tile grid.
 */
public final class ZoomLevels {
    public static final int MIN_ZOOM = 1;
    public static final int MAX_ZOOM = 14;

    private ZoomLevels() {
    }

    public static int minZoom() {
        return MIN_ZOOM;
    }

    public static int maxZoom() {
        return MAX_ZOOM;
    }
}
