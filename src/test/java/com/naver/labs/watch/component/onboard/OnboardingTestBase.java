package com.naver.labs.watch.component.onboard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.auth.LoginActivity;
import com.naver.labs.watch.component.auth.login.NaverLoginProvider;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.WatchServer;

/** A parent who signs in with the account provider, against the server stand-in. */
public abstract class OnboardingTestBase {
    protected WatchServer server;

    @Before
    public void startServer() throws Exception {
        server = WatchServer.start(18080);
        // each test is a fresh start of the app's process: no provider kept from an earlier one
        Field provider = NaverLoginProvider.class.getDeclaredField("instance");
        provider.setAccessible(true);
        provider.set(null, null);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /** Signs in on the sign-in screen; returns the screen it opens next. */
    protected Intent signIn(String account) {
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

    /** A new parent signs in and joins on the first onboarding step; returns onboarding at the SMS terms. */
    protected OnBoardingActivity joinAsParent(String account, String name) {
        OnBoardingActivity onboarding = start(OnBoardingActivity.class, signIn(account));
        type(onboarding.findViewById(R.id.et_name), name);
        ((View) onboarding.findViewById(R.id.vp_profile_picker)).findViewWithTag(1).performClick();
        settle();
        onboarding.findViewById(R.id.btn_next).performClick();
        settle();
        return onboarding;
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Lets the app's calls reach the server and their callbacks run on the main looper. */
    protected void settle() {
        for (int i = 0; i < 30; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static void type(View field, String text) {
        EditText input = field instanceof EditText ? (EditText) field : (EditText) field.findViewById(R.id.et_input);
        input.setText(text);
    }

    /** The requests the server took since the last call, oldest first. */
    protected List<RecordedRequest> drain() throws InterruptedException {
        List<RecordedRequest> taken = new ArrayList<>();
        RecordedRequest request;
        while ((request = server.getServer().takeRequest(10, TimeUnit.MILLISECONDS)) != null) {
            taken.add(request);
        }
        return taken;
    }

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

    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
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
