/*
 * Opens the parent's profile screen against the test server and renames the parent. Save is
 * enabled only while the name is not empty, and the new name must reach the server. A second
 * opening checks that changing the phone starts OnBoardingActivity for a result. Removing the
 * photo through the dialog must then show the tv_error string.
 */
package com.naver.labs.watch.component.home.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.profile.ProfileActivity;
import com.naver.labs.watch.component.onboard.OnBoardingActivity;
import com.naver.labs.watch.component.onboard.view.EditTextWithError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest extends SettingsTestBase {

    @Test
    public void renamingTheParentReachesTheServer() throws Exception {
        // start() builds, sets up and settles the activity, so the name already holds "Mom" from
        // signIn's join.
        ProfileActivity activity = start(ProfileActivity.class, ProfileActivity.createIntent(app()));
        EditTextWithError name = activity.findViewById(R.id.et_name);
        assertEquals("Mom", name.getmBinding().editText.getText().toString());

        // Typing an empty string clears the field, which must disable Save.
        Finger.type(name.getmBinding().editText, "");
        assertFalse("a cleared name can't be saved", activity.findViewById(R.id.btn_save).isEnabled());
        Finger.type(name.getmBinding().editText, "Mother");
        assertTrue(activity.findViewById(R.id.btn_save).isEnabled());
        // Save at the bottom stays under the keyboard however far the window pans for the name: Back takes the keyboard away
        Finger.back(name);
        Finger.tap(activity.findViewById(R.id.btn_save));
        settle();

        // The modify request must carry the new name as a query parameter, and the profile fetched
        // back shows the server kept it.
        assertEquals("Mother", request("/api/profile/modify_parent_profile").getRequestUrl().queryParameter("name"));
        assertEquals("Mother", app().getApiClient().getProfileApi().getMyProfile(app().getAuthManager().getUserId()).execute().body().getData().getName());

        // saved, the screen closes; opened again, the phone is changed through the onboarding's phone steps
        assertTrue(activity.isFinishing());
        // A fresh instance, since the first one finished after saving.
        activity = start(ProfileActivity.class, ProfileActivity.createIntent(app()));
        Finger.tap(activity.findViewById(R.id.et_phone_number).findViewById(R.id.tv_chnagenumber));
        // The phone change is started for a result, so it is read from the for-result queue, not
        // the plain started-activity one.
        assertEquals(OnBoardingActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // the photo taken off, the camera page shows its hint
        Finger.tap(((ViewPager) activity.findViewById(R.id.vp_activity_profile_image)).findViewWithTag(0));
        // The dialog opened from page 0 of the image pager has a background on its content root.
        assertNotNull(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).getBackground());
        // clickInDialog taps the latest dialog's third item and settles, so the hint is shown
        // before assertShows searches the visible texts.
        clickInDialog(R.id.btn_dialog_common_base_verti_item_3_third);
        assertShows(activity, activity.getString(R.string.tv_error));
    }
}
