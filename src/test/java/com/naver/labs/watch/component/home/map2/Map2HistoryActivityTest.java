/*
 * Tests the newer map's history screen. One route is laid down from three days ago: yesterday at
 * the park with a friend and then at the hall, and today at the school. The screen first asks for
 * today's positions, steps back a day with the previous button, replays that route and lets both
 * stops be tapped. Finally it returns to today by picking the day in the calendar dialog. Each
 * date change is checked against the get_by_date_v2 request it should send.
 */
package com.naver.labs.watch.component.home.map2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.util.DateUtil;
import com.naver.maps.map.MapScreen;
import com.naver.maps.map.MapView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Map2HistoryActivityTest extends MapTestBase {

    /**
     * Only the day and hour change; minutes and seconds stay at the current time. For example,
     * daysAgo(1, 10) is yesterday at 10:mm, and daysAgo(0, 0) is today between 0:00 and 1:00, so
     * it is still today.
     */
    private static Calendar daysAgo(int days, int hour) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -days);
        day.set(Calendar.HOUR_OF_DAY, hour);
        return day;
    }

    /**
     * Depth-first walk of the view tree that collects every GridView, one for each month page in
     * the dialog.
     */
    private static void grids(View view, List<GridView> found) {
        if (view instanceof GridView) {
            found.add((GridView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                grids(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Taps the day of the month in the calendar dialog's month pages where it can be picked. */
    private void pickDay(int day) {
        List<GridView> months = new ArrayList<>();
        grids(ShadowDialog.getLatestDialog().getWindow().getDecorView(), months);
        for (GridView month : months) {
            for (int i = 0; i < month.getAdapter().getCount(); i++) {
                // A fresh cell is built only to read its day number. The tap goes to the on-screen
                // child, offset by the first visible position.
                View cell = month.getAdapter().getView(i, null, month);
                TextView text = cell.findViewById(R.id.tv_day);
                // Only an enabled cell counts, so a matching number on a disabled cell is passed
                // over.
                if (month.getAdapter().isEnabled(i) && text.getText().toString().equals(String.valueOf(day))) {
                    Finger.tap(month.getChildAt(i - month.getFirstVisiblePosition()));
                    settle();
                    return;
                }
            }
        }
        // No month page had an enabled cell with that number.
        throw new AssertionError("day " + day + " cannot be picked");
    }

    @Test
    public void pastDaysShowTheirRouteReplayedAndAreChosenFromTheCalendar() throws Exception {
        addSpots();
        server.setPairedAt(watchId, daysAgo(3, 9).getTime());
        server.addFriend(watchId, "Jun", "ON", "01098765432");
        server.addLocation(watchId, daysAgo(1, 10).getTime(), PARK.latitude, PARK.longitude, "Jun");
        server.addLocation(watchId, daysAgo(1, 11).getTime(), HALL.latitude, HALL.longitude);
        server.addLocation(watchId, daysAgo(0, 0).getTime(), SCHOOL.latitude, SCHOOL.longitude);
        openMapTab();

        Finger.tap(home.findViewById(R.id.map2_btn_history));
        Map2HistoryActivity history = next(home, Map2HistoryActivity.class);
        MapView map = history.findViewById(R.id.map2_view);
        request("/api/location/get_by_date_v2?watchUserId=" + watchId + "&date=" + DateUtil.formatCompactDate(daysAgo(0, 0).getTime()));
        assertShows(history, "Today");

        Finger.tap(history.findViewById(R.id.btn_prev_date));
        settle();
        request("/api/location/get_by_date_v2?watchUserId=" + watchId + "&date=" + DateUtil.formatCompactDate(daysAgo(1, 0).getTime()));
        // The shown date drops the leading zero after each dot, so a month 03 and a day 05 appear
        // as ". 3. 5".
        assertShows(history, DateUtil.formatDate("yyyy.MM.dd", daysAgo(1, 0).getTime()).replace(".0", ". "));
        // the day's path is replayed, then both stops can be tapped
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MapScreen.tap(map, PARK);
        settle();
        assertShows(history, "Seosomun Park");
        assertEquals(View.VISIBLE, history.findViewById(R.id.map_friends_layout).getVisibility());
        // The expand button is tapped before the hall marker is tapped, and that order is kept.
        Finger.tap(history.findViewById(R.id.map2_btn_expand));
        MapScreen.tap(map, HALL);
        settle();
        assertShows(history, "City Hall");

        Finger.tap(history.findViewById(R.id.tv_date));
        settle();
        // Picks today's day of the month, which should bring the history back to today's
        // positions.
        pickDay(daysAgo(0, 0).get(Calendar.DAY_OF_MONTH));
        request("/api/location/get_by_date_v2?watchUserId=" + watchId + "&date=" + DateUtil.formatCompactDate(daysAgo(0, 0).getTime()));
        assertShows(history, "Today");
    }
}
