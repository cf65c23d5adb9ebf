package com.naver.labs.watch.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TabWidget;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.component.auth.LoginActivity;
import com.naver.labs.watch.component.home.HomeActivity;
import com.naver.labs.watch.component.onboard.NotConnectActivity;
import com.naver.labs.watch.component.onboard.SignInTestBase;

import okhttp3.MultipartBody;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends SignInTestBase {

    /**
     * Logging out ends the server session, forgets the account on the phone and signs out of the provider; signing in
     * again with the provider's new token finds the same parent, now with a watch, and home opens.
     */
    @Test
    public void logoutEndsSessionAndReturnsToSignIn() throws Exception {
        signIn("dad@example.com");
        joinedElsewhere("Dad");
        WatchApp app = WatchApp.getInstance();
        NotConnectActivity noWatch = start(NotConnectActivity.class, signIn("dad@example.com"));
        assertTrue(app.getAuthManager().isLoggedIn());
        String session = "W1 " + app.getAuthManager().getTid() + app.getAuthManager().getAccessToken();
        String token = app.getAuthManager().getOAuthToken();
        app.getApiClient().getPairingApi().doPairingAsLawParent(server.newTransaction(null), "nn", "cc", 1111, "Dad", "Mina", "20150301", false,
                MultipartBody.Part.createFormData("dummy", "")).execute();
        drain();

        Finger.tap(noWatch.findViewById(R.id.tv_exit));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_common_base_verti_item_2_first));
        settle();

        RecordedRequest logout = request("/api/mobile/logout");
        assertEquals(session, logout.getHeader("Authorization"));
        assertFalse(app.getAuthManager().isLoggedIn());
        assertNull(app.getAuthManager().getOAuthToken());
        Intent next = shadowOf(noWatch).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // signing in again goes through the provider's own screen once more
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // the sign-in screen starts a new task, without the screen that logged out: Back there warns before the app closes
        Finger.back(login.getWindow().getDecorView());
        assertEquals(login.getString(R.string.caution_app_close), ShadowToast.getTextOfLatestToast());
        Finger.tap(login.findViewById(R.id.btn_login_naver));
        AlertDialog providerScreen = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(providerScreen);
        assertTrue(providerScreen.isShowing());
        Finger.type((EditText) shadowOf(providerScreen).getView(), "dad@example.com");
        Finger.tap(providerScreen.getButton(DialogInterface.BUTTON_POSITIVE));
        settle();
        assertNotEquals(token, request("/api/mobile/login").getRequestUrl().queryParameter("oauthToken"));
        Intent toHome = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());

        // the keyboard went with the provider's screen, so home's settings tab can be tapped, and it logs out
        HomeActivity home = start(HomeActivity.class, toHome);
        Finger.tap(((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(3));
        Finger.tap(home.findViewById(R.id.btn_logout));
        assertNotNull(((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).getBackground());
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_common_base_title_body_two_btn_right));
        settle();
        request("/api/mobile/logout");
        assertFalse(app.getAuthManager().isLoggedIn());
        // the sign-in screen's new task goes without the old home
        start(LoginActivity.class, shadowOf(home).getNextStartedActivity());
        assertTrue(home.isDestroyed());
    }
}
