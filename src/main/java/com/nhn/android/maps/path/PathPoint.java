/*
 * Holds a point given in latitude and longitude, converted once to map pixels, plus a radius that
 * getDistance turns into a pixel radius on screen. The screen point and that pixel radius are both
 * cached per zoom level: getScreenPoint reprojects the point and empties the radius cache when the
 * zoom changes, and reset empties both so the next calls recompute.
 */
package com.nhn.android.maps.path;

import android.graphics.Point;

import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.projection.GeoCoordinate;
import com.nhn.android.maps.projection.MapProjection;
import com.nhn.android.maps.projection.PixelPoint;

public class PathPoint {

	private GeoCoordinate geoCoord;
	private PixelPoint mapPoint;
	private float radius;

	private float cachedDistance;
	private Point screenPoint;
	private int lastZoom;

	private CircleStyle reference;

	public PathPoint(double latitude, double longitude, float radius) {
		geoCoord = new GeoCoordinate(latitude, longitude);
		init(MapProjection.latLngToPixel(latitude, longitude), radius);
	}

	private void init(PixelPoint mapPoint, float radius) {
		this.mapPoint = mapPoint;
		this.radius = radius;

		cachedDistance = -1;
		reference = null;
		screenPoint = new Point();
		lastZoom = 0;
	}

	public float getDistance(NMapView mapView) {
		// A negative value marks the cache as empty; it is filled from the projection at the geo
		// coordinate and kept until getScreenPoint or reset clears it.
		if (cachedDistance < 0) {
			cachedDistance = mapView.getMapProjection().getPixelRadius(getGeoCoord(),
					radius);
		}

		return cachedDistance;
	}

	public Point getScreenPoint(NMapView mapView, boolean checkRefresh) {
		int zoom = mapView.getMapController().getZoomLevel();

		if (!checkRefresh || lastZoom != zoom) {
			lastZoom = zoom;
			cachedDistance = -1;
			mapView.getMapProjection().toScreenPoint(mapPoint, screenPoint);
		}

		return screenPoint;
	}

	public GeoCoordinate getGeoCoord() {
		if (geoCoord == null) {
			geoCoord = MapProjection.pixelToGeo(mapPoint);
		}

		return geoCoord;
	}

	public void reset(int traceZoom, int centerZoom) {
		lastZoom = 0;
		cachedDistance = -1;
	}

	public PixelPoint getMapPoint() {
		return mapPoint;
	}

	public float getRadius() {
		return radius;
	}

	public CircleStyle getReference() {
		return reference;
	}

}
