package com.naver.labs.watch.component.home.setting.watch.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.SettingsTestBase;
import com.naver.labs.watch.component.home.setting.watch.parent.contact.PhoneContactListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneContactListActivityTest extends SettingsTestBase {

    @Test
    public void invitesTheContactPickedFromThePhoneBook() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        System.setProperty("watch.contacts", "Grandma=010-2222-3333");
        PhoneContactListActivity phoneBook = pickGrandma();
        // the phone book offers no map pick
        assertFalse(texts(phoneBook.getWindow().getDecorView()).contains(phoneBook.getString(R.string.search_location_appoint_map)));

        assertEquals("Grandma", server.guardiansOf(watchId).get(0).get("name").getAsString());
        assertEquals("01022223333", server.guardiansOf(watchId).get(0).get("phone").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(phoneBook).getResultCode());
        assertEquals(1, shadowOf(phoneBook).getResultIntent().getParcelableArrayListExtra("EXTRA_NAME_PARENT_DATA").size());

        // a phone already invited is refused: the screen stays open, and the one invitation stands
        PhoneContactListActivity again = pickGrandma();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertEquals(1, server.guardiansOf(watchId).size());

        // the keyboard's search key, as the Search button, looks for the word without the space the keyboard put after it
        EditText keyword = again.findViewById(R.id.et_keyword);
        Finger.type(keyword, "Grand ");
        assertShows(again, again.getString(R.string.my_location_search_no_result));
        Finger.pressAction(keyword);
        assertShows(again, "Grandma");
    }

    /** Started as the guardian list starts it, the phone book searched for Grandma, and her row tapped. */
    private PhoneContactListActivity pickGrandma() {
        PhoneContactListActivity phoneBook = start(PhoneContactListActivity.class, PhoneContactListActivity.createIntent(app(), watchId, null, watch));
        Finger.type((EditText) phoneBook.findViewById(R.id.et_keyword), "Grand");
        settle();
        RecyclerView results = phoneBook.findViewById(R.id.rv_search_list);
        assertFalse("a result row has no header", results.getChildAt(0).findViewById(R.id.txtHeader).isShown());
        Finger.tap(results.getChildAt(0));
        settle();
        return phoneBook;
    }
}
