/*
 * Dialog for choosing a start and an end time, where two tabs share one set of three wheels:
 * AM/PM, hour 1–12, and a minute wheel whose index 0–11 is shown in 5-minute steps. Switching tabs
 * saves the wheel values into the fields of the side being left, then updatePickers loads the
 * other side. Confirm marks the active side as set, and while the other side is still unset it
 * moves to that tab. Once both sides are set, it saves the wheels, passes all six values to the
 * listener, and dismisses. Minutes are held and reported as wheel indices (minute / 5), not as
 * minutes.
 */
package com.naver.labs.watch.component.home.setting.watch.myplace;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.shawnlin.numberpicker.NumberPicker;

public class TimePickerDialog extends Dialog implements NumberPicker.OnValueChangeListener, View.OnClickListener {
    private ConstraintLayout startTab;
    private ConstraintLayout endTab;
    private NumberPicker amPmPicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private TextViewWithFont cancelButton;
    private TextViewWithFont confirmButton;

    /**
     * startMinute and endMinute hold minute-wheel indices. A value of -1 in any end field means no
     * end time has been chosen yet.
     */
    private int startAmPm;
    private int startHour;
    private int startMinute;
    private int endAmPm;
    private int endHour;
    private int endMinute;
    /**
     * True while the start tab drives the wheels; it picks which fields the wheels load from and
     * save to.
     */
    private boolean startSelected;
    private boolean startTimeSet;
    private boolean endTimeSet;
    /**
     * Set once confirm is pressed on the start tab, and passed to the listener.
     */
    private boolean confirmedFromStart = false;
    private OnTimeSetListener listener;

    public interface OnTimeSetListener {
        void onTimeSet(int startAmPm, int startHour, int startMinute, int endAmPm, int endHour, int endMinute, boolean confirmedFromStart);
    }

    /**
     * timeSet marks the start as already confirmed, so a single confirm on the end tab can finish
     * the dialog.
     */
    public TimePickerDialog(Context context, OnTimeSetListener listener, int startAmPm, int startHour, int startMinute, int endAmPm, int endHour, int endMinute, boolean startSelected, boolean timeSet) {
        super(context, R.style.floating_dialog_fragment);

        this.listener = listener;

        this.startAmPm = startAmPm;
        this.startHour = startHour;
        // Integer division snaps to the wheel step, e.g. 37 becomes index 7, shown as "35".
        this.startMinute = startMinute / 5;

        this.endAmPm = endAmPm;
        this.endHour = endHour;
        // The -1 marker is kept as is, because -1 / 5 would give 0 and turn it into a real index.
        this.endMinute = endMinute == -1 ? -1 : endMinute / 5;

        this.startSelected = startSelected;
        this.startTimeSet = timeSet;
        this.endTimeSet = false;
    }

    private void initViews() {
        startTab = findViewById(R.id.time_picker_start_tab);
        startTab.setOnClickListener(this);

        endTab = findViewById(R.id.time_picker_end_tab);
        endTab.setOnClickListener(this);

        amPmPicker = findViewById(R.id.np_ampm);
        setupPicker(amPmPicker, 0, 1);
        // Wheel value 0 is the first label and 1 the second; updatePickers treats 0 as morning
        // when rolling 11 into 12.
        amPmPicker.setDisplayedValues(new String[]{"오전", "오후"});

        hourPicker = findViewById(R.id.np_hour);
        setupPicker(hourPicker, 1, 12);
        // Only the hour wheel has a change listener, which drives the AM/PM flip in onValueChange.
        hourPicker.setOnValueChangedListener(this);

        minutePicker = findViewById(R.id.np_minute);
        setupPicker(minutePicker, 0, 11);
        // Shows index × 5 as two digits, e.g. index 1 shows "05".
        minutePicker.setFormatter(value -> String.format("%02d", value * 5));

        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
    }

    private void updatePickers() {
        if (startSelected) {
            startTab.setSelected(true);
            endTab.setSelected(false);

            // Converts a 24-hour value into the wheel's 1–12 range, e.g. 15 becomes 3.
            if (startHour > 12) {
                startHour = startHour - 12;
            }
            amPmPicker.setValue(startAmPm);
            hourPicker.setValue(startHour);
            minutePicker.setValue(startMinute);
        } else {
            startTab.setSelected(false);
            endTab.setSelected(true);

            if (endHour > 12) {
                endHour = endHour - 12;
            }
            // A -1 field marks an end time not yet chosen, so the end defaults to one hour after
            // the start. 11 AM gives 12 PM. A start of 11 PM gives 11:55 PM instead.
            if (endAmPm == -1 || endHour == -1 || endMinute == -1) {
                if (startAmPm == 1 && startHour == 11) {
                    amPmPicker.setValue(1);
                    hourPicker.setValue(11);
                    minutePicker.setValue(11);
                } else {
                    // An AM start at 11 rolls into 12, which is PM, so the period flips.
                    if (startAmPm == 0 && startHour + 1 == 12) {
                        amPmPicker.setValue(1);
                    } else {
                        amPmPicker.setValue(startAmPm);
                    }
                    // The hour wraps within 1–12, e.g. 12 gives 1 and 5 gives 6.
                    hourPicker.setValue(startHour % 12 + 1);
                    minutePicker.setValue(startMinute);
                }
            } else {
                // An end time chosen earlier is restored as it was saved.
                amPmPicker.setValue(endAmPm);
                hourPicker.setValue(endHour);
                minutePicker.setValue(endMinute);
            }
        }
    }

    /**
     * Applies the shared range and styling to each wheel; three visible items put the selected
     * value in the middle.
     */
    private void setupPicker(NumberPicker picker, int minValue, int maxValue) {
        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);
        picker.setTypeface(WatchApp.getInstance().getStorage().getTypeface());
        picker.setTextSize(R.dimen.dialog_date_picker_text_size);
        picker.setTextColorResource(R.color.gr05);
        picker.setDividerColorResource(R.color.color_6ed9d1);
        picker.setDividerThickness(1);
        picker.setSelectedTextColorResource(R.color.gr01);
        picker.setWheelItemCount(3);
        picker.setDividerDistance(62);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Moving between 11 and 12 in either direction flips AM/PM, e.g. 11 AM scrolled up to 12
        // shows 12 PM.
        if ((oldVal == 11 && newVal == 12) | (oldVal == 12 && newVal == 11)) {
            amPmPicker.setValue(amPmPicker.getValue() != 0 ? 0 : 1);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                if (startSelected) {
                    startTimeSet = true;
                    confirmedFromStart = true;
                } else {
                    endTimeSet = true;
                }

                // The active side is saved from the wheels here. The other side's fields were
                // saved when its tab was left, or came from the constructor.
                if (startTimeSet && endTimeSet) {
                    if (startSelected) {
                        startAmPm = amPmPicker.getValue();
                        startHour = hourPicker.getValue();
                        startMinute = minutePicker.getValue();
                    } else {
                        endAmPm = amPmPicker.getValue();
                        endHour = hourPicker.getValue();
                        endMinute = minutePicker.getValue();
                    }
                    listener.onTimeSet(startAmPm, startHour, startMinute, endAmPm, endHour, endMinute, confirmedFromStart);
                } else {
                    (!startTimeSet ? startTab : endTab).performClick();
                    return;
                }
            // A confirm that reached the listener falls through to here, so it also dismisses the
            // dialog.
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.time_picker_start_tab:
                // Clicking the tab that is already active is ignored, so the wheels are not
                // reloaded over unsaved values.
                if (!startSelected) {
                    endAmPm = amPmPicker.getValue();
                    endHour = hourPicker.getValue();
                    endMinute = minutePicker.getValue();

                    startSelected = true;
                    updatePickers();
                }
                break;
            case R.id.time_picker_end_tab:
                if (startSelected) {
                    startAmPm = amPmPicker.getValue();
                    startHour = hourPicker.getValue();
                    startMinute = minutePicker.getValue();

                    startSelected = false;
                    updatePickers();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews can find the wheels, and updatePickers needs
        // those views initialized.
        setContentView(R.layout.dialog_myplace_time_wheel_picker);
        // Makes the dialog window's own background transparent.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initViews();
        updatePickers();
    }
}
