package com.naver.labs.watch.component.home.setting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.version.VersionActivity;
import com.nhn.android.navernotice.NoticeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionActivityTest extends SettingsTestBase {

    @Test
    public void aNewerVersionListedByTheNoticeServerOffersTheUpdate() {
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.9.0";
        // "1.10.0" is newer though it sorts lower as text
        server.addNotice(1, "ALL", "Update", "", "").addProperty("updateVersionName", "1.10.0");
        // the home screen sets up the notice client before the settings open
        NoticeManager.getInstance().init(app().getConfig().getNoticeServerType(), "NOTICE_SERVICE_ID", "test-agent", "client://NaverNotice");

        VersionActivity activity = start(VersionActivity.class, VersionActivity.newIntent(app()));

        assertShows(activity, "1.9.0");
        assertTrue(activity.findViewById(R.id.btn_update).isEnabled());
        assertShows(activity, activity.getString(R.string.settings_version_info_btn_update_latest_version));
    }
}
