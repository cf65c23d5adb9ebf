/*
 * Robolectric tests of the screen a signed-in parent sees with no watch paired. The first test has
 * another account, the legal parent, pair a watch and invite this parent. It then goes from
 * Connect through onboarding to home and checks the pairing request's parameters. Both accounts
 * must see the same picture afterward. The other two tests drive the exit dialog's two items, one
 * logging out and one leaving, and read the requests and the session state that follow.
 */
package com.naver.labs.watch.component.onboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.component.BaseActivity;
import com.naver.labs.watch.component.WebviewActivity;
import com.naver.labs.watch.component.auth.LoginActivity;
import com.naver.labs.watch.component.home.HomeActivity;

import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import watch.labs.naver.com.watchclient.model.contact.ContactData;

@RunWith(RobolectricTestRunner.class)
public class NotConnectActivityTest extends OnboardingTestBase {

    /**
     * A parent whom the watch's legal parent invited connects from the no-watch screen: onboarding
     * shows the child, pairs the parent as a normal parent with the relation picked, and home opens.
     * Both parents' watch lists show the picture that the legal parent sent.
     */
    @Test
    public void invitedParentConnectsAsNormalParent() throws Exception {
        // Signs up and acts as another account to pair the watch, then switches back to this
        // test's parent.
        String watchId = pairedByLegalParent("Mina", "20150301");
        long invitation = server.invite(watchId, "Dad");
        // Sets the shared static watch list before the screen starts; it holds no watch of this
        // parent yet.
        BaseActivity.contacts = app().getApiClient().getContactApi().getMyWatches().execute().body().getData();
        NotConnectActivity screen = start(NotConnectActivity.class, NotConnectActivity.newIntent(app()));

        assertShows(screen, app().getString(R.string.btn_connect));
        Finger.tap(screen.findViewById(R.id.btn_connect));
        // Connect starts onboarding for a result, and Robolectric records that start instead of
        // running it.
        ShadowActivity.IntentForResult connect = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(402, connect.requestCode);
        // The recorded intent is started by hand, as the onboarding screen the app would open.
        OnBoardingActivity onboarding = start(OnBoardingActivity.class, connect.intent);
        assertShows(onboarding, "2015.03.01");
        // Touching the relation field opens its picker; the father button fills it and confirm
        // closes it.
        touch(onboarding, R.id.et_relation);
        clickInDialog(R.id.btn_father);
        clickInDialog(R.id.btn_confirm);
        Finger.tap(onboarding.findViewById(R.id.btn_start));
        settle();

        HttpUrl pair = request("/api/pairing/mobile/do_pairing_as_normalparent").getRequestUrl();
        // The pairing names the invitation by its id, and it carries the child's name and birthday
        // as the legal parent gave them.
        assertEquals(String.valueOf(invitation), pair.queryParameter("id"));
        assertEquals("Mina", pair.queryParameter("name"));
        assertEquals("20150301", pair.queryParameter("birth"));
        // The relation sent is the father button's label, not a fixed code.
        assertEquals(app().getString(R.string.btn_father), pair.queryParameter("relationName"));
        ShadowActivity result = shadowOf(onboarding);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // Home is started by the no-watch screen, not by onboarding, once onboarding reports OK.
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        ContactData paired = app().getApiClient().getContactApi().getMyWatches().execute().body().getData().get(0);
        assertEquals(watchId, paired.getUserId());
        assertEquals("C", paired.getType());
        // Compares the bytes of the listed picture with the PNG that the legal parent uploaded,
        // first as this parent and then as the legal parent.
        assertArrayEquals(picture(), listedPicture());
        actAs("legal-parent");
        assertArrayEquals(picture(), listedPicture());
    }

    /** The help page opens, and the exit dialog logs the parent out on the server and back to sign-in. */
    @Test
    public void helpAndLogOut() throws Exception {
        NotConnectActivity screen = start(NotConnectActivity.class, NotConnectActivity.newIntent(app()));

        // Help opens a web page whose address travels in the intent's extra.
        Finger.tap(screen.findViewById(R.id.onboarding_help_button));
        Intent help = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), help.getComponent().getClassName());
        assertNotNull(help.getStringExtra("EXTRA_WEBVIEW_URL"));

        Finger.tap(screen.findViewById(R.id.tv_exit));
        settle();
        // The first item of the exit dialog logs out: the server gets the logout call, sign-in
        // opens, and the session is gone.
        clickInDialog(R.id.btn_dialog_common_base_verti_item_2_first);
        request("/api/mobile/logout");
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(false, app().getAuthManager().isLoggedIn());
    }

    /** Leaving from the exit dialog ends the account on the server. */
    @Test
    public void leaveEndsTheAccount() throws Exception {
        NotConnectActivity screen = start(NotConnectActivity.class, NotConnectActivity.newIntent(app()));

        Finger.tap(screen.findViewById(R.id.tv_exit));
        settle();
        // The second item of the exit dialog leaves, which ends the account on the server and the
        // local session with it.
        clickInDialog(R.id.btn_dialog_common_base_verti_item_2_second);

        request("/api/mobile/leave");
        assertEquals(false, app().getAuthManager().isLoggedIn());
    }
}
