/*
 * Bundles receiver and purpose string lists with a supplier string, and carries them through an
 * Android Parcel. writeToParcel emits receivers, purposes and then supplier, and the protected
 * constructor reads them in that order via CREATOR. LocationUseData uses that CREATOR to rebuild
 * its histories list.
 */
package watch.labs.naver.com.watchclient.model.locationusenotify;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LocationUseDetailData implements Parcelable {
    private ArrayList<String> receivers;

    private ArrayList<String> purposes;

    private String supplier;

    public LocationUseDetailData() {
    }

    /**
     * Read order must mirror writeToParcel: receivers, purposes, then supplier. A list written as
     * null by writeStringList reads back here as null, not as an empty list.
     */
    protected LocationUseDetailData(Parcel in) {
        receivers = in.createStringArrayList();
        purposes = in.createStringArrayList();
        supplier = in.readString();
    }

    public static final Creator<LocationUseDetailData> CREATOR = new Creator<LocationUseDetailData>() {
        @Override
        public LocationUseDetailData createFromParcel(Parcel in) {
            return new LocationUseDetailData(in);
        }

        @Override
        public LocationUseDetailData[] newArray(int size) {
            return new LocationUseDetailData[size];
        }
    };

    public ArrayList<String> getPurposes() {
        return purposes;
    }

    public ArrayList<String> getReceivers() {
        return receivers;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setPurposes(ArrayList<String> purposes) {
        this.purposes = purposes;
    }

    public void setReceivers(ArrayList<String> receivers) {
        this.receivers = receivers;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order is the contract with the Parcel constructor above; adding a field means
        // adding it at the same position on both sides.
        parcel.writeStringList(receivers);
        parcel.writeStringList(purposes);
        parcel.writeString(supplier);
    }
}
