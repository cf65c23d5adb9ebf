/*
 * Parcelable payload that pairs a list of LocationHistoryV2Data entries with a list of PlaceData
 * entries, so the two can be passed together between Android components. The Parcel constructor
 * and writeToParcel must handle the two lists in the same order, histories first and myPlaces
 * second. The CREATOR rebuilds instances through that constructor.
 */
package watch.labs.naver.com.watchclient.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import watch.labs.naver.com.watchclient.model.place.PlaceData;

public class LocationByDateV2Data implements Parcelable {
    private ArrayList<LocationHistoryV2Data> histories;
    private ArrayList<PlaceData> myPlaces;

    /**
     * Reads both lists in the order writeToParcel wrote them. A list that was written as null
     * comes back as null rather than as an empty list.
     */
    protected LocationByDateV2Data(Parcel in) {
        histories = in.createTypedArrayList(LocationHistoryV2Data.CREATOR);
        myPlaces = in.createTypedArrayList(PlaceData.CREATOR);
    }

    public static final Creator<LocationByDateV2Data> CREATOR = new Creator<LocationByDateV2Data>() {
        @Override
        public LocationByDateV2Data createFromParcel(Parcel in) {
            return new LocationByDateV2Data(in);
        }

        @Override
        public LocationByDateV2Data[] newArray(int size) {
            return new LocationByDateV2Data[size];
        }
    };

    public ArrayList<LocationHistoryV2Data> getHistories() {
        return histories;
    }

    public ArrayList<PlaceData> getMyPlaces() {
        return myPlaces;
    }

    public void setHistories(ArrayList<LocationHistoryV2Data> histories) {
        this.histories = histories;
    }

    public void setMyPlaces(ArrayList<PlaceData> myPlaces) {
        this.myPlaces = myPlaces;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.histories);
        dest.writeTypedList(this.myPlaces);
    }
}
