/*
 * Exercises the place list screen for a watch against the test server. A place is seeded through
 * the place API, the screen is started, and the test reads what the screen shows and the modify or
 * delete requests it sends. The last watch is saved before each start, and the first test also
 * stores the last-left tab in preferences so the screen opens on that tab. Server state is read
 * back through the same API after settle(), so each check sees what the screen's taps changed.
 */
package com.naver.labs.watch.component.home.setting.watch.mylocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;

import com.naver.labs.watch.component.home.setting.SettingsTestBase;
import com.naver.labs.watch.storage.PrefsHelper;

import java.util.ArrayList;

import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyPlaceActivityTest extends SettingsTestBase {

    @Test
    public void opensOnTheLastTabWithThePlaceFromTheServer() throws Exception {
        server.addSpot("Sunny School", "Seoul", "Jung-gu", "Taepyeong-ro 1-ga", "Sejong-daero", "110", 37.5663, 126.9779);
        // Seeded without times; the other test's call passes 9, 0, 13, 0 between the coordinates
        // and the trailing flags.
        app().getApiClient().getPlaceApi().addMyPlace(watchId, "Sunny School", "school", "", true, true, true, true, true, false, false,
                "37.5663", "126.9779", false, false, false, new ArrayList<>()).execute();
        // the watch picked on the home screen, and the tab the user last left
        app().getAuthManager().saveLastWatch(watch);
        // Index 1 is the school tab the place was seeded on, so the screen shows the place without
        // a tap.
        new PrefsHelper(app(), "myplace_last_tab_preference").putInt("myplace_last_tab_key", 1);

        MyPlaceActivity activity = start(MyPlaceActivity.class, MyPlaceActivity.createIntent(app(), watchId));

        // The list must have been fetched for this watch before the screen is checked.
        request("/api/place/my_places?watchUserId=" + watchId);
        assertShows(activity, "Sunny School");
        assertShows(activity, "Sejong-daero");
        // The empty view's add button stays hidden while the tab has a place.
        assertFalse(activity.findViewById(R.id.btn_empty_view_my_place_add).isShown());

        // deleted meanwhile on another phone: changing it is refused, and it does not come back
        int id = app().getApiClient().getPlaceApi().getMyPlaces(watchId).execute().body().getData().get(0).getId();
        // Deleted behind the screen's back, so the screen still holds the place and its id.
        app().getApiClient().getPlaceApi().deleteMyPlace(watchId, id).execute();
        Finger.tap(activity.findViewById(R.id.btn_activity_my_place_focus));
        settle();
        // The modify is still sent, carrying the deleted id. The list fetched afterwards stays
        // empty, so the change did not bring the place back.
        assertEquals(String.valueOf(id), request("/api/place/modify_my_place").getRequestUrl().queryParameter("placeId"));
        assertTrue(app().getApiClient().getPlaceApi().getMyPlaces(watchId).execute().body().getData().isEmpty());
    }

    @Test
    public void focusModeAndVacationAreSavedAndDeletingEmptiesTheTab() throws Exception {
        server.addSpot("Sunny School", "Seoul", "Jung-gu", "Taepyeong-ro 1-ga", "Sejong-daero", "110", 37.5663, 126.9779);
        app().getApiClient().getPlaceApi().addMyPlace(watchId, "Sunny School", "school", "", true, true, true, true, true, false, false,
                "37.5663", "126.9779", 9, 0, 13, 0, false, false, false, new ArrayList<>()).execute();
        app().getAuthManager().saveLastWatch(watch);
        MyPlaceActivity activity = start(MyPlaceActivity.class, MyPlaceActivity.createIntent(app(), watchId));
        // No tab is stored in this test, so row 1 of the tab list is tapped to reach the school
        // tab.
        Finger.tap(((RecyclerView) activity.findViewById(R.id.rv_activity_my_place_listview)).getChildAt(1));
        settle();
        assertShows(activity, "Sejong-daero");
        // the vacation tooltip goes once tapped
        Finger.tap(activity.findViewById(R.id.myplace_vacation_tooltip_layout));
        // texts() over the whole window no longer contains the tooltip's string.
        assertFalse(texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.my_place_vacation_tooltip_text)));

        Finger.tap(activity.findViewById(R.id.btn_activity_my_place_focus));
        settle();
        // Focus mode goes out as schoolMode=true in the modify request.
        assertEquals("true", request("/api/place/modify_my_place").getRequestUrl().queryParameter("schoolMode"));
        assertShows(activity, activity.getString(R.string.focus_mode_on));

        Finger.tap(activity.findViewById(R.id.btn_vacation_switch));
        settle();
        HttpUrl vacation = request("/api/place/modify_my_place").getRequestUrl();
        assertEquals("true", vacation.queryParameter("vacationMode"));
        // Turning vacation on sends the modify again with schoolMode still true, and the focus
        // button is left disabled.
        assertEquals("true", vacation.queryParameter("schoolMode"));
        assertTrue(((Switch) activity.findViewById(R.id.btn_vacation_switch)).isChecked());
        assertFalse(activity.findViewById(R.id.btn_activity_my_place_focus).isEnabled());

        // the delete waits for the snackbar's action, tapped while the snackbar shows (looked for before
        // each task runs: a task may be the snackbar's timeout)
        Finger.tap(activity.findViewById(R.id.btn_activity_my_place_delete));
        // The search is bounded at 50 tasks; if the action is never found, action stays null for
        // the tap below.
        View action = null;
        for (int i = 0; i < 50 && action == null; i++) {
            ArrayList<View> found = new ArrayList<>();
            activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(R.string.btn_delete_do), View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                // Only the view with the snackbar_action id is kept; other views with the same
                // text are passed over.
                action = view.getId() == R.id.snackbar_action ? view : action;
            }
            if (action == null) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        Finger.tap(action);
        settle();
        // Once the action is tapped, the place is gone from the server, and the tab shows its
        // empty title for school without a delete button.
        assertEquals(0, app().getApiClient().getPlaceApi().getMyPlaces(watchId).execute().body().getData().size());
        assertShows(activity, activity.getString(R.string.my_place_empty_view_title, activity.getString(R.string.my_location_school)));
        assertFalse(activity.findViewById(R.id.btn_activity_my_place_delete).isShown());
    }
}
