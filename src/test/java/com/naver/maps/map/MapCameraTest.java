/*
 * Tests camera moves, zoom limits, screen projection and trackball zoom on a map hosted in a bare
 * activity, plus LatLng distance. Setup adds a MapView as the content view, asks for the map, and
 * idles the looper until the ready callback hands it over. Each test then moves the camera and
 * reads the result back straight away.
 */
package com.naver.maps.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.geometry.LatLngBounds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The map starts on the engine stand-in, and camera moves and projections answer from its state.
 */
@RunWith(RobolectricTestRunner.class)
public class MapCameraTest {
    private MapView mapView;
    private NaverMap map;

    @Before
    public void startMap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mapView = new MapView(activity);
        activity.setContentView(mapView);
        final NaverMap[] ready = new NaverMap[1];
        // The map is delivered through a posted callback, so the looper is idled before it is
        // read.
        mapView.whenMapReady(naverMap -> ready[0] = naverMap);
        shadowOf(Looper.getMainLooper()).idle();
        map = ready[0];
        assertNotNull("getMapAsync delivers the map", map);
    }

    @Test
    public void fitBoundsCentresAndShowsTheBounds() {
        // 0.1° wide and 0.1° high, centred on 37.53, 127.0.
        LatLngBounds bounds = new LatLngBounds(new LatLng(37.48, 126.95), new LatLng(37.58, 127.05));
        final int[] idle = new int[1];
        // Counts idle events; two camera changes should give two.
        map.addOnCameraIdleListener(() -> idle[0]++);

        map.animateCamera(CameraUpdate.fitBounds(bounds));

        CameraPosition position = map.getCameraPosition();
        assertEquals(37.53, position.target.latitude, 1e-3);
        assertEquals(127.0, position.target.longitude, 1e-3);
        LatLngBounds shown = map.getContentBounds();
        // the narrow view is filled across by the bounds' width and holds their height
        assertEquals(0.1, shown.getEast() - shown.getWest(), 1e-4);
        assertTrue(shown.getNorth() > bounds.getNorth() && shown.getSouth() < bounds.getSouth());
        // One zoom level up halves the span shown: 0.1° becomes 0.05°.
        map.moveCamera(new CameraPosition(position.target, position.zoom + 1));
        shown = map.getContentBounds();
        assertEquals(0.05, shown.getEast() - shown.getWest(), 1e-4);
        // One idle for the fit and one for the move, both counted without idling the looper.
        assertEquals(2, idle[0]);
    }

    @Test
    public void screenPointsAndCoordinatesRoundTrip() {
        map.moveCamera(new CameraPosition(new LatLng(37.5665, 126.978), 15));
        NativeMapView engine = map.getNativeMapView();
        // The camera target projects to the view's centre, within 1 px.
        PointF centre = engine.pixelForLatLng(new LatLng(37.5665, 126.978));
        assertEquals(map.getMapWidth() / 2f, centre.x, 1);
        assertEquals(map.getMapHeight() / 2f, centre.y, 1);

        LatLng east = new LatLng(37.5665, 126.979);
        PointF point = engine.pixelForLatLng(east);
        assertTrue(point.x > centre.x);
        // pixelToLatLng undoes pixelForLatLng to within 1e-6°.
        LatLng back = map.getProjection().pixelToLatLng(point);
        assertEquals(east.latitude, back.latitude, 1e-6);
        assertEquals(east.longitude, back.longitude, 1e-6);
    }

    @Test
    public void zoomStaysWithinTheLimits() {
        map.setMinZoom(6);
        map.setMaxZoom(19);
        // The limits are set first, so 21 is clamped to 19 and 2 is clamped to 6.
        map.moveCamera(new CameraPosition(new LatLng(37.5, 127), 21));
        assertEquals(19, map.getCameraPosition().zoom, 0);
        map.moveCamera(new CameraPosition(new LatLng(37.5, 127), 2));
        assertEquals(6, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void trackballPressReleasedInTimeZoomsInOnce() {
        map.moveCamera(new CameraPosition(new LatLng(37.5, 127), 14));
        // Trackball events go to the focused view, so the map view must take focus.
        assertTrue(mapView.requestFocus());
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTrackballEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Released 50 ms after the press, well inside the long-press timeout.
        mapView.dispatchTrackballEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 0, 0, 0));
        // past the long-press time, whose zoom out belongs to a held press only
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // One step in: 14 becomes 15.
        assertEquals(15, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void distanceIsAlongTheEarth() {
        // one degree of a meridian on the 6378137 m sphere
        assertEquals(111319.49, new LatLng(0, 0).distanceTo(new LatLng(1, 0)), 0.01);
        // Distance from a point to itself is exactly zero.
        assertEquals(0, new LatLng(37.5, 127).distanceTo(new LatLng(37.5, 127)), 0);
    }
}
