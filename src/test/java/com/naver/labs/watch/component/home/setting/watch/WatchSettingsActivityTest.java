/*
 * Tests the settings hub of one watch. With a card record and a second guardian on the fake
 * server, it checks the watch's name, the guardian count and which guardian pictures show. It then
 * checks that each menu row starts its own screen and that a screen opened over the hub closes
 * with one back. Last, disconnecting must send a DELETE, leave the parent with no watch, finish
 * the hub and start the not-connected screen.
 */
package com.naver.labs.watch.component.home.setting.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.SettingsTestBase;
import com.naver.labs.watch.component.home.setting.watch.alarm.WatchAlarmActivity;
import com.naver.labs.watch.component.home.setting.watch.callmessage.CallMessageListActivity;
import com.naver.labs.watch.component.home.setting.watch.cashbee.CashbeeActivity;
import com.naver.labs.watch.component.home.setting.watch.contact.ContactListActivity;
import com.naver.labs.watch.component.home.setting.watch.friend.FriendListActivity;
import com.naver.labs.watch.component.home.setting.watch.mylocation.MyPlaceActivity;
import com.naver.labs.watch.component.home.setting.watch.parent.ParentsListActivity;
import com.naver.labs.watch.component.home.setting.watch.password.PasswordActivity;
import com.naver.labs.watch.component.home.setting.watch.watchinit.WatchInitActivity;
import com.naver.labs.watch.component.onboard.NotConnectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WatchSettingsActivityTest extends SettingsTestBase {

    /** The screen the row opens, once the app has had the server's answer it may wait for. */
    private String opens(Activity activity, int row) {
        Finger.tap(activity.findViewById(row));
        settle();
        // Each call reads the next started intent, so the rows are checked one at a time, in
        // order.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheWatchOpensItsSettingsAndDisconnectsIt() throws Exception {
        server.addCardRecord(watchId, "02", 500);
        // One guardian added beside the signed-in parent gives the count of two checked below.
        server.addParent(watchId, "Dad", "01077778888", "Father", false);
        WatchSettingsActivity activity = start(WatchSettingsActivity.class, WatchSettingsActivity.createIntent(app(), watch));
        assertShows(activity, "Mina");
        // the watch's two guardians, and the picture of the one who has one
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_protector_count)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_first_parent).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.img_second_parent).getVisibility());
        assertEquals(MyPlaceActivity.class.getName(), opens(activity, R.id.v_menu_place));
        assertEquals(CallMessageListActivity.class.getName(), opens(activity, R.id.v_menu_msg));
        assertEquals(CashbeeActivity.class.getName(), opens(activity, R.id.v_menu_cashbee));
        assertEquals(WatchAlarmActivity.class.getName(), opens(activity, R.id.v_menu_alarm));
        assertEquals(ParentsListActivity.class.getName(), opens(activity, R.id.v_menu_protector));
        assertEquals(ContactListActivity.class.getName(), opens(activity, R.id.v_menu_contact));
        assertEquals(FriendListActivity.class.getName(), opens(activity, R.id.v_menu_friend));
        assertEquals(PasswordActivity.class.getName(), opens(activity, R.id.v_menu_password));
        // The reset row is opened here too, but its screen is never started, so the hub stays on
        // this watch.
        assertEquals(WatchInitActivity.class.getName(), opens(activity, R.id.v_menu_watch_init));
        // a screen opened over the watch's settings closes with one Back
        Finger.tap(activity.findViewById(R.id.v_menu_alarm));
        // The recorded intent is started by hand to get the alarm screen over the hub.
        Activity alarm = start(WatchAlarmActivity.class, shadowOf(activity).getNextStartedActivity());
        // Back goes to the alarm screen's own window.
        Finger.back(alarm.getWindow().getDecorView());
        assertTrue(alarm.isFinishing());

        Finger.tap(activity.findViewById(R.id.btn_disconnect));
        // The right button of the dialog confirms the disconnect.
        clickInDialog(R.id.btn_dialog_common_base_title_body_two_btn_right);

        assertEquals("DELETE", request("/api/contact/delete_contact").getMethod());
        // With the parent's only watch gone, the hub must finish and start the not-connected
        // screen.
        assertEquals(0, app().getApiClient().getContactApi().getMyWatches().execute().body().getData().size());
        assertTrue(activity.isFinishing());
        assertEquals(NotConnectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
