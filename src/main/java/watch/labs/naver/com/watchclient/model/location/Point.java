/*
 * Holds a latitude, a longitude and a recordedAt string and moves them through a Parcel. The only
 * constructor reads from a Parcel, so instances come from CREATOR or from a subclass such as
 * DashboardLastestLocation. writeToParcel writes the two doubles and then the string, the same
 * order the constructor reads.
 */
package watch.labs.naver.com.watchclient.model.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One recorded position of a location history entry.
 */
public class Point implements Parcelable {
    private double latitude;
    private double longitude;
    /**
     * Kept as a string; nothing here parses it.
     */
    private String recordedAt;

    protected Point(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        recordedAt = in.readString();
    }

    public static final Creator<Point> CREATOR = new Creator<Point>() {
        @Override
        public Point createFromParcel(Parcel in) {
            return new Point(in);
        }

        @Override
        public Point[] newArray(int size) {
            return new Point[size];
        }
    };

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getRecordedAt() {
        return recordedAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(recordedAt);
    }
}
