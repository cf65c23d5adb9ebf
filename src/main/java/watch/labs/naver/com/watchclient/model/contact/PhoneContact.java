/*
 * Holds a phone-book entry (id, name, phone, label, img_URL) plus two check flags and a type/title
 * pair whose named values are SEARCH and AUTO_COMPLETE_KEYWORD. As a Parcelable it carries only
 * the five string fields. Sorting by name goes through the StuNameComparator field.
 */
package watch.labs.naver.com.watchclient.model.contact;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class PhoneContact implements Parcelable, Comparable {

    /**
     * Values for the type field, set through the two-argument constructor or setType. An instance
     * built without arguments leaves type at 0, which equals SEARCH.
     */
    public static final int SEARCH = 0;
    public static final int AUTO_COMPLETE_KEYWORD = 1;

    public String id;
    public String name;
    public String phone;
    public String label;
    public String img_URL;
    /**
     * The two check flags, type and title are not written to the parcel, so a rebuilt copy has
     * both flags false, type 0 and title null.
     */
    public boolean select_check = false;
    public boolean location_check = false;

    private int type;
    private String title;

    public PhoneContact() {
    }

    /**
     * Builds an entry that carries only a type and a title. The contact fields stay null, so
     * toString yields "null | null : null".
     */
    public PhoneContact(int type, String title) {
        this.type = type;
        this.title = title;
    }

    /**
     * Reads the five strings in the same order that writeToParcel writes them.
     */
    protected PhoneContact(Parcel in) {
        id = in.readString();
        name = in.readString();
        phone = in.readString();
        label = in.readString();
        img_URL = in.readString();
    }

    public static final Creator<PhoneContact> CREATOR = new Creator<PhoneContact>() {
        @Override
        public PhoneContact createFromParcel(Parcel in) {
            return new PhoneContact(in);
        }

        @Override
        public PhoneContact[] newArray(int size) {
            return new PhoneContact[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getImg_URL() {
        return img_URL;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public int getType() {
        return type;
    }

    public boolean isLocation_check() {
        return location_check;
    }

    public boolean isSelect_check() {
        return select_check;
    }

    public void setId(String id_) {
        id = id_;
    }

    public void setImg_URL(String img_URL_) {
        img_URL = img_URL_;
    }

    public void setLabel(String label_) {
        label = label_;
    }

    public void setLocation_check(boolean location_check) {
        this.location_check = location_check;
    }

    public void setName(String Name_) {
        name = Name_;
    }

    public void setPhone(String phone_) {
        phone = phone_;
    }

    public void setSelect_check(boolean select_check) {
        this.select_check = select_check;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return name + " | " + label + " : " + phone;
    }

    @Override
    public int compareTo(Object obj) {
        return 0;
    }

    /**
     * Compares upper-cased names in the default locale, so "apple" and "Apple" tie and "banana"
     * sorts after "Apple". A null name in either contact throws NullPointerException.
     */
    public static Comparator<PhoneContact> StuNameComparator = new Comparator<PhoneContact>() {

        @Override
        public int compare(PhoneContact first, PhoneContact second) {
            return first.getName().toUpperCase().compareTo(
                    second.getName().toUpperCase());
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(phone);
        parcel.writeString(label);
        parcel.writeString(img_URL);
    }
}
