/*
 * Read-only bundle of nine string values (watchUserId, serial, color, fwVersion, bdVersion,
 * mfgDate, carrier, model, updatedAt) that ContactData holds as its watchDeviceInfo. It can be
 * passed between components as a Parcelable, and it offers getters but no setters or public
 * constructor.
 */
package watch.labs.naver.com.watchclient.model.contact;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactWatchDeviceInfo implements Parcelable {

    private String watchUserId;
    private String serial;
    private String color;
    private String fwVersion;
    private String bdVersion;
    private String mfgDate;
    private String carrier;
    private String model;
    private String updatedAt;

    /**
     * The only constructor reads from a Parcel, so code outside this package and its subclasses
     * gets instances through CREATOR. All nine reads are strings in writeToParcel's order, so a
     * misordered pair would swap values without any error.
     */
    protected ContactWatchDeviceInfo(Parcel in) {
        watchUserId = in.readString();
        serial = in.readString();
        color = in.readString();
        fwVersion = in.readString();
        bdVersion = in.readString();
        mfgDate = in.readString();
        carrier = in.readString();
        model = in.readString();
        updatedAt = in.readString();
    }

    public static final Creator<ContactWatchDeviceInfo> CREATOR = new Creator<ContactWatchDeviceInfo>() {
        @Override
        public ContactWatchDeviceInfo createFromParcel(Parcel in) {
            return new ContactWatchDeviceInfo(in);
        }

        @Override
        public ContactWatchDeviceInfo[] newArray(int size) {
            return new ContactWatchDeviceInfo[size];
        }
    };

    public String getBdVersion() {
        return bdVersion;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getColor() {
        return color;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public String getMfgDate() {
        return mfgDate;
    }

    public String getModel() {
        return model;
    }

    public String getSerial() {
        return serial;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getWatchUserId() {
        return watchUserId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(watchUserId);
        parcel.writeString(serial);
        parcel.writeString(color);
        parcel.writeString(fwVersion);
        parcel.writeString(bdVersion);
        parcel.writeString(mfgDate);
        parcel.writeString(carrier);
        parcel.writeString(model);
        parcel.writeString(updatedAt);
    }
}
