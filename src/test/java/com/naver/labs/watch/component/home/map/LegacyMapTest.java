package com.naver.labs.watch.component.home.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.map2.MapTestBase;
import com.naver.labs.watch.util.DateUtil;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.projection.GeoCoordinate;
import com.nhn.android.maps.tile.TileController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The map screens on the older map SDK. Home reaches them only when it is built without the newer
 * map (useMap2 false); the test builds it so, as that build would.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyMapTest extends MapTestBase {

    private void openLegacyMapTab() throws Exception {
        openMapTab(false);
        // the day loads, then the map zooms to it and picks the last position
        for (int i = 0; i < 3; i++) {
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        settle();
    }

    @Test
    public void theLegacyMapShowsTheLastPositionItsDetailAndReportsAWrongOne() throws Exception {
        server.addSpot("City Hall", "Seoul", "Jung-gu", "Taepyeong-ro 1-ga", "Sejong-daero", "110", 37.5663, 126.9779);
        server.addFriend(watchId, "Jun", "ON", "01098765432");
        server.addLocation(watchId, earlierToday(3600_000), 37.5600, 126.9700);
        String last = server.addLocation(watchId, new Date(), 37.5663, 126.9779, "Jun");

        openLegacyMapTab();
        // the day's positions; drawn on the screen, the map asks the tile host its map info named for the tiles in view
        List<String> paths = new ArrayList<>();
        for (RecordedRequest taken : drain()) {
            paths.add(taken.getPath());
        }
        String day = "/api/location/get_by_date?watchUserId=" + watchId + "&date=" + DateUtil.formatCompactDate(new Date());
        assertTrue(paths.toString(), paths.stream().anyMatch(path -> path.startsWith(day)));
        assertTrue(paths.toString(), paths.stream().anyMatch(path -> path.startsWith("/tiles/256/1/0/0/") && path.endsWith("/bl_vc_bg/ol_vc_an")));
        assertShows(home, "City Hall");
        assertEquals(View.VISIBLE, home.findViewById(R.id.map_friends_layout).getVisibility());

        Finger.tap(home.findViewById(R.id.ll_custom_map_callout_overlay_view_content_body));
        MapDetailActivity detail = next(home, MapDetailActivity.class);
        assertShows(detail, "City Hall");
        assertShows(detail, "Seoul Jung-gu Taepyeong-ro 1-ga Sejong-daero 110");
        assertShows(detail, "GPS");

        Finger.tap(detail.findViewById(R.id.btn_report_error));
        ErrorReportActivity report = next(detail, ErrorReportActivity.class);
        Finger.tap(report.findViewById(R.id.btn_report_error));
        settle();
        RecordedRequest sent = request("/api/location/report_wrong_location");
        assertEquals(last, sent.getRequestUrl().queryParameter("locationId"));
        // opened zoomed in on the position, the report gives it, not a point a grid step away
        assertEquals(37.5663, Double.parseDouble(sent.getRequestUrl().queryParameter("latitude")), 0.0002);
        assertEquals(126.9779, Double.parseDouble(sent.getRequestUrl().queryParameter("longitude")), 0.0002);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // the map follows the finger: a spot 200 px below and 100 px right of the centre, dragged to the centre, is reported
        ShadowDialog.getLatestDialog().dismiss();
        NMapView map = report.findViewById(R.id.map_view);
        // the marker stands on the map's centre, the spot that is reported
        assertOnTheCentreOf(map, report.findViewById(R.id.v_marker));
        GeoCoordinate spot = map.getMapProjection().screenToGeo(map.getWidth() / 2 + 100, map.getHeight() / 2 + 200);
        drag(map, 100, 200);
        Finger.tap(report.findViewById(R.id.btn_report_error));
        settle();
        sent = request("/api/location/report_wrong_location");
        assertEquals(spot.getLatitude(), Double.parseDouble(sent.getRequestUrl().queryParameter("latitude")), 0.00001);
        assertEquals(spot.getLongitude(), Double.parseDouble(sent.getRequestUrl().queryParameter("longitude")), 0.00001);

        // dragged on once the first tiles came, the map loads every tile of its screen through the sessions used before
        drag(map, 0, map.getHeight() / 2 - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        TileController tiles = TileController.getInstance();
        for (int x = tiles.getViewStart().x; x <= tiles.getViewEnd().x; x++) {
            for (int y = tiles.getViewStart().y; y <= tiles.getViewEnd().y; y++) {
                assertTrue(x + "/" + y, tiles.acquireTileAtZoom(x, y, false).isDone());
            }
        }
    }

    /** A finger on the map at (dx, dy) from its centre moves in steps to the centre and lifts. */
    private static void drag(View map, int dx, int dy) {
        int[] at = new int[2];
        map.getLocationInWindow(at);
        float x = at[0] + map.getWidth() / 2f;
        float y = at[1] + map.getHeight() / 2f;
        long downTime = SystemClock.uptimeMillis();
        View window = map.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x + dx, y + dy, 0));
        for (int i = 0; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 20 + i * 20, MotionEvent.ACTION_MOVE, x + dx - i * dx / 10f, y + dy - i * dy / 10f, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 400, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPositionWithNoKnownAddressIsToldSo() throws Exception {
        server.addLocation(watchId, new Date(), 37.5663, 126.9779);

        openLegacyMapTab();

        assertShows(home, "Location unknown");
        // no friends were there: the friends panel is hidden with its text
        assertFalse(texts(home.getWindow().getDecorView()).contains(home.getString(R.string.map_friends_text)));
    }
}
