package com.naver.labs.watch.component.home.setting.watch.mylocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.SettingsTestBase;
import com.naver.labs.watch.component.home.setting.watch.mylocation.search.SearchItem;
import com.naver.labs.watch.preference.WatchLocationPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyLocationActivityTest extends SettingsTestBase {

    @Test
    public void homeIsRegisteredAtTheSearchedSpotAndKeptOnThePhone() throws Exception {
        Intent intent = new Intent(app(), MyLocationActivity.class).putExtra("EXTRA_NAME_WATCH_USER_ID", watchId);
        MyLocationActivity activity = start(MyLocationActivity.class, intent);
        // once the map is up, home is offered for registration
        Finger.tap(activity.findViewById(R.id.btn_search));
        Intent search = shadowOf(activity).getNextStartedActivity();
        SearchItem picked = new SearchItem(0, "Sunny School");
        picked.setX(126.9700);
        picked.setY(37.5800);
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("EXTRA_NAME_LOCATION_INFO", picked));
        Finger.tap(activity.findViewById(R.id.btn_save));

        SavedLocation home = new WatchLocationPreference(app()).getLocations(watchId).get(0);
        assertEquals(0, home.getKind());
        assertEquals(0, home.getSlot());
        assertEquals("Sunny School", home.getAddress());
        // the map opened zoomed in, so its centre is the spot (the location keeps longitude as its latitude)
        assertEquals(126.9700, home.getLatitude(), 0.0002);
        assertEquals(37.5800, home.getLongitude(), 0.0002);
        assertShows(start(MyLocationActivity.class, intent), "Sunny School");
        // every request of the map has its address
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("url null"));
        }
    }
}
