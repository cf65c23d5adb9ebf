package com.naver.labs.watch.component.home.map2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TabWidget;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.component.home.HomeActivity;
import com.naver.labs.watch.component.home.setting.SettingsTestBase;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.MapView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The map tab of a parent whose watch has its own number, with three named spots near City Hall. */
public abstract class MapTestBase extends SettingsTestBase {
    protected static final LatLng PARK = new LatLng(37.5600, 126.9700);
    protected static final LatLng HALL = new LatLng(37.5663, 126.9779);
    protected static final LatLng SCHOOL = new LatLng(37.5700, 126.9820);

    protected HomeActivity home;
    protected MapView mapView;
    private ActivityController<HomeActivity> homeController;

    /** Home closes, so its map tab stops listening for the app's broadcasts, and the socket closes. */
    @After
    public void closeHome() {
        if (homeController != null) {
            homeController.close();
        }
        WatchApp.getApiService().close();
    }

    /**
     * That long (up to three hours) before now; in a day's first four hours, as much shorter as keeps
     * it today and in order (the map tab shows today's positions).
     */
    protected static Date earlierToday(long millis) {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        long now = System.currentTimeMillis();
        long sinceMidnight = now - midnight.getTimeInMillis();
        long fourHours = 4 * 3600_000L;
        return new Date(sinceMidnight > fourHours ? now - millis : now - sinceMidnight * millis / fourHours);
    }

    /** The mark's centre is level with the map's centre. */
    protected static void assertOnTheCentreOf(View map, View mark) {
        int[] markAt = new int[2];
        int[] mapAt = new int[2];
        mark.getLocationInWindow(markAt);
        map.getLocationInWindow(mapAt);
        assertEquals(mapAt[1] + map.getHeight() / 2, markAt[1] + mark.getHeight() / 2, 1);
    }

    protected void addSpots() {
        server.addSpot("City Hall", "Seoul", "Jung-gu", "Taepyeong-ro 1-ga", "Sejong-daero", "110", HALL.latitude, HALL.longitude);
        server.addSpot("Seosomun Park", "Seoul", "Jung-gu", "Uiju-ro 2-ga", "Chilpae-ro", "5", PARK.latitude, PARK.longitude);
        server.addSpot("Sunny School", "Seoul", "Jongno-gu", "Sinmun-ro 1-ga", "Saemunan-ro", "3", SCHOOL.latitude, SCHOOL.longitude);
    }

    /** Home opens on the watch picked last; the user taps the map tab. */
    protected void openMapTab() throws Exception {
        openMapTab(true);
    }

    /** Home built without the newer map (useMap2 false) has the older SDK's map tab. */
    protected void openMapTab(boolean useMap2) throws Exception {
        server.setWatchPhone(watchId, "01011112222");
        watch = app().getApiClient().getContactApi().getMyWatches().execute().body().getData().get(0);
        app().getAuthManager().saveMyWatches(new ArrayList<>(Collections.singletonList(watch)));
        app().getAuthManager().saveLastWatch(watch);
        homeController = Robolectric.buildActivity(HomeActivity.class, HomeActivity.createIntent(app()));
        Field map2 = HomeActivity.class.getDeclaredField("useMap2");
        map2.setAccessible(true);
        map2.set(homeController.get(), useMap2);
        home = homeController.setup().get();
        settle();
        Finger.tap(((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(2));
        settle();
        mapView = home.findViewById(R.id.map2_view);
    }

    /** Android starts the activity the screen asked for. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError(type.getSimpleName() + " not started but " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }
}
