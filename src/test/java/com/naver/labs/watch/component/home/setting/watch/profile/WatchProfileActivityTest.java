package com.naver.labs.watch.component.home.setting.watch.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.SettingsTestBase;
import com.naver.labs.watch.component.onboard.view.EditTextWithError;
import com.naver.labs.watch.component.view.dialog.DateWheelPickerDialog;
import com.naver.labs.watch.component.view.dialog.RelationNameDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WatchProfileActivityTest extends SettingsTestBase {

    @Test
    public void renamingTheChildReachesTheWatch() throws Exception {
        WatchProfileActivity activity = start(WatchProfileActivity.class, WatchProfileActivity.createIntent(app(), watchId));
        EditTextWithError name = activity.findViewById(R.id.et_name);
        assertEquals("Mina", name.getmBinding().editText.getText().toString());

        // the birthday and the relation are picked, not typed
        Finger.tap(((EditTextWithError) activity.findViewById(R.id.et_birthday)).getmBinding().editText);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DateWheelPickerDialog);
        ShadowDialog.getLatestDialog().dismiss();
        Finger.tap(((EditTextWithError) activity.findViewById(R.id.et_relation)).getmBinding().editText);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RelationNameDialog);
        ShadowDialog.getLatestDialog().dismiss();

        name.getmBinding().editText.setText("");
        assertFalse(activity.findViewById(R.id.btn_save).isEnabled());
        name.getmBinding().editText.setText("Minah");
        Finger.tap(activity.findViewById(R.id.btn_save));
        settle();

        assertEquals("Minah", app().getApiClient().getContactApi().getMyWatches().execute().body().getData().get(0).getName());
        assertTrue(activity.isFinishing());
    }
}
