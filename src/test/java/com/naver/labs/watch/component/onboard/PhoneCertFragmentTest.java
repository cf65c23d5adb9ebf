/*
 * Drives onboarding from sign-in through joining and the SMS terms to the phone-identity step,
 * then checks that form's rules. joinAsParent from SignInTestBase leaves the activity on the
 * terms, the two taps below move it on, and every check after that finds views by id in the
 * activity's tree. The birthday is taken from the date wheel's default, the gender buttons must
 * differ in colour, and the phone field's error depends on the number's form. The code request
 * stays disabled because no carrier is ever picked.
 */
package com.naver.labs.watch.component.onboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhoneCertFragmentTest extends SignInTestBase {

    /**
     * After the terms the parent fills in who they are: the birthday comes from the date wheel, a
     * phone number that is not a mobile one is flagged, and the code can't be asked for before a
     * carrier is picked.
     */
    @Test
    public void identityFormChecksThePhoneNumber() {
        OnBoardingActivity onboarding = joinAsParent("dad@example.com", "Dad");
        // Tapping "all" ticks every term box, which enables agree, so the order matters: if agree
        // were tapped first it would still be disabled and the step would not change.
        for (int id : new int[]{R.id.btn_sms_option_all, R.id.btn_sms_agree}) {
            Finger.tap(onboarding.findViewById(id));
        }
        // Lets the fragment switch finish before the screen's texts are searched.
        settle();
        View root = onboarding.getWindow().getDecorView();
        assertShows(root, "Phone cert");

        type(onboarding.findViewById(R.id.et_name), "Dad");
        Finger.tap(onboarding.findViewById(R.id.et_birthday));
        // The wheel is the most recent dialog. Confirming it without turning it keeps its starting
        // value, which the next lines expect to be January 1st forty years before the current
        // year.
        Dialog wheel = ShadowDialog.getLatestDialog();
        Finger.tap(wheel.findViewById(R.id.btn_confirm));
        // The year comes from the clock at run time, so the expected text stays right in whichever
        // year the test runs.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 40;
        assertEquals(year + ".01.01", ((TextView) onboarding.findViewById(R.id.et_birthday)).getText().toString());
        Finger.tap(onboarding.findViewById(R.id.btn_male));
        assertTrue(onboarding.findViewById(R.id.btn_male).isSelected());
        // Compares the solid colours of the two buttons' current background layers. The casts
        // assume each current drawable is a GradientDrawable; any other kind throws and fails the
        // test.
        assertNotEquals("the chosen gender shows so", ((GradientDrawable) onboarding.findViewById(R.id.btn_male).getBackground().getCurrent()).getColor().getDefaultColor(),
                ((GradientDrawable) onboarding.findViewById(R.id.btn_female).getBackground().getCurrent()).getColor().getDefaultColor());

        // The error layout's visibility is checked, while the message itself is read from tv_error
        // inside it.
        View error = onboarding.findViewById(R.id.tv_error_layout);
        View errorText = onboarding.findViewById(R.id.tv_error);
        assertFalse(errorText.isShown());
        // The resend button and the countdown appear only after a code has been asked for.
        assertFalse("no code sent yet", onboarding.findViewById(R.id.btn_re_sms).isShown() || onboarding.findViewById(R.id.sms_time_check).isShown());
        type(onboarding.findViewById(R.id.et_phone_number), "02123456789");
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(onboarding.getString(R.string.common_hand_phone_number_wrong_format),
                ((TextView) onboarding.findViewById(R.id.tv_error)).getText().toString());
        // Clearing the field empties it, so the next number is typed into an empty field.
        Finger.tap(onboarding.findViewById(R.id.btn_delete));
        assertEquals("", ((TextView) onboarding.findViewById(R.id.et_phone_number)).getText().toString());
        type(onboarding.findViewById(R.id.et_phone_number), "01012345678");
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, onboarding.findViewById(R.id.btn_delete).getVisibility());
        // A valid mobile number alone does not enable the code request: a carrier must also be
        // picked, and the test never picks one.
        assertFalse("no carrier picked", onboarding.findViewById(R.id.btn_get_sms_code).isEnabled());
    }
}
