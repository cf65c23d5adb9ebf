/*
 * Collects circle points and a style, and tracks the pixel bounding box of the points. createPoint
 * adds each point through addPoint, which widens the box. toScreenPoint computes the scaled offset
 * of the current map origin from a stored origin. shift moves every point and forces the next
 * toScreenPoint call to recapture that origin. setVisible and refresh do nothing, so isVisible
 * keeps returning false.
 */
package com.nhn.android.maps.path;

import android.graphics.Point;
import android.graphics.Rect;

import com.nhn.android.maps.MapProjection;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.projection.CoordinateConverter;
import com.nhn.android.maps.projection.PixelPoint;
import com.nhn.android.maps.projection.PixelRect;

import java.util.ArrayList;
import java.util.List;

public class CircleOverlay {

	private final List<PathPoint> points;
	private CircleStyle style;
	/**
	 * In this box, bottom holds the smallest y and top the largest, the reverse of the usual Rect
	 * reading; addPoint and isInView both follow this order.
	 */
	private final Rect bounds = new Rect();
	private final PixelPoint origin = new PixelPoint();
	private final PixelPoint offset = new PixelPoint();
	private final Point screenPoint = new Point();

	/**
	 * Zoom level at which origin was captured; 0 after reset or shift.
	 */
	private int zoomLevel;

	private boolean visible;

	public CircleOverlay(final int size) {
		points = new ArrayList<PathPoint>(size);

		reset();
		return;
	}

	/**
	 * Widens each edge by the new point's map coordinates using min and max, keeping bottom no
	 * greater than top and left no greater than right.
	 */
	private PathPoint addPoint(final PathPoint newPoint) {
		points.add(newPoint);

		final PixelPoint mapPoint = newPoint.getMapPoint();
		bounds.bottom = Math.min(bounds.bottom, mapPoint.y);
		bounds.top = Math.max(bounds.top, mapPoint.y);

		bounds.left = Math.min(bounds.left, mapPoint.x);
		bounds.right = Math.max(bounds.right, mapPoint.x);

		return newPoint;
	}

	private void reset() {
		bounds.setEmpty();
		origin.set(0, 0);
		zoomLevel = 0;
		screenPoint.set(0, 0);
		return;
	}

	public int getPointCount() {
		return points.size();
	}

	/**
	 * Recaptures the origin from the map rect when the zoom has changed or movingOnly is false. It
	 * then returns the scaled offset of the current map origin from the stored one, with x
	 * negated. For example, with a stored origin of (100, 50) and a current origin of (130, 40),
	 * the offset before scaling is (-30, -10). The returned Point is a reused field that the next
	 * call overwrites.
	 */
	public Point toScreenPoint(NMapView mapView, boolean movingOnly) {
		final MapProjection projection = mapView.getMapProjection();
		final PixelRect mapRect = projection.getMapRect();

		final int zoom = mapView.getMapController().getZoomLevel();

		if (zoomLevel != zoom || movingOnly == false) {
			origin.x = mapRect.origin.x;
			origin.y = mapRect.origin.y;
			zoomLevel = zoom;
		}

		offset.x = -(mapRect.origin.x - origin.x);
		offset.y = mapRect.origin.y - origin.y;

		projection.scaleUp(offset);

		screenPoint.x = offset.x;
		screenPoint.y = offset.y;

		return screenPoint;
	}

	public void setStyle(CircleStyle style) {
		this.style = style;
		return;
	}

	public void setVisible(boolean visible) {

		return;
	}

	public PathPoint createPoint(double latitude, double longitude, float radius) {
		final PathPoint point = new PathPoint(latitude, longitude, radius);
		addPoint(point);

		return point;
	}

	public PathPoint getPoint(int index) {
		return points.get(index);
	}

	/**
	 * Applies PathPoint.reset(x, y) to every point, leaving bounds as they are. Clearing zoomLevel
	 * makes the next toScreenPoint call capture a new origin.
	 */
	public void shift(int x, int y) {
		zoomLevel = 0;

		for (final PathPoint point : points) {
			point.reset(x, y);
		}

		return;
	}

	public void refresh() {
		return;
	}

	public Rect getBounds() {
		return bounds;
	}

	public CircleStyle getStyle() {
		return style;
	}

	/**
	 * Existing points are not scanned again, so only points added afterwards shape the new box.
	 */
	public void updateBounds() {
		reset();

		final PixelPoint minPixel = CoordinateConverter.minPixel;
		final PixelPoint maxPixel = CoordinateConverter.maxPixel;

		// Seeds an inverted box, with left at the largest x, right at the smallest x, bottom at
		// the largest y and top at the smallest y, so the first point's min and max comparisons
		// replace every edge.
		bounds.set(maxPixel.x, minPixel.y, minPixel.x, maxPixel.y);
		return;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * Returns true only when the box is non-degenerate in the bottom-below-top order that addPoint
	 * keeps, and left and bottom are both strictly positive.
	 */
	public boolean isInView() {
		if (bounds.left >= bounds.right) {
			return false;
		} else if (bounds.bottom >= bounds.top) {
			return false;
		} else if (bounds.left <= 0) {
			return false;
		} else if (bounds.bottom <= 0) {
			return false;
		}
		return true;
	}
}
