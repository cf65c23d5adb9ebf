/*
 * Drives the home screen's map tab under Robolectric against the test server set up by
 * MapTestBase. It checks today's route, a child with no positions, the locate-now request with its
 * two-minute limit, and a saved place opened from the map. Each test seeds the server, opens the
 * map tab, and taps views with Finger. It then calls settle() so requests and main-looper
 * callbacks finish before request() or the text checks run. Fake main-looper time is moved forward
 * with idleFor wherever the map acts after a delay.
 */
package com.naver.labs.watch.component.home.map2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;

import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.watch.mylocation.MyPlaceActivity;
import com.naver.labs.watch.service.WebSocketService;
import com.naver.labs.watch.util.DateUtil;
import com.naver.maps.map.MapScreen;
import com.naver.maps.map.overlay.InfoWindow;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.MultipartBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest extends MapTestBase {

    /**
     * Today's date in DateUtil's compact form, the same form as the date parameter in the
     * get_by_date_v2 path the tests expect.
     */
    private String today() {
        return DateUtil.formatCompactDate(new Date());
    }

    @Test
    public void todaysRouteShowsWhereTheWatchIsAndWasAndWithWhom() throws Exception {
        addSpots();
        server.addFriend(watchId, "Jun", "ON", "01098765432");
        // An hour before now, shortened by earlierToday near midnight so it stays today, and
        // tagged with Jun, so the park is the earlier stop and City Hall the latest.
        server.addLocation(watchId, earlierToday(3600_000), PARK.latitude, PARK.longitude, "Jun");
        server.addLocation(watchId, new Date(), HALL.latitude, HALL.longitude);

        openMapTab();
        // request() drains every request received so far and fails unless one path starts with
        // this, so the day's route must already have been asked for.
        request("/api/location/get_by_date_v2?watchUserId=" + watchId + "&date=" + today());
        // back on the map from another tab: the day's request it cancels for a newer one is no failure
        TabWidget tabs = home.findViewById(android.R.id.tabs);
        // Tab 0 is the dashboard and tab 2 the map, the same index openMapTab taps, so this leaves
        // the map and comes back.
        Finger.tap(tabs.getChildTabViewAt(0));
        settle();
        Finger.tap(tabs.getChildTabViewAt(2));
        settle();
        // texts() collects only visible text, so the failure snackbar must not be on screen after
        // the cancelled request.
        assertTrue(!texts(home.getWindow().getDecorView()).contains("Map snack guide request fail"));
        mapView = home.findViewById(R.id.map2_view);
        // Tapping the latest position opens its info window, whose name comes from the spot
        // addSpots put at HALL's coordinates.
        MapScreen.tap(mapView, HALL);
        settle();
        assertShows(home, "City Hall");
        // The empty-data string must not be visible, because a position was added for today.
        assertFalse(texts(home.getWindow().getDecorView()).contains(home.getString(R.string.map2_data_empty)));
        // the watch-status notice is hidden with its text; the map's buttons have their words
        assertFalse(texts(home.getWindow().getDecorView()).contains(home.getString(R.string.tv_watch_enable)));
        assertShows(home, home.getString(R.string.map_location));
        assertShows(home, home.getString(R.string.map_traffic));

        // the whole route comes into view; the earlier stop shows who was there
        Finger.tap(home.findViewById(R.id.map2_btn_expand));
        // With the panel expanded, the earlier stop can be tapped, and it is the one that carries
        // Jun's name.
        MapScreen.tap(mapView, PARK);
        settle();
        assertShows(home, "Seosomun Park");
        // The friends strip shows only for a stop that has someone with the watch.
        assertEquals(View.VISIBLE, home.findViewById(R.id.map_friends_layout).getVisibility());
        // the friends strip's label lies apart from the map's Location button
        Rect location = new Rect();
        Rect label = new Rect();
        home.findViewById(R.id.location_button).getGlobalVisibleRect(location);
        home.findViewById(R.id.map_friends_text).getGlobalVisibleRect(label);
        // Compares screen rectangles, so an overlap anywhere on screen fails the test, even across
        // different parents.
        assertFalse(Rect.intersects(location, label));
        RecyclerView friends = home.findViewById(R.id.map_friends);
        // A measure spec of 0 is UNSPECIFIED, and layout then gives the list a 1000 by 200 box, so
        // the first row is bound and findViewHolderForAdapterPosition(0) is not null.
        friends.measure(0, 0);
        friends.layout(0, 0, 1000, 200);
        Finger.tap(friends.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.watch_friend_profile_top));
        Dialog profile = ShadowDialog.getLatestDialog();
        assertTrue(profile.isShowing());
        // The dialog's visible texts in view-tree order. The number 01098765432 given to addFriend
        // is shown as 010.9876.5432.
        assertEquals("[Close, Jun, 010.9876.5432]", texts(profile.getWindow().getDecorView()).toString());
        // The profile dialog's content root must have a background drawable set.
        assertNotNull(((ViewGroup) profile.findViewById(android.R.id.content)).getChildAt(0).getBackground());
    }

    /** Picking a child with no positions today leaves nothing of the other child's map: not the next place's info window on where it was, nor its last place. */
    @Test
    public void aChildWithNoPositionsKeepsNoInfoWindowOfTheOther() throws Exception {
        addSpots();
        addSchool();
        server.addLocation(watchId, new Date(), HALL.latitude, HALL.longitude);
        // Pairs a second child, Joon, who has no positions, while Mina keeps her City Hall
        // position from today.
        app().getApiClient().getPairingApi().doPairingAsLawParent(server.newTransaction(null), "nn", "cc", 1111, "Mom", "Joon", "20170505", false,
                MultipartBody.Part.createFormData("dummy", "")).execute();
        openMapTab();
        // once the camera stops, the window opens again on the last marker a moment later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Reads the private infoWindow of the fragment tagged Map2Fragment by reflection, since
        // the test needs to know whether it is still on the map.
        Field field = MapFragment.class.getDeclaredField("infoWindow");
        field.setAccessible(true);
        InfoWindow next = (InfoWindow) field.get(home.getSupportFragmentManager().findFragmentByTag("Map2Fragment"));
        assertTrue(next.isAdded());

        // The child profile opens the title bar's child list, and the next lines tap the row whose
        // text is Joon.
        Finger.tap(home.findViewById(R.id.img_child_profile));
        ArrayList<View> joon = new ArrayList<>();
        home.binding.titleView.binding.childList.findViewsWithText(joon, "Joon", View.FIND_VIEWS_WITH_TEXT);
        Finger.tap(joon.get(0));
        settle();
        // After the switch, the window that belonged to Mina's map must be gone.
        assertFalse(next.isAdded());

        // the dashboard's last-location card jumps to the map: it opens no place of the other child
        Finger.tap(((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(0));
        settle();
        // Joon has no last location, so the dashboard shows the empty card. Tapping it goes to the
        // map, and the idle lets any delayed window open.
        Finger.tap(home.findViewById(R.id.dashboard_last_location_none_layout));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        // City Hall is only Mina's position, so seeing it here would mean her place was carried
        // over.
        assertFalse(texts(home.getWindow().getDecorView()).contains("City Hall"));
    }

    @Test
    public void locateNowAsksTheWatchAndShowsWhereItAnswers() throws Exception {
        addSpots();
        server.addLocation(watchId, earlierToday(600_000), HALL.latitude, HALL.longitude);
        openMapTab();
        // the live-message service that signing in starts
        Robolectric.buildService(WebSocketService.class).create().startCommand(0, 1);
        // Each settle() lasts at least 0.6 s, so this waits up to about 100 of them for the test
        // server to see the socket open.
        for (int i = 0; i < 100 && !server.isSocketOpen(); i++) {
            settle();
        }
        // Empties the request queue, so request() below looks only at what the refresh tap sends.
        drain();

        Finger.tap(home.findViewById(R.id.btn_refresh));
        settle();
        request("/api/location/force_positioning?watchUserId=" + watchId);
        // The loading spinner stays visible while the watch has not answered.
        assertEquals(View.VISIBLE, home.findViewById(R.id.pb_fragment_map_loading).getVisibility());

        // The watch's answer arrives over the socket. The app then fetches today's route again and
        // hides the spinner.
        server.reportPosition(watchId, SCHOOL.latitude, SCHOOL.longitude);
        settle();
        request("/api/location/get_by_date_v2?watchUserId=" + watchId + "&date=" + today());
        assertEquals(View.GONE, home.findViewById(R.id.pb_fragment_map_loading).getVisibility());
        // mapView was set by openMapTab, and SCHOOL is the newly reported position.
        MapScreen.tap(mapView, SCHOOL);
        settle();
        assertShows(home, "Sunny School");
    }

    @Test
    public void locateNowGivesUpAfterTwoMinutesWithoutAnAnswer() throws Exception {
        server.addLocation(watchId, earlierToday(600_000), HALL.latitude, HALL.longitude);
        openMapTab();

        Finger.tap(home.findViewById(R.id.btn_refresh));
        settle();
        request("/api/location/force_positioning?watchUserId=" + watchId);
        settle();
        // 119 s of fake time with no socket to answer, so the spinner is still visible one second
        // before the two-minute mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
        settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.pb_fragment_map_loading).getVisibility());

        // The 120th second passes, which hides the spinner and shows the failure snackbar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        assertEquals(View.GONE, home.findViewById(R.id.pb_fragment_map_loading).getVisibility());
        assertShows(home, "Map snack guide request fail");
    }

    @Test
    public void locateNowIsAnsweredAfterTheUserCameBackFromAnotherTab() throws Exception {
        server.addLocation(watchId, earlierToday(600_000), HALL.latitude, HALL.longitude);
        openMapTab();
        // The socket starts before the tab switch, so the answer must still reach the map once the
        // user has come back to it.
        Robolectric.buildService(WebSocketService.class).create().startCommand(0, 1);
        for (int i = 0; i < 100 && !server.isSocketOpen(); i++) {
            settle();
        }
        // the dashboard looked at, then the map again
        TabWidget tabs = home.findViewById(android.R.id.tabs);
        Finger.tap(tabs.getChildTabViewAt(0));
        settle();
        Finger.tap(tabs.getChildTabViewAt(2));
        settle();
        drain();

        Finger.tap(home.findViewById(R.id.btn_refresh));
        settle();
        request("/api/location/force_positioning?watchUserId=" + watchId);
        // The position is reported right after the force request is seen, so the answer reaches
        // the map shown after the return.
        server.reportPosition(watchId, SCHOOL.latitude, SCHOOL.longitude);
        settle();

        request("/api/location/get_by_date_v2?watchUserId=" + watchId + "&date=" + today());
        // The route is fetched again and the spinner hidden, which shows the map that came back
        // handled the answer.
        assertEquals(View.GONE, home.findViewById(R.id.pb_fragment_map_loading).getVisibility());
    }

    /** A school the child goes to every day, starting in an hour. */
    private void addSchool() throws Exception {
        java.util.Calendar start = java.util.Calendar.getInstance();
        start.add(java.util.Calendar.HOUR_OF_DAY, 1);
        // The start hour is an hour from now, and the end hour wraps with % 24. At 22:30, the
        // start is 23 and the end is (23 + 1) % 24 = 0.
        int hour = start.get(java.util.Calendar.HOUR_OF_DAY);
        app().getApiClient().getPlaceApi().addMyPlace(watchId, "Sunny School", "school", "", true, true, true, true, true, true, true,
                String.valueOf(SCHOOL.latitude), String.valueOf(SCHOOL.longitude), hour, 0, (hour + 1) % 24, 0, false, false, false,
                new ArrayList<>()).execute();
    }

    /** The watch is at City Hall; the user opens the map's panel and taps the school, a saved place. */
    private void tapTheSchoolOnTheMap() throws Exception {
        addSpots();
        addSchool();
        server.addLocation(watchId, new Date(), HALL.latitude, HALL.longitude);
        openMapTab();
        // The panel is expanded before the tap, as in the route test, so the school marker can be
        // reached by tapping.
        Finger.tap(home.findViewById(R.id.map2_btn_expand));
        MapScreen.tap(mapView, SCHOOL);
        settle();
    }

    @Test
    public void aPlaceOnTheMapOpensInThePlaceList() throws Exception {
        tapTheSchoolOnTheMap();
        assertShows(home, "Sunny School");
        // The location image in the open info window leads to the saved-place list.
        Finger.tap(home.findViewById(R.id.map2_infowindow1_location_image));
        settle();

        // The app fetches the place list first, and only then starts MyPlaceActivity.
        request("/api/place/my_places?watchUserId=" + watchId);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(MyPlaceActivity.class.getName(), opened.getComponent().getClassName());
        // The school is the only place addMyPlace added in this test, so it comes first in the
        // list.
        int placeId = app().getApiClient().getPlaceApi().getMyPlaces(watchId).execute().body().getData().get(0).getId();
        // The default -1 makes a missing extra fail against any real id.
        assertEquals(placeId, opened.getIntExtra("EXTRA_NAME_WATCH_USER_INIT_PLACE_ID", -1));
    }

    @Test
    public void aPlaceDeletedMeanwhileIsToldAndNotOpened() throws Exception {
        tapTheSchoolOnTheMap();
        int placeId = app().getApiClient().getPlaceApi().getMyPlaces(watchId).execute().body().getData().get(0).getId();
        // The place is deleted after its info window is already open, so the app's check at tap
        // time finds it gone.
        app().getApiClient().getPlaceApi().deleteMyPlace(watchId, placeId).execute();

        Finger.tap(home.findViewById(R.id.map2_infowindow1_location_image));
        settle();

        assertShows(home, "This place was already deleted");
        // Nothing is started for a place that was deleted.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
