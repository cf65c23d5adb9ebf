/*
 * Parcelable record of one location-history entry in the second format. It holds ids, a type and a
 * state string, a time range, representative and plain coordinates, an int array myPlaces, points
 * as strings, watch friends, battery and positioning details, plus a nested duplicateLocation list
 * of entries of this same class. Instances are made either by copying another instance field by
 * field or by rebuilding one from a Parcel, whose read order must match writeToParcel. Unlike in
 * LocationHistoryData, the nested list is parcelled as well, recursively through this class's own
 * CREATOR, and it has no initial value.
 */
package watch.labs.naver.com.watchclient.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import watch.labs.naver.com.watchclient.model.watchfriend.WatchFriend;

public class LocationHistoryV2Data implements Parcelable {
    /**
     * Values expected in state. Nothing in this class checks state against them.
     */
    public static final String LOCATION_HISTORY_STATE_STAY = "STAY";
    public static final String LOCATION_HISTORY_STATE_STAY_MY_PLACE = "STAY_MY_PLACE";
    public static final String LOCATION_HISTORY_STATE_MOVE = "MOVE";
    /**
     * Same type values as LocationHistoryData, though no method in this class switches coordinates
     * on type.
     */
    public static final String TYPE_GROUP = "group";
    public static final String TYPE_ONE = "one";

    private String id;
    private String dupId;
    private String type;
    private String posAt;
    private String state;
    private String startTime;
    private String endTime;
    private double latitudeRepresent;
    private double longitudeRepresent;
    private double latitude;
    private double longitude;
    private int[] myPlaces;
    private ArrayList<String> points;
    private ArrayList<WatchFriend> watchFriends;
    private int battery;
    private String posMethod;
    /**
     * Stays null until setDuplicateLocation or setArrDuplicateLocation creates it, or a Parcel or
     * copy source supplies it, so code that reads it must allow for null.
     */
    private ArrayList<LocationHistoryV2Data> duplicateLocation;
    private boolean isLastPosition = false;
    private String location;
    private String address;

    /**
     * Shallow copy of data. myPlaces, points, watchFriends and duplicateLocation become the same
     * array and list objects as in data, so an edit through one instance shows in the other. data
     * must not be null.
     */
    public LocationHistoryV2Data(LocationHistoryV2Data data) {
        setId(data.getId());
        setDupId(data.getDupId());
        setType(data.getType());
        setPosAt(data.getPosAt());
        setState(data.getState());
        setStartTime(data.getStartTime());
        setEndTime(data.getEndTime());
        setLatitudeRepresent(data.getLatitudeRepresent());
        setLongitudeRepresent(data.getLongitudeRepresent());
        setLatitude(data.getLatitude());
        setLongitude(data.getLongitude());
        setMyPlaces(data.getMyPlaces());
        setPoints(data.getPoints());
        setWatchFriends(data.getWatchFriends());
        setBattery(data.getBattery());
        setPosMethod(data.getPosMethod());
        // Direct assignment keeps a null list as null, where setArrDuplicateLocation would have
        // created an empty list instead.
        duplicateLocation = data.getDuplicateLocation();
        setIsLastPosition(data.isLastPosition());
        setLocation(data.getLocation());
        setAddress(data.getAddress());
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so any change to one side must
     * be made on the other. createIntArray, createStringArrayList and createTypedArrayList return
     * null for values that were written as null.
     */
    protected LocationHistoryV2Data(Parcel in) {
        id = in.readString();
        dupId = in.readString();
        type = in.readString();
        posAt = in.readString();
        state = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        latitudeRepresent = in.readDouble();
        longitudeRepresent = in.readDouble();
        latitude = in.readDouble();
        longitude = in.readDouble();
        myPlaces = in.createIntArray();
        points = in.createStringArrayList();
        watchFriends = in.createTypedArrayList(WatchFriend.CREATOR);
        battery = in.readInt();
        posMethod = in.readString();
        // Recursive: each nested entry is built by this same CREATOR and may carry its own
        // duplicateLocation list.
        duplicateLocation = in.createTypedArrayList(LocationHistoryV2Data.CREATOR);
        isLastPosition = in.readByte() != 0;
        location = in.readString();
        address = in.readString();
    }

    public static final Creator<LocationHistoryV2Data> CREATOR = new Creator<LocationHistoryV2Data>() {
        @Override
        public LocationHistoryV2Data createFromParcel(Parcel in) {
            return new LocationHistoryV2Data(in);
        }

        @Override
        public LocationHistoryV2Data[] newArray(int size) {
            return new LocationHistoryV2Data[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public int getBattery() {
        return battery;
    }

    public String getDupId() {
        return dupId;
    }

    /**
     * Returns the live list, which may be null. Changes made to it alter this entry.
     */
    public ArrayList<LocationHistoryV2Data> getDuplicateLocation() {
        return duplicateLocation;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLatitudeRepresent() {
        return latitudeRepresent;
    }

    public String getLocation() {
        return location;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLongitudeRepresent() {
        return longitudeRepresent;
    }

    public int[] getMyPlaces() {
        return myPlaces;
    }

    public ArrayList<String> getPoints() {
        return points;
    }

    public String getPosAt() {
        return posAt;
    }

    public String getPosMethod() {
        return posMethod;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public ArrayList<WatchFriend> getWatchFriends() {
        return watchFriends;
    }

    public boolean isLastPosition() {
        return isLastPosition;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Sets duplicateLocation to arr itself, not a copy. A null arr keeps the current list, first
     * creating an empty one if the field was null, so the field is non-null afterwards.
     */
    public void setArrDuplicateLocation(ArrayList<LocationHistoryV2Data> arr) {
        if (duplicateLocation == null) {
            duplicateLocation = new ArrayList<>();
        }
        if (null != arr) {
            duplicateLocation = arr;
        }
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setDupId(String dupId) {
        this.dupId = dupId;
    }

    /**
     * Appends data, creating the list first when it is null. The null check that follows always
     * passes, so data is appended even when it is null, where
     * LocationHistoryData.setDuplicationForId would skip it.
     */
    public void setDuplicateLocation(LocationHistoryV2Data data) {
        if (duplicateLocation == null) {
            duplicateLocation = new ArrayList<>();
        }
        if (null != duplicateLocation) {
            duplicateLocation.add(data);
        }
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsLastPosition(boolean isLastPosition) {
        this.isLastPosition = isLastPosition;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLatitudeRepresent(double latitudeRepresent) {
        this.latitudeRepresent = latitudeRepresent;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLongitudeRepresent(double longitudeRepresent) {
        this.longitudeRepresent = longitudeRepresent;
    }

    public void setMyPlaces(int[] myPlaces) {
        this.myPlaces = myPlaces;
    }

    public void setPoints(ArrayList<String> points) {
        this.points = points;
    }

    public void setPosAt(String posAt) {
        this.posAt = posAt;
    }

    public void setPosMethod(String posMethod) {
        this.posMethod = posMethod;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWatchFriends(ArrayList<WatchFriend> watchFriends) {
        this.watchFriends = watchFriends;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Defines the Parcel layout: first the strings, then the four doubles, then the int array, the
     * string list and the typed lists, with isLastPosition as a single byte holding 1 or 0. The
     * nested duplicateLocation entries are written recursively through their own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(dupId);
        dest.writeString(type);
        dest.writeString(posAt);
        dest.writeString(state);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeDouble(latitudeRepresent);
        dest.writeDouble(longitudeRepresent);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeIntArray(myPlaces);
        dest.writeStringList(points);
        dest.writeTypedList(watchFriends);
        dest.writeInt(battery);
        dest.writeString(posMethod);
        dest.writeTypedList(duplicateLocation);
        dest.writeByte((byte) (isLastPosition ? 1 : 0));
        dest.writeString(location);
        dest.writeString(address);
    }
}
