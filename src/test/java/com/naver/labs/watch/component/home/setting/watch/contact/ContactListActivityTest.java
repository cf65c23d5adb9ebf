/*
 * Checks the watch's phonebook list screen: listing and deleting a contact seeded through the API,
 * and the ways of adding one, by hand or from the phone's contacts. Adding from the phone's
 * contacts depends on the READ_CONTACTS permission. When it is granted up front, the pick leads
 * straight to a filled form; when it is not granted, the permission is requested, and after a
 * denial a dialog's right button opens the app's system settings page. Dialog buttons are pressed
 * through clickInDialog or found in ShadowDialog.getLatestDialog().
 */
package com.naver.labs.watch.component.home.setting.watch.contact;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.SettingsTestBase;
import com.naver.labs.watch.component.onboard.view.EditTextWithError;

import okhttp3.MultipartBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ContactListActivityTest extends SettingsTestBase {

    @Test
    public void listsThePhonebookAndDeletesAContact() throws Exception {
        app().getApiClient().getContactApi().addNormalContact(watchId, "Uncle", "01055556666",
                MultipartBody.Part.createFormData("dummy", "")).execute();
        ContactListActivity activity = start(ContactListActivity.class, ContactListActivity.createIntent(app(), watchId));
        assertShows(activity, "Uncle");
        // The empty-list add button stays hidden while the list has a contact.
        assertFalse(activity.findViewById(R.id.btn_add_watch).isShown());
        // the contact's picture opens it
        Finger.tap(((RecyclerView) activity.findViewById(R.id.rv_contact_list)).getChildAt(0).findViewById(R.id.img_profile));
        // getNextStartedActivity takes the intent off the shadow's queue, so it can be read only
        // once.
        assertEquals(ContactDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        RecyclerView list = activity.findViewById(R.id.rv_contact_list);
        // A long press on the row opens the action dialog. Its second item, then the right button
        // of the dialog that follows, delete the contact.
        list.getChildAt(0).performLongClick();
        clickInDialog(R.id.btn_dialog_common_base_verti_item_2_second);
        clickInDialog(R.id.btn_dialog_common_base_title_body_two_btn_right);

        assertEquals(0, app().getApiClient().getContactApi().getWatchContacts(watchId).execute().body().getData().size());
        // The adapter is empty too, not only the server, without the screen being reopened.
        assertEquals(0, list.getAdapter().getItemCount());
        // With no contact left, the title reads the plain contact title string.
        assertEquals(activity.getString(R.string.watch_settings_contact_title), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // the empty phonebook offers to add one
        Finger.tap(activity.findViewById(R.id.btn_add_watch));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // so does the title bar's add; its back closes the list
        ShadowDialog.getLatestDialog().cancel();
        Finger.tap(activity.findViewById(R.id.btn_insert));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Finger.tap(activity.findViewById(R.id.btn_back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addingFromMyContactsFillsTheFormWithTheTappedRow() {
        // Granted before the start, so the pick goes straight to the form without a permission
        // request.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Two phone contacts, each written name=number and joined by ':'; the pick property names
        // the row to tap. Both properties are set before the list starts.
        System.setProperty("watch.contacts", "Grandma=010-2222-3333:Uncle=010-5555-6666");
        System.setProperty("watch.contacts.pick", "Uncle");
        ContactListActivity activity = start(ContactListActivity.class, ContactListActivity.createIntent(app(), watchId));
        Finger.tap(activity.findViewById(R.id.btn_insert));
        // The dialog's second item is the add-from-my-contacts choice, the same one the next test
        // taps.
        clickInDialog(R.id.btn_dialog_common_base_verti_item_2_second);
        // The form is started from the intent the list fired, so it opens with what the list put
        // in that intent.
        ContactDetailActivity form = start(ContactDetailActivity.class, shadowOf(activity).getNextStartedActivity());
        assertEquals("Uncle", ((EditTextWithError) form.findViewById(R.id.et_name)).getText());
        // The number keeps the hyphens it had in the phone's contacts.
        assertEquals("010-5555-6666", ((EditTextWithError) form.findViewById(R.id.et_phone_number)).getText());
    }

    /** The first add from my contacts asks for the phone book; refused for good, the phone's settings are offered. */
    @Test
    public void addingFromMyContactsAsksForThePhoneBook() {
        // No permission is granted here, so the first add from my contacts must request it.
        ContactListActivity activity = start(ContactListActivity.class, ContactListActivity.createIntent(app(), watchId));
        Finger.tap(activity.findViewById(R.id.btn_insert));
        clickInDialog(R.id.btn_dialog_common_base_verti_item_2_second);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.READ_CONTACTS}, asked.requestedPermissions);

        // The result is delivered by hand, as a denial, with the request code taken from the
        // recorded request so the two match.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        // The right button of the dialog shown after the denial is the one that opens the settings
        // page.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_common_base_title_body_two_btn_right));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
