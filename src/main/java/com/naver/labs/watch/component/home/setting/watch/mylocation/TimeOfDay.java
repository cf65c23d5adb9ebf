/*
 * Holds a twelve-hour clock time as meridiem, hour and minute ints, set freely with no range
 * checks, and formats it for display. It is Parcelable, and the Parcel constructor reads the three
 * ints in the order writeToParcel writes them. DaySchedule uses it for its start and end.
 */
package com.naver.labs.watch.component.home.setting.watch.mylocation;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.naver.labs.watch.R;

public class TimeOfDay implements Parcelable {

    /**
     * Mutable and shared by all instances: format treats this meridiem value as AM, and the
     * no-argument constructor copies whatever value it holds at construction time.
     */
    public static int amValue = 0;

    private int meridiem;
    private int hour;
    private int minute;

    public TimeOfDay() {
        this(amValue, 0, 0);
    }

    public TimeOfDay(int meridiem, int hour, int minute) {
        this.meridiem = meridiem;
        this.hour = hour;
        this.minute = minute;
    }

    protected TimeOfDay(Parcel in) {
        meridiem = in.readInt();
        hour = in.readInt();
        minute = in.readInt();
    }

    public static final Creator<TimeOfDay> CREATOR =
            new Creator<TimeOfDay>() {
                @Override
                public TimeOfDay createFromParcel(Parcel in) {
                    return new TimeOfDay(in);
                }

                @Override
                public TimeOfDay[] newArray(int size) {
                    return new TimeOfDay[size];
                }
            };

    public int getMeridiem() {
        return meridiem;
    }

    public void setMeridiem(int meridiem) {
        this.meridiem = meridiem;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(meridiem);
        dest.writeInt(hour);
        dest.writeInt(minute);
    }

    /**
     * Any meridiem other than amValue prints as PM. The hour is not padded and the minute is
     * padded to two digits, so meridiem amValue, hour 9 and minute 5 give the AM string followed
     * by 9:05.
     */
    public String format(Context context) {
        return String.format(
                "%s %d:%02d",
                context.getString((meridiem == amValue) ? R.string.am : R.string.pm),
                hour,
                minute);
    }
}
