package com.naver.labs.watch.component.onboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;

import java.time.Duration;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParentInfoFragmentTest extends SignInTestBase {

    private OnBoardingActivity onboarding;

    private void fillIn(String name) {
        onboarding = start(OnBoardingActivity.class, signIn("dad@example.com"));
        View root = onboarding.getWindow().getDecorView();
        assertShows(root, "Parent info");
        assertShows(root, "1/3");
        type(onboarding.findViewById(R.id.et_name), name);
        // without a photo of their own the parent taps a drawn character beside the camera page
        ViewPager pager = onboarding.findViewById(R.id.vp_profile_picker);
        View picture = pager.findViewWithTag(1);
        Finger.tap(picture);
        settle();
        // the pager scrolls the tapped picture to its middle on the screen's frames
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int[] at = new int[2];
        picture.getLocationInWindow(at);
        assertEquals(pager.getWidth() / 2, at[0] + picture.getWidth() / 2);
    }

    /** A parent who has not joined gives a name and a picture; Next joins and opens the SMS terms. */
    @Test
    public void nextJoinsWithNameAndPicture() throws Exception {
        fillIn("Dad");
        View next = onboarding.findViewById(R.id.btn_next);
        assertTrue(next.isEnabled());
        // the form shows no error and no extra line of its own, and an emptied name can't be sent
        List<String> shown = texts(onboarding.getWindow().getDecorView());
        assertFalse(shown.toString(), shown.contains(onboarding.getString(R.string.tv_error)) || shown.contains(onboarding.getString(R.string.tv_extra)));
        type(onboarding.findViewById(R.id.et_name), "");
        assertFalse(next.isEnabled());
        type(onboarding.findViewById(R.id.et_name), "Dad");
        assertTrue(next.isEnabled());
        drain();
        // Next at the bottom stays under the keyboard: Back takes it away first
        Finger.back(next);
        Finger.tap(next);
        settle();

        RecordedRequest join = request("/api/mobile/join");
        WatchApp app = WatchApp.getInstance();
        assertEquals("Dad", join.getRequestUrl().queryParameter("name"));
        assertEquals(app.getAuthManager().getOAuthToken(), join.getRequestUrl().queryParameter("oauthToken"));
        String body = join.getBody().readUtf8();
        assertTrue(body, body.contains("name=\"picture\"; filename=\"profile.png\""));
        assertTrue(body.contains("PNG"));
        assertTrue(app.getAuthManager().isLoggedIn());
        Fragment terms = onboarding.getSupportFragmentManager().findFragmentByTag("SMS_AGREE");
        assertShows(onboarding.getWindow().getDecorView(), "2/3");
        // the terms step fades in on the screen's frames: its controls show
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(terms.getView().getAnimation());
        assertEquals(1f, terms.getView().getAlpha(), 0f);
    }

    /** The account joined meanwhile on another phone: the second join gets -7, the session is dropped. */
    @Test
    public void alreadyJoinedEndsOnboarding() throws Exception {
        fillIn("Dad");
        joinedElsewhere("Dad");
        WatchApp app = WatchApp.getInstance();
        Finger.back(onboarding.findViewById(R.id.btn_next));
        Finger.tap(onboarding.findViewById(R.id.btn_next));
        settle();

        assertTrue(onboarding.isFinishing());
        assertFalse(app.getAuthManager().isLoggedIn());
        assertNull(onboarding.getSupportFragmentManager().findFragmentByTag("SMS_AGREE"));
    }
}
