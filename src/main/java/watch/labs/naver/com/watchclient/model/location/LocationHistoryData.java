/*
 * Parcelable record of one location-history entry. It holds a time range, several coordinate
 * pairs, battery, positioning details, related places, points and watch friends, plus a
 * duplicationForId list of other entries of the same class. The type field picks which coordinate
 * pair getCurrentLatitude and getCurrentLongitude report: TYPE_ONE uses the plain pair and any
 * other value uses the group pair. An instance can be built empty and filled by setters, copied
 * field by field from another instance, or rebuilt from a Parcel, where the read order must mirror
 * writeToParcel. The duplicationForId list lives only in memory and is never written to a Parcel.
 */
package watch.labs.naver.com.watchclient.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import watch.labs.naver.com.watchclient.model.place.PlaceData;
import watch.labs.naver.com.watchclient.model.watchfriend.WatchFriend;

public class LocationHistoryData implements Parcelable {

    /**
     * Known values of type. getCurrentLatitude and getCurrentLongitude compare only against
     * TYPE_ONE, so TYPE_GROUP and any other value fall through to the group coordinates.
     */
    public static final String TYPE_GROUP = "group";
    public static final String TYPE_ONE = "one";
    private String id;
    private String dupId;
    private String type;
    private boolean isEmptyNode;
    private String startTime;
    private String endTime;
    private double latitudeGroup;
    private double longitudeGroup;
    private double latitudeRepresent;
    private double longitudeRepresent;
    private double latitude;
    private double longitude;
    private int battery;
    private String posMethod;
    private boolean isMyPlace;
    private String posAt;
    private ArrayList<PlaceData> myPlaces;
    private ArrayList<Point> points;
    private ArrayList<WatchFriend> watchFriends;
    /**
     * Starts as an empty list, so setDuplicationForId can append right away. It also stays empty
     * on instances rebuilt from a Parcel, because writeToParcel leaves it out.
     */
    private ArrayList<LocationHistoryData> duplicationForId = new ArrayList<>();
    private boolean isLastPosition = false;
    private String location;
    private String address;

    public LocationHistoryData() {
    }

    /**
     * Shallow copy. Scalar and string fields are copied, but myPlaces, points, watchFriends and
     * duplicationForId become the same list objects as in data, so a change to a list through
     * either instance shows in both. data must not be null, since the first getter call on it
     * would throw.
     */
    public LocationHistoryData(LocationHistoryData data) {
        setId(data.getId());
        setDupId(data.getDupId());
        setType(data.getType());
        setEmptyNode(data.isEmptyNode());
        setStartTime(data.getStartTime());
        setEndTime(data.getEndTime());
        setLatitudeGroup(data.getLatitudeGroup());
        setLongitudeGroup(data.getLongitudeGroup());
        setLatitudeRepresent(data.getLatitudeRepresent());
        setLongitudeRepresent(data.getLongitudeRepresent());
        setLatitude(data.getLatitude());
        setLongitude(data.getLongitude());
        setBattery(data.getBattery());
        setPosMethod(data.getPosMethod());
        setMyPlace(data.isMyPlace());
        setPosAt(data.getPosAt());
        setMyPlaces(data.getMyPlaces());
        setPoints(data.getPoints());
        setWatchFriends(data.getWatchFriends());
        // Assigned directly rather than through setArrDuplicationForId, so a null list in data is
        // carried over as null instead of being kept as an empty list.
        duplicationForId = data.getDuplicationForId();
        setIsLastPosition(data.isLastPosition());
        setLocation(data.getLocation());
        setAddress(data.getAddress());
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side without the other shifts every later read. Each boolean arrives as one
     * byte, and any non-zero byte means true. duplicationForId is not read, so it keeps its empty
     * initial list.
     */
    protected LocationHistoryData(Parcel in) {
        id = in.readString();
        dupId = in.readString();
        type = in.readString();
        isEmptyNode = in.readByte() != 0;
        startTime = in.readString();
        endTime = in.readString();
        latitudeGroup = in.readDouble();
        longitudeGroup = in.readDouble();
        latitudeRepresent = in.readDouble();
        longitudeRepresent = in.readDouble();
        latitude = in.readDouble();
        longitude = in.readDouble();
        battery = in.readInt();
        posMethod = in.readString();
        isMyPlace = in.readByte() != 0;
        posAt = in.readString();
        // Typed lists that were written as null come back as null, not as empty lists.
        myPlaces = in.createTypedArrayList(PlaceData.CREATOR);
        points = in.createTypedArrayList(Point.CREATOR);
        watchFriends = in.createTypedArrayList(WatchFriend.CREATOR);
        isLastPosition = in.readByte() != 0;
        location = in.readString();
        address = in.readString();
    }

    public static final Creator<LocationHistoryData> CREATOR = new Creator<LocationHistoryData>() {
        @Override
        public LocationHistoryData createFromParcel(Parcel in) {
            return new LocationHistoryData(in);
        }

        @Override
        public LocationHistoryData[] newArray(int size) {
            return new LocationHistoryData[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public int getBattery() {
        return battery;
    }

    /**
     * Returns latitude when type equals TYPE_ONE and latitudeGroup otherwise. For example, type
     * "group" with latitudeGroup 37.5 returns 37.5 whatever latitude holds. type must be set,
     * because calling equals on a null type throws NullPointerException.
     */
    public double getCurrentLatitude() {
        return (this.getType().equals(LocationHistoryData.TYPE_ONE)) ? this.getLatitude() : this.getLatitudeGroup();
    }

    /**
     * Makes the same choice as getCurrentLatitude, applied to longitude and longitudeGroup, so for
     * a given type both values come from the same pair.
     */
    public double getCurrentLongitude() {
        return (this.getType().equals(LocationHistoryData.TYPE_ONE)) ? this.getLongitude() : this.getLongitudeGroup();
    }
    public String getDupId() {
        return dupId;
    }

    /**
     * Returns the live list, not a copy, so callers that modify it change this entry.
     */
    public ArrayList<LocationHistoryData> getDuplicationForId() {
        return duplicationForId;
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

    public double getLatitudeGroup() {
        return latitudeGroup;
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

    public double getLongitudeGroup() {
        return longitudeGroup;
    }

    public double getLongitudeRepresent() {
        return longitudeRepresent;
    }

    public ArrayList<PlaceData> getMyPlaces() {
        return myPlaces;
    }

    public ArrayList<Point> getPoints() {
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

    public String getType() {
        return type;
    }

    public ArrayList<WatchFriend> getWatchFriends() {
        return watchFriends;
    }

    public boolean isEmptyNode() {
        return isEmptyNode;
    }

    public boolean isLastPosition() {
        return isLastPosition;
    }

    public boolean isMyPlace() {
        return isMyPlace;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Replaces duplicationForId with arr itself, not a copy. A null arr leaves the current list in
     * place, creating an empty one first if the field was null, so the field is non-null after
     * this call.
     */
    public void setArrDuplicationForId(ArrayList<LocationHistoryData> arr) {
        if (duplicationForId == null) {
            duplicationForId = new ArrayList<>();
        }
        if (null != arr) {
            duplicationForId = arr;
        }
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setDupId(String dupId) {
        this.dupId = dupId;
    }

    /**
     * Appends one entry to duplicationForId, creating the list first if it is null. A null data is
     * ignored, so only non-null entries are added here.
     */
    public void setDuplicationForId(LocationHistoryData data) {
        if (duplicationForId == null) {
            duplicationForId = new ArrayList<>();
        }
        if (null != data) {
            duplicationForId.add(data);
        }
    }

    public void setEmptyNode(boolean emptyNode) {
        isEmptyNode = emptyNode;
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

    public void setLatitudeGroup(double latitudeGroup) {
        this.latitudeGroup = latitudeGroup;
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

    public void setLongitudeGroup(double longitudeGroup) {
        this.longitudeGroup = longitudeGroup;
    }

    public void setLongitudeRepresent(double longitudeRepresent) {
        this.longitudeRepresent = longitudeRepresent;
    }

    public void setMyPlace(boolean myPlace) {
        isMyPlace = myPlace;
    }

    public void setMyPlaces(ArrayList<PlaceData> myPlaces) {
        this.myPlaces = myPlaces;
    }

    public void setPoints(ArrayList<Point> points) {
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
     * The write order defines the Parcel layout that the Parcel constructor reads back. Each of
     * the three booleans is written as one byte holding 1 or 0, and duplicationForId is not
     * written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(dupId);
        dest.writeString(type);
        dest.writeByte((byte) (isEmptyNode ? 1 : 0));
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeDouble(latitudeGroup);
        dest.writeDouble(longitudeGroup);
        dest.writeDouble(latitudeRepresent);
        dest.writeDouble(longitudeRepresent);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(battery);
        dest.writeString(posMethod);
        dest.writeByte((byte) (isMyPlace ? 1 : 0));
        dest.writeString(posAt);
        dest.writeTypedList(myPlaces);
        dest.writeTypedList(points);
        dest.writeTypedList(watchFriends);
        dest.writeByte((byte) (isLastPosition ? 1 : 0));
        dest.writeString(location);
        dest.writeString(address);
    }

}
