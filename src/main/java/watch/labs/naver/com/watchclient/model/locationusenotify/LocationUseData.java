/*
 * Holds a term string and a list of LocationUseDetailData, and carries both across Android
 * Parcels. writeToParcel writes term and then histories, and the protected Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package watch.labs.naver.com.watchclient.model.locationusenotify;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LocationUseData implements Parcelable {

    private String term;

    private ArrayList<LocationUseDetailData> histories;

    public LocationUseData() {

    }

    /**
     * Reads fields in the exact order writeToParcel writes them; reordering either side alone
     * misaligns the stream. Histories are rebuilt one by one with LocationUseDetailData.CREATOR.
     */
    protected LocationUseData(Parcel in) {
        term = in.readString();
        histories = in.createTypedArrayList(LocationUseDetailData.CREATOR);
    }

    public static final Creator<LocationUseData> CREATOR = new Creator<LocationUseData>() {
        @Override
        public LocationUseData createFromParcel(Parcel in) {
            return new LocationUseData(in);
        }

        @Override
        public LocationUseData[] newArray(int size) {
            return new LocationUseData[size];
        }
    };

    public ArrayList<LocationUseDetailData> getHistories() {
        return histories;
    }

    public String getTerm() {
        return term;
    }

    public void setHistories(ArrayList<LocationUseDetailData> histories) {
        this.histories = histories;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(term);
        // writeTypedList calls each element's own writeToParcel, so the detail class's write and
        // read order must also agree.
        parcel.writeTypedList(histories);
    }
}
