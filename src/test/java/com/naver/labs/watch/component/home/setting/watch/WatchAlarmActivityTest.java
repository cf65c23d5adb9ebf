/*
 * Tests the watch alarm screen with its wake-up and bedtime alarms. The first test turns the
 * wake-up alarm on, picks a cycle and goes to the launcher. The alarm must reach the server on
 * leaving, and a reset on return must turn it off both there and on screen. The other two tests
 * stop the server so the alarms fail to load. They check that the bedtime switch then opens a time
 * picker, and that confirming the picker turns the switch on.
 */
package com.naver.labs.watch.component.home.setting.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.SettingsTestBase;
import com.naver.labs.watch.component.home.setting.watch.alarm.WatchAlarmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WatchAlarmActivityTest extends SettingsTestBase {

    @Test
    public void switchingTheWakeUpAlarmOnIsSavedWhenLeavingAndResetRestoresTheDefaults() throws Exception {
        // setup runs the screen through create, start and resume; settle then lets the alarm load
        // finish.
        ActivityController<WatchAlarmActivity> controller = Robolectric.buildActivity(WatchAlarmActivity.class,
                WatchAlarmActivity.createIntent(app(), watchId)).setup();
        settle();
        WatchAlarmActivity activity = controller.get();
        assertEquals(activity.getString(R.string.watch_settings_alarm_wakeup),
                ((TextView) activity.findViewById(R.id.v_alarm_wakeup).findViewById(R.id.tv_alarm_title)).getText().toString());
        assertEquals(activity.getString(R.string.watch_settings_alarm_bedtime),
                ((TextView) activity.findViewById(R.id.v_alarm_bedtime).findViewById(R.id.tv_alarm_title)).getText().toString());
        Finger.tap(activity.findViewById(R.id.v_alarm_wakeup).findViewById(R.id.btn_switch));
        // the chosen cycle and the switch's on and off are drawn apart
        TextView everyday = activity.findViewById(R.id.v_alarm_wakeup).findViewById(R.id.tv_everyday);
        Finger.tap(everyday);
        assertNotEquals(everyday.getCurrentTextColor(), ((TextView) activity.findViewById(R.id.v_alarm_wakeup).findViewById(R.id.tv_weekday)).getCurrentTextColor());
        // The wake-up switch, now on, and the bedtime switch, still off, must draw differently.
        // Comparing constant states tells the drawables themselves apart, not just their
        // instances.
        assertNotEquals(activity.findViewById(R.id.v_alarm_wakeup).findViewById(R.id.btn_switch).getBackground().getCurrent().getConstantState(),
                activity.findViewById(R.id.v_alarm_bedtime).findViewById(R.id.btn_switch).getBackground().getCurrent().getConstantState());
        // The test relies on going home to save the alarm: after settle the server must hold the
        // wake-up alarm active at 0730.
        Finger.home();
        settle();
        assertEquals("1", server.alarmOf(watchId).get("wakeupActive").getAsString());
        assertEquals("0730", server.alarmOf(watchId).get("wakeupTime").getAsString());
        // behind the launcher the screen has no window focus, and has it again after the app's icon
        assertFalse(activity.getWindow().getDecorView().hasWindowFocus());

        // tapAppIcon must bring back the same instance, so the reset below acts on the screen
        // already set up.
        assertSame(activity, Finger.tapAppIcon());
        settle();
        assertTrue(activity.getWindow().getDecorView().hasWindowFocus());
        Finger.tap(activity.findViewById(R.id.btn_reset));
        // The right button of the reset dialog confirms it.
        clickInDialog(R.id.btn_dialog_common_base_body_two_btn_right);
        assertEquals("0", server.alarmOf(watchId).get("wakeupActive").getAsString());
        assertFalse(activity.findViewById(R.id.v_alarm_wakeup).findViewById(R.id.btn_switch).isSelected());
    }

    @Test
    public void theSwitchWithNoAlarmAsksForATime() throws Exception {
        // With the server stopped the alarms cannot load, so the bedtime alarm has no time yet.
        server.stop();
        WatchAlarmActivity activity = start(WatchAlarmActivity.class, WatchAlarmActivity.createIntent(app(), watchId));
        // When no bedtime is set, tapping the switch opens the picker.
        Finger.tap(activity.findViewById(R.id.v_alarm_bedtime).findViewById(R.id.btn_switch));
        Dialog picker = ShadowDialog.getLatestDialog();
        assertNotNull(picker);
        assertTrue(picker.isShowing());
    }

    /** The alarms could not be loaded: a bedtime picked on the switch still turns it on. */
    @Test
    public void aTimePickedWhenTheAlarmsCouldNotBeLoadedTurnsTheAlarmOn() throws Exception {
        server.stop();
        WatchAlarmActivity activity = start(WatchAlarmActivity.class, WatchAlarmActivity.createIntent(app(), watchId));
        Finger.tap(activity.findViewById(R.id.v_alarm_bedtime).findViewById(R.id.btn_switch));
        // Confirming the picker without changing it must still turn the switch on.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        assertTrue(activity.findViewById(R.id.v_alarm_bedtime).findViewById(R.id.btn_switch).isSelected());
    }
}
