package com.naver.labs.watch.component.home.setting.watch;

import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListView;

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
        server.addLocationUse("202611", "202611031530", "Mom", "safety", "Kids Watch Co.");
        LocationUseNotifyActivity activity = start(LocationUseNotifyActivity.class, LocationUseNotifyActivity.createIntent(app()));
        assertShows(activity, activity.getString(R.string.settings_location_use_type_monthly));
        assertShows(activity, activity.getString(R.string.watch_settings_location_use_monthly_title, "11"));

        Finger.tap(activity.findViewById(R.id.location_use_type));
        clickInDialog(R.id.location_use_immediately);

        assertEquals("immediately", server.notifyType());
        assertShows(activity, activity.getString(R.string.settings_location_use_type_immediately));
        assertShows(activity, "2026.11.03");
        // the time opens to who got the location, for what, and from whom
        Finger.tap(((ExpandableListView) activity.findViewById(R.id.location_use_list)).getChildAt(0));
        assertShows(activity, activity.getString(R.string.watch_settings_location_use_supplier, 1, "Kids Watch Co."));
    }
}
