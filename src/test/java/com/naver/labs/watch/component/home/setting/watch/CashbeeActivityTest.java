/*
 * Seeds two card records for the watch and opens its card balance screen. It checks the history
 * request, the balance, the hidden watch-offline notice and that the list holds one row per
 * record.
 */
package com.naver.labs.watch.component.home.setting.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.SettingsTestBase;
import com.naver.labs.watch.component.home.setting.watch.cashbee.CashbeeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CashbeeActivityTest extends SettingsTestBase {

    @Test
    public void showsTheBalanceAndTheCardRecords() throws Exception {
        server.addCardRecord(watchId, "02", 10000);
        server.addCardRecord(watchId, "01", 1250);

        CashbeeActivity activity = start(CashbeeActivity.class, CashbeeActivity.newIntent(app(), watchId));

        // The history is fetched with GET, with the watch's id as a query parameter.
        assertEquals("GET", request("/api/cashbee/get_cashbee_history?watchUserId=" + watchId).getMethod());
        // 8,750 is 10,000 less 1,250, written with a grouping comma.
        assertShows(activity, "8,750");
        assertFalse("the watch was heard from lately", activity.findViewById(R.id.tv_watch_enable).isShown());
        RecyclerView list = activity.findViewById(R.id.setting_cashbee_list);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
