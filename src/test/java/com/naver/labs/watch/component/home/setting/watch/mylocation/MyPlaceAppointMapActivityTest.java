/*
 * Checks the map on which a place's point is picked by dragging, reached from the location search
 * screen. The map opens centred on the place, and a drag moves a new point under the centre pin.
 * The reverse-geocoding request then names that point, and OK hands it back to the search screen,
 * which returns it as its own result and finishes.
 */
package com.naver.labs.watch.component.home.setting.watch.mylocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.SettingsTestBase;
import com.naver.labs.watch.component.home.setting.watch.mylocation.search.SearchItem;
import com.naver.labs.watch.component.home.setting.watch.myplace.MyPlaceAppointMapActivity;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.MapScreen;
import com.naver.maps.map.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import watch.labs.naver.com.watchclient.model.place.PlaceData;

@RunWith(RobolectricTestRunner.class)
public class MyPlaceAppointMapActivityTest extends SettingsTestBase {

    /**
     * Replays a one-finger drag as a single gesture. All four events share the down time t, with
     * event times 50 ms apart and a move at the midpoint before the end.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void thePointUnderTheDraggedMapIsNamedAndHandedBack() throws Exception {
        server.addSpot("Sunny School", "Seoul", "Jung-gu", "Taepyeong-ro 1-ga", "Sejong-daero", "110", 37.5663, 126.9779);
        // Coordinates go in as strings, the form PlaceData holds them in, with an empty name.
        PlaceData place = new PlaceData("", "school");
        place.setLatitude("37.5663");
        place.setLongitude("126.9779");
        SearchLocationActivity search = start(SearchLocationActivity.class, SearchLocationActivity.createIntent(app(), place));
        Finger.tap(search.findViewById(R.id.appoint_map_layout));
        Intent toMap = shadowOf(search).getNextStartedActivity();
        MyPlaceAppointMapActivity map = start(MyPlaceAppointMapActivity.class, toMap);

        // the pin stands on the map's centre, over the place's point, which OK would hand back
        MapView mapView = map.findViewById(R.id.appoint_map_view);
        View pin = map.findViewById(R.id.appoint_map_center_image);
        int[] pinAt = new int[2];
        int[] mapAt = new int[2];
        pin.getLocationInWindow(pinAt);
        // Both positions are in window coordinates, so their difference is the pin's offset inside
        // the map.
        mapView.getLocationInWindow(mapAt);
        assertTrue(pin.isShown());
        // This is the pin's centre in map pixels. For example, a 40×60 pin at (500, 900) in a map
        // at (0, 200) gives (520, 730).
        LatLng underPin = MapScreen.mapOf(mapView).getProjection().pixelToLatLng(
                new PointF(pinAt[0] - mapAt[0] + pin.getWidth() / 2f, pinAt[1] - mapAt[1] + pin.getHeight() / 2f));
        assertEquals(37.5663, underPin.latitude, 1e-5);
        assertEquals(126.9779, underPin.longitude, 1e-5);

        // dragging the map down brings a point north of the place under its centre
        drag(mapView, mapView.getWidth() / 2f, mapView.getHeight() / 2f, mapView.getWidth() / 2f, mapView.getHeight() / 2f + 100);
        settle();
        // coords is longitude,latitude, so index 1 is the latitude and index 0, used below, is the
        // longitude.
        String[] centre = request("/wop/map/reversegeocoding").getRequestUrl().queryParameter("coords").split(",");
        double latitude = Double.parseDouble(centre[1]);
        assertTrue(latitude > 37.5663);
        assertShows(map, "Sejong-daero");

        Finger.tap(map.findViewById(R.id.appoint_map_ok_btn));
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        PlaceData picked = shadowOf(map).getResultIntent().getParcelableExtra("EXTRA_APPOINT_MY_PLACE_DATA");
        // The latitude handed back is the one the request used, within 1e-9.
        assertEquals(latitude, Double.parseDouble(picked.getLatitude()), 1e-9);

        // the search screen hands the picked point on as its own result
        settle();
        SearchItem item = shadowOf(search).getResultIntent().getParcelableExtra("EXTRA_NAME_LOCATION_INFO");
        // In SearchItem, Y carries the latitude and X the longitude.
        assertEquals(latitude, item.getY(), 1e-9);
        assertEquals(Double.parseDouble(centre[0]), item.getX(), 1e-9);
        assertTrue(search.isFinishing());
    }
}
