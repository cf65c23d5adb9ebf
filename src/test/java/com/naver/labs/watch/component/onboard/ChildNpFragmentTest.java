package com.naver.labs.watch.component.onboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.component.BaseActivity;

import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChildNpFragmentTest extends OnboardingTestBase {

    /**
     * Invited to two children, the parent pairs the first again with the profile kept from before its
     * watch was reset, and skips the second: onboarding ends with the first child paired. The offer shows
     * the picture that the child's legal parent sent.
     */
    @Test
    public void childPairedWithItsEarlierProfileCountsWhenTheNextIsSkipped() throws Exception {
        String mina = pairedByLegalParent("Mina", "20150301");
        app().getApiClient().getPairingApi().doPairingAsNormalParent(server.invite(mina, "Dad"), "Mina", "20150301", "Dad", false).execute();
        server.resetWatch(mina);
        server.invite(mina, "Dad");
        server.invite(server.addWatch("Joon", "20170505", 1, 0), "Dad");
        BaseActivity.contacts = app().getApiClient().getContactApi().getMyWatches().execute().body().getData();
        drain();
        OnBoardingActivity activity = start(OnBoardingActivity.class, OnBoardingActivity.newIntent(app(), false, true));
        assertFalse(texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.tv_error)));

        assertDialogShows("Mina");
        // the earlier picture has a fixed square place
        View picture = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_base_title_body_two_btn_image);
        assertTrue(picture.getWidth() > 0 && picture.getWidth() == picture.getHeight());
        // and shows the picture that the legal parent sent
        assertEquals(PICTURE_COLOR, drawing(picture).getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        clickInDialog(R.id.btn_dialog_common_base_title_body_two_btn_left);
        HttpUrl pair = request("/api/pairing/mobile/do_pairing_as_normalparent").getRequestUrl();
        assertEquals("true", pair.queryParameter("recover"));
        assertEquals("Dad", pair.queryParameter("relationName"));
        assertShows(activity, "2017.05.05");
        Finger.tap(activity.findViewById(R.id.btn_left));
        settle();

        ShadowActivity result = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertEquals(mina, result.getResultIntent().getStringExtra("EXTRA_NAME_WATCH_USER_ID"));
    }

    /** Skipping the first child, the parent is offered the next one's profile kept from before its watch was reset. */
    @Test
    public void theChildAfterASkipIsOfferedItsEarlierProfile() throws Exception {
        String mina = server.addWatch("Mina", "20150301", 1, 0);
        app().getApiClient().getPairingApi().doPairingAsNormalParent(server.invite(mina, "Dad"), "Mina", "20150301", "Dad", false).execute();
        server.resetWatch(mina);
        server.invite(server.addWatch("Joon", "20170505", 1, 0), "Dad");
        server.invite(mina, "Dad");
        BaseActivity.contacts = app().getApiClient().getContactApi().getMyWatches().execute().body().getData();
        drain();
        OnBoardingActivity activity = start(OnBoardingActivity.class, OnBoardingActivity.newIntent(app(), false, true));
        assertShows(activity, "2017.05.05");
        // the two step buttons are shapes that stand apart
        View left = activity.findViewById(R.id.btn_left);
        View right = activity.findViewById(R.id.btn_right);
        assertTrue(right.getLeft() > left.getRight() && left.getBackground() != null && right.getBackground() != null);

        Finger.tap(activity.findViewById(R.id.btn_left));
        settle();

        assertShows(activity, "2015.03.01");
        assertDialogShows("Mina");
    }
}
