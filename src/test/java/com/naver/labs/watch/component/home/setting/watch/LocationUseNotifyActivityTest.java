package com.naver.labs.watch.component.home.setting.watch;

import static org.junit.Assert.assertEquals;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.SettingsTestBase;
import com.naver.labs.watch.component.home.setting.watch.locationusenotify.LocationUseNotifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationUseNotifyActivityTest extends SettingsTestBase {

    @Test
    public void listsTheMonthsAndSwitchesToImmediateNotices() throws Exception {
        server.addLocationUse("202611", "202611031530", "Mom", "safety");
        LocationUseNotifyActivity activity = start(LocationUseNotifyActivity.class, LocationUseNotifyActivity.createIntent(app()));
        assertShows(activity, activity.getString(R.string.settings_location_use_type_monthly));
        assertShows(activity, activity.getString(R.string.watch_settings_location_use_monthly_title, "11"));

        Finger.tap(activity.findViewById(R.id.location_use_type));
        clickInDialog(R.id.location_use_immediately);

        assertEquals("immediately", server.notifyType());
        assertShows(activity, activity.getString(R.string.settings_location_use_type_immediately));
        assertShows(activity, "2026.11.03");
    }
}
