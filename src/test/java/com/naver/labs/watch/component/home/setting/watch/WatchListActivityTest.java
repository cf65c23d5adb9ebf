/*
 * Tests the list of the parent's connected watches. The first test checks the watch's name and the
 * picture's size, that name, phone and birthday stack downward, and that tapping the row opens the
 * watch's settings with its id. The second disconnects the watch through the API while the list is
 * open, then goes home and back, and expects the title to lose its count.
 */
package com.naver.labs.watch.component.home.setting.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.SettingsTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WatchListActivityTest extends SettingsTestBase {

    @Test
    public void listsTheConnectedWatchAndOpensItsSettings() throws Exception {
        // A phone number is set so the row has a phone line to place between the name and the
        // birthday.
        server.setWatchPhone(watchId, "01011112222");
        WatchListActivity activity = start(WatchListActivity.class, WatchListActivity.newIntent(app()));
        request("/api/contact/get_my_watches");
        assertShows(activity, "Mina");

        RecyclerView connected = activity.findViewById(R.id.rv_watch_list);
        assertEquals("the watch's picture, 48dp", 96, connected.getChildAt(0).findViewById(R.id.img_profile).getHeight());
        View name = connected.getChildAt(0).findViewById(R.id.tv_name);
        View phone = connected.getChildAt(0).findViewById(R.id.tv_phone_number);
        View birthday = connected.getChildAt(0).findViewById(R.id.tv_birthday);
        // Comparing each bottom with the next top allows the views to touch but not to overlap.
        assertTrue("the name, phone and birthday one under the other", name.getBottom() <= phone.getTop() && phone.getBottom() <= birthday.getTop());
        Finger.tap(connected.getChildAt(0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WatchSettingsActivity.class.getName(), next.getComponent().getClassName());
        // The id travels as a string extra under this key.
        assertEquals(watchId, next.getStringExtra("EXTRA_NAME_WATCH_USER_ID"));
    }

    /** The watch disconnected on another screen: back on the list, the title counts no watch. */
    @Test
    public void theTitleDropsTheCountOfAWatchDisconnectedMeanwhile() throws Exception {
        WatchListActivity activity = start(WatchListActivity.class, WatchListActivity.newIntent(app()));
        TextView title = activity.findViewById(R.id.tv_title);
        // With one watch, the title ends in a space and the count 1.
        assertEquals(activity.getString(R.string.settings_connected_watch_title) + " 1", title.getText().toString());
        app().getApiClient().getContactApi().deleteContact(watchId, watch.getId()).execute();

        // The title is checked only after the screen returns from the launcher and settles, so the
        // updated count must appear on return.
        Finger.home();
        assertSame(activity, Finger.tapAppIcon());
        settle();
        assertEquals(activity.getString(R.string.settings_connected_watch_title), title.getText().toString());
    }
}
