/*
 * Covers the watch's friend list with and without friends. With one friend whose location sharing
 * is off, the list shows the friend and none of the empty-view parts. Tapping the row's location
 * switch must set the friend to WAIT on the server, select the switch, change its drawn color and
 * show the pending text. With no friends, the empty view shows and its frame animation runs.
 */
package com.naver.labs.watch.component.home.setting.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.SettingsTestBase;
import com.naver.labs.watch.component.home.setting.watch.friend.FriendListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendListActivityTest extends SettingsTestBase {

    @Test
    public void allowingAFriendToSeeTheLocationReachesTheServer() throws Exception {
        server.addFriend(watchId, "Jun", "OFF");
        FriendListActivity activity = start(FriendListActivity.class, FriendListActivity.createIntent(app(), watchId, watch));
        assertShows(activity, "Jun");
        assertFalse("no empty picture beside the friends", activity.findViewById(R.id.friend_img).isShown());
        assertFalse("nor an Insert in the title", activity.findViewById(R.id.btn_insert).isShown());

        RecyclerView list = activity.findViewById(R.id.rv_friend_list);
        // getCurrent gives the drawable now in use, a gradient shape. Its fill color is kept here
        // to compare with the color after the tap.
        int off = ((GradientDrawable) list.getChildAt(0).findViewById(R.id.btn_switch_location).getBackground().getCurrent()).getColor().getDefaultColor();
        Finger.tap(list.getChildAt(0).findViewById(R.id.btn_switch_location));
        // settle lets the server's answer come back and the row be redrawn before the checks
        // below.
        settle();

        // allowed, and waiting for the friend's watch to take it up
        assertEquals("WAIT", server.friendsOf(watchId).get(0).get("status").getAsString());
        assertTrue(list.getChildAt(0).findViewById(R.id.btn_switch_location).isSelected());
        assertNotEquals("the switch shows it", off, ((GradientDrawable) list.getChildAt(0).findViewById(R.id.btn_switch_location).getBackground().getCurrent()).getColor().getDefaultColor());
        assertShows(activity, activity.getString(R.string.watch_settings_menu_friend_ready));
    }

    @Test
    public void aWatchWithNoFriendsShowsTheEmptyAnimation() {
        FriendListActivity activity = start(FriendListActivity.class, FriendListActivity.createIntent(app(), watchId, watch));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_empty_view).getVisibility());
        // isRunning proves the animation was started, not just set as the image.
        assertTrue(((AnimationDrawable) ((ImageView) activity.findViewById(R.id.friend_img)).getDrawable()).isRunning());
    }
}
