/*
 * Holds one saved location (slot, name, kind, address, detail, coordinates and an optional
 * DaySchedule) and carries it between Android components as a Parcelable.
 */
package com.naver.labs.watch.component.home.setting.watch.mylocation;

import android.os.Parcel;
import android.os.Parcelable;

public class SavedLocation implements Parcelable {
    private int slot = -1;
    private String name;
    private int kind;
    private String address;
    private String detail;
    private double latitude;
    private double longitude;
    private DaySchedule extra;

    /**
     * Address, detail and extra stay null, and the coordinates stay 0.0, until their setters run.
     */
    public SavedLocation(int slot, String name, int kind) {
        this.slot = slot;
        this.name = name;
        this.kind = kind;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a new field needs the same
     * position in both methods, or later values are read from the wrong bytes.
     */
    protected SavedLocation(Parcel in) {
        slot = in.readInt();
        name = in.readString();
        kind = in.readInt();
        address = in.readString();
        detail = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        // The DaySchedule class loader lets the nested parcelable be recreated; a null extra
        // written by writeParcelable reads back as null.
        extra = in.readParcelable(DaySchedule.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(slot);
        dest.writeString(name);
        dest.writeInt(kind);
        dest.writeString(address);
        dest.writeString(detail);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeParcelable(extra, flags);
    }

    /**
     * Used by the framework to rebuild single instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<SavedLocation> CREATOR = new Parcelable.Creator<SavedLocation>() {
        @Override
        public SavedLocation createFromParcel(Parcel in) {
            return new SavedLocation(in);
        }

        @Override
        public SavedLocation[] newArray(int size) {
            return new SavedLocation[size];
        }
    };

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setExtra(DaySchedule extra) {
        this.extra = extra;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getSlot() {
        return slot;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DaySchedule getExtra() {
        return extra;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getKind() {
        return kind;
    }
}
