/*
 * Seeds two location-use records with the same time and opens the location-use notice screen in
 * its monthly mode. It then switches to immediate notices through the type dialog. After the
 * switch the server must hold the immediate type, the day must show, and tapping the time row
 * expands it to its records. The drawn list is then checked pixel by pixel: the time row carries
 * nothing drawn over it by the list, and each record row's text keeps enough contrast on its own
 * background, and the two backgrounds differ.
 */
package com.naver.labs.watch.component.home.setting.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.SettingsTestBase;
import com.naver.labs.watch.component.home.setting.watch.locationusenotify.LocationUseNotifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationUseNotifyActivityTest extends SettingsTestBase {

    @Test
    public void listsTheMonthsAndSwitchesToImmediateNotices() throws Exception {
        server.addLocationUse("202611", "202611031530", "Mom", "safety", "Kids Watch Co.");
        server.addLocationUse("202611", "202611031530", "Dad", "lost child", "Kids Watch Co.");
        LocationUseNotifyActivity activity = start(LocationUseNotifyActivity.class, LocationUseNotifyActivity.createIntent(app()));
        assertShows(activity, activity.getString(R.string.settings_location_use_type_monthly));
        // The monthly title takes its month from the records' month key.
        assertShows(activity, activity.getString(R.string.watch_settings_location_use_monthly_title, "11"));

        Finger.tap(activity.findViewById(R.id.location_use_type));
        clickInDialog(R.id.location_use_immediately);

        assertEquals("immediately", server.notifyType());
        assertShows(activity, activity.getString(R.string.settings_location_use_type_immediately));
        assertShows(activity, "2026.11.03");
        // the time opens to who got the location, for what, and from whom
        ExpandableListView list = activity.findViewById(R.id.location_use_list);
        Finger.tap(list.getChildAt(0));
        assertShows(activity, activity.getString(R.string.watch_settings_location_use_supplier, 1, "Kids Watch Co."));

        // the list draws no arrow of its own over the time, and the words read on the two rows' backgrounds, which differ
        Bitmap shown = drawing(list);
        View time = list.getChildAt(0);
        // Cropping the list's drawing to the time row and comparing it with the row drawn alone
        // shows that the list adds nothing over it, such as a group indicator.
        assertTrue(Bitmap.createBitmap(shown, 0, time.getTop(), time.getWidth(), time.getHeight()).sameAs(drawing(time)));
        int[] backgrounds = new int[2];
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(1 + i);
            // The sample is the row's last pixel column at half its height.
            backgrounds[i] = shown.getPixel(row.getWidth() - 1, row.getTop() + row.getHeight() / 2);
            int words = ((TextView) row.findViewById(R.id.location_use_child_receivers)).getCurrentTextColor();
            // 4.5 is the common minimum contrast ratio for normal-size text.
            assertTrue(ColorUtils.calculateContrast(words, backgrounds[i]) >= 4.5);
        }
        assertNotEquals(backgrounds[0], backgrounds[1]);
    }
}
