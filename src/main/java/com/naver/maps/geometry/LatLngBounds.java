/*
 * Describes an axis-aligned box by its south-west and north-east corners. It derives edges, centre
 * and containment from their plain degree values, and compares and parcels by those two corners.
 */
package com.naver.maps.geometry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 남서쪽과 북동쪽 좌표로 나타낸 사각 영역입니다.
 */
public final class LatLngBounds implements Parcelable, GeometryMarker {
    /**
     * Built from two INVALID corners, so isValid is false while equals still matches it to itself.
     */
    public static final LatLngBounds INVALID = new LatLngBounds(LatLng.INVALID, LatLng.INVALID);

    public static final Creator<LatLngBounds> CREATOR = new Creator<LatLngBounds>() {
        @Override
        public LatLngBounds createFromParcel(Parcel in) {
            // Reads south-west first, the order writeToParcel writes them.
            return new LatLngBounds(in.<LatLng>readParcelable(LatLng.class.getClassLoader()),
                    in.<LatLng>readParcelable(LatLng.class.getClassLoader()));
        }

        @Override
        public LatLngBounds[] newArray(int size) {
            return new LatLngBounds[size];
        }
    };

    public final LatLng southWest;
    public final LatLng northEast;

    public LatLngBounds(LatLng southWest, LatLng northEast) {
        this.southWest = southWest;
        this.northEast = northEast;
    }

    public boolean isValid() {
        // Checks both corners; it does not require south to be below north.
        return southWest.isValid() && northEast.isValid();
    }

    public double getNorth() {
        return northEast.latitude;
    }

    public double getSouth() {
        return southWest.latitude;
    }

    public double getEast() {
        return northEast.longitude;
    }

    public double getWest() {
        return southWest.longitude;
    }

    public LatLng getCenter() {
        // Plain averages: corners (37, 126) and (38, 128) give (37.5, 127).
        return new LatLng((getNorth() + getSouth()) / 2, (getEast() + getWest()) / 2);
    }

    public boolean contains(LatLng point) {
        // Edges are inclusive. Longitudes are compared as plain numbers, so when west is greater
        // than east no point passes.
        return point.latitude >= getSouth() && point.latitude <= getNorth()
                && point.longitude >= getWest() && point.longitude <= getEast();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LatLngBounds)) {
            return false;
        }
        LatLngBounds other = (LatLngBounds) o;
        return southWest.equals(other.southWest) && northEast.equals(other.northEast);
    }

    @Override
    public int hashCode() {
        // Built from each corner's hash, so bounds that equals matches always hash alike.
        return southWest.hashCode() * 31 + northEast.hashCode();
    }

    @Override
    public String toString() {
        return "LatLngBounds{southWest=" + southWest + ", northEast=" + northEast + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // flags is passed on to each corner's writeToParcel.
        out.writeParcelable(southWest, flags);
        out.writeParcelable(northEast, flags);
    }
}
