/*
 * Holds a mutable longitude and latitude pair in degrees. It can be set directly, copied from
 * another point, or set from micro-degrees, and it reads back in micro-degrees by rounding.
 * Equality and hashing use the exact double values, with no tolerance.
 */
package com.nhn.android.maps.projection;

/**
 * A geographic point: longitude and latitude in degrees.
 */
public class GeoCoordinate {
    public double longitude;
    public double latitude;

    public GeoCoordinate() {
    }

    public GeoCoordinate(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /**
     * Widening keeps the float's own error: 37.5f stays exact, but 0.1f becomes about
     * 0.10000000149.
     */
    public GeoCoordinate(float longitude, float latitude) {
        this((double) longitude, (double) latitude);
    }

    /**
     * From micro-degrees (degrees x 1e6).
     */
    public GeoCoordinate(int longitudeE6, int latitudeE6) {
        setMicro(longitudeE6, latitudeE6);
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Rounds before narrowing, so values from setMicro come back unchanged; for example 127.5
     * gives 127500000.
     */
    public int getLongitudeMicro() {
        return (int) Math.round(longitude * 1e6);
    }

    public int getLatitudeMicro() {
        return (int) Math.round(latitude * 1e6);
    }

    public void setMicro(int longitudeE6, int latitudeE6) {
        longitude = longitudeE6 / 1e6;
        latitude = latitudeE6 / 1e6;
    }

    public void set(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public void setFrom(GeoCoordinate other) {
        longitude = other.longitude;
        latitude = other.latitude;
    }

    @Override
    public boolean equals(Object o) {
        // Compares with ==, so two points that differ only by rounding noise are unequal.
        return o instanceof GeoCoordinate && ((GeoCoordinate) o).longitude == longitude
                && ((GeoCoordinate) o).latitude == latitude;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(longitude) * 31 + Double.hashCode(latitude);
    }

    @Override
    public String toString() {
        return "(" + longitude + ", " + latitude + ")";
    }
}
