package com.naver.labs.watch.component.home.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.map2.MapTestBase;
import com.naver.labs.watch.util.DateUtil;

import java.time.Duration;
import java.util.Date;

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
        server.addLocation(watchId, new Date(System.currentTimeMillis() - 3600_000), 37.5600, 126.9700);
        String last = server.addLocation(watchId, new Date(), 37.5663, 126.9779, "Jun");

        openLegacyMapTab();
        request("/api/location/get_by_date?watchUserId=" + watchId + "&date=" + DateUtil.formatCompactDate(new Date()));
        // drawn on the screen, the map asks the tile host its map info named for the tiles in view
        View screen = home.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        settle();
        assertTrue(request("/tiles/256/1/0/0/").getPath().endsWith("/bl_vc_bg/ol_vc_an"));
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
    }

    @Test
    public void aPositionWithNoKnownAddressIsToldSo() throws Exception {
        server.addLocation(watchId, new Date(), 37.5663, 126.9779);

        openLegacyMapTab();

        assertShows(home, "Location unknown");
    }
}
