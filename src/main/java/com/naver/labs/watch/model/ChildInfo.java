/*
 * Holds one child's profile (numeric id, watch user id, name, image, phone, birthday) and lets it
 * pass between Android components as a Parcelable. The Parcel constructor and writeToParcel must
 * read and write the six fields in the same order. CREATOR is what the framework calls to rebuild
 * an instance from a Parcel.
 */
package com.naver.labs.watch.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChildInfo implements Parcelable {
    int id;
    String watchUserId;
    String name;
    String profileImage;
    String phoneNumber;
    String birthday;

    public ChildInfo() {
    }

    public ChildInfo(int id, String name, String profileImage, String phoneNumber, String birthday) {
        // Delegates with an empty watch user id, so objects made this way hold "" rather than null
        // in that field.
        this(id, "", name, profileImage, phoneNumber, birthday);
    }

    public ChildInfo(int id, String watchUserId, String name, String profileImage, String phoneNumber, String birthday) {
        this.id = id;
        this.watchUserId = watchUserId;
        this.name = name;
        this.profileImage = profileImage;
        this.phoneNumber = phoneNumber;
        this.birthday = birthday;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them: the int id first, then five
     * strings. Reordering either side shifts every later value.
     */
    protected ChildInfo(Parcel in) {
        this.id = in.readInt();
        this.watchUserId = in.readString();
        this.name = in.readString();
        this.profileImage = in.readString();
        this.phoneNumber = in.readString();
        this.birthday = in.readString();
    }

    /**
     * Required by the Parcelable contract; newArray only allocates an array of nulls of the
     * requested size.
     */
    public static final Creator<ChildInfo> CREATOR = new Creator<ChildInfo>() {
        @Override
        public ChildInfo createFromParcel(Parcel in) {
            return new ChildInfo(in);
        }

        @Override
        public ChildInfo[] newArray(int size) {
            return new ChildInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.watchUserId);
        dest.writeString(this.name);
        dest.writeString(this.profileImage);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.birthday);
    }

    public String getBirthday() {
        return birthday;
    }

    public int getId() {
        return id;
    }

    public String getWatchUserId() { return watchUserId; }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setWatchUserId(String watchUserId) { this.watchUserId = watchUserId; }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }
}
