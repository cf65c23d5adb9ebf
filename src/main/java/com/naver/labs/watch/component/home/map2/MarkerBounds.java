/*
 * Keeps the smallest and largest latitude and longitude seen through extend, then reports padded
 * corners: each side is pushed out by a third of the latitude span and by the longitude span
 * divided by 2.5.
 */
package com.naver.labs.watch.component.home.map2;

import com.naver.maps.geometry.LatLng;

public class MarkerBounds {
    private double mMaxLat = 0;
    private double mMaxLng = 0;
    private double mMinLat = 0;
    private double mMinLng = 0;

    private double getLatSpanOffset() {
        return (mMaxLat - mMinLat) / 3;
    }

    private double getLngSpanOffset() {
        return (mMaxLng - mMinLng) / 2.5;
    }

    public LatLng getNorthEast() {
        return new LatLng(mMaxLat + getLatSpanOffset(), mMaxLng + getLngSpanOffset());
    }

    /**
     * A field still at 0 counts as unset, so the first call sets all four. Example: lats 10 then
     * 40 give a lat offset of 10, so the corners sit at lat 50 and 0.
     */
    public void extend(double lat, double lng) {
        if (mMaxLat == 0 || mMaxLat < lat) {
            mMaxLat = lat;
        }
        if (mMinLat == 0 || mMinLat > lat) {
            mMinLat = lat;
        }
        if (mMaxLng == 0 || mMaxLng < lng) {
            mMaxLng = lng;
        }
        if (mMinLng == 0 || mMinLng > lng) {
            mMinLng = lng;
        }
    }

    public LatLng getSouthWest() {
        return new LatLng(mMinLat - getLatSpanOffset(), mMinLng - getLngSpanOffset());
    }
}
