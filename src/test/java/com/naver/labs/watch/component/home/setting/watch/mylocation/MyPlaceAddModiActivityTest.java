/*
 * Drives the place editor, opened from the place list, through adding and modifying places. It
 * checks both the requests the editor sends to the test server and the result it returns. Each
 * test starts from the spot seeded in @Before, opens the list on a tab, taps its add or modify
 * button, and starts the editor from the intent the list fired. After confirming, drain() yields
 * the recorded requests and sent() picks one by path, so the query parameters of add_my_place or
 * modify_my_place can be checked. placeCount() asks the server how many places the watch has.
 */
package com.naver.labs.watch.component.home.setting.watch.mylocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.SettingsTestBase;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyPlaceAddModiActivityTest extends SettingsTestBase {
    /**
     * Holds the list activity from the last openEditor call; the editor's intent is taken from it.
     */
    private MyPlaceActivity places;

    /**
     * Runs before each test, so every search can find Sunny School and the last watch is saved
     * before the list starts.
     */
    @Before
    public void openThePlaces() {
        // about 1.5 km from where the phone is
        server.addSpot("Sunny School", "Seoul", "Jongno-gu", "Sajik-dong", "Sajik-ro", "9", 37.5800, 126.9700);
        app().getAuthManager().saveLastWatch(watch);
    }

    /** Opens the place list on a tab and taps the button that opens the editor (add or modify). */
    private MyPlaceAddModiActivity openEditor(int tab, int button) {
        places = start(MyPlaceActivity.class, MyPlaceActivity.createIntent(app(), watchId));
        // The tab is chosen by its row index in the tab list, and settle lets the tab switch run
        // before the button is looked up.
        Finger.tap(((RecyclerView) places.findViewById(R.id.rv_activity_my_place_listview)).getChildAt(tab));
        settle();
        Finger.tap(places.findViewById(button));
        Intent next = shadowOf(places).getNextStartedActivity();
        // Fails early if the button starts some other screen, before the editor is built from the
        // intent.
        assertEquals(MyPlaceAddModiActivity.class.getName(), next.getComponent().getClassName());
        return start(MyPlaceAddModiActivity.class, next);
    }

    /**
     * Returns the URL of the first request whose path starts with the given prefix, so the query
     * string need not match: a request to /api/place/add_my_place?name=Hana matches
     * /api/place/add_my_place. If there is no such request, it throws an AssertionError naming the
     * path.
     */
    private static HttpUrl sent(List<RecordedRequest> requests, String path) {
        for (RecordedRequest request : requests) {
            if (request.getPath().startsWith(path)) {
                return request.getRequestUrl();
            }
        }
        throw new AssertionError("no request to " + path);
    }

    /**
     * Counts the watch's places on the server, not what the screen shows.
     */
    private int placeCount() throws Exception {
        return app().getApiClient().getPlaceApi().getMyPlaces(watchId).execute().body().getData().size();
    }

    @Test
    public void addsTheSchoolForWeekdaysAtTheSearchedSpot() throws Exception {
        // Tab 1 is the school tab and starts empty, so its empty view's add button opens the
        // editor.
        MyPlaceAddModiActivity edit = openEditor(1, R.id.btn_empty_view_my_place_add);
        Finger.tap(edit.findViewById(R.id.search_default_layout));
        searchAndPick(edit, "Sunny School");
        assertShows(edit, "Sajik-ro");
        // the name is typed and the keyboard's Done applies it
        Finger.tap(edit.findViewById(R.id.tv_row_item_my_place_type_1_name));
        EditText name = edit.findViewById(R.id.et_custom_my_place_msg_input_view_input);
        Finger.type(name, "Hana");
        // Done is fired on the field directly rather than through a keyboard.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // the button beside the name, which opens it again, says so
        assertEquals(edit.getString(R.string.word_edit), ((TextView) edit.findViewById(R.id.tv_row_item_my_place_type_1_image)).getText().toString());
        // the school starts on weekdays at 9:00; the end time picker offers 1 PM
        Finger.tap(edit.findViewById(R.id.tv_row_item_my_place_type_4_alarm_time_end));
        // Confirming the picker unchanged takes the end time it offered.
        clickInDialog(R.id.btn_confirm);
        // Confirm is enabled once a spot is picked and the end time is set.
        assertTrue(edit.findViewById(R.id.btn_activity_my_place_add_modi_confirm).isEnabled());

        Finger.tap(edit.findViewById(R.id.btn_activity_my_place_add_modi_confirm));
        settle();

        // drain() is called once, and both lookups below use its list.
        List<RecordedRequest> requests = drain();
        // The duplicate check carries the spot's latitude, 37.58, within 1e-4.
        assertEquals(37.5800, Double.parseDouble(sent(requests, "/api/place/check_duplicate_post").queryParameter("latitude")), 1e-4);
        HttpUrl added = sent(requests, "/api/place/add_my_place");
        assertEquals("Hana", added.queryParameter("name"));
        assertEquals("school", added.queryParameter("tabType"));
        // Weekdays only: Friday on and Saturday off, from 9 to 13, the 1 PM the picker offered.
        assertEquals("true", added.queryParameter("fri"));
        assertEquals("false", added.queryParameter("sat"));
        assertEquals("9", added.queryParameter("startHour"));
        assertEquals("13", added.queryParameter("endHour"));
        assertEquals(1, placeCount());
        // The editor returns OK with the tab type school for the list.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("school", shadowOf(edit).getResultIntent().getStringExtra("EXTRA_NAME_MY_PLACE_ADD_OR_MODIFY_TAB_TYPE"));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void aSpotAlreadySavedAsAnotherPlaceIsSavedOnlyWhenConfirmed() throws Exception {
        // Home is seeded at the very coordinates of Sunny School but on another tab, so the school
        // tab still shows its empty view.
        app().getApiClient().getPlaceApi().addMyPlace(watchId, "Home", "home", "", false, false, false, false, false, false, false,
                "37.5800", "126.9700", false, false, false, new ArrayList<>()).execute();
        MyPlaceAddModiActivity edit = openEditor(1, R.id.btn_empty_view_my_place_add);
        Finger.tap(edit.findViewById(R.id.search_default_layout));
        searchAndPick(edit, "Sunny School");
        // Sets the end time so that confirm is enabled, as in the test above.
        Finger.tap(edit.findViewById(R.id.tv_row_item_my_place_type_4_alarm_time_end));
        clickInDialog(R.id.btn_confirm);

        Finger.tap(edit.findViewById(R.id.btn_activity_my_place_add_modi_confirm));
        settle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(edit.getString(R.string.dialog_my_location_duplicate_title)));
        // The left button declines, and only Home remains on the server.
        clickInDialog(R.id.btn_dialog_common_base_title_body_two_btn_left);
        assertEquals(1, placeCount());

        // Confirming again brings the dialog back. Its right button saves a second place at the
        // same spot and closes the editor.
        Finger.tap(edit.findViewById(R.id.btn_activity_my_place_add_modi_confirm));
        settle();
        clickInDialog(R.id.btn_dialog_common_base_title_body_two_btn_right);
        assertEquals(2, placeCount());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void theEndTimeOfferedIsAnHourAfterTheStart() throws Exception {
        // Seeded with 15, 30, 17, 0 after the coordinates; the end time offered below is an hour
        // after the 15:30 start.
        app().getApiClient().getPlaceApi().addMyPlace(watchId, "Piano", "academy", "piano", true, false, true, false, false, false, false,
                "37.5800", "126.9700", 15, 30, 17, 0, false, false, false, new ArrayList<>()).execute();
        // Tab 2 holds the seeded academy place, so its modify button opens the editor with that
        // place.
        MyPlaceAddModiActivity edit = openEditor(2, R.id.btn_activity_my_place_modify);
        assertShows(edit, "Piano");
        // the search field is empty, with its hint; a weekday button reads its day
        assertEquals("", ((TextView) edit.findViewById(R.id.et_keyword)).getText().toString());
        assertEquals(edit.getString(R.string.et_keyword), ((TextView) edit.findViewById(R.id.et_keyword)).getHint().toString());
        TextView friday = edit.findViewById(R.id.btn_row_item_my_place_type_3_week_fri);
        assertEquals("Fri", friday.getText().toString());
        Finger.tap(friday);
        // a chosen day looks chosen
        assertNotEquals(((GradientDrawable) friday.getBackground().getCurrent()).getColor(),
                ((GradientDrawable) edit.findViewById(R.id.btn_row_item_my_place_type_3_week_thu).getBackground().getCurrent()).getColor());

        Finger.tap(edit.findViewById(R.id.tv_row_item_my_place_type_4_alarm_time_end));
        // The end picker, confirmed unchanged, replaces the seeded 17:00 with 16:30, an hour after
        // the 15:30 start.
        clickInDialog(R.id.btn_confirm);
        Finger.tap(edit.findViewById(R.id.btn_activity_my_place_add_modi_confirm));
        settle();

        HttpUrl modified = sent(drain(), "/api/place/modify_my_place");
        assertEquals("16", modified.queryParameter("endHour"));
        assertEquals("30", modified.queryParameter("endMinute"));
        assertEquals("true", modified.queryParameter("wed"));
        // Wednesday stays chosen from the seed, and Friday is added by the tap.
        assertEquals("true", modified.queryParameter("fri"));
    }

    @Test
    public void aNameWithASymbolIsToldUnderTheNameField() throws Exception {
        MyPlaceAddModiActivity edit = openEditor(1, R.id.btn_empty_view_my_place_add);
        Finger.tap(edit.findViewById(R.id.tv_row_item_my_place_type_1_name));
        // Typed without Done: the guide under the name field shows while the name contains '!'.
        Finger.type((EditText) edit.findViewById(R.id.et_custom_my_place_msg_input_view_input), "School!");
        assertShows(edit, edit.getString(R.string.tv_row_item_my_place_type_1_name_check_guide));
    }
}
