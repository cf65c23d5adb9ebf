package com.naver.labs.watch.component.home.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.dashboard.guide.DashboardGuideActivity;
import com.naver.labs.watch.component.home.setting.version.VersionActivity;
import com.nhn.android.navernotice.NoticeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionActivityTest extends SettingsTestBase {

    @Test
    public void aNewerVersionListedByTheNoticeServerOffersTheUpdate() {
        // "1.10.0" is newer than the manifest's 1.6.1 (the version the settings tab names) though it sorts lower as text
        server.addNotice("NOTICE_SERVICE_ID", 1, "ALL", "Update", "", "").addProperty("updateVersionName", "1.10.0");
        // the home screen sets up the notice client before the settings open
        NoticeManager.getInstance().init(app().getConfig().getNoticeServerType(), "NOTICE_SERVICE_ID", "test-agent", "client://NaverNotice");

        VersionActivity activity = start(VersionActivity.class, VersionActivity.newIntent(app()));

        assertShows(activity, "1.6.1");
        assertTrue(activity.findViewById(R.id.btn_update).isEnabled());
        assertShows(activity, activity.getString(R.string.settings_version_info_btn_update_latest_version));
        Finger.tap(activity.findViewById(R.id.btn_update));
        assertEquals("market://details?id=com.naver.labs.watch", shadowOf(activity).getNextStartedActivity().getDataString());
        // the manifest also registers the dashboard's guide, which the dashboard opens by its class
        assertNotNull(app().getPackageManager().resolveActivity(new Intent(app(), DashboardGuideActivity.class), 0));
    }
}
