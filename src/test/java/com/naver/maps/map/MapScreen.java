package com.naver.maps.map;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.naver.maps.geometry.LatLng;

import java.time.Duration;

/** A finger on a map view: taps where a coordinate shows on the screen. */
public final class MapScreen {
    private MapScreen() {
    }

    public static NaverMap mapOf(MapView mapView) {
        final NaverMap[] ready = new NaverMap[1];
        mapView.whenMapReady(naverMap -> ready[0] = naverMap);
        shadowOf(Looper.getMainLooper()).idle();
        return ready[0];
    }

    /** Taps the map view where the coordinate is shown and waits out the double-tap time. */
    public static void tap(MapView mapView, LatLng at) {
        PointF point = mapOf(mapView).getNativeMapView().pixelForLatLng(at);
        if (point.x < 0 || point.y < 0 || point.x > mapView.getWidth() || point.y > mapView.getHeight()) {
            throw new AssertionError(at + " is not on the screen");
        }
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point.x, point.y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
    }

    /** Drags the map in one move until the coordinate is at the centre of the view. */
    public static void dragToCentre(MapView mapView, LatLng at) {
        PointF point = mapOf(mapView).getNativeMapView().pixelForLatLng(at);
        float x = mapView.getWidth() / 2f;
        float y = mapView.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
