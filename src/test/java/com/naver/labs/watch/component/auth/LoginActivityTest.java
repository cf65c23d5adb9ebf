package com.naver.labs.watch.component.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TabWidget;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.component.home.HomeActivity;
import com.naver.labs.watch.component.onboard.NotConnectActivity;
import com.naver.labs.watch.component.onboard.OnBoardingActivity;
import com.naver.labs.watch.component.onboard.SignInTestBase;
import com.naver.labs.watch.component.onboard.view.EditTextWithError;
import com.naver.labs.watch.host.AppHost;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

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

    /** A link to the guardians, signed in with before home has picked a watch, opens home. */
    @Test
    public void guardiansLinkBeforeAWatchIsPickedOpensHome() throws Exception {
        signIn("mom@example.com");
        joinedElsewhere("Mom");
        signIn("mom@example.com");
        WatchApp.getInstance().getApiClient().getPairingApi().doPairingAsLawParent(server.newTransaction(null), "nn", "cc", 1111, "Mom", "Mina",
                "20150301", false, MultipartBody.Part.createFormData("dummy", "")).execute();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("watch://parent_list"));
        Intent toHome = signIn(Robolectric.buildActivity(LoginActivity.class, link).setup().get(), "mom@example.com");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, toHome).setup();
        assertEquals(4, ((TabWidget) home.get().findViewById(android.R.id.tabs)).getTabCount());
        home.close();
        WatchApp.getApiService().close();
    }

    /**
     * A parent whom a watch's legal parent invited signs in: home finds no connected watch and hands over to the
     * no-watch screen, whose connect leads to the invitation's step, where the parent pairs with a relation word typed.
     */
    @Test
    public void invitedParentSignsInAndPairs() throws Exception {
        signIn("dad@example.com");
        joinedElsewhere("Dad");
        long invitation = server.invite(server.addWatch("Mina", "20150301", 1, 0), "Dad");
        Intent toHome = signIn("dad@example.com");
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        // over a slow network the dashboard and its banners answer after home has found no watch and finished
        server.getServer().setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                boolean dashboard = request.getPath().startsWith("/api/dashboard") || request.getPath().startsWith("/static/");
                return dashboard ? server.dispatch(request).setHeadersDelay(300, TimeUnit.MILLISECONDS) : server.dispatch(request);
            }
        });
        HomeActivity home = start(HomeActivity.class, toHome);
        NotConnectActivity noWatch = start(NotConnectActivity.class, shadowOf(home).getNextStartedActivity());

        Finger.tap(noWatch.findViewById(R.id.btn_connect));
        OnBoardingActivity onboarding = start(OnBoardingActivity.class, shadowOf(noWatch).getNextStartedActivityForResult().intent);
        assertShows(onboarding.getWindow().getDecorView(), "2015.03.01");
        Finger.tap(((EditTextWithError) onboarding.findViewById(R.id.et_relation)).getmBinding().editText);
        Finger.type(ShadowDialog.getLatestDialog().findViewById(R.id.et_input), "Uncle");
        Finger.back(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        Finger.tap(onboarding.findViewById(R.id.btn_start));
        settle();

        HttpUrl pair = request("/api/pairing/mobile/do_pairing_as_normalparent").getRequestUrl();
        assertEquals(String.valueOf(invitation), pair.queryParameter("id"));
        assertEquals("Uncle", pair.queryParameter("relationName"));
        assertEquals("C", WatchApp.getInstance().getApiClient().getContactApi().getMyWatches().execute().body().getData().get(0).getType());
    }
}
