package com.naver.labs.watch.component.home.setting.watch.mylocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.SettingsTestBase;
import com.naver.labs.watch.preference.WatchLocationPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyLocationActivityTest extends SettingsTestBase {

    @Test
    public void homeIsRegisteredAtTheSearchedSpotAndKeptOnThePhone() throws Exception {
        server.addSpot("Sunny School", "Seoul", "Jongno-gu", "Sajik-dong", "Sajik-ro", "9", 37.5800, 126.9700);
        Intent intent = new Intent(app(), MyLocationActivity.class).putExtra("EXTRA_NAME_WATCH_USER_ID", watchId);
        MyLocationActivity activity = start(MyLocationActivity.class, intent);
        // once the map is up, home is offered for registration at the spot searched for and picked
        Finger.tap(activity.findViewById(R.id.btn_search));
        searchAndPick(activity, "Sunny School");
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
