package com.naver.labs.watch.component.home.setting.watch.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.SettingsTestBase;
import com.naver.labs.watch.component.onboard.view.EditTextWithError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WatchProfileActivityTest extends SettingsTestBase {

    @Test
    public void renamingTheChildReachesTheWatch() throws Exception {
        WatchProfileActivity activity = start(WatchProfileActivity.class, WatchProfileActivity.createIntent(app(), watchId));
        EditTextWithError name = activity.findViewById(R.id.et_name);
        assertEquals("Mina", name.getmBinding().editText.getText().toString());

        name.getmBinding().editText.setText("Minah");
        Finger.tap(activity.findViewById(R.id.btn_save));
        settle();

        assertEquals("Minah", app().getApiClient().getContactApi().getMyWatches().execute().body().getData().get(0).getName());
        assertTrue(activity.isFinishing());
    }
}
