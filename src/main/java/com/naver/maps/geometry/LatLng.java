/*
 * Holds an immutable latitude and longitude pair in degrees, with value equality, a validity
 * check, haversine distance and longitude wrapping. Instances pass through a Parcel, which carries
 * latitude before longitude.
 */
package com.naver.maps.geometry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 위도와 경도로 나타낸 지리적 좌표입니다.
 */
public final class LatLng implements Parcelable, GeometryMarker {
    /**
     * Mean earth radius in metres used for distances.
     */
    public static final double EARTH_RADIUS = 6378137.0;

    /**
     * Both parts are NaN, so isValid is false. Equals still treats it as equal to itself, because
     * Double.compare orders NaN.
     */
    public static final LatLng INVALID = new LatLng(Double.NaN, Double.NaN);

    public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
        @Override
        public LatLng createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first double read becomes latitude,
            // matching writeToParcel.
            return new LatLng(in.readDouble(), in.readDouble());
        }

        @Override
        public LatLng[] newArray(int size) {
            return new LatLng[size];
        }
    };

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Only NaN and infinity are rejected; out-of-range degrees such as latitude 100 still pass.
     */
    public boolean isValid() {
        return !Double.isNaN(latitude) && !Double.isNaN(longitude)
                && !Double.isInfinite(latitude) && !Double.isInfinite(longitude);
    }

    /**
     * Great-circle distance in metres (haversine).
     */
    public double distanceTo(LatLng other) {
        // Identical points return 0 without the trigonometry.
        if (equals(other)) {
            return 0;
        }
        double lat1 = Math.toRadians(latitude);
        double lat2 = Math.toRadians(other.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(other.longitude - longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Clamping to 1 keeps asin defined when rounding pushes the root just above 1. For one
        // degree of latitude at equal longitude, h is about 7.615e-5 and asin(sqrt h) is about
        // 0.0087266, which gives about 111,319 m.
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /**
     * The same point with the longitude wrapped into [-180, 180).
     */
    public LatLng wrap() {
        if (longitude >= -180 && longitude < 180) {
            return this;
        }
        return new LatLng(latitude, GeometryMath.wrap(longitude, -180, 180));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LatLng)) {
            return false;
        }
        LatLng other = (LatLng) o;
        // Double.compare tells 0.0 from -0.0 and equates NaN with NaN, and hashCode's
        // doubleToLongBits agrees with both.
        return Double.compare(latitude, other.latitude) == 0
                && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        long bits = Double.doubleToLongBits(latitude) * 31 + Double.doubleToLongBits(longitude);
        return (int) (bits ^ (bits >>> 32));
    }

    @Override
    public String toString() {
        return "LatLng{latitude=" + latitude + ", longitude=" + longitude + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(latitude);
        out.writeDouble(longitude);
    }
}
