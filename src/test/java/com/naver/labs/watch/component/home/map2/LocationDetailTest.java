/*
 * Tests the newer map's location detail flow. A tap on the marker at a known spot followed by a
 * tap on its info window opens Map2DetailActivity. That screen must show the place, address,
 * battery, method and friends line, and it lists one row per visit to the same spot, with only the
 * selected row able to report. From there the error report screen keeps its button disabled until
 * the map is dragged, then sends the dragged-to centre for the shown location id.
 */
package com.naver.labs.watch.component.home.map2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.map2.detail.Map2DetailActivity;
import com.naver.labs.watch.component.home.map2.detail.Map2ErrorReportActivity;
import com.naver.maps.map.MapScreen;
import com.naver.maps.map.MapView;

import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LocationDetailTest extends MapTestBase {

    /** The user taps the watch's current location and then its panel. */
    private Map2DetailActivity openDetail() throws Exception {
        // The order matters: the marker tap brings up the info window, and settle follows it so
        // the window exists before it is tapped.
        openMapTab();
        MapScreen.tap(mapView, HALL);
        settle();
        Finger.tap(home.findViewById(R.id.map2_infowindow1_layout));
        return next(home, Map2DetailActivity.class);
    }

    @Test
    public void theDetailShowsTimeBatteryAndMethodOfTheFix() throws Exception {
        addSpots();
        server.addFriend(watchId, "Jun", "ON", "01098765432");
        server.addLocation(watchId, new Date(), HALL.latitude, HALL.longitude, "Jun");

        Map2DetailActivity detail = openDetail();

        assertShows(detail, "City Hall");
        assertShows(detail, "Seoul Jung-gu Taepyeong-ro 1-ga Sejong-daero 110");
        assertShows(detail, "80%");
        assertShows(detail, "GPS");
        assertShows(detail, "Map with watch friends");
        int[] titleAt = new int[2];
        detail.findViewById(R.id.ll_title_container).getLocationInWindow(titleAt);
        // A y of 0 in the window means the title bar is drawn flush with the top, not pushed down.
        assertEquals("the title bar at the top", 0, titleAt[1]);
    }

    @Test
    public void aPlaceVisitedTwiceListsEachVisitOnItsNumberedMarker() throws Exception {
        addSpots();
        // Registers PARK as a saved place of the watch. execute runs the call at once, so the
        // place exists before the map loads.
        app().getApiClient().getPlaceApi().addMyPlace(watchId, "Home", "home", "", true, true, true, true, true, true, true,
                String.valueOf(PARK.latitude), String.valueOf(PARK.longitude), false, false, false, new ArrayList<>()).execute();
        // Two of the three fixes fall at the park: one three hours ago, and the current one
        // 0.0002° of latitude north (about 22 m). The hall fix between them is a separate stop.
        server.addLocation(watchId, earlierToday(3 * 3600_000), PARK.latitude, PARK.longitude);
        server.addLocation(watchId, earlierToday(2 * 3600_000), HALL.latitude, HALL.longitude);
        server.addLocation(watchId, new Date(), PARK.latitude + 0.0002, PARK.longitude);
        openMapTab();
        MapScreen.tap(mapView, PARK);
        settle();
        Finger.tap(home.findViewById(R.id.map2_infowindow1_layout));
        Map2DetailActivity detail = next(home, Map2DetailActivity.class);

        RecyclerView visits = detail.findViewById(R.id.map2_detail_list);
        // The two park fixes are listed as two visits on the one park marker.
        assertEquals(2, visits.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, errorButtonOf(visits, 0));
        assertEquals(View.GONE, errorButtonOf(visits, 1));
        // Selecting the second visit moves the report button to that row.
        Finger.tap(visits.findViewHolderForAdapterPosition(1).itemView);
        settle();
        assertEquals(View.GONE, errorButtonOf(visits, 0));
        assertEquals(View.VISIBLE, errorButtonOf(visits, 1));
        // None of these fixes carries a friend, so the friends text is absent.
        assertFalse(texts(detail.getWindow().getDecorView()).contains(detail.getString(R.string.map2_detail_friends_text)));
    }

    /** The visibility of the report button on a visit's row: only the selected visit can be reported. */
    private static int errorButtonOf(RecyclerView visits, int position) {
        // measure with a zero (unspecified) spec and a 1000×1000 layout make the list bind its
        // rows, so that the position's view holder exists to be read.
        visits.measure(0, 0);
        visits.layout(0, 0, 1000, 1000);
        return visits.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.map2_detail_item_error_button).getVisibility();
    }

    @Test
    public void aWrongLocationIsReportedWhereTheMapWasMoved() throws Exception {
        addSpots();
        String id = server.addLocation(watchId, new Date(), HALL.latitude, HALL.longitude);
        Map2DetailActivity detail = openDetail();

        Finger.tap(detail.findViewById(R.id.map2_detail_report_error));
        Map2ErrorReportActivity report = next(detail, Map2ErrorReportActivity.class);
        MapView map = report.findViewById(R.id.map2_view);
        // Reporting stays disabled until the map has been moved away from the reported fix.
        assertFalse(report.findViewById(R.id.map2_error_report_btn).isEnabled());
        MapScreen.dragToCentre(map, SCHOOL);
        settle();
        assertTrue(report.findViewById(R.id.map2_error_report_btn).isEnabled());
        assertShows(report, "Sunny School");
        // the marker stands on the map's centre, the spot that is reported
        assertOnTheCentreOf(map, report.findViewById(R.id.map2_error_marker));
        Finger.tap(report.findViewById(R.id.map2_error_report_btn));
        settle();

        JsonObject kept = server.wrongLocationReports().get(0);
        assertEquals(id, kept.get("locationId").getAsString());
        // The kept report must carry SCHOOL's coordinates within 1e-5°, the point dragged to the
        // centre.
        assertEquals(SCHOOL.latitude, kept.get("latitude").getAsDouble(), 1e-5);
        assertEquals(SCHOOL.longitude, kept.get("longitude").getAsDouble(), 1e-5);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
    }
}
