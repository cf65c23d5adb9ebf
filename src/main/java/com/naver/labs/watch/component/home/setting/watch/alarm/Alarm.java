/*
 * Mutable value for one alarm: a 12-hour time split into an AM/PM flag, hour and minutes, a repeat
 * cycle and an on/off flag, with getDisplayText turning the time into a localized label.
 */
package com.naver.labs.watch.component.home.setting.watch.alarm;

import android.content.Context;

import com.naver.labs.watch.R;

public class Alarm {

    /**
     * Left at the int default 0, so it stays distinct from WEEKDAY's 1; dayOfWeek holds one of the
     * two.
     */
    public static int EVERYDAY;

    public static int WEEKDAY = 1;

    private int ampm;

    private int hour;

    private int minutes;

    /**
     * {@link Alarm#EVERYDAY}, {@link Alarm#WEEKDAY}
     */
    private int dayOfWeek;

    private boolean enable;

    public Alarm(int ampm, int hour, int minutes, int dayOfWeek, boolean enable) {
        this.ampm = ampm;
        this.hour = hour;
        this.minutes = minutes;
        this.dayOfWeek = dayOfWeek;
        this.enable = enable;
    }

    public int getAmpm() {
        return ampm;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    /**
     * ampm 0 picks the AM string and any other value picks PM; minutes are zero-padded but hour is
     * not, so ampm 1, hour 7, minutes 5 gives the PM string followed by " 7:05".
     */
    public String getDisplayText(Context context) {
        return new StringBuilder(context.getString(ampm == 0 ? R.string.am : R.string.pm))
                .append(" ")
                .append(hour)
                .append(":")
                .append(String.format("%02d", minutes))
                .toString();
    }

    public int getHour() {
        return hour;
    }

    public int getMinutes() {
        return minutes;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setAmpm(int ampm) {
        this.ampm = ampm;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }
}
