package com.naver.maps.map;

import android.content.Context;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.naver.maps.map.overlay.Overlay;

/**
 * Stands in for the map SDK's touch gestures: a tap goes to the overlay the engine finds there,
 * else to the map's click listener; a drag moves the camera by the dragged pixels.
 */
class TouchHandler {
    private final NativeMapView nativeMapView;
    private final NaverMap naverMap;
    private final GestureDetector detector;
    private boolean dragging;

    TouchHandler(Context context, NativeMapView nativeMapView, final NaverMap naverMap) {
        this.nativeMapView = nativeMapView;
        this.naverMap = naverMap;
        // Only taps and one-finger drags are handled here; the map SDK's pinch zoom, double-tap
        // zoom, rotation and tilt gestures do nothing.
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return onTap(new PointF(e.getX(), e.getY()));
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!naverMap.getSettings().getScrollGesturesEnabled()) {
                    return false;
                }
                dragging = true;
                PointF center = new PointF(naverMap.getMapWidth() / 2f + distanceX,
                        naverMap.getMapHeight() / 2f + distanceY);
                CameraPosition position = naverMap.getCameraPosition();
                naverMap.moveCamera(new CameraPosition(naverMap.getProjection().pixelToLatLng(center),
                        position.zoom, position.tilt, position.bearing));
                return true;
            }
        });
    }

    private boolean onTap(PointF point) {
        SimpleFeature feature = nativeMapView.getFeature(point);
        if (feature instanceof Overlay && ((Overlay) feature).performClick()) {
            return true;
        }
        NaverMap.OnMapClickListener listener = naverMap.getOnMapClickListener();
        if (listener != null) {
            listener.onMapClick(point, naverMap.getProjection().pixelToLatLng(point));
        }
        return true;
    }

    boolean onTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (dragging) {
                dragging = false;
                naverMap.getCameraController().notifyCameraIdle();
            }
        }
        return handled;
    }

    boolean isGestureInProgress() {
        return dragging;
    }
}
