/*
 * A map point holding coordinates plus a type, location label, address, time, status, battery
 * level and provider, passed between components as a Parcelable. readFromParcel and writeToParcel
 * use one fixed order of nine values, with address sitting between location and time, and the two
 * methods must stay in step. getWatchStatusText joins time, battery and provider into one display
 * line.
 */
package watch.labs.naver.com.watchclient.model.home;

import android.os.Parcel;
import android.os.Parcelable;

public class MapPointInfo implements Parcelable
{
    private double longitude;
    private double latitude;

    private int type;
    private String location;
    private String time;
    private String status;
    private int battery;
    private String provider;

    private String address;

    /**
     * Type defaults to 0 and the text fields to null.
     */
    public MapPointInfo(double longitude, double latitude) {
        this(longitude, latitude, 0, null, null, null);
    }

    /**
     * Address, battery and provider are not parameters here, so they stay null or 0 until their
     * setters run.
     */
    public MapPointInfo(double longitude, double latitude, int type, String location, String time, String status) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.type = type;
        this.location = location;
        this.time = time;
        this.status = status;
    }

    public MapPointInfo(Parcel in){
        readFromParcel(in);
    }

    /**
     * createFromParcel delegates to the Parcel constructor, which fills the fields through
     * readFromParcel.
     */
    public static final Creator CREATOR = new Creator() {

        public MapPointInfo createFromParcel(Parcel in) {
            return new MapPointInfo(in);
        }

        public MapPointInfo[] newArray(int size) {
            return new MapPointInfo[size];
        }

    };

    private void readFromParcel(Parcel in) {
        longitude = in.readDouble();
        latitude = in.readDouble();

        type = in.readInt();
        location = in.readString();
        address = in.readString();
        time = in.readString();
        status = in.readString();
        battery = in.readInt();
        provider = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAddress() {
        return address;
    }

    public int getBattery() {
        return battery;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLocation() {
        return location;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvider() {
        return provider;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getWatchStatusText() {
        // The doubled percent sign prints a literal percent. Time "10:30", battery 80 and provider
        // "gps" give "10:30  ·  배터리 80%  ·  gps", and a null time or provider prints as "null".
        return String.format("%s  ·  배터리 %d%%  ·  %s", time, battery, provider);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Coordinates go first as doubles, then the remaining fields follow in the same order that
        // readFromParcel reads them.
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);

        dest.writeInt(type);
        dest.writeString(location);
        dest.writeString(address);
        dest.writeString(time);
        dest.writeString(status);
        dest.writeInt(battery);
        dest.writeString(provider);
    }
}
