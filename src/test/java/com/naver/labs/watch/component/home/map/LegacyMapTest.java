package com.naver.labs.watch.component.home.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TabWidget;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.component.home.HomeActivity;
import com.naver.labs.watch.component.home.RealTabHost;
import com.naver.labs.watch.component.home.setting.SettingsTestBase;
import com.naver.labs.watch.util.DateUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The map screens on the older map SDK. Home reaches them only when it is built without the newer
 * map (useMap2 false); the test builds it so, as that build would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class LegacyMapTest extends SettingsTestBase {

    private ActivityController<HomeActivity> homeController;

    /** Home closes, so its map tab stops listening for the app's broadcasts, and the socket closes. */
    @After
    public void closeHome() {
        if (homeController != null) {
            homeController.pause().stop().destroy();
        }
        WatchApp.getApiService().close();
    }

    private HomeActivity openLegacyMapTab() throws Exception {
        server.setWatchPhone(watchId, "01011112222");
        watch = app().getApiClient().getContactApi().getMyWatches().execute().body().getData().get(0);
        app().getAuthManager().saveMyWatches(new ArrayList<>(Collections.singletonList(watch)));
        app().getAuthManager().saveLastWatch(watch);
        homeController = Robolectric.buildActivity(HomeActivity.class, HomeActivity.createIntent(app()));
        Field useMap2 = HomeActivity.class.getDeclaredField("useMap2");
        useMap2.setAccessible(true);
        useMap2.set(homeController.get(), false);
        HomeActivity home = homeController.setup().get();
        settle();
        ((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
        // the day loads, then the map zooms to it and picks the last position
        for (int i = 0; i < 3; i++) {
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        settle();
        return home;
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    @Test
    public void theLegacyMapShowsTheLastPositionItsDetailAndReportsAWrongOne() throws Exception {
        server.addSpot("City Hall", "Seoul", "Jung-gu", "Taepyeong-ro 1-ga", "Sejong-daero", "110", 37.5663, 126.9779);
        server.addFriend(watchId, "Jun", "ON", "01098765432");
        server.addLocation(watchId, new Date(System.currentTimeMillis() - 3600_000), 37.5600, 126.9700);
        String last = server.addLocation(watchId, new Date(), 37.5663, 126.9779, "Jun");

        HomeActivity home = openLegacyMapTab();
        request("/api/location/get_by_date?watchUserId=" + watchId + "&date=" + DateUtil.formatCompactDate(new Date()));
        assertShows(home, "City Hall");
        assertEquals(View.VISIBLE, home.findViewById(R.id.map_friends_layout).getVisibility());

        home.findViewById(R.id.ll_custom_map_callout_overlay_view_content_body).performClick();
        MapDetailActivity detail = next(home, MapDetailActivity.class);
        assertShows(detail, "City Hall");
        assertShows(detail, "Seoul Jung-gu Taepyeong-ro 1-ga Sejong-daero 110");
        assertShows(detail, "GPS");

        detail.findViewById(R.id.btn_report_error).performClick();
        ErrorReportActivity report = next(detail, ErrorReportActivity.class);
        report.findViewById(R.id.btn_report_error).performClick();
        settle();
        RecordedRequest sent = request("/api/location/report_wrong_location");
        assertEquals(last, sent.getRequestUrl().queryParameter("locationId"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPositionWithNoKnownAddressIsToldSo() throws Exception {
        server.addLocation(watchId, new Date(), 37.5663, 126.9779);

        HomeActivity home = openLegacyMapTab();

        assertShows(home, "Location unknown");
    }
}
