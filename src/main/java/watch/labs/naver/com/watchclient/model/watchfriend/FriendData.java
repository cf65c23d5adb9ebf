/*
 * Holds one friend-list entry (device id, display name, picture URL, status string and a
 * location-view flag) and lets Android pass it between components as a Parcelable. The Parcel
 * constructor and writeToParcel must handle the fields in the same order. CREATOR is the entry
 * point Android uses to rebuild instances.
 */
package watch.labs.naver.com.watchclient.model.watchfriend;

import android.os.Parcel;
import android.os.Parcelable;

//친구 목록을 위한 데이터
public class FriendData implements Parcelable, Comparable {
    public static final String TYPE_ON = "ON";
    public static final String TYPE_OFF = "OFF";
    public static final String TYPE_WAIT = "WAIT";

    @Override
    public int compareTo(Object o) {
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String name, pictureUrl, status;
    private boolean locationViewPermission;

    public boolean isLocationViewPermission() {
        return locationViewPermission;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    private  String targetId; //서버 저장된 디바이스아이디


    public void setLocationViewPermission(boolean locationViewPermission) {
        this.locationViewPermission = locationViewPermission;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: targetId, name, pictureUrl,
     * flag, status. Changing one side without the other shifts every later value into the wrong
     * field. The flag comes back true for any non-zero int, so the 1 or 0 written below
     * round-trips.
     */
    protected FriendData(Parcel in) {
        targetId = in.readString();
        name = in.readString();
        pictureUrl = in.readString();
        locationViewPermission = in.readInt() != 0;
        status = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(targetId);
        dest.writeString(name);
        dest.writeString(pictureUrl);
        dest.writeInt(locationViewPermission ? 1 : 0);
        dest.writeString(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by name when unmarshalling, so it must stay named
     * CREATOR.
     */
    public static final Creator<FriendData> CREATOR = new Creator<FriendData>() {
        @Override
        public FriendData createFromParcel(Parcel in) {
            return new FriendData(in);
        }

        @Override
        public FriendData[] newArray(int size) {
            return new FriendData[size];
        }
    };
}
