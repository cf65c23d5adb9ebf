/*
 * Takes a parent from joining to the SMS terms screen and checks that each of the four rows shows
 * its title. It then opens one term's page in WebviewActivity and returns from it. Next it checks
 * the ticking rules that tie the four boxes, the "all" box and the agree button together. Agreeing
 * must lead to the fragment tagged CERT_PHONE.
 */
package com.naver.labs.watch.component.onboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.component.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmsAgreeFragmentTest extends SignInTestBase {

    /** The terms open in the web viewer; agreeing needs all four boxes and leads to identity check. */
    @Test
    public void allFourTermsLeadToPhoneCheck() {
        OnBoardingActivity onboarding = joinAsParent("dad@example.com", "Dad");
        View agree = onboarding.findViewById(R.id.btn_sms_agree);
        // With no box ticked, agree starts disabled.
        assertFalse(agree.isEnabled());
        // each term's row names it
        int[] checks = {R.id.btn_sms_option_check_1, R.id.btn_sms_option_check_2, R.id.btn_sms_option_check_3, R.id.btn_sms_option_check_4};
        int[] titles = {R.string.sms_terms_agree_option_title_1, R.string.sms_terms_agree_option_title_2, R.string.sms_terms_agree_option_title_3, R.string.sms_terms_agree_option_title_4};
        for (int i = 0; i < 4; i++) {
            // The row is the check box's grandparent view. assertShows searches that view's texts
            // for the title, so a layout that nests the check box at another depth breaks this
            // lookup.
            assertShows((View) onboarding.findViewById(checks[i]).getParent().getParent(), onboarding.getString(titles[i]));
        }

        Finger.tap(onboarding.findViewById(R.id.btn_sms_option_detail_2));
        // The detail link starts an activity. Robolectric only records the intent, so the test
        // starts WebviewActivity from that intent itself.
        Intent detail = shadowOf(onboarding).getNextStartedActivity();
        WebviewActivity page = start(WebviewActivity.class, detail);
        assertEquals(onboarding.getString(R.string.sms_terms_agree_option_title_2), ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The shadow WebView records the last URL it was asked to load, so the test can check
        // which page the second term opens without any network.
        assertEquals("https://help.example/help/webview/authTerms/auth-number", shadowOf((android.webkit.WebView) page.findViewById(R.id.activity_webview)).getLastLoadedUrl());
        // Back closes the page, and the terms are on top again
        Finger.back(page.getWindow().getDecorView());
        settle();

        View all = onboarding.findViewById(R.id.btn_sms_option_all);
        for (int id : new int[]{R.id.btn_sms_option_check_1, R.id.btn_sms_option_check_2, R.id.btn_sms_option_check_3}) {
            Finger.tap(onboarding.findViewById(id));
        }
        // Three of the four boxes leave both "all" and agree off: "all" turns on only when every
        // box is ticked.
        assertFalse(all.isSelected());
        assertFalse(agree.isEnabled());
        Finger.tap(onboarding.findViewById(R.id.btn_sms_option_check_4));
        // The fourth tick turns "all" on by itself.
        assertTrue(all.isSelected());
        assertTrue(agree.isEnabled());
        // unticking "all" unticks every box
        Finger.tap(all);
        assertFalse(onboarding.findViewById(R.id.btn_sms_option_check_2).isSelected());
        assertFalse(agree.isEnabled());
        // Tapping "all" again ticks every box and enables agree for the final tap.
        Finger.tap(all);

        Finger.tap(agree);
        settle();
        assertNotNull(onboarding.getSupportFragmentManager().findFragmentByTag("CERT_PHONE"));
        // The counter still reads 2/3 because the terms and the phone check are both step two.
        assertShows(onboarding.getWindow().getDecorView(), "2/3");
    }
}
