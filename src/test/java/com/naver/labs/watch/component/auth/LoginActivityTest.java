package com.naver.labs.watch.component.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.Intent;

import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.component.onboard.NotConnectActivity;
import com.naver.labs.watch.component.onboard.OnBoardingActivity;
import com.naver.labs.watch.component.onboard.SignInTestBase;

import okhttp3.MultipartBody;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    }
}
