/*
 * Reaches the SMS-code step by asking the activity for it after joining. It then checks, in order:
 * the number's validation, the parameters of the OTP request, the countdown, the refusal of a
 * wrong code and the acceptance of the right one. The right code is taken from the test server's
 * record of texts sent to that number. The main looper's clock is moved forward by hand so the
 * countdown can be read. The step ends on the QR scan fragment, and the phone number must be
 * stored in the profile.
 */
package com.naver.labs.watch.component.onboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.constant.OnboardingStep;

import java.time.Duration;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SmsCertFragmentTest extends SignInTestBase {

    /**
     * A joined parent asks for a one-time code for their phone; the code runs against a 10-minute
     * clock, a wrong code is refused, the texted one verifies the phone and leads to the watch scan.
     */
    @Test
    public void textedCodeVerifiesThePhone() throws Exception {
        // Signs in, joins and leaves the activity on the SMS terms; the next call skips past the
        // terms and the phone check.
        OnBoardingActivity onboarding = joinAsParent("mom@example.com", "Mom");
        // no step leads here yet (CERT_PHONE never goes on to it); asked for the way steps ask
        onboarding.onStepRequested(OnboardingStep.CERT_SMS, new Bundle());
        // Runs the fragment change and the profile request the step makes when it opens.
        settle();
        View root = onboarding.getWindow().getDecorView();
        assertShows(root, "Sms cert");
        // request() drains everything the server received, keeps the last request whose path
        // matches, and fails if there is none.
        assertEquals(WatchApp.getInstance().getAuthManager().getUserId(), request("/api/profile/get_my_profile").getRequestUrl().queryParameter("userId"));

        View auth = onboarding.findViewById(R.id.btn_auth);
        // before a code is sent: no code field, clock or error; a landline number gets the error mark
        assertFalse(texts(root).toString(), onboarding.findViewById(R.id.et_sms_code).isShown() || onboarding.findViewById(R.id.tv_desc_left_time).isShown()
                || texts(root).contains(onboarding.getString(R.string.tv_error)));
        // The error mark belongs to the phone field's own layout, so it is looked up from that
        // view.
        View errorMark = onboarding.findViewById(R.id.et_phone_number).findViewById(R.id.tv_error_img);
        assertFalse(errorMark.isShown());
        type(onboarding.findViewById(R.id.et_phone_number), "02123456789");
        assertTrue(errorMark.isShown());
        // A ten-digit mobile-form number clears the mark but leaves auth disabled; only the
        // eleven-digit number below enables it.
        type(onboarding.findViewById(R.id.et_phone_number), "0101234567");
        assertFalse(errorMark.isShown());
        assertTrue(!auth.isEnabled());
        type(onboarding.findViewById(R.id.et_phone_number), "01098765432");
        assertTrue(auth.isEnabled());
        Finger.tap(auth);
        settle();
        RecordedRequest otp = request("/api/otp");
        assertEquals("01098765432", otp.getRequestUrl().queryParameter("phone"));
        // The code is requested with a length of six digits.
        assertEquals("6", otp.getRequestUrl().queryParameter("length"));
        assertTrue(onboarding.findViewById(R.id.et_sms_code).isShown() && onboarding.findViewById(R.id.tv_desc_left_time).isShown());
        // Moving the clock 61 seconds brings the ten-minute countdown to 10:00 − 1:01 = 08:59.
        // Matching "08:5" tolerates a second's drift in either direction.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        String left = ((TextView) onboarding.findViewById(R.id.tv_desc_left_time)).getText().toString();
        assertTrue(left, left.contains("08:5"));

        String code = server.lastText("01098765432");
        // Only the first digit changes: '1' becomes '2' and any other first digit becomes '1', so
        // the wrong code always differs from the real one and keeps its length; for example 123456
        // becomes 223456.
        String wrong = (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
        // A complete code is submitted as it is typed, without a button; settle lets the check
        // fail and the refusal dialog appear.
        type(onboarding.findViewById(R.id.et_sms_code), wrong);
        settle();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertShows(refused.getWindow().getDecorView(), onboarding.getString(R.string.onboarding_sms_cert_auth_fail));
        // Closing the dialog first frees the field for the correct code.
        refused.dismiss();

        type(onboarding.findViewById(R.id.et_sms_code), code);
        settle();
        // The accepted code goes to the server as the otpInt parameter.
        assertEquals(code, request("/api/check_otp").getRequestUrl().queryParameter("otpInt"));
        assertNotNull(onboarding.getSupportFragmentManager().findFragmentByTag("QRCODE"));
        String userId = WatchApp.getInstance().getAuthManager().getUserId();
        // Reads the profile back from the server to confirm the verified number was stored.
        assertEquals("01098765432", WatchApp.getInstance().getApiClient().getProfileApi().getMyProfile(userId).execute().body().getData().getPhone());
    }
}
