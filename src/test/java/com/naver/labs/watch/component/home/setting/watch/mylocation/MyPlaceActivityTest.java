package com.naver.labs.watch.component.home.setting.watch.mylocation;

import static org.junit.Assert.assertEquals;

import com.naver.labs.watch.component.home.setting.SettingsTestBase;
import com.naver.labs.watch.storage.PrefsHelper;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyPlaceActivityTest extends SettingsTestBase {

    @Test
    public void opensOnTheLastTabWithThePlaceFromTheServer() throws Exception {
        server.addSpot("Sunny School", "Seoul", "Jung-gu", "Taepyeong-ro 1-ga", "Sejong-daero", "110", 37.5663, 126.9779);
        app().getApiClient().getPlaceApi().addMyPlace(watchId, "Sunny School", "school", "", true, true, true, true, true, false, false,
                "37.5663", "126.9779", false, false, false, new ArrayList<>()).execute();
        // the watch picked on the home screen, and the tab the user last left
        app().getAuthManager().saveLastWatch(watch);
        new PrefsHelper(app(), "myplace_last_tab_preference").putInt("myplace_last_tab_key", 1);

        MyPlaceActivity activity = start(MyPlaceActivity.class, MyPlaceActivity.createIntent(app(), watchId));

        request("/api/place/my_places?watchUserId=" + watchId);
        assertShows(activity, "Sunny School");
        assertShows(activity, "Sejong-daero");
    }
}
