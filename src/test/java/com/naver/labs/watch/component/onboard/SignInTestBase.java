package com.naver.labs.watch.component.onboard;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.component.auth.LoginActivity;
import com.naver.labs.watch.component.home.setting.SettingsTestBase;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.robolectric.Robolectric;

import stub.WatchServer;

/** A parent who signs in with the account provider, against the server stand-in. */
public abstract class SignInTestBase extends SettingsTestBase {

    @Override
    @Before
    public void signInAndPair() throws Exception {
        server = WatchServer.start(18080);
    }

    /** Signs in on the sign-in screen; returns the screen it opens next. */
    protected Intent signIn(String account) {
        return signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), account);
    }

    /** The signed-in provider account joins the server elsewhere (another phone) under this name. */
    protected void joinedElsewhere(String name) throws Exception {
        WatchApp app = WatchApp.getInstance();
        app.getApiClient().getAuthService().join("naver", app.getAuthManager().getOAuthToken(), name, "", 1, 1, 1, 1, 1,
                MultipartBody.Part.createFormData("dummy", "")).execute();
    }

    /** A new parent signs in and joins on the first onboarding step; returns onboarding at the SMS terms. */
    protected OnBoardingActivity joinAsParent(String account, String name) {
        OnBoardingActivity onboarding = start(OnBoardingActivity.class, signIn(account));
        type(onboarding.findViewById(R.id.et_name), name);
        Finger.tap(((View) onboarding.findViewById(R.id.vp_profile_picker)).findViewWithTag(1));
        settle();
        // Next at the bottom stays under the keyboard: Back takes it away first
        Finger.back(onboarding.findViewById(R.id.btn_next));
        Finger.tap(onboarding.findViewById(R.id.btn_next));
        settle();
        return onboarding;
    }

    protected static void type(View field, String text) {
        EditText input = field instanceof EditText ? (EditText) field : (EditText) field.findViewById(R.id.et_input);
        Finger.type(input, text);
    }

    @Override
    protected RecordedRequest request(String pathStart) throws InterruptedException {
        RecordedRequest found = null;
        for (RecordedRequest request : drain()) {
            if (request.getPath().startsWith(pathStart)) {
                found = request;
            }
        }
        if (found == null) {
            throw new AssertionError("no request to " + pathStart);
        }
        return found;
    }

    protected static void assertShows(View root, String text) {
        List<String> shown = texts(root);
        for (String s : shown) {
            if (s.contains(text)) {
                return;
            }
        }
        assertTrue(text + " not in " + shown, false);
    }
}
