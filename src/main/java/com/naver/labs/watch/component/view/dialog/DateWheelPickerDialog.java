/*
 * Lets the user pick a past or current date on three wheels for year, month and day, and hands the
 * chosen date to a listener. onCreate sets the layout, then initViews finds and configures the
 * wheels and buttons, then setPickerValues loads the starting date; setPickerValues reads the
 * wheel fields that initViews fills. onValueChange runs whenever the year or month wheel moves. It
 * keeps the month and day limits from going past today or past the length of the chosen month.
 * Confirm builds a Calendar from the wheels, reports it and then closes the dialog; cancel only
 * closes it.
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
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.labs.watch.util.DateUtil;
import com.naver.labs.watch.util.DisplayUtil;
import com.shawnlin.numberpicker.NumberPicker;

import java.lang.reflect.Field;
import java.util.Calendar;

public class DateWheelPickerDialog extends Dialog implements NumberPicker.OnValueChangeListener, View.OnClickListener {

    /**
     * Receives the confirmed date. As usual for Calendar, its MONTH field is zero-based.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(Calendar date);
    }

    /**
     * How many years before the current year the year wheel reaches. If today is in year Y, the
     * wheel spans Y-50 to Y.
     */
    private int yearRange = 50;

    /**
     * How many years before the current year the default year is placed when no initial date is
     * given.
     */
    private int yearOffset = 7;

    private TextViewWithFont cancelButton, confirmButton;

    private NumberPicker yearPicker, monthPicker, dayPicker;

    private Calendar initialDate;

    /**
     * Captured once, when the dialog is constructed. Every upper limit is measured against this
     * value, so a dialog left open past midnight keeps the earlier limits.
     */
    private Calendar today = DateUtil.now();

    private OnDateSelectedListener listener;


    public DateWheelPickerDialog(Context context, OnDateSelectedListener listener, Calendar initialDate) {
        super(context, R.style.floating_dialog_fragment);

        DisplayUtil.applyMode(getContext(), 1);

        this.initialDate = initialDate;
        this.listener = listener;
    }

    public DateWheelPickerDialog(Context context, OnDateSelectedListener listener, Calendar initialDate, int yearRange, int yearOffset) {
        super(context, R.style.floating_dialog_fragment);

        DisplayUtil.applyMode(getContext(), 1);

        this.initialDate = initialDate;
        this.listener = listener;
        this.yearRange = yearRange;
        this.yearOffset = yearOffset;
    }

    private void initViews() {
        // The year wheel ends at the current year, so no future year can be chosen.
        int yearMin = today.get(Calendar.YEAR) - yearRange;
        int yearMax = today.get(Calendar.YEAR);

        yearPicker = (NumberPicker) findViewById(R.id.np_year);
        setupPicker(yearPicker, yearMin, yearMax);
        setDividerColor(yearPicker);

        monthPicker = (NumberPicker) findViewById(R.id.np_month);
        setupPicker(monthPicker, 1, 12);
        setDividerColor(monthPicker);

        dayPicker = (NumberPicker) findViewById(R.id.np_day);
        setupPicker(dayPicker, 1, 31);
        setDividerColor(dayPicker);

        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Replaces the picker's selection divider with a flat colour by reflection on a field named
     * mSelectionDivider. Any exception is logged and ignored, leaving the divider settings applied
     * in setupPicker.
     */
    private static void setDividerColor(NumberPicker picker) {

        // A picker that was not found is skipped.
        if (picker == null) {
            return;
        }

        final int count = picker.getChildCount();

        for (int i = 0; i < count; i++) {
            try {
                // the divider drawable is only reachable through reflection
                Field dividerField = picker.getClass().getDeclaredField("mSelectionDivider");
                dividerField.setAccessible(true);
                ColorDrawable colorDrawable = new ColorDrawable(picker.getResources().getColor(R.color.btn_text));
                dividerField.set(picker, colorDrawable);
                picker.invalidate();
            } catch (Exception e) {
                Logger.errorWithException("setDividerColor", e);
            }
        }
    }

    /**
     * Loads the wheels from initialDate if it is set. Otherwise it uses 1 January of the current
     * year minus yearOffset. The month is shifted from Calendar's 0-11 to the wheel's 1-12.
     */
    private void setPickerValues() {
        int defaultDayOfMonth = 1;
        int defaultMonth = 1;
        int defaultYear = today.get(Calendar.YEAR) - yearOffset;
        if (initialDate != null) {
            yearPicker.setValue(initialDate.get(Calendar.YEAR));
            monthPicker.setValue(initialDate.get(Calendar.MONTH) + 1);
            dayPicker.setValue(initialDate.get(Calendar.DAY_OF_MONTH));
        } else {
            yearPicker.setValue(defaultYear);
            monthPicker.setValue(defaultMonth);
            dayPicker.setValue(defaultDayOfMonth);
        }
        // Runs the range check as if the year wheel had moved, so the month and day limits match
        // the loaded year before any touch. For example, if the current year is loaded and today
        // is in March, the month wheel is capped at 3.
        onValueChange(yearPicker, yearPicker.getValue(), yearPicker.getValue());
    }

    /**
     * Gives each wheel the shared look and its value range, and routes its changes to
     * onValueChange.
     */
    private void setupPicker(NumberPicker picker, int min, int max) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setTypeface(WatchApp.getInstance().getStorage().getTypeface());
        picker.setTextSize(R.dimen.dialog_date_picker_text_size);
        picker.setTextColor(Color.parseColor("#cccccc"));
        picker.setDividerColorResource(R.color.btn_text);
        picker.setDividerThickness(1);
        picker.setSelectedTextColorResource(R.color.black);
        picker.setWheelItemCount(5);
        picker.setDividerDistance(62);
        picker.setOnValueChangedListener(this);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Reads both wheels first. The month is read again after its cap is applied, so the day
        // limit uses the wheel's current value.
        int year = yearPicker.getValue();
        int month = monthPicker.getValue();

        switch (picker.getId()) {
            case R.id.np_year:
            case R.id.np_month:
                // Month cap is the current month (as 1-12) when the chosen year is this year, and
                // 12 otherwise.
                int newMaxMonth = today.get(Calendar.YEAR) == year ? today.get(Calendar.MONTH) + 1 : 12;
                if (monthPicker.getMaxValue() != newMaxMonth) {
                    monthPicker.setMaxValue(newMaxMonth);
                }
                month = monthPicker.getValue();

                int newMaxDay;

                // Day cap is today's date when the chosen year and month are the current ones.
                // Otherwise it is the length of the month, for example 28 for a non-leap February.
                if (today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) + 1 == month) {
                    newMaxDay = today.get(Calendar.DATE);
                } else {
                    Calendar calendar = Calendar.getInstance();
                    // The day is fixed at 1 before asking for the maximum, so the Calendar holds a
                    // valid date in the chosen month.
                    calendar.set(year, month - 1, 1);

                    newMaxDay = calendar.getActualMaximum(Calendar.DATE);
                }
                if (dayPicker.getMaxValue() != newMaxDay) {
                    dayPicker.setMaxValue(newMaxDay);
                }
                break;
            // A change on the day wheel needs no range update.
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                Calendar calendar = Calendar.getInstance();
                // The wheel month is 1-12 but Calendar expects 0-11. The time-of-day fields keep
                // the current time from getInstance.
                calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
                // The listener is called without a null check, so the constructor must be given
                // one.
                listener.onDateSelected(calendar);
                // falls through to dismiss
            case R.id.btn_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_date_wheel_picker);
        // The transparent background lets the layout's own shape replace the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initViews();
        setPickerValues();
    }
}
