/*
 * Builds a polyline as a list of PathSegment objects from pixel points, starting a new segment
 * whenever the line type changes, and tracks the bounding box of every point added. addPoint
 * converts latitude and longitude through CoordinateConverter before calling addPathPoint. shift
 * moves all segment nodes and forces toScreenPoint to recapture its origin. The remaining budget
 * starts at the constructor size, is handed to each new segment and counts down by one per point.
 * updateBounds clears everything, segments included.
 */
package com.nhn.android.maps.path;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import app.util.Checks;

import com.nhn.android.maps.MapProjection;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.projection.CoordinateConverter;
import com.nhn.android.maps.projection.PixelPoint;
import com.nhn.android.maps.projection.PixelRect;

import java.util.ArrayList;
import java.util.List;

public class PathData {

	private final List<PathSegment> segments;
	private final Rect bounds = new Rect();
	private final PixelPoint origin = new PixelPoint();
	private final PixelPoint offset = new PixelPoint();
	private final Point screenPoint = new Point();
	
	private PathSegment currentSegment;
	/**
	 * Line type of the current segment; 0 while no segment exists.
	 */
	private int segmentLimit;
	private PathLineStyle listener;
	private int zoomLevel;
	private boolean visible;
	
	/**
	 * Decremented once per stored point and never below 0; each new PathSegment receives its value
	 * at creation.
	 */
	private int remaining;
	
	public PathData(int initialSize) {
		remaining = initialSize;
		segments = new ArrayList<PathSegment>();
		
		reset();
		return;
	}
	
	private void reset() {
	    segments.clear();
	    // Inverted extremes, so the first point sets every edge; afterwards bottom holds the
	    // smallest y and top the largest.
	    bounds.set(CoordinateConverter.maxPixel.x, CoordinateConverter.minPixel.y,
	        CoordinateConverter.minPixel.x, CoordinateConverter.maxPixel.y);
	    
	    segmentLimit = 0;
	    currentSegment = null;
	    
	    origin.set(0, 0);
	    zoomLevel = 0;
	    screenPoint.set(0, 0);
	    return;
	}
	
	public int getSegmentCount() {
	    return segments.size();
	}
	
	/**
	 * Works as in CircleOverlay. The origin is recaptured on a zoom change or when movingOnly is
	 * false, x is negated, the offset is scaled, and the same Point instance is reused on every
	 * call.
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
    offset.y = (mapRect.origin.y - origin.y);
    
    projection.scaleUp(offset);
    
    screenPoint.x = offset.x;
    screenPoint.y = offset.y;
    
    return screenPoint;
	}
	
	public void setVisible(boolean visible) {
	  
	  return;
	}
	
	public void addPoint(double latitude, double longitude, int lineType) {
	  final PixelPoint point = CoordinateConverter.latLngToPixel(latitude, longitude);
	  addPathPoint(point.x, point.y, lineType, false);
	  return;
	}
	
	/**
	 * Applies resetNodes(dx, dy) to every segment without touching bounds. zoomLevel 0 makes the
	 * next toScreenPoint call capture a fresh origin.
	 */
	public void shift(int dx, int dy) {
	  zoomLevel = 0;
	  
	  for (int i = 0, size = getSegmentCount(); i < size; ++i) {
	    final PathSegment segment = getSegment(i);
	    segment.resetNodes(dx, dy);
	  }
	  
	  return;
	}
	
	public void addPathPoint(int x, int y, int lineType, boolean newSegment) {
	  // A point with a zero coordinate is dropped with only a warning, so nothing is stored and
	  // remaining and bounds stay unchanged.
	  if (x == 0 || y == 0) {
	    Log.w("NMapPathData", "addPathPoint: invalid UTMK position="+ x +", "+ y);
	    return;
	  }
	  
	  // Before any segment exists, line type 0 is treated as 1, so the first valid point with a
	  // type of 0 or more opens a segment.
	  if (currentSegment == null) {
	    if (lineType == 0) {
	      lineType = 1;
	    }
	  }
	  
	  // a new segment starts when the line type changes or one is requested
	  if ((segmentLimit != lineType && lineType > 0) || newSegment) {
	    // A positive type opens a new segment, and the point is first appended to the old segment
	    // so the two segments join. For example, points of types 1, 1, 2 give segment one [p1, p2,
	    // p3] and segment two [p3]. A newSegment request with a type of 0 or less opens nothing.
	    if (lineType > 0) {
	      if (currentSegment != null) {
          currentSegment.addPoint(x, y);
        }
	      
	      segmentLimit = lineType;
	      
	      currentSegment = new PathSegment(segmentLimit, remaining);
	      segments.add(currentSegment);
	    }
	  }
	  
	  // A point outside the converter's bounds is only logged; it is still stored below.
	  if (CoordinateConverter.isInsideBounds(x, y) == false) {
      Log.w("NMapPathData", "addPathPoint: invalid UTMK position="+ x +", "+ y);
    }
	  
	  if (Checks.isNotNull(currentSegment) == false) return;
	  
	  currentSegment.addPoint(x, y);
	  
	  // Decrement limit if needed
	  if (remaining > 0) {
	    --remaining;
	  }
	  
	  // Same edge order as reset: bottom takes the smaller y and top the larger.
	  bounds.bottom = Math.min(bounds.bottom, y);
    bounds.top = Math.max(bounds.top, y);
    
    bounds.left = Math.min(bounds.left, x);
    bounds.right = Math.max(bounds.right, x);
    
	  return;
	}

	public void setListener(PathLineStyle listener) {
	  this.listener = listener;
	  return;
	}
	
	public void refresh() {
	  
	  return;
	}

	public Rect getBounds() {
	  return bounds;
	}

	public PathLineStyle getListener() {
	  return listener;
	}

	/**
	 * reset also clears all segments, and sets the bounds inverted as in CircleOverlay.
	 */
	public void updateBounds() {
	  reset();
	}

	public boolean isVisible() {
	  return visible;
	}

	/**
	 * Returns true only for a non-degenerate box whose left and bottom are strictly positive.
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
	
	public PathSegment getSegment(int index) {
	  return segments.get(index);
	}
	
}
