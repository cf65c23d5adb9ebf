/*
 * Holds one weekly schedule entry: a bitmask of days, a start and end TimeOfDay and an on/off
 * flag, plus a check that the end does not come before the start. It is Parcelable, so
 * writeToParcel and the Parcel constructor must handle the four fields in the same order: days,
 * start, end, enabled.
 */
package com.naver.labs.watch.component.home.setting.watch.mylocation;

import android.os.Parcel;
import android.os.Parcelable;

public class DaySchedule implements Parcelable {
    /**
     * Bitmask read by hasDay; the default 0 matches no day at all.
     */
    private int days = 0;
    private TimeOfDay start = null;
    private TimeOfDay end = null;
    private boolean enabled = false;

    public DaySchedule() {}

    /**
     * Reads the fields in the order writeToParcel writes them; a start or end written as null
     * comes back as null.
     */
    protected DaySchedule(Parcel in) {
        days = in.readInt();
        start = in.readParcelable(TimeOfDay.class.getClassLoader());
        end = in.readParcelable(TimeOfDay.class.getClassLoader());
        enabled = in.readByte() != 0;
    }

    public static final Creator<DaySchedule> CREATOR =
            new Creator<DaySchedule>() {
                @Override
                public DaySchedule createFromParcel(Parcel in) {
                    return new DaySchedule(in);
                }

                @Override
                public DaySchedule[] newArray(int size) {
                    return new DaySchedule[size];
                }
            };

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    /**
     * True when any bit of day is also set in days. With days 5 (binary 101), hasDay(4) is true
     * and hasDay(2) is false; a day of 0 is always false.
     */
    public boolean hasDay(int day) {
        return (days & day) != 0;
    }

    public TimeOfDay getStart() {
        return start;
    }

    public void setStart(TimeOfDay start) {
        this.start = start;
    }

    public TimeOfDay getEnd() {
        return end;
    }

    public void setEnd(TimeOfDay end) {
        this.end = end;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(days);
        dest.writeParcelable(start, flags);
        dest.writeParcelable(end, flags);
        // The flag is written as one byte, 1 or 0, and the Parcel constructor treats any non-zero
        // byte as true.
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Meridiem values are compared first. Only within the same meridiem are the minutes since its
     * start compared, hour 12 counting as 0: 9:30 (570) to 10:00 (600) is valid, 12:30 (30) to
     * 1:00 (60) too, and equal times are valid. A missing end returns false.
     */
    public boolean isValidRange() {
        if (start == null || end == null) {
            return false;
        }
        // A start whose meridiem value is greater than the end's is rejected; a smaller one falls
        // through to true below without comparing hours.
        if (start.getMeridiem() > end.getMeridiem()) {
            return false;
        }
        if (start.getMeridiem() == end.getMeridiem()) {
            return (start.getHour() % 12 * 60 + start.getMinute())
                    <= (end.getHour() % 12 * 60 + end.getMinute());
        }
        return true;
    }
}
