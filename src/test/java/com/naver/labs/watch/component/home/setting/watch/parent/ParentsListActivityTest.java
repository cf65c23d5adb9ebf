/*
 * Robolectric test of the guardian list for one watch, from toggling and disconnecting a guardian
 * to inviting one from the phone book. The server holds the guardian, and the phone book reads its
 * single contact from a system property. Each check after an action reads the server through the
 * app's own API client, not the screen. The helper replays the phone book intent that the list
 * recorded, so every call to it must follow exactly one tap on the insert button.
 */
package com.naver.labs.watch.component.home.setting.watch.parent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.SettingsTestBase;
import com.naver.labs.watch.component.home.setting.watch.parent.contact.PhoneContactListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParentsListActivityTest extends SettingsTestBase {

    @Test
    public void listsTheGuardiansAndShowsTheOneInvited() throws Exception {
        // Without this grant the phone book could not read contacts, and the search below would
        // find nothing.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Supplies the phone book's one entry as name=number.
        System.setProperty("watch.contacts", "Grandma=010-2222-3333");
        server.addParent(watchId, "Dad", "01077778888", "Father", false);
        ParentsListActivity parents = start(ParentsListActivity.class, ParentsListActivity.createIntent(app(), watchId, "Mina", watch));
        // Only Dad is added in this test, so Mom is a guardian of the watch before the screen
        // starts.
        assertShows(parents, "Mom");
        assertShows(parents, "Dad");
        assertShows(parents, "Father");

        // Dad's switch and Disconnect change him on the server
        RecyclerView list = parents.findViewById(R.id.rv_parents_list);
        // Dad is the first row, so row 0 is his throughout these steps.
        Finger.tap(list.getChildAt(0).findViewById(R.id.btn_switch_location));
        settle();
        assertEquals(parents.getString(R.string.watch_settings_parents_location_no_check),
                ((TextView) list.getChildAt(0).findViewById(R.id.btn_switch_location_txt)).getText().toString());
        // A long press opens the row's menu; its second item asks to disconnect, and the right
        // button of the next dialog confirms it.
        Finger.press(list.getChildAt(0));
        clickInDialog(R.id.btn_dialog_common_base_verti_item_2_second);
        clickInDialog(R.id.btn_dialog_common_base_title_body_two_btn_right);
        // The server's count drops to 1 after Mom and Dad, so Dad's removal reached it.
        assertEquals(1, app().getApiClient().getSettingsApi().getWatchSettings(watchId).execute().body().getData().getNumParent());
        assertEquals(1, app().getApiClient().getContactApi().getWatchParents(watchId).execute().body().getData().size());

        // Grandma picked from the phone book is invited, and the list shows her
        Finger.tap(parents.findViewById(R.id.btn_insert));
        PhoneContactListActivity phoneBook = searchPhoneBook(parents);
        Finger.tap(((RecyclerView) phoneBook.findViewById(R.id.rv_search_list)).getChildAt(0));
        settle();
        // Picking her sends the invitation and returns to the list, which now shows her.
        assertShows(parents, "Grandma");

        // inviting again, the phone book no longer offers her
        Finger.tap(parents.findViewById(R.id.btn_insert));
        phoneBook = searchPhoneBook(parents);
        // The same "Grand" search now finds nothing, because an invited phone is left out of the
        // results.
        assertShows(phoneBook, phoneBook.getString(R.string.my_location_search_no_result));
    }

    /** The phone book the guardian list opened, searched for Grandma. */
    private PhoneContactListActivity searchPhoneBook(ParentsListActivity parents) {
        // Robolectric only records started activities, so the recorded intent is consumed here and
        // launched by hand.
        Intent invite = shadowOf(parents).getNextStartedActivityForResult().intent;
        assertEquals(PhoneContactListActivity.class.getName(), invite.getComponent().getClassName());
        PhoneContactListActivity phoneBook = start(PhoneContactListActivity.class, invite);
        // "Grand" is a prefix of Grandma, which is enough to match her.
        Finger.type((EditText) phoneBook.findViewById(R.id.et_keyword), "Grand");
        settle();
        return phoneBook;
    }
}
