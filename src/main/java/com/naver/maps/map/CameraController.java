/*
 * Connects the map to a native map view for camera state. Camera updates are resolved, then passed
 * to the native view, which performs the move. Gesture and idle listeners are notified of camera
 * events. Camera position and content bounds are read lazily and cached, and every change
 * notification drops both, so the next read queries the native view again. An update's animation
 * callback is held until stopAnimation finishes it or a zoom change cancels it. Extent and zoom
 * limits come from map options or a saved Bundle and are written back to one.
 */
package com.naver.maps.map;

import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;

import com.naver.maps.geometry.LatLngBounds;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class CameraController {
    private final NativeMapView nativeMapView;
    private final List<NaverMap.OnCameraGestureListener> cameraChangeListeners;
    private final List<NaverMap.OnCameraIdleListener> cameraIdleListeners;
    private CameraPosition cameraPosition;
    private boolean animating;
    /**
     * Callback of the latest camera update. It is finished by stopAnimation and cancelled by a
     * nonzero zoom delta.
     */
    private CameraUpdate.CameraAnimationCallback cameraTransition;
    private LatLngBounds contentBounds;

    CameraController(NativeMapView nativeMapView) {
        animating = false;
        this.nativeMapView = nativeMapView;
        // Copy-on-write lists let a listener add or remove listeners while a notification loop is
        // iterating, without a ConcurrentModificationException.
        cameraChangeListeners = new CopyOnWriteArrayList<>();
        cameraIdleListeners = new CopyOnWriteArrayList<>();
    }

    private void clearCachedState() {
        cameraPosition = null;
        contentBounds = null;
    }

    /**
     * Reports the pending callback as finished before cancelling native transitions, and clears it
     * so it cannot fire twice.
     */
    void stopAnimation() {
        if (cameraTransition != null) {
            cameraTransition.onFinish();
            cameraTransition = null;
        }
        nativeMapView.cancelTransitions();
    }

    void setMaxZoom(double z) {
        // Accepts 0 to 21 inclusive. For example, 22 only logs an error and leaves the native
        // limit unchanged.
        if (z < 0 || z > 21) {
            Log.e("NaverMap", "Not setting maxZoom, value is in unsupported range: " + z);
        } else {
            nativeMapView.setMaxZoom(z);
        }
    }

    public void applyCameraChange(int zoomDelta, int panning) {
        // The animation flag is true for every zoom delta except 1. A delta of 0 passes true, and
        // 1 passes false.
        notifyCameraChange(panning, (zoomDelta != 1));
        if (zoomDelta != 0) {
            if (cameraTransition != null) {
                cameraTransition.onCancel();
                cameraTransition = null;
            }
        }
    }

    void notifyCameraChange(int isGesture, boolean isAnimation) {
        // The cache is cleared before listeners run, so any listener that reads the camera
        // position gets a fresh value from the native view.
        clearCachedState();
        for (NaverMap.OnCameraGestureListener listeners : cameraChangeListeners) {
            listeners.onCameraGesture(isGesture, isAnimation);
        }
    }

    public void setExtent(LatLngBounds extent) {
        nativeMapView.setExtent(extent);
    }

    public void addCameraChangeListener(NaverMap.OnCameraGestureListener cameraChangeListener) {
        cameraChangeListeners.add(cameraChangeListener);
    }

    public void addCameraIdleListener(NaverMap.OnCameraIdleListener cameraIdleListener) {
        cameraIdleListeners.add(cameraIdleListener);
    }

    void restoreState(NaverMap map, Bundle savedInstanceState) {
        // A missing position skips the move. Bundle.getDouble returns 0.0 for missing zoom keys,
        // and 0.0 passes the range check.
        CameraPosition position = savedInstanceState.getParcelable("cameraPosition");
        if (position != null) {
            map.moveCamera(position);
        }

        setExtent((LatLngBounds) savedInstanceState.getParcelable("extent"));
        setMinZoom(savedInstanceState.getDouble("minZoom"));
        setMaxZoom(savedInstanceState.getDouble("maxZoom"));
    }

    final void applyCameraUpdate(NaverMap map, CameraUpdate update) {
        long duration = update.getDuration();
        // A duration of -1 means the map settings' fade duration is used instead. For example, -1
        // with a fade duration of 200 animates for 200.
        if (duration == -1L) {
            duration = map.getSettings().getFadeDuration();
        }

        // The animating flag is only raised here. setAnimating clears it, and until then
        // notifyCameraIdleIfSettled stays silent.
        if (duration > 0) {
            animating = true;
        }

        CameraUpdate.CameraUpdateResult result = update.resolve(map);
        PointF pivot = update.computePivot(map);

        // The previous update's callback must be finished before the new callback is stored, or it
        // would be overwritten without ever being called.
        stopAnimation();
        cameraTransition = update.getCallback();

        nativeMapView.moveCamera(result.target, result.tilt, result.bearing, result.zoom, pivot,
                update.getPadding(), update.getAnimation(), duration,
                update.requiresPivot());
    }

    void applyOptions(NaverMap map, MapOptions options) {
        CameraPosition position = options.getCameraPosition();

        // A null position or an invalid target falls back to the default camera position.
        if (position == null || !position.target.isValid()) {
            // Map options have no valid camera target so just move it to the default location.
            map.moveCamera(NaverMap.DEFAULT_CAMERA_POSITION);
        } else {
            // Move camera to the position from MapOptions
            map.moveCamera(position);
        }

        // Initialize extent and min max zoom
        setExtent(options.getExtent());
        setMinZoom(options.getMinZoom());
        setMaxZoom(options.getMaxZoom());
    }

    void setAnimating(boolean animating) {
        this.animating = animating;
    }

    void notifyCameraIdle() {
        for (NaverMap.OnCameraIdleListener idleListener : cameraIdleListeners) {
            idleListener.onCameraIdle();
        }
    }

    void setMinZoom(double z) {
        if (z < 0 || z > 21) {
            Log.e("NaverMap", "Not setting minZoom, value is in unsupported range: " + z);
        } else {
            nativeMapView.setMinZoom(z);
        }
    }

    public void removeCameraChangeListener(NaverMap.OnCameraGestureListener cameraChangeListener) {
        cameraChangeListeners.remove(cameraChangeListener);
    }

    void saveState(NaverMap naverMap, Bundle savedInstanceState) {
        savedInstanceState.putParcelable("cameraPosition", naverMap.getCameraPosition());

        savedInstanceState.putParcelable("extent", getExtent());
        savedInstanceState.putDouble("minZoom", getMinZoom());
        savedInstanceState.putDouble("maxZoom", getMaxZoom());
    }

    public final CameraPosition getCameraPosition() {
        // Cached until the next camera change to avoid querying the native map each time.
        if (cameraPosition == null) {
            cameraPosition = nativeMapView.getCameraPosition();
        }
        return cameraPosition;
    }

    public LatLngBounds getContentBounds() {
        // Cached the same way as the camera position, and dropped by clearCachedState on each
        // change.
        if (contentBounds == null) {
            contentBounds = nativeMapView.getContentBounds();
        }
        return contentBounds;
    }

    public LatLngBounds getExtent() {
        return nativeMapView.getExtent();
    }

    double getMaxZoom() {
        return nativeMapView.getMaxZoom();
    }

    double getMinZoom() {
        return nativeMapView.getMinZoom();
    }

    public void notifyCameraIdleIfSettled() {
        // Idle listeners fire only when no animated update is in progress.
        if (!animating) {
            notifyCameraIdle();
        }
    }
}
