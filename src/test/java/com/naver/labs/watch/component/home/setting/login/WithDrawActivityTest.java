/*
 * Walks a parent through leaving the service. A talk message is stored locally first, the leave
 * button stays disabled until the check box is ticked, and a confirmation dialog guards the
 * request. Cancelling the dialog must send nothing. Confirming must send a DELETE to the leave
 * endpoint, empty the watch's talk channel in the local store, sign the parent out and start the
 * login screen.
 */
package com.naver.labs.watch.component.home.setting.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.component.auth.LoginActivity;
import com.naver.labs.watch.component.home.setting.SettingsTestBase;
import com.naver.labs.watch.model.TalkMessageLocalItem;
import com.naver.labs.watch.storage.talk.TalkMessageDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WithDrawActivityTest extends SettingsTestBase {

    /** A legal parent confirms leaving; the server forgets the account, the phone its talks, and sign-in opens. */
    @Test
    public void leavingClearsTheAccountAndTalks() throws Exception {
        // A stored message on the watch's own channel gives the later emptiness check something to
        // prove removed.
        TalkMessageLocalItem talk = TalkMessageLocalItem.createMyTextInstance("see you");
        talk.setChannelInfo(watch.getTalkChannelId(), app().getAuthManager().getUserId());
        TalkMessageDao.insertMessage(talk);

        WithDrawActivity leave = start(WithDrawActivity.class, WithDrawActivity.createIntent(app()));
        View leaveButton = leave.findViewById(R.id.btn_leave);
        assertFalse(leaveButton.isEnabled());
        Finger.tap(leave.findViewById(R.id.btn_radiocheck));
        assertTrue(leaveButton.isEnabled());
        // The result is ignored: this call takes what the screen sent while opening, so the drain
        // after cancel sees only what the cancel itself caused.
        drain();

        // a legal parent is asked first; cancel leaves everything as it was
        Finger.tap(leaveButton);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("Setting leave dialog title"));
        // In the two-button dialog the left button is the cancel.
        Finger.tap(confirm.findViewById(R.id.btn_dialog_common_base_title_body_two_btn_left));
        settle();
        assertTrue(drain().isEmpty());

        Finger.tap(leaveButton);
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_common_base_title_body_two_btn_right));
        // settle lets the leave request and its answer complete before the outcome is checked.
        settle();
        assertEquals("DELETE", request("/api/mobile/leave").getMethod());
        assertTrue(TalkMessageDao.selectByChannel(watch.getTalkChannelId(), 0).isEmpty());
        assertFalse(app().getAuthManager().isLoggedIn());
        assertEquals(LoginActivity.class.getName(), shadowOf(leave).getNextStartedActivity().getComponent().getClassName());
    }
}
