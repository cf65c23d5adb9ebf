/*
 * Custom row that shows one alarm and lets the user edit it: tapping the time, or with no alarm
 * yet the switch or a cycle button, opens a time picker; the switch toggles the alarm on and off,
 * and the two cycle buttons choose EVERYDAY or WEEKDAY. Every edit, and every setAlarmData with a
 * non-null alarm, goes through updateViews, which redraws the row and then notifies the
 * OnAlarmChangeListener. Layout attributes give the title, the placeholder text and the picker's
 * starting time.
 */
package com.naver.labs.watch.component.home.setting.watch.alarm;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.StyleableAttrs;
import com.naver.labs.watch.component.BaseActivity;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.labs.watch.component.view.dialog.TimeWheelPickerDialog;

/**
 * 알람 설정 및 알람 설정을 시간, 주기 별로 나누어 다르게 표시되도록 처리
 */

public class WatchAlarmView extends FrameLayout implements View.OnClickListener {

    private CharSequence titleText;
    private CharSequence infoText;

    /**
     * Picker start values from the layout attributes; showTimePicker overwrites them with the
     * alarm's time when one exists.
     */
    private int ampm;
    private int hour;
    private int minutes;

    private TextViewWithFont titleView;
    private TextViewWithFont infoView;
    private ImageView arrowView;
    private TextViewWithFont everydayView;
    private TextViewWithFont weekdayView;
    private Button switchButton;
    private View dividerView;

    /**
     * Null until a time is picked or setAlarmData passes one; null shows the placeholder row.
     */
    private Alarm alarm;
    private OnAlarmChangeListener changeListener;

    public WatchAlarmView(Context context) {
        this(context, null);
    }

    public WatchAlarmView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                StyleableAttrs.WatchAlarmView,
                0, 0);

        // Read by index within StyleableAttrs.WatchAlarmView: 1 title, 0 info, 2 to 4 the default
        // ampm, hour and minutes, each 0 when absent.
        titleText = a.getText(1);
        infoText = a.getText(0);
        ampm = a.getInt(2, 0);
        hour = a.getInt(3, 0);
        minutes = a.getInt(4, 0);

        a.recycle();

        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.custom_watch_alarm, this);

        titleView = findViewById(R.id.tv_alarm_title);
        titleView.setText(titleText);
        infoView = findViewById(R.id.tv_alarm_info);
        infoView.setText(infoText);
        infoView.setOnClickListener(this);
        arrowView = findViewById(R.id.tv_alarm_info_arrow);
        everydayView = findViewById(R.id.tv_everyday);
        everydayView.setOnClickListener(this);
        weekdayView = findViewById(R.id.tv_weekday);
        weekdayView.setOnClickListener(this);
        switchButton = findViewById(R.id.btn_switch);
        switchButton.setOnClickListener(this);
        dividerView = findViewById(R.id.divider_line);
    }

    private void updateViews() {
        // With no alarm the row shows the placeholder text in grey, hides the cycle buttons and
        // divider, and does not notify the listener.
        if(alarm == null) {
            infoView.setText(infoText);
            infoView.setTextColor(Color.parseColor("#cccccc"));
            everydayView.setSelected(false);
            weekdayView.setSelected(false);
            arrowView.setVisibility(View.INVISIBLE);
            switchButton.setSelected(false);
            everydayView.setVisibility(GONE);
            weekdayView.setVisibility(GONE);
            dividerView.setVisibility(GONE);
        } else {

            if(alarm.isEnable())
            {
                everydayView.setVisibility(VISIBLE);
                weekdayView.setVisibility(VISIBLE);
                dividerView.setVisibility(VISIBLE);
            }
            else
            {
                everydayView.setVisibility(GONE);
                weekdayView.setVisibility(GONE);
                dividerView.setVisibility(GONE);
            }

            infoView.setText(alarm.getDisplayText(getContext()));
            // The switch's selected state mirrors enable, and onClick reads it back to toggle.
            switchButton.setSelected(alarm.isEnable());
            switchButton.setVisibility(VISIBLE);
            if(alarm.isEnable()) {
                infoView.setTextColor(getResources().getColor(R.color.color_21bfbf));
                everydayView.setSelected(alarm.getDayOfWeek() == Alarm.EVERYDAY);
                weekdayView.setSelected(alarm.getDayOfWeek() == Alarm.WEEKDAY);
                arrowView.setVisibility(View.VISIBLE);
            } else {
                infoView.setTextColor(Color.parseColor("#cccccc"));
                everydayView.setSelected(false);
                weekdayView.setSelected(false);
                arrowView.setVisibility(View.INVISIBLE);
            }

            // Runs on every redraw of a non-null alarm, including ones from setAlarmData, so the
            // activity saves on each.
            if(changeListener != null) {
                changeListener.onAlarmChanged();
            }
        }
    }

    private void showTimePicker() {

        if(alarm != null) {
            ampm = alarm.getAmpm();
            hour = alarm.getHour();
            minutes = alarm.getMinutes();
        }

        Dialog dialog = new TimeWheelPickerDialog(getContext(), new TimeWheelPickerDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(int ampm, int hour, int minute) {

                // A first pick creates an enabled WEEKDAY alarm; later picks change only the time,
                // keeping cycle and on/off state.
                if(alarm == null)
                    alarm = new Alarm(ampm, hour, minute, Alarm.WEEKDAY, true);
                else {
                    alarm.setAmpm(ampm);
                    alarm.setHour(hour);
                    alarm.setMinutes(minute);
                }

                updateViews();
            }
        }, ampm, hour, minutes);

        // Inside a BaseActivity the dialog goes through its showDialog; otherwise it is shown
        // directly.
        if(getContext() instanceof BaseActivity) {
            ((BaseActivity)getContext()).showDialog(dialog);
        } else {
            dialog.show();
        }
    }

    public Alarm getAlarmData() {
        return alarm;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_alarm_info:
                showTimePicker();
                break;
            case R.id.btn_switch:
                // With no alarm yet the switch asks for a time first, as the cycle buttons do.
                if (alarm == null) {
                    showTimePicker();
                    break;
                }
                // Toggles from the switch's selected state, which updateViews keeps equal to
                // alarm.isEnable().
                alarm.setEnable(!v.isSelected());
                updateViews();
                break;
            case R.id.tv_everyday:
            case R.id.tv_weekday:
                if(alarm == null) {
                    showTimePicker();
                } else {
                    // Taps on the already chosen cycle, or while the alarm is off, are ignored.
                    if(v.isSelected() || !alarm.isEnable()) return;
                    alarm.setDayOfWeek(v.getId() == R.id.tv_everyday ? Alarm.EVERYDAY : Alarm.WEEKDAY);
                    updateViews();
                }
                break;
        }
    }

    /**
     * Keeps the caller's object, so later edits in this row change that same Alarm; null returns
     * the row to its placeholder.
     */
    public void setAlarmData(Alarm alarm) {
        this.alarm = alarm;

        updateViews();
    }

    public void setOnChangeValueListener(OnAlarmChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public interface OnAlarmChangeListener {
        public void onAlarmChanged();
    }
}
