/*
 * Forwards map events to up to four optional listeners, and decides when a change of centre is
 * reported. Each listener has a single setter that replaces any earlier one. Each forwarding
 * method only checks its listener for null, and several call a listener method of a different
 * name; onTouchDown, for example, calls onLongPress. notifyChange compares the current centre from
 * the tile controller with the last reported points, and a zoom-dependent distance threshold
 * chooses which callback fires.
 */
package com.nhn.android.maps;

import android.view.MotionEvent;
import com.nhn.android.maps.model.ApiError;
import com.nhn.android.maps.geo.GeoMath;
import com.nhn.android.maps.projection.GeoCoordinate;
import com.nhn.android.maps.tile.TileController;

/**
 * <code>MapTouchDispatcher</code> dispatch user interactions to registered
 * listeners.
 */
final class MapTouchDispatcher {

    private final NMapView mapView;
    private final TileController projection;
    
    private final GeoCoordinate lastPoint = new GeoCoordinate();
    private final GeoCoordinate previousPoint = new GeoCoordinate();
    
    private NMapView.OnMapStateChangeListener changeListener;
    private NMapView.OnMapLifecycleListener moveListener;
    private NMapView.OnMapViewTouchEventListener touchListener;
    private NMapView.OnMapBackPressedListener keyListener;
    
    private boolean changed = false;

    protected MapTouchDispatcher(NMapView view, TileController projection) {
        mapView = view;
        this.projection = projection;
        changeListener = null;
        touchListener = null;
        keyListener = null;
    }

    /**
     * False if either side is null; otherwise compares at micro-degree precision, so smaller
     * differences count as equal.
     */
    private boolean sameCoordinate(GeoCoordinate a1, GeoCoordinate a2) {
        if (a1 == null || a2 == null)
            return false;
        
        if (a1.getLongitudeMicro() != a2.getLongitudeMicro()) {
            return false;
        } else if (a1.getLatitudeMicro() != a2.getLatitudeMicro()) {
            return false;
        }
        
        return true;
    }

    /**
     * Threshold in the units that GeoMath.ecefDistance returns. It halves per level, from 102400
     * at level 1 to 50 at level 12; level 0 and any other value give 25.
     */
    private float scaleForLevel(int level) {
        float result;
        switch (level) {
        default:
        case 0:
            result = 25.0f;
            break;
        case 1:
            result = 102400.0f;
            break;
        case 2:
            result = 51200.0f;
            break;
        case 3:
            result = 25600.0f;
            break;
        case 4:
            result = 12800.0f;
            break;
        case 5:
            result = 6400.0f;
            break;
        case 6:
            result = 3200.0f;
            break;
        case 7:
            result = 1600.0f;
            break;
        case 8:
            result = 800.0f;
            break;
        case 9:
            result = 400.0f;
            break;
        case 10:
            result = 200.0f;
            break;
        case 11:
            result = 100.0f;
            break;
        case 12:
            result = 50.0f;
            break;
        }
        
        return result;
    }
    
    protected void markChanged() {
        changed = true;
    }
    
    protected void onZoomChanged(int level) {
        if (changeListener != null)
            changeListener.onZoomLevelChanged(mapView, level);
        
        if (moveListener != null)
            moveListener.onMapViewResumed(mapView);
    }
    
    /**
     * onCenterChanged always receives the pair; the lifecycle listener's onMapViewCreated runs
     * only for message 2.
     */
    protected void onStateChanged(int state, int message) {
        if (changeListener != null)
            changeListener.onCenterChanged(mapView, state, message);
        
        if (moveListener != null && message == 2)
            moveListener.onMapViewCreated(mapView);
    }
    
    protected void onTouchDown(MotionEvent event) {
        if (touchListener != null)
            touchListener.onLongPress(mapView, event);
    }
    
    protected void onScroll(MotionEvent e1, MotionEvent e2) {
        if (touchListener != null)
            touchListener.onScroll(mapView, e1, e2);
    }
    
    protected void setChangeListener(NMapView.OnMapStateChangeListener listener) {
        changeListener = listener;
    }
    
    protected void setMoveListener(NMapView.OnMapLifecycleListener listener) {
        moveListener = listener;
    }
    
    protected void setKeyListener(NMapView.OnMapBackPressedListener listener) {
        keyListener = listener;
    }
    
    protected void setTouchListener(NMapView.OnMapViewTouchEventListener listener) {
        touchListener = listener;
    }

    protected void onOverlayChanged(ApiError msg) {
        if (changeListener != null)
            changeListener.onCalloutTapped(mapView, msg);
    }
    
    /**
     * changed is cleared before notifyChange runs, so that call takes the distance branch rather
     * than the early onMapInitialized.
     */
    protected void flushChange() {
        if (changed) {
            changed = false;
            notifyChange();
        }
    }
    
    protected void onTouchUp(MotionEvent event) {
        if (touchListener != null)
            touchListener.onDoubleTap(mapView, event);
    }
    
    /**
     * While changed is set, this only reports onMapInitialized and leaves the flag set. Otherwise
     * a centre farther from lastPoint than the zoom threshold resets both stored points to it and
     * fires onOverlayItemSelected. A smaller move reports onMapInitialized once for each distinct
     * centre.
     */
    protected void notifyChange() {
        if (changed) {
            if (changeListener != null)
                changeListener.onMapInitialized(mapView);
        } else if (changeListener != null) {
            int zoom = projection.getZoomLevel();
            GeoCoordinate center = projection.getCenterGeo();
            double dx = GeoMath.ecefDistance(lastPoint.longitude, lastPoint.latitude, center.longitude, center.latitude);
            // Example: at zoom 5 the limit is 6400, so a distance of 7000 resets lastPoint, while
            // 5000 only updates previousPoint.
            float maxDx = scaleForLevel(zoom);
            if (dx > maxDx) {
                lastPoint.longitude = center.longitude; 
                lastPoint.latitude = center.latitude;
                previousPoint.setFrom(center);
                changeListener.onOverlayItemSelected(mapView, center);
                
                if (moveListener != null)
                    moveListener.onMapViewDestroyed(mapView);
            } else {
                // Suppresses repeat reports when the centre is unchanged at micro-degree
                // precision.
                if (sameCoordinate(previousPoint, center))
                    return;
                
                previousPoint.setFrom(center);
                changeListener.onMapInitialized(mapView);
            }
        }
    }
    
    protected void onTouchMove(MotionEvent event) {
        if (touchListener != null)
            touchListener.onTouchDown(mapView, event);
    }
    
    protected void onMoveEnd() {
        if (moveListener != null)
            moveListener.onMapViewPaused(mapView);
    }
    
    protected void onTouchCancel(MotionEvent event) {
        if (touchListener != null)
            touchListener.onTouchUp(mapView, event);
    }
    
    protected void onTouchEnd() {
        if (touchListener != null)
            touchListener.onSingleTap(mapView);
    }

    /**
     * Without a listener, the key counts as unhandled.
     */
    protected boolean isKeyHandled() {
        if (keyListener != null)
            return keyListener.onMapBackPressed();
        
        return false;
    }
}
