/*
 * Keeps one path node's fixed map-pixel position, caches its screen position per zoom level and
 * carries a selected flag that PathSegment sets and reset clears.
 */
package com.nhn.android.maps.path;

import android.graphics.Point;

import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.projection.PixelPoint;

public class PathNode {
	private final PixelPoint mapPoint;

	private final Point screenPoint;
	private int lastZoom;

	private boolean selected;

	public PathNode(int x, int y) {
		this(new PixelPoint(x, y));
	}

	public PathNode(PixelPoint mapPoint) {
		this.mapPoint = mapPoint;
		screenPoint = new Point();

		selected = false;
		lastZoom = 0;
	}

	public Point getScreenPoint(NMapView mapView, boolean checkRefresh) {
		int zoom = mapView.getMapController().getZoomLevel();

		// With checkRefresh false the point is always reprojected; otherwise only when the zoom
		// differs from the cached one, and reset sets lastZoom to 0 so the next call reprojects
		// unless the zoom is itself 0.
		if (!checkRefresh || lastZoom != zoom) {
			lastZoom = zoom;
			mapView.getMapProjection().toScreenPoint(mapPoint, screenPoint);
		}

		return screenPoint;
	}

	public void reset(int traceZoom, int centerZoom) {
		lastZoom = 0;

		selected = false;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

}
