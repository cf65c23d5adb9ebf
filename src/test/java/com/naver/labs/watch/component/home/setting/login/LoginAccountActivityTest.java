/*
 * Signs a parent in through the shared sign-in base, opens the account screen and checks that it
 * names the signed-in account, hides the connect button, starts withdrawal from its button and
 * finishes on back.
 */
package com.naver.labs.watch.component.home.setting.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.component.onboard.SignInTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginAccountActivityTest extends SignInTestBase {

    /** The screen names the provider account the parent signed in with and leads on to withdrawal. */
    @Test
    public void showsTheSignedInAccount() throws Exception {
        // The second sign-in with the same address comes after joinedElsewhere, so the screen
        // opens for an account that is already joined.
        signIn("dad@example.com");
        joinedElsewhere("Dad");
        signIn("dad@example.com");

        LoginAccountActivity account = start(LoginAccountActivity.class, LoginAccountActivity.createIntent(app(), null));
        View root = account.getWindow().getDecorView();
        assertShows(root, "Settings login account title");
        assertShows(root, "dad@example.com");
        // The connect button is GONE, not merely hidden, for the signed-in account.
        assertEquals(View.GONE, account.findViewById(R.id.btn_item_sns_account_connect).getVisibility());

        Finger.tap(account.findViewById(R.id.btn_withdraw));
        // Only the started intent is checked: Robolectric records it but does not launch the
        // withdrawal screen.
        assertEquals(WithDrawActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        Finger.tap(account.findViewById(R.id.btn_back));
        assertTrue(account.isFinishing());
    }
}
