/*
 * Drives the contact form through Robolectric against the test server that SettingsTestBase
 * provides. A helper fills in a new contact and presses save, and each test then checks the
 * screen, any dialog, or the contacts that the contact API returns for watchId. The same activity
 * is opened empty, with a null contact and false, to add a contact, and with a fetched ContactData
 * and true to edit one. Server state is read only after a save tap has been followed by settle().
 */
package com.naver.labs.watch.component.home.setting.watch.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.SettingsTestBase;
import com.naver.labs.watch.component.onboard.view.EditTextWithError;
import com.naver.labs.watch.component.view.dialog.GuideDialog;

import okhttp3.MultipartBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import watch.labs.naver.com.watchclient.model.contact.ContactData;

@RunWith(RobolectricTestRunner.class)
public class ContactDetailActivityTest extends SettingsTestBase {

    /**
     * The type is inferred from the return type, so a view under this id that is not an
     * EditTextWithError fails here with a ClassCastException, and an id missing from the layout
     * gives null.
     */
    private static EditTextWithError field(ContactDetailActivity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Fills in a new contact in the order the form needs: picture page, then phone, then name.
     * This order means the check that save is still disabled sees a number without a name. Returns
     * the activity so a caller can check whether it finished or left a dialog up.
     */
    private ContactDetailActivity typeContact(String name, String phone) {
        // opened by hand from the phonebook screen's add dialog; a character is picked for the picture
        ContactDetailActivity activity = start(ContactDetailActivity.class, ContactDetailActivity.createIntentByData(app(), watchId, null, false));
        // findViewWithTag compares tags with equals, so the page must carry the Integer tag 1; the
        // edit test picks tag 2 instead.
        Finger.tap(((ViewPager) activity.findViewById(R.id.vp_activity_contact_detail_image)).findViewWithTag(1));
        Finger.type(field(activity, R.id.et_phone_number).getmBinding().editText, phone);
        assertFalse(activity.findViewById(R.id.btn_save).isEnabled()); // no name yet
        Finger.type(field(activity, R.id.et_name).getmBinding().editText, name);
        // Save at the bottom stays under the keyboard: Back takes it away first
        Finger.back(activity.findViewById(R.id.btn_save));
        Finger.tap(activity.findViewById(R.id.btn_save));
        // Lets the save's request and the screen's reaction run before the caller looks at the
        // server or the dialog.
        settle();
        return activity;
    }

    @Test
    public void theGuideShowsForANamedContactWithNoPicture() {
        ContactDetailActivity activity = start(ContactDetailActivity.class, ContactDetailActivity.createIntentByData(app(), watchId, null, false));
        View guide = activity.findViewById(R.id.twf_activity_contact_detail_guide_text);
        // Hidden on a fresh form, before any name has been typed.
        assertFalse(guide.isShown());
        Finger.type(field(activity, R.id.et_name).getmBinding().editText, "Uncle");
        Finger.tap(guide);
        // instanceof is also false on null, so this fails when no dialog opened at all.
        assertTrue(ShadowDialog.getLatestDialog() instanceof GuideDialog);
    }

    @Test
    public void aContactTypedByHandIsAddedToTheWatchAndRenamedLater() throws Exception {
        ContactDetailActivity activity = typeContact("Uncle", "01055556666");
        // Index 0 is taken as the new contact; this test adds none before it.
        ContactData uncle = app().getApiClient().getContactApi().getWatchContacts(watchId).execute().body().getData().get(0);
        assertEquals("Uncle", uncle.getName());
        assertNotNull("the picture on the first page is kept", uncle.getPictureUrl());
        assertTrue(activity.isFinishing());

        // opened again from the list, the number comes back hyphenated; another character is picked
        ContactDetailActivity edit = start(ContactDetailActivity.class, ContactDetailActivity.createIntentByData(app(), watchId, uncle, true));
        // Typed as 01055556666, the number is read back grouped 3-4-4.
        assertEquals("010-5555-6666", field(edit, R.id.et_phone_number).getText());
        Finger.type(field(edit, R.id.et_name).getmBinding().editText, "Uncle Joe");
        Finger.tap(((ViewPager) edit.findViewById(R.id.vp_activity_contact_detail_image)).findViewWithTag(2));
        Finger.back(edit.findViewById(R.id.btn_save));
        Finger.tap(edit.findViewById(R.id.btn_save));
        settle();
        // The first contact now carries the new name.
        assertEquals("Uncle Joe", app().getApiClient().getContactApi().getWatchContacts(watchId).execute().body().getData().get(0).getName());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void aPhoneAlreadyInThePhonebookIsRefusedWithADialog() throws Exception {
        // Seeded straight through the API, with an empty form part named dummy.
        app().getApiClient().getContactApi().addNormalContact(watchId, "Uncle", "01055556666",
                MultipartBody.Part.createFormData("dummy", "")).execute();
        ContactDetailActivity activity = typeContact("Aunt", "01055556666");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        // The refused save leaves only the seeded contact on the server.
        assertEquals(1, app().getApiClient().getContactApi().getWatchContacts(watchId).execute().body().getData().size());

        // the same number with hyphens is the same number
        ShadowDialog.getLatestDialog().dismiss();
        // A second form is started; the first one, refused, is left as it was.
        activity = typeContact("Aunt", "010-5555-6666");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        assertEquals(1, app().getApiClient().getContactApi().getWatchContacts(watchId).execute().body().getData().size());
    }
}
