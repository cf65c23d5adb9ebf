/*
 * One row of the location search lists, built from an address result (type 2), a place result
 * (type 3), or a type and title pair for other rows. The result constructors pick the title and
 * fill roadAddress, address and addressKind from whichever fields are present, and parse the
 * coordinates from strings. equals treats items with the same title and coordinates as one, which
 * SearchResultAdapter relies on to skip repeats. The fields pass through a Parcel in a fixed
 * order.
 */
package com.naver.labs.watch.component.home.setting.watch.mylocation.search;

import android.os.Parcel;
import android.os.Parcelable;

import watch.labs.naver.com.watchclient.model.naver.search.allsearch.SearchAddressItem;
import watch.labs.naver.com.watchclient.model.naver.search.allsearch.SearchPlaceItem;

public class SearchItem implements Parcelable {

    private int type;
    private String title;
    private String roadAddress;
    private String address;
    private double x;
    private double y;
    /**
     * Records which address fields hold text: 0 only the title, 1 the title and roadAddress, 2 all
     * three. Only the place constructor sets 2.
     */
    private int addressKind = 0;

    public SearchItem() {}

    public SearchItem(int type, String title) {
        this.type = type;
        this.title = title;
    }

    /**
     * Reads in exactly the order writeToParcel writes: type, title, roadAddress, address, x, y,
     * addressKind.
     */
    protected SearchItem(Parcel in) {
        type = in.readInt();
        title = in.readString();
        roadAddress = in.readString();
        address = in.readString();
        x = in.readDouble();
        y = in.readDouble();
        addressKind = in.readInt();
    }

    public static final Creator<SearchItem> CREATOR =
            new Creator<SearchItem>() {
                @Override
                public SearchItem createFromParcel(Parcel in) {
                    return new SearchItem(in);
                }

                @Override
                public SearchItem[] newArray(int size) {
                    return new SearchItem[size];
                }
            };

    public SearchItem(SearchAddressItem searchAddressItem) {
        this.type = 2;
        // Without a mapped address, the full address becomes the title. With one, the mapped full
        // address is the title and the original full address moves to roadAddress.
        if (searchAddressItem.getMappedAddress() == null) {
            this.title = searchAddressItem.getFullAddress();
            this.addressKind = 0;
        } else {
            this.title = searchAddressItem.getMappedAddress().getFullAddress();
            this.roadAddress = searchAddressItem.getFullAddress();
            this.addressKind = 1;
        }
        this.address = "";
        // If a coordinate fails to parse, the exception is printed and that coordinate keeps its
        // default of 0; when only y fails, x keeps its parsed value.
        try {
            this.x = Double.parseDouble(searchAddressItem.getX());
            this.y = Double.parseDouble(searchAddressItem.getY());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public SearchItem(SearchPlaceItem searchPlaceItem) {
        this.type = 3;
        this.title = searchPlaceItem.getName();
        // The title is the first non-empty value among name, road address and address. A place
        // with both a name and a road address gets kind 2 with both addresses kept; one with a
        // name but an empty road address stores its address in roadAddress with kind 1. isEmpty is
        // called on the name and the road address, so neither may be null.
        if (this.title.isEmpty()) {
            this.title = searchPlaceItem.getRoadAddress();
            if (this.title.isEmpty()) {
                this.title = searchPlaceItem.getAddress();
                this.addressKind = 0;
            } else {
                this.roadAddress = searchPlaceItem.getAddress();
                this.addressKind = 1;
            }
        } else {
            this.roadAddress = searchPlaceItem.getRoadAddress();
            if (!this.roadAddress.isEmpty()) {
                this.address = searchPlaceItem.getAddress();
                this.addressKind = 2;
            } else {
                this.roadAddress = searchPlaceItem.getAddress();
                this.addressKind = 1;
            }
        }
        try {
            this.x = Double.parseDouble(searchPlaceItem.getX());
            this.y = Double.parseDouble(searchPlaceItem.getY());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(roadAddress);
        dest.writeString(address);
        dest.writeDouble(x);
        dest.writeDouble(y);
        dest.writeInt(addressKind);
    }

    public String getRoadAddress() {
        return roadAddress;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public String getAddress() {
        return address;
    }

    public int getAddressKind() {
        return addressKind;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof SearchItem)) {
            return false;
        }
        SearchItem si = (SearchItem) obj;
        // Equal only when title, x and y all match exactly; type and addresses are ignored, and a
        // null title makes the result false.
        if (title == null || !title.equals(si.getTitle()) || x != si.getX() || y != si.getY()) {
            return false;
        }
        return true;
    }
}
