/*
 * A mutable width and height in pixels; the set methods take two values or copy another Size's
 * fields rather than sharing the object.
 */
package com.nhn.android.maps.projection;

public class Size {
    public int width;
    public int height;

    public Size() {
    }

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void set(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void set(Size other) {
        this.width = other.width;
        this.height = other.height;
    }
}
