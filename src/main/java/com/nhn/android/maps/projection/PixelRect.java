package com.nhn.android.maps.projection;

/**
 * A rectangle of map pixels: an origin (its smallest x and y) and a size.
 */
public class PixelRect {
    public final PixelPoint origin = new PixelPoint();
    public final Size size = new Size();

    public PixelRect() {
    }

    public PixelRect(PixelRect other) {
        origin.set(other.origin);
        size.set(other.size);
    }

    public void setOrigin(int x, int y) {
        origin.set(x, y);
    }

    public void setOriginPoint(PixelPoint point) {
        origin.set(point);
    }

    public void setSize(int width, int height) {
        size.set(width, height);
    }

    public void setSizeObject(Size other) {
        size.set(other);
    }

    public void setEmpty() {
        origin.set(0, 0);
        size.set(0, 0);
    }

    public int getX() {
        return origin.x;
    }

    public int getY() {
        return origin.y;
    }

    public int getEndX() {
        return origin.x + size.width;
    }

    public int getEndY() {
        return origin.y + size.height;
    }

    public int getLeft() {
        return origin.x;
    }

    public int getTop() {
        return origin.y;
    }

    public int getRight() {
        return getEndX();
    }

    public int getBottom() {
        return getEndY();
    }

    public int getWidth() {
        return size.width;
    }

    public int getHeight() {
        return size.height;
    }

    public int getCenterX() {
        return origin.x + size.width / 2;
    }

    public int getCenterY() {
        return origin.y + size.height / 2;
    }

    public void offset(int dx, int dy) {
        origin.x += dx;
        origin.y += dy;
    }

    public void offset(PixelPoint delta) {
        offset(delta.x, delta.y);
    }

    /**
     * Moves the rectangle so that its centre is the point.
     */
    public void centerOn(PixelPoint center) {
        origin.set(center.x - size.width / 2, center.y - size.height / 2);
    }

    /**
     * A rectangle of this size centred on the point.
     */
    public PixelRect centeredAt(PixelPoint center) {
        PixelRect result = new PixelRect(this);
        result.centerOn(center);
        return result;
    }

    /**
     * Moves the rectangle inside (0, 0, bounds); a rectangle larger than the bounds keeps its
     * origin at 0.
     */
    public void clampTo(Size bounds) {
        if (origin.x + size.width > bounds.width) {
            origin.x = bounds.width - size.width;
        }
        if (origin.y + size.height > bounds.height) {
            origin.y = bounds.height - size.height;
        }
        if (origin.x < 0) {
            origin.x = 0;
        }
        if (origin.y < 0) {
            origin.y = 0;
        }
    }

    /**
     * Grows the rectangle by dx on the left and right and dy at the top and bottom.
     */
    public void inflate(int dx, int dy) {
        origin.x -= dx;
        origin.y -= dy;
        size.width += dx * 2;
        size.height += dy * 2;
    }

    public boolean contains(int x, int y) {
        return x >= origin.x && x < getEndX() && y >= origin.y && y < getEndY();
    }

    public boolean hasSize(int width, int height) {
        return size.width == width && size.height == height;
    }

    public boolean isEmpty() {
        return size.width <= 0 || size.height <= 0;
    }

    /**
     * Becomes the intersection with the other rectangle (empty when they do not meet).
     */
    public boolean intersectWith(PixelRect other) {
        int left = Math.max(origin.x, other.origin.x);
        int top = Math.max(origin.y, other.origin.y);
        int right = Math.min(getEndX(), other.getEndX());
        int bottom = Math.min(getEndY(), other.getEndY());
        if (right <= left || bottom <= top) {
            setEmpty();
            return false;
        }
        origin.set(left, top);
        size.set(right - left, bottom - top);
        return true;
    }

    public int intersectionArea(PixelRect other) {
        int width = Math.min(getEndX(), other.getEndX()) - Math.max(origin.x, other.origin.x);
        int height = Math.min(getEndY(), other.getEndY()) - Math.max(origin.y, other.origin.y);
        return width <= 0 || height <= 0 ? 0 : width * height;
    }

    @Override
    public String toString() {
        return "PixelRect(" + origin + ", " + size.width + "x" + size.height + ")";
    }
}
