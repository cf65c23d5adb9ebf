/*
 * Opens the weekday schedule screen directly through Robolectric, without the settings test base
 * or any server. A schedule is put into the intent as a SavedLocation's extra, and the test then
 * checks the schedule the screen returns.
 */
package com.naver.labs.watch.component.home.setting.watch.mylocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScheduleActivityTest {

    @Test
    public void aLunchTimeScheduleIsSavedWithTheDaysPicked() {
        // 12:30 to 1:00 PM on Mondays, as MyLocationActivity hands the place over
        DaySchedule schedule = new DaySchedule();
        // Days are bit flags: 1 is Monday, so 1 | 2 below means Monday plus the Tuesday tapped.
        schedule.setDays(1);
        schedule.setStart(new TimeOfDay(1, 12, 30));
        schedule.setEnd(new TimeOfDay(1, 1, 0));
        SavedLocation piano = new SavedLocation(-1, "Piano", 2);
        piano.setExtra(schedule);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleActivity.class).putExtra("EXTRA_NAME_MY_LOCATION", piano);
        // setup() runs the activity through create, start and resume, so the day buttons already
        // reflect the schedule.
        ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class, intent).setup().get();
        assertTrue(activity.findViewById(R.id.btn_mon).isSelected());

        Finger.tap(activity.findViewById(R.id.btn_tue));
        Finger.tap(activity.findViewById(R.id.btn_save));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        DaySchedule saved = shadowOf(activity).getResultIntent().getParcelableExtra("EXTRA_NAME_SCHEDULE_INFO");
        assertEquals(1 | 2, saved.getDays());
        // The start time is handed back as it was given, at hour 12.
        assertEquals(12, saved.getStart().getHour());
        assertTrue(activity.isFinishing());
    }
}
