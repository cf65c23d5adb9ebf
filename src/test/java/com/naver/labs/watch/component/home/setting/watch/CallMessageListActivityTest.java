/*
 * Seeds the fake server with one received call from a day ago and sends one talk today, then opens
 * the watch's call and message list. It checks today's date header, both senders, the call length,
 * that today's row hides its call list, and the size of the profile picture. It also checks that a
 * call's location button opens a map dialog, which its close button dismisses.
 */
package com.naver.labs.watch.component.home.setting.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.SettingsTestBase;
import com.naver.labs.watch.component.home.setting.watch.callmessage.CallMessageListActivity;
import com.naver.labs.watch.component.view.dialog.MapPositionDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CallMessageListActivityTest extends SettingsTestBase {

    @Test
    public void listsTheCallsOfTheDayAndShowsWhereOneWasTaken() throws Exception {
        // yesterday a call; today a talk and no call
        server.addCall(watchId, "Dad", "CALL", "RECEIVE", System.currentTimeMillis() - 24 * 60 * 60 * 1000L, 125, 37.5665, 126.978);
        // The talk goes through the app's own API client, so the list shows the signed-in parent
        // as its sender.
        app().getApiClient().getTalkApi().sendText(watch.getTalkChannelId(), "see you at five").execute();
        CallMessageListActivity activity = start(CallMessageListActivity.class, CallMessageListActivity.createIntent(app(), watchId, true));
        // The header is formatted from the current clock with the same pattern, so the check holds
        // on any day.
        assertShows(activity, new SimpleDateFormat("yyyy.MM.dd").format(new Date()));
        assertShows(activity, "Dad");
        // The call lasted 125 seconds, which is shown as two minutes and five seconds.
        assertShows(activity, "2분5초");
        assertShows(activity, "Mom");
        assertFalse("today's row shows no call list", activity.findViewById(R.id.rv_call_list).isShown());
        assertFalse("the watch was heard from lately", activity.findViewById(R.id.tv_watch_enable).isShown());
        // 96 pixels for 48dp means the test screen runs at two pixels per dp.
        assertEquals("the talker's picture, 48dp", 96, activity.findViewById(R.id.call_img).getHeight());

        Finger.tap(activity.findViewById(R.id.btn_location));
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MapPositionDialog);
        // the address under the map, and the close button beside it
        assertTrue(dialog.findViewById(R.id.tv_activity_address_1).isShown());
        Finger.tap(dialog.findViewById(R.id.btn_close));
        assertFalse(dialog.isShowing());
    }
}
