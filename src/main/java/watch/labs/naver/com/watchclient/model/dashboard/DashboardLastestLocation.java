package watch.labs.naver.com.watchclient.model.dashboard;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import watch.labs.naver.com.watchclient.model.place.PlaceData;

/**
 * The watch's last known position; myPlaces are the saved places it was in.
 */
public class DashboardLastestLocation implements Parcelable {
    private double latitude;
    private double longitude;
    private String recordedAt;
    private List<PlaceData> myPlaces;

    protected DashboardLastestLocation(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        recordedAt = in.readString();
        myPlaces = in.createTypedArrayList(PlaceData.CREATOR);
    }

    public static final Creator<DashboardLastestLocation> CREATOR = new Creator<DashboardLastestLocation>() {
        @Override
        public DashboardLastestLocation createFromParcel(Parcel in) {
            return new DashboardLastestLocation(in);
        }

        @Override
        public DashboardLastestLocation[] newArray(int size) {
            return new DashboardLastestLocation[size];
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

    public List<PlaceData> getMyPlaces() {
        return myPlaces;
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
        dest.writeTypedList(myPlaces);
    }
}
