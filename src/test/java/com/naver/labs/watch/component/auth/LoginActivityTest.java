package com.naver.labs.watch.component.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabWidget;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.component.home.HomeActivity;
import com.naver.labs.watch.component.onboard.NotConnectActivity;
import com.naver.labs.watch.component.onboard.OnBoardingActivity;
import com.naver.labs.watch.component.onboard.SignInTestBase;
import com.naver.labs.watch.host.AppHost;

import okhttp3.MultipartBody;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends SignInTestBase {

    /** A parent who has not joined is sent to onboarding; once joined with a watch, home opens. */
    @Test
    public void signInOpensOnboardingThenHome() throws Exception {
        Intent first = signIn("mom@example.com");
        assertEquals(OnBoardingActivity.class.getName(), first.getComponent().getClassName());
        RecordedRequest login = request("/api/mobile/login");
        String token = WatchApp.getInstance().getAuthManager().getOAuthToken();
        assertEquals(token, login.getRequestUrl().queryParameter("oauthToken"));
        assertEquals("naver", login.getRequestUrl().queryParameter("oauthProvider"));

        WatchApp app = WatchApp.getInstance();
        app.getApiClient().getAuthService().join("naver", token, "Mom", "", 1, 1, 1, 1, 1,
                MultipartBody.Part.createFormData("dummy", "")).execute();
        Intent second = signIn("mom@example.com");
        assertEquals("no watch yet", "com.naver.labs.watch.component.onboard.NotConnectActivity", second.getComponent().getClassName());

        // an hour on, the provider's token has expired: signing in refreshes it, and the new token finds the same parent
        app.getSharedPreferences("login_sdk_stand_in", Context.MODE_PRIVATE).edit().putLong("expires_at", System.currentTimeMillis() - 1).apply();
        Intent third = signIn("mom@example.com");
        assertNotEquals(token, app.getAuthManager().getOAuthToken());
        assertEquals(NotConnectActivity.class.getName(), third.getComponent().getClassName());
        // with a paired watch: the README's start, a sign-in, and home with its four tabs
        String watchId = app.getApiClient().getPairingApi().doPairingAsLawParent(server.newTransaction(null), "nn", "cc", 1111, "Mom", "Mina",
                "20150301", false, MultipartBody.Part.createFormData("dummy", "")).execute().body().getData().getWatchUserId();
        Activity signInScreen = AppHost.Device.follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
        assertNotNull("the sign-in button has its shape", signInScreen.findViewById(R.id.btn_login_naver).getBackground());
        ActivityController<? extends Activity> homeController = AppHost.Device.follow(signIn(signInScreen, "mom@example.com"));
        HomeActivity home = (HomeActivity) homeController.get();
        TabWidget tabs = home.findViewById(android.R.id.tabs);
        assertEquals(4, tabs.getTabCount());

        // the chat tab, where a talk the watch sends over the live socket arrives (the tabs are off until the dashboard's data has come)
        settle();
        Finger.tap(tabs.getChildTabViewAt(1));
        for (int i = 0; i < 20 && !server.isSocketOpen(); i++) {
            settle();
        }
        server.addTalk(watchId, "I am home");
        settle();
        assertShows(home, "I am home");
        homeController.close();
        WatchApp.getApiService().close();
    }
}
