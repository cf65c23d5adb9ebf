/*
 * Robolectric test of the place search screen used for the watch's locations. One spot is put on
 * the test server and searched for with the Search button, and the picked result comes back to the
 * caller as a parcelable extra. A second screen is then started with the same intent, and it must
 * show the pick in its history. That second screen finds the spot again through the keyboard's
 * action key. Both searches are checked against the query the server recorded.
 */
package com.naver.labs.watch.component.home.setting.watch.mylocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.SettingsTestBase;
import com.naver.labs.watch.component.home.setting.watch.mylocation.search.SearchItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import watch.labs.naver.com.watchclient.model.place.PlaceData;

@RunWith(RobolectricTestRunner.class)
public class SearchLocationActivityTest extends SettingsTestBase {

    @Test
    public void searchesAPlacePicksItAndKeepsItInTheHistory() throws Exception {
        server.addSpot("Sunny School", "Seoul", "Jung-gu", "Taepyeong-ro 1-ga", "Sejong-daero", "110", 37.5663, 126.9779);
        PlaceData place = new PlaceData("", "school");
        SearchLocationActivity search = start(SearchLocationActivity.class, SearchLocationActivity.createIntent(app(), place));
        // picking the spot on a map is offered beside the search
        assertShows(search, search.getString(R.string.search_location_appoint_map));
        Finger.type((EditText) search.findViewById(R.id.et_keyword), "Sunny");
        Finger.tap(search.findViewById(R.id.btn_search));
        settle();
        // The search word reaches the server as the query parameter of the all-search call, not as
        // a path segment.
        assertEquals("Sunny", request("/wop/maps-search/allSearch").getRequestUrl().queryParameter("query"));

        RecyclerView results = search.findViewById(R.id.rv_search_list);
        // Tapping the first result row ends the screen with a result instead of opening anything.
        Finger.tap(results.getChildAt(0));
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        SearchItem picked = shadowOf(search).getResultIntent().getParcelableExtra("EXTRA_NAME_LOCATION_INFO");
        // The item's y is the first coordinate given to addSpot (37.5663) and its x the second
        // (126.9779), each compared within 1e-6.
        assertEquals(37.5663, picked.getY(), 1e-6);
        assertEquals(126.9779, picked.getX(), 1e-6);

        // the history is read back from the preferences as the list it was stored as
        SearchLocationActivity again = start(SearchLocationActivity.class, SearchLocationActivity.createIntent(app(), place));
        assertShows(again, picked.getTitle());
        // a stored spot with no road address shows no road address line
        assertFalse(texts(again.getWindow().getDecorView()).contains(again.getString(R.string.tv_sub_title)));

        // sent with the keyboard's search key, the word finds what the Search button found
        EditText keyword = again.findViewById(R.id.et_keyword);
        Finger.type(keyword, "Sunny");
        // Sends the keyboard action, not a tap on the button, to prove both paths run the same
        // search.
        Finger.pressAction(keyword);
        settle();
        assertEquals("Sunny", request("/wop/maps-search/allSearch").getRequestUrl().queryParameter("query"));
        // The first row of the new results holds the same title the first search returned.
        assertTrue(texts(((RecyclerView) again.findViewById(R.id.rv_search_list)).getChildAt(0)).contains(picked.getTitle()));
    }
}
