/*
 * Opens the watch password screen and taps reset twice. The first tap must send a PUT for the
 * watch and leave the button enabled; the second must disable the button and show the explanatory
 * text.
 */
package com.naver.labs.watch.component.home.setting.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.SettingsTestBase;
import com.naver.labs.watch.component.home.setting.watch.password.PasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest extends SettingsTestBase {

    @Test
    public void resetReachesTheWatchAndASecondIsRefused() throws Exception {
        PasswordActivity activity = start(PasswordActivity.class, PasswordActivity.createIntent(
                app(), watchId));

        Finger.tap(activity.findViewById(R.id.btn_init_password));
        // settle waits out the request, so the checks see the screen after the server has
        // answered.
        settle();
        assertEquals("PUT", request("/api/settings/watch_password_init/" + watchId).getMethod());
        // The button is still enabled after one success, so the limit comes from the server's
        // answer, not from the screen.
        assertTrue(activity.findViewById(R.id.btn_init_password).isEnabled());

        // the server answers -24000 to a second reset on the same day: the button is disabled
        Finger.tap(activity.findViewById(R.id.btn_init_password));
        settle();
        assertFalse(activity.findViewById(R.id.btn_init_password).isEnabled());
        assertShows(activity, activity.getString(R.string.watch_settings_password_desc_3));
    }
}
