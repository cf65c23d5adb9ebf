/*
 * Carries a watch friend's id, name, phone number, picture URI, last coordinates and an
 * inactivated flag, and makes them a Parcelable so they can be passed between Android components.
 * An instance is built either empty through the no-argument constructor and filled by setters, or
 * rebuilt from a Parcel through CREATOR. In the second case the protected constructor reads the
 * fields in the order writeToParcel writes them.
 */
package watch.labs.naver.com.watchclient.model.watchfriend;

import android.os.Parcel;
import android.os.Parcelable;

public class WatchFriend implements Parcelable {

    /**
     * Leaves the strings null, the coordinates 0.0 and inactivated false until setters are called.
     */
    public WatchFriend() {
        super();
    }

    private String watchFriendId;
    private String watchFriendName;
    private String watchFriendPictureUri;
    private String watchFriendPhoneNo;
    private double latitude;
    private double longitude;

    /**
     * The Parcel order is id, name, phone number, picture URI, latitude, longitude, flag. This
     * differs from the field declaration order, where picture URI is declared before phone number,
     * so keep it in step with writeToParcel rather than with the field list.
     */
    protected WatchFriend(Parcel in) {
        watchFriendId = in.readString();
        watchFriendName = in.readString();
        watchFriendPhoneNo = in.readString();
        watchFriendPictureUri = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        inactivated = in.readByte() != 0;
    }

    public static final Creator<WatchFriend> CREATOR = new Creator<WatchFriend>() {
        @Override
        public WatchFriend createFromParcel(Parcel in) {
            return new WatchFriend(in);
        }

        @Override
        public WatchFriend[] newArray(int size) {
            return new WatchFriend[size];
        }
    };

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getWatchFriendId() {
        return watchFriendId;
    }

    public void setWatchFriendId(String watchFriendId) {
        this.watchFriendId = watchFriendId;
    }

    public void setWatchFriendName(String watchFriendName) {
        this.watchFriendName = watchFriendName;
    }

    // 임의로 차단된 워치메이트 기능 추가
    private boolean inactivated;

    public String getWatchFriendPictureUri() {
        return watchFriendPictureUri;
    }

    public void setWatchFriendPictureUri(String watchFriendPictureUri) {
        this.watchFriendPictureUri = watchFriendPictureUri;
    }

    public String getWatchFriendPhoneNo() {
        return watchFriendPhoneNo;
    }

    public String getWatchFriendName() {
        return watchFriendName;
    }

    public void setWatchFriendPhoneNo(String watchFriendPhoneNo) {
        this.watchFriendPhoneNo = watchFriendPhoneNo;
    }

    public void setInactivated(boolean inactivated) {
    }

    public boolean isInactivated() {
        return inactivated;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(watchFriendId);
        dest.writeString(watchFriendName);
        dest.writeString(watchFriendPhoneNo);
        dest.writeString(watchFriendPictureUri);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        // The boolean travels as a single byte, 1 or 0, matching the readByte() != 0 check in the
        // Parcel constructor.
        dest.writeByte((byte) (inactivated ? 1 : 0));
    }
}
