/*
 * Checks that MainActivity only routes. For the launcher intent, a deep link and a push intent, it
 * finishes at once and starts LoginActivity, passing on the deep link's data and the push's
 * extras.
 */
package com.naver.labs.watch.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.naver.labs.watch.component.auth.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Sets MainActivity up with the given intent, requires it to be finishing, and returns the
     * next activity start the application recorded.
     */
    private Intent launch(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertTrue(controller.get().isFinishing());
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void launcherIntentOpensTheSignInScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The package's launcher entry must be MainActivity itself, so the launch path under test
        // is the real one.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());

        Intent next = launch(launcher);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // The sign-in button must actually be shown, not merely present in the layout.
        assertTrue(login.findViewById(com.naver.labs.watch.R.id.btn_login_naver).isShown());
    }

    @Test
    public void deepLinkAndPushReachTheSignInScreen() {
        Uri uri = Uri.parse("watch://map/show");
        Intent deepLink = new Intent(Intent.ACTION_VIEW, uri);
        Intent next = launch(deepLink);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(uri, next.getData());

        Intent push = new Intent("naver.labs.watch.push").putExtra("channelId", 7);
        next = launch(push);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from the forwarded 7.
        assertEquals(7, next.getIntExtra("channelId", -1));
    }
}
