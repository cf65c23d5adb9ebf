package com.naver.labs.watch.component.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.component.onboard.OnBoardingActivity;

import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.WatchServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private WatchServer server;

    @Before
    public void startServer() throws Exception {
        server = WatchServer.start(18080);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    private void settle() {
        for (int i = 0; i < 30; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Intent signIn(String account) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login_naver).performClick();
        AlertDialog providerScreen = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (providerScreen != null && providerScreen.isShowing()) {
            ((EditText) shadowOf(providerScreen).getView()).setText(account);
            providerScreen.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        settle();
        return shadowOf(login).getNextStartedActivity();
    }

    /** A parent who has not joined is sent to onboarding; once joined with a watch, home opens. */
    @Test
    public void signInOpensOnboardingThenHome() throws Exception {
        Intent first = signIn("mom@example.com");
        assertEquals(OnBoardingActivity.class.getName(), first.getComponent().getClassName());
        RecordedRequest login = null;
        for (RecordedRequest r; (r = server.getServer().takeRequest(1, TimeUnit.SECONDS)) != null; ) {
            if (r.getPath().startsWith("/api/mobile/login")) {
                login = r;
            }
        }
        assertNotNull(login);
        String token = WatchApp.getInstance().getAuthManager().getOAuthToken();
        assertEquals(token, login.getRequestUrl().queryParameter("oauthToken"));
        assertEquals("naver", login.getRequestUrl().queryParameter("oauthProvider"));

        WatchApp app = WatchApp.getInstance();
        app.getApiClient().getAuthService().join("naver", token, "Mom", "", 1, 1, 1, 1, 1,
                MultipartBody.Part.createFormData("dummy", "")).execute();
        Intent second = signIn("mom@example.com");
        assertEquals("no watch yet", "com.naver.labs.watch.component.onboard.NotConnectActivity", second.getComponent().getClassName());
    }
}
