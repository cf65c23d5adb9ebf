/*
 * Carries one day's opening and closing time for a place, and can pass between Android components
 * as a Parcel. The Parcel constructor reads the five fields in exactly the order writeToParcel
 * writes them: day string, start hour, start minute, end hour, end minute. The copy constructor
 * makes a separate schedule, so a later setDayOfWeek on the copy leaves the source as it was.
 */
package watch.labs.naver.com.watchclient.model.place;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place's hours on one day of the week (mon ... sun).
 */
public class MyPlaceSchedule implements Parcelable {
    private String dayOfWeek;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;

    /**
     * Copies field by field; the only reference field is the immutable day string.
     */
    public MyPlaceSchedule(MyPlaceSchedule other) {
        dayOfWeek = other.dayOfWeek;
        startHour = other.startHour;
        startMinute = other.startMinute;
        endHour = other.endHour;
        endMinute = other.endMinute;
    }

    /**
     * Must read in the same order writeToParcel writes; reorder either side and every later value
     * lands in the wrong field.
     */
    protected MyPlaceSchedule(Parcel in) {
        dayOfWeek = in.readString();
        startHour = in.readInt();
        startMinute = in.readInt();
        endHour = in.readInt();
        endMinute = in.readInt();
    }

    /**
     * Lets Android rebuild schedules, and arrays of them, from a Parcel through the protected
     * constructor.
     */
    public static final Creator<MyPlaceSchedule> CREATOR = new Creator<MyPlaceSchedule>() {
        @Override
        public MyPlaceSchedule createFromParcel(Parcel in) {
            return new MyPlaceSchedule(in);
        }

        @Override
        public MyPlaceSchedule[] newArray(int size) {
            return new MyPlaceSchedule[size];
        }
    };

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dayOfWeek);
        dest.writeInt(startHour);
        dest.writeInt(startMinute);
        dest.writeInt(endHour);
        dest.writeInt(endMinute);
    }
}
