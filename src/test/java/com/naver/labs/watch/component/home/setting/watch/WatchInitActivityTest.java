package com.naver.labs.watch.component.home.setting.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.SettingsTestBase;
import com.naver.labs.watch.component.home.setting.watch.watchinit.WatchInitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WatchInitActivityTest extends SettingsTestBase {

    private WatchInitActivity startReady() {
        server.watchStatus(watchId).addProperty("watchFace", 2);
        server.watchStatus(watchId).addProperty("characterSet", "kr");
        return start(WatchInitActivity.class, WatchInitActivity.createIntent(app(), watchId));
    }

    @Test
    public void resetDisconnectsEveryParentFromTheWatch() throws Exception {
        WatchInitActivity activity = startReady();
        assertFalse(activity.findViewById(R.id.watch_init_error_text).isShown());
        Finger.tap(activity.findViewById(R.id.btn_watch_init));
        clickInDialog(R.id.btn_dialog_common_base_title_body_two_btn_right);

        request("/api/pairing/disconnect_pairing_all?watchUserId=" + watchId);
        assertEquals(0, app().getApiClient().getContactApi().getMyWatches().execute().body().getData().size());
        assertFalse(activity.findViewById(R.id.btn_watch_init).isEnabled());
    }

    @Test
    public void aFailedResetGivesTheButtonBack() throws Exception {
        WatchInitActivity activity = startReady();
        server.stop();
        Finger.tap(activity.findViewById(R.id.btn_watch_init));
        clickInDialog(R.id.btn_dialog_common_base_title_body_two_btn_right);

        assertEquals(View.GONE, activity.findViewById(R.id.btn_progress).getVisibility());
        assertEquals(activity.getString(R.string.watch_settings_watchinit_title),
                ((TextView) activity.findViewById(R.id.btn_watch_init)).getText().toString());
        assertTrue(activity.findViewById(R.id.btn_watch_init).isEnabled());
    }
}
