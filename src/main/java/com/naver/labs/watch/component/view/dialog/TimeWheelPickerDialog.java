/*
 * Shows three wheel pickers for a 12-hour time. They are a two-item AM/PM wheel, an hour wheel
 * from 1 to 12, and a minute wheel that counts either single minutes or five-minute steps. The
 * initial values come from the constructor and are applied in onCreate once the pickers are set
 * up. Moving the hour across 11 and 12 flips the AM/PM wheel. Confirm passes the three raw picker
 * values to OnTimeSelectedListener and then closes the dialog.
 */
package com.naver.labs.watch.component.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.shawnlin.numberpicker.NumberPicker;

public class TimeWheelPickerDialog extends Dialog implements NumberPicker.OnValueChangeListener, View.OnClickListener {

    /**
     * When true, the minute wheel holds step indexes 0 to 11 and shows each one multiplied by
     * five.
     */
    private boolean fiveMinuteStep = false;

    private OnTimeSelectedListener listener;

    private NumberPicker ampmPicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    private TextViewWithFont cancelButton;
    private TextViewWithFont confirmButton;

    private int ampmValue;
    private int hourValue;
    private int minuteValue;

    /**
     * The minute is used as given, so it is expected to be between 0 and 59. ampm is expected to
     * be 0 or 1, and hour between 1 and 12.
     */
    public TimeWheelPickerDialog(Context context, OnTimeSelectedListener listener, int ampmValue, int hourValue, int minuteValue) {
        super(context, R.style.floating_dialog_fragment);

        this.listener = listener;

        this.ampmValue = ampmValue;
        this.hourValue = hourValue;
        this.minuteValue = minuteValue;
    }

    public TimeWheelPickerDialog(Context context, OnTimeSelectedListener listener, int ampmValue, int hourValue, int minuteValue, boolean fiveMinuteStep) {
        super(context, R.style.floating_dialog_fragment);

        this.listener = listener;

        this.ampmValue = ampmValue;
        this.hourValue = hourValue;
        // Turns minutes into a step index by integer division. For example, 37 becomes 7, which is
        // shown as 35.
        this.minuteValue = fiveMinuteStep ? minuteValue/5 : minuteValue;

        this.fiveMinuteStep = fiveMinuteStep;
    }

    private void setupPickers() {
        ampmPicker = findViewById(R.id.np_ampm);
        configurePicker(ampmPicker, 0, 1);
        // Index 0 shows the Korean label for morning and index 1 the label for afternoon.
        ampmPicker.setDisplayedValues(new String[] {"오전", "오후"});

        hourPicker = findViewById(R.id.np_hour);
        configurePicker(hourPicker, 1, 12);
        hourPicker.setOnValueChangedListener(this);

        minutePicker = findViewById(R.id.np_minute);
        if(fiveMinuteStep) {
            configurePicker(minutePicker, 0, 11);
            minutePicker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    // Turns an index back into minutes for display, so 7 shows as "35".
                    return String.format("%02d", value*5);
                }
            });
        }
        else {
            configurePicker(minutePicker, 0, 59);
            minutePicker.setFormatter(NumberPicker.getTwoDigitFormatter());
        }

        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Needs setupPickers to run first. Until then the picker fields are null, and the ranges must
     * be in place for the values to fit.
     */
    private void restoreValues() {
        ampmPicker.setValue(ampmValue);
        hourPicker.setValue(hourValue);
        minutePicker.setValue(minuteValue);
    }

    private void configurePicker(NumberPicker picker, int min, int max) {
        picker.setMinValue(min);
        picker.setMaxValue(max);

        picker.setTypeface(WatchApp.getInstance().getStorage().getDefaultTypeface());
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
        // Only the boundary between 11 and 12 flips AM/PM. For example, 11 PM scrolled up to 12
        // becomes 12 AM. Wrapping between 12 and 1 leaves it unchanged.
        if((oldVal == 11 && newVal == 12) || (oldVal == 12 && newVal == 11)) {
            ampmPicker.setValue(ampmPicker.getValue() != 0 ? 0 : 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Passes the picker values unchanged, so in five-minute mode the minute is the
                // step index, not a number of minutes. No break follows, so confirm also falls
                // through to dismiss.
                listener.onTimeSelected(ampmPicker.getValue(), hourPicker.getValue(), minutePicker.getValue());

            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_time_wheel_picker);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setupPickers();
        restoreValues();
    }

    public interface OnTimeSelectedListener {
        void onTimeSelected(int ampm, int hour, int minute);
    }
}
