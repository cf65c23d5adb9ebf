package com.naver.labs.watch.component.home.setting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.version.VersionActivity;
import com.nhn.android.navernotice.NoticeItem;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionActivityTest extends SettingsTestBase {

    @Test
    public void aListedVersionIsComparedPartByPart() {
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.9.0";
        VersionActivity activity = start(VersionActivity.class, VersionActivity.newIntent(app()));
        assertShows(activity, "1.9.0");

        NoticeItem notice = new NoticeItem();
        notice.setImageUrl("1.10.0");
        activity.onArchiveLoaded(0L, Collections.singletonList(notice));

        assertTrue(activity.findViewById(R.id.btn_update).isEnabled());
        assertShows(activity, activity.getString(R.string.settings_version_info_btn_update_latest_version));
    }
}
