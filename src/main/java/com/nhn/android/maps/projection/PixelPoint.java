/*
 * A mutable integer pixel position. The set methods take two values or another point's fields, and
 * copy returns a separate instance.
 */
package com.nhn.android.maps.projection;

/**
 * A point in map pixels (y grows upward).
 */
public class PixelPoint {
    public int x;
    public int y;

    public PixelPoint() {
    }

    public PixelPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void set(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void set(PixelPoint other) {
        this.x = other.x;
        this.y = other.y;
    }

    public PixelPoint copy() {
        return new PixelPoint(x, y);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PixelPoint && ((PixelPoint) o).x == x && ((PixelPoint) o).y == y;
    }

    @Override
    public int hashCode() {
        // Mixes the coordinates as x * 31 + y, so (1, 0) and (0, 31) both hash to 31.
        return x * 31 + y;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
