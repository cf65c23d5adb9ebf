/*
 * Robolectric tests of onboarding started two ways, each ending in its own cancel dialog. Opened
 * from the no-watch screen, it starts at the QR step with a hidden step count, and cancelling goes
 * back there. Opened for someone not yet joined, it starts at the parent details as step 1 of 3,
 * and cancelling logs them out and opens sign-in.
 */
package com.naver.labs.watch.component.onboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.component.auth.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnBoardingActivityTest extends OnboardingTestBase {

    /** Opened from the no-watch screen it starts at the QR step, with no step count; "later" in its close dialog goes back there. */
    @Test
    public void connectLaterFromTheQrStep() throws Exception {
        OnBoardingActivity activity = start(OnBoardingActivity.class, OnBoardingActivity.newIntent(app(), true, false));
        assertShows(activity, app().getString(R.string.onboarding_step_qrcode_scan_title));
        // INVISIBLE rather than GONE, so the indicator keeps its room in the layout while it is
        // not shown.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.step_indicator).getVisibility());

        Finger.tap(activity.findViewById(R.id.btn_close));
        assertDialogShows(app().getString(R.string.dialog_cancel_watch_connect_title));
        // The right button is the later choice, which goes back to the no-watch screen instead of
        // staying.
        clickInDialog(R.id.btn_dialog_common_base_title_body_two_btn_right);

        assertEquals(NotConnectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Someone who has not joined starts at the parent's details, step 1 of 3; leaving there signs them out. */
    @Test
    public void notJoinedStartsAtTheParentAndMayLeave() throws Exception {
        app().getAuthManager().isEmpty();
        OnBoardingActivity activity = start(OnBoardingActivity.class, OnBoardingActivity.newIntent(app()));
        assertShows(activity, app().getString(R.string.onboarding_step_parent_info_title));
        assertShows(activity, "1/3");

        // Back opens the same kind of cancel dialog as the close button, with the onboarding
        // title.
        activity.onBackPressed();
        assertDialogShows(app().getString(R.string.dialog_cancel_onboarding_title));
        clickInDialog(R.id.btn_dialog_common_base_title_body_two_btn_right);

        request("/api/mobile/logout");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
