package com.naver.labs.watch.component.home.setting.watch.parent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.SettingsTestBase;
import com.naver.labs.watch.component.home.setting.watch.parent.contact.PhoneContactListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import watch.labs.naver.com.watchclient.model.contact.PhoneContact;

@RunWith(RobolectricTestRunner.class)
public class ParentsListActivityTest extends SettingsTestBase {

    @Test
    public void listsTheGuardiansAndShowsTheOneInvited() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        System.setProperty("watch.contacts", "Grandma=010-2222-3333");
        server.addParent(watchId, "Dad", "01077778888", "Father", false);
        ParentsListActivity parents = start(ParentsListActivity.class, ParentsListActivity.createIntent(app(), watchId, "Mina", watch));
        assertShows(parents, "Mom");
        assertShows(parents, "Dad");
        assertShows(parents, "Father");

        // Dad's switch and Disconnect change him on the server
        RecyclerView list = parents.findViewById(R.id.rv_parents_list);
        Finger.tap(list.getChildAt(0).findViewById(R.id.btn_switch_location));
        settle();
        assertEquals(parents.getString(R.string.watch_settings_parents_location_no_check),
                ((TextView) list.getChildAt(0).findViewById(R.id.btn_switch_location_txt)).getText().toString());
        Finger.press(list.getChildAt(0));
        clickInDialog(R.id.btn_dialog_common_base_verti_item_2_second);
        clickInDialog(R.id.btn_dialog_common_base_title_body_two_btn_right);
        assertEquals(1, app().getApiClient().getSettingsApi().getWatchSettings(watchId).execute().body().getData().getNumParent());
        assertEquals(1, app().getApiClient().getContactApi().getWatchParents(watchId).execute().body().getData().size());

        Finger.tap(parents.findViewById(R.id.btn_insert));
        ShadowActivity.IntentForResult invite = shadowOf(parents).getNextStartedActivityForResult();
        assertEquals(PhoneContactListActivity.class.getName(), invite.intent.getComponent().getClassName());

        // the invite screen's own test covers the pick; here its result comes back
        ArrayList<Map<String, Object>> invited = new ArrayList<>();
        invited.add(Collections.<String, Object>singletonMap("name", "Grandma"));
        app().getApiClient().getPairingApi().inviteParents(watchId, invited).execute();
        PhoneContact grandma = new PhoneContact();
        grandma.setId("1");
        grandma.setName("Grandma");
        grandma.setPhone("01022223333");
        ArrayList<PhoneContact> picked = new ArrayList<>();
        picked.add(grandma);
        shadowOf(parents).receiveResult(invite.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("EXTRA_NAME_PARENT_DATA", picked));
        settle();
        assertShows(parents, "Grandma");

        // inviting again, the phone book no longer offers her
        Finger.tap(parents.findViewById(R.id.btn_insert));
        PhoneContactListActivity phoneBook = start(PhoneContactListActivity.class, shadowOf(parents).getNextStartedActivityForResult().intent);
        Finger.type((EditText) phoneBook.findViewById(R.id.et_keyword), "Grand");
        settle();
        assertShows(phoneBook, phoneBook.getString(R.string.my_location_search_no_result));
    }
}
