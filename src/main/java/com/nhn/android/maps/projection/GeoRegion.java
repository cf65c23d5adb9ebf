package com.nhn.android.maps.projection;

/**
 * A region of the map: its centre and the rotation it is seen at, in degrees.
 */
public class GeoRegion {
    public final GeoCoordinate center;
    public final float rotation;

    public GeoRegion(GeoCoordinate center, float rotation) {
        this.center = center;
        this.rotation = rotation;
    }
}
