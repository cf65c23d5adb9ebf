/*
 * Edits the DaySchedule of the SavedLocation passed in the intent and returns it to the caller.
 * readIntent takes the location's existing schedule, or builds a new one with default picker times
 * based on kind. refreshDays then mirrors the schedule onto the seven day buttons, the two time
 * texts and the switch. Day taps rebuild the day bitmask, the time texts open a wheel picker whose
 * choice is written into the schedule, and save checks the schedule before returning it. bindViews
 * must run before readIntent, because refreshDays touches the views.
 */
package com.naver.labs.watch.component.home.setting.watch.mylocation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.material.snackbar.Snackbar;
import com.naver.labs.watch.R;
import com.naver.labs.watch.component.BaseActivity;
import com.naver.labs.watch.component.view.BlueSnackbar;
import com.naver.labs.watch.component.view.ButtonWithFont;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.labs.watch.component.view.dialog.TimeWheelPickerDialog;

public class ScheduleActivity extends BaseActivity implements View.OnClickListener {
    private DaySchedule schedule;
    private SavedLocation myLocation;
    private ImageButton closeButton;
    private ButtonWithFont monButton;
    private ButtonWithFont tueButton;
    private ButtonWithFont wedButton;
    private ButtonWithFont thuButton;
    private ButtonWithFont friButton;
    private ButtonWithFont satButton;
    private ButtonWithFont sunButton;
    /**
     * Default times for the picker only; they are never written into the schedule, and they stay
     * null when the location already has a schedule.
     */
    private TimeOfDay startTime;
    private TextViewWithFont startTimeText;
    private TimeOfDay endTime;
    private TextViewWithFont endTimeText;
    private ImageButton allDaySwitch;
    private ButtonWithFont saveButton;

    /**
     * A null time leaves the text as it is. Otherwise the time is shown in blue and stored in the
     * view's tag, so the next picker opens at that time.
     */
    private void showTime(TextViewWithFont button, TimeOfDay time) {
        if (time != null) {
            button.setTextColor(getResources().getColor(R.color.dodger_blue));
            button.setText(time.format(this));
            button.setTag(time);
        }
    }

    private void pickTime(TextViewWithFont appearingView, TimeOfDay defaultTime) {
        showDialog(new TimeWheelPickerDialog(this,
                new TimeWheelPickerDialog.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelected(int meridiem, int hour, int minute) {
                        // The picker's result goes to start only for the start text; any other
                        // view sets the end. refreshDays then redraws and re-tags the text.
                        if (appearingView.getId() == R.id.tv_start_time) {
                            schedule.setStart(new TimeOfDay(meridiem, hour, minute));
                        } else {
                            schedule.setEnd(new TimeOfDay(meridiem, hour, minute));
                        }
                        refreshDays();
                    }
                },
                defaultTime.getMeridiem(), defaultTime.getHour(), defaultTime.getMinute()));
    }

    private void bindViews() {
        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        monButton = findViewById(R.id.btn_mon);
        monButton.setOnClickListener(this);
        tueButton = findViewById(R.id.btn_tue);
        tueButton.setOnClickListener(this);
        wedButton = findViewById(R.id.btn_wed);
        wedButton.setOnClickListener(this);
        thuButton = findViewById(R.id.btn_thu);
        thuButton.setOnClickListener(this);
        friButton = findViewById(R.id.btn_fri);
        friButton.setOnClickListener(this);
        satButton = findViewById(R.id.btn_sat);
        satButton.setOnClickListener(this);
        sunButton = findViewById(R.id.btn_sun);
        sunButton.setOnClickListener(this);
        startTimeText = findViewById(R.id.tv_start_time);
        startTimeText.setOnClickListener(this);
        endTimeText = findViewById(R.id.tv_end_time);
        endTimeText.setOnClickListener(this);

        allDaySwitch = findViewById(R.id.btn_switch);
        allDaySwitch.setOnClickListener(this);

        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
    }

    private void readIntent() {
        getIntent().getIntExtra("EXTRA_NAME_WATCH_ID", -1);
        // The class loader is set before getParcelableExtra so the bundle can unparcel
        // SavedLocation and the schedule inside it.
        getIntent().setExtrasClassLoader(SavedLocation.class.getClassLoader());
        myLocation = getIntent().getParcelableExtra("EXTRA_NAME_MY_LOCATION");
        schedule = myLocation.getExtra();
        if (schedule == null) {
            schedule = new DaySchedule();
            // 요일 비트: 월=1, 화=2, 수=4, 목=8, 금=16, 토=32, 일=64 / 시간: (오전 0, 오후 1), 시, 분
            if (myLocation.getKind() == 1) {
                // 31 is 1+2+4+8+16, Monday through Friday. With the meridiem flag first, the
                // defaults are 9:00 AM to 1:00 PM here and 2:00 PM to 3:00 PM for other kinds.
                schedule.setDays(31);
                startTime = new TimeOfDay(0, 9, 0);
                endTime = new TimeOfDay(1, 1, 0);
            } else {
                startTime = new TimeOfDay(1, 2, 0);
                endTime = new TimeOfDay(1, 3, 0);
            }
        }

        refreshDays();
    }

    /**
     * Checks run in order: days, start, end, then range; the first failure shows a message and
     * keeps the screen open. Only a full pass returns RESULT_OK. Closing finishes without a
     * result, so the caller ignores it.
     */
    private void submitSchedule() {
        if (schedule.getDays() == 0) {
            BlueSnackbar.makeSnackbar(saveButton, "선택된 요일이 없습니다.", Snackbar.LENGTH_LONG)
                    .show();
        } else if (schedule.getStart() == null) {
            Snackbar.make(saveButton, "시작시간을 입력하세요", Snackbar.LENGTH_LONG).show();
        } else if (schedule.getEnd() == null) {
            Snackbar.make(saveButton, "종료시간을 입력하세요", Snackbar.LENGTH_LONG).show();
        } else if (!schedule.isValidRange()) {
            Snackbar.make(saveButton, "종료시간보다 시작시간이 빨라야 합니다", Snackbar.LENGTH_LONG).show();
        } else {
            Intent data = new Intent();
            data.putExtra("EXTRA_NAME_SCHEDULE_INFO", schedule);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Uses the same bit values that the day-button handler ORs together.
     */
    private void refreshDays() {
        monButton.setSelected(schedule.hasDay(1));
        tueButton.setSelected(schedule.hasDay(2));
        wedButton.setSelected(schedule.hasDay(4));
        thuButton.setSelected(schedule.hasDay(8));
        friButton.setSelected(schedule.hasDay(16));
        satButton.setSelected(schedule.hasDay(32));
        sunButton.setSelected(schedule.hasDay(64));
        showTime(startTimeText, schedule.getStart());
        showTime(endTimeText, schedule.getEnd());

        allDaySwitch.setSelected(schedule.isEnabled());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_mon:
            case R.id.btn_tue:
            case R.id.btn_wed:
            case R.id.btn_thu:
            case R.id.btn_fri:
            case R.id.btn_sat:
            case R.id.btn_sun: {
                // The tapped button is toggled first and the whole mask is then rebuilt from all
                // seven buttons, so it always matches what is shown; for example, Monday and
                // Wednesday selected gives 1|4 = 5.
                view.setSelected(!view.isSelected());
                int days = 0;
                if (monButton.isSelected()) {
                    days |= 1;
                }
                if (tueButton.isSelected()) {
                    days |= 2;
                }
                if (wedButton.isSelected()) {
                    days |= 4;
                }
                if (thuButton.isSelected()) {
                    days |= 8;
                }
                if (friButton.isSelected()) {
                    days |= 0x10;
                }
                if (satButton.isSelected()) {
                    days |= 0x20;
                }
                if (sunButton.isSelected()) {
                    days |= 0x40;
                }
                schedule.setDays(days);
                break;
            }
            case R.id.tv_start_time:
            case R.id.tv_end_time: {
                // A time already on screen (kept in the tag) takes priority over the default for
                // that field.
                TimeOfDay defaultTime = view.getId() == R.id.tv_start_time
                        ? startTime : endTime;
                if (view.getTag() != null) {
                    defaultTime = (TimeOfDay) view.getTag();
                }
                pickTime((TextViewWithFont) view, defaultTime);
                break;
            }

            // Toggles the schedule's enabled flag; MyLocationActivity reads it back through
            // isEnabled to pick its on or off icon.
            case R.id.btn_switch: {
                view.setSelected(!view.isSelected());
                schedule.setEnabled(view.isSelected());
                break;
            }

            case R.id.btn_save:
                submitSchedule();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        bindViews();
        readIntent();
    }
}
