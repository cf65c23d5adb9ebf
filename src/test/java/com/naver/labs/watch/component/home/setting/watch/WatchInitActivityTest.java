/*
 * Tests the watch reset screen. startReady puts a watch face and a character set into the fake
 * server's watch status before opening the screen. One test resets twice, each time checking that
 * every pairing is dropped and that a legal parent can pair again. One stops the server and checks
 * that the button comes back from its progress state. One starts reset from the settings hub and
 * checks that the hub then shows and opens the parent's other watch.
 */
package com.naver.labs.watch.component.home.setting.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.SettingsTestBase;
import com.naver.labs.watch.component.home.setting.watch.watchinit.WatchInitActivity;

import okhttp3.MultipartBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WatchInitActivityTest extends SettingsTestBase {

    /**
     * Both status properties are set again on each call, and the reset loop calls it once per
     * pass, so each pass starts from a freshly opened screen.
     */
    private WatchInitActivity startReady() {
        server.watchStatus(watchId).addProperty("watchFace", 2);
        server.watchStatus(watchId).addProperty("characterSet", "kr");
        return start(WatchInitActivity.class, WatchInitActivity.createIntent(app(), watchId));
    }

    /** Each reset frees the parents' places: the watch, reset twice, pairs a third time. */
    @Test
    public void resetDisconnectsEveryParentFromTheWatch() throws Exception {
        for (int i = 0; i < 2; i++) {
            WatchInitActivity activity = startReady();
            assertFalse(activity.findViewById(R.id.watch_init_error_text).isShown());
            Finger.tap(activity.findViewById(R.id.btn_watch_init));
            clickInDialog(R.id.btn_dialog_common_base_title_body_two_btn_right);

            request("/api/pairing/disconnect_pairing_all?watchUserId=" + watchId);
            // No watches left for the parent shows that the disconnect took effect.
            assertEquals(0, app().getApiClient().getContactApi().getMyWatches().execute().body().getData().size());
            assertFalse(activity.findViewById(R.id.btn_watch_init).isEnabled());
            // Pairing again as a legal parent must succeed, which is what lets the second pass
            // reset the same watch again.
            assertTrue(app().getApiClient().getPairingApi().doPairingAsLawParent(server.newTransaction(watchId), "nn", "cc", 1111, "Mom", "Mina", "20150301", false,
                    MultipartBody.Part.createFormData("dummy", "")).execute().isSuccessful());
        }
    }

    @Test
    public void aFailedResetGivesTheButtonBack() throws Exception {
        WatchInitActivity activity = startReady();
        // The server stops after the screen opens, so loading works and only the reset request
        // fails.
        server.stop();
        Finger.tap(activity.findViewById(R.id.btn_watch_init));
        clickInDialog(R.id.btn_dialog_common_base_title_body_two_btn_right);

        // The spinner hides and the label returns, so a failed reset leaves the screen ready for
        // another try.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_progress).getVisibility());
        assertEquals(activity.getString(R.string.watch_settings_watchinit_title),
                ((TextView) activity.findViewById(R.id.btn_watch_init)).getText().toString());
        assertTrue(activity.findViewById(R.id.btn_watch_init).isEnabled());
    }

    /** Reset from the settings hub, the hub goes on with the parent's other watch. */
    @Test
    public void theSettingsHubActsOnTheNextWatchAfterAReset() throws Exception {
        // A second watch is paired first, on a transaction made without a watch id, so the parent
        // still has a watch once this one is reset.
        String joon = app().getApiClient().getPairingApi().doPairingAsLawParent(server.newTransaction(null), "nn", "cc", 1111, "Mom", "Joon", "20170505", false,
                MultipartBody.Part.createFormData("dummy", "")).execute().body().getData().getWatchUserId();
        ActivityController<WatchSettingsActivity> hub = Robolectric.buildActivity(WatchSettingsActivity.class, WatchSettingsActivity.createIntent(app(), watch)).setup();
        settle();
        Finger.tap(hub.get().findViewById(R.id.v_menu_watch_init));
        // The hub starts reset for a result. The test opens that intent itself, because
        // Robolectric only records it.
        ShadowActivity.IntentForResult reset = shadowOf(hub.get()).getNextStartedActivityForResult();
        server.watchStatus(watchId).addProperty("watchFace", 2);
        server.watchStatus(watchId).addProperty("characterSet", "kr");
        WatchInitActivity init = start(WatchInitActivity.class, reset.intent);
        Finger.tap(init.findViewById(R.id.btn_watch_init));
        clickInDialog(R.id.btn_dialog_common_base_title_body_two_btn_right);
        // The reset screen finishes itself after a confirmed reset, and the hub then acts on that.
        assertTrue(init.isFinishing());
        settle();
        assertEquals("Joon", ((TextView) hub.get().findViewById(R.id.tv_name)).getText().toString());
        Finger.tap(hub.get().findViewById(R.id.tv_name));

        // Tapping the name opens the next screen with the other watch's id.
        assertEquals(joon, shadowOf(hub.get()).getNextStartedActivityForResult().intent.getStringExtra("EXTRA_NAME_WATCH_USER_ID"));
    }
}
