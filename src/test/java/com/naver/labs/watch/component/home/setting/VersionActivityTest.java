package com.naver.labs.watch.component.home.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabWidget;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.component.home.HomeActivity;
import com.naver.labs.watch.component.home.dashboard.guide.DashboardGuideActivity;
import com.naver.labs.watch.component.home.setting.version.VersionActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VersionActivityTest extends SettingsTestBase {

    @Test
    public void aNewerVersionListedByTheNoticeServerOffersTheUpdate() {
        // "1.10.0" is newer than the manifest's 1.6.1 (the version the settings tab names) though it sorts lower as text
        server.addNotice("AKI", 1, "ALL", "Update", "", "").addProperty("updateVersionName", "1.10.0");
        // opened as a user does: home, its Settings tab, the version row (home and the tab set up the notice client alike)
        app().getAuthManager().saveMyWatches(Collections.singletonList(watch));
        app().getAuthManager().saveLastWatch(watch);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, HomeActivity.createIntent(app())).setup();
        settle();
        Finger.tap(((TabWidget) home.get().findViewById(android.R.id.tabs)).getChildTabViewAt(3));
        settle();
        Finger.tap(home.get().findViewById(R.id.v_menu_version));
        // and again after Back, when home has resumed and set up the notice client before the row is tapped
        Finger.back(start(VersionActivity.class, shadowOf(home.get()).getNextStartedActivity()).findViewById(R.id.btn_update));
        settle();
        Finger.tap(home.get().findViewById(R.id.v_menu_version));
        VersionActivity activity = start(VersionActivity.class, shadowOf(home.get()).getNextStartedActivity());

        assertShows(activity, "1.6.1");
        assertTrue(activity.findViewById(R.id.btn_update).isEnabled());
        assertShows(activity, activity.getString(R.string.settings_version_info_btn_update_latest_version));
        Finger.tap(activity.findViewById(R.id.btn_update));
        assertEquals("market://details?id=com.naver.labs.watch", shadowOf(activity).getNextStartedActivity().getDataString());
        // the manifest also registers the dashboard's guide, which the dashboard opens by its class
        assertNotNull(app().getPackageManager().resolveActivity(new Intent(app(), DashboardGuideActivity.class), 0));
        home.close();
        WatchApp.getApiService().close();
    }
}
