/*
 * Extends Point with the list of saved places, parcelled after the inherited latitude, longitude
 * and recordedAt. The Parcel constructor lets super read first and then reads myPlaces.
 * writeToParcel writes super first and then the list, so both sides keep the same order.
 */
package watch.labs.naver.com.watchclient.model.dashboard;

import android.os.Parcel;

import java.util.List;

import watch.labs.naver.com.watchclient.model.location.Point;
import watch.labs.naver.com.watchclient.model.place.PlaceData;

/**
 * The watch's last known position; myPlaces are the saved places it was in.
 */
public class DashboardLastestLocation extends Point {
    private List<PlaceData> myPlaces;

    protected DashboardLastestLocation(Parcel in) {
        super(in);
        // createTypedArrayList pairs with writeTypedList and needs PlaceData's CREATOR to rebuild
        // each item.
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

    public List<PlaceData> getMyPlaces() {
        return myPlaces;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(myPlaces);
    }
}
