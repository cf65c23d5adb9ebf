/*
 * Parcelable record of one call-history entry: call type and subtype strings, a duration, an
 * optional timestamp, coordinates kept as strings, and the other party's user id, name and picture
 * URL. The constructor and writeToParcel share one field order, which differs from the declaration
 * order: duration comes third and timestamp fourth.
 */
package watch.labs.naver.com.watchclient.model.settings;

import android.os.Parcel;
import android.os.Parcelable;

public class CallHistoryListData implements Parcelable {

    private String callType;

    private String subType;

    /**
     * A boxed Long so the timestamp can be absent; it is parceled with writeValue and readValue,
     * which carry a type tag and therefore preserve null.
     */
    private Long timestamp;

    /**
     * Latitude and longitude are plain strings, passed through unparsed and unvalidated.
     */
    private String latitude;

    private String longitude;

    private String userId;

    private String name;

    private String pictureUrl;

    private double duration;

    protected CallHistoryListData(Parcel in) {
        callType = in.readString();
        subType = in.readString();
        // Read before timestamp because writeToParcel writes duration before timestamp; moving
        // either line on its own would misread every later field.
        duration = in.readDouble();
        // The class loader argument lets readValue resolve the boxed type; a null written by
        // writeValue comes back as null, so callers of getTimestamp must check for it.
        timestamp = (Long) in.readValue(Long.class.getClassLoader());
        latitude = in.readString();
        longitude = in.readString();
        userId = in.readString();
        name = in.readString();
        pictureUrl = in.readString();
    }

    public static final Creator<CallHistoryListData> CREATOR = new Creator<CallHistoryListData>() {
        @Override
        public CallHistoryListData createFromParcel(Parcel in) {
            return new CallHistoryListData(in);
        }

        @Override
        public CallHistoryListData[] newArray(int size) {
            return new CallHistoryListData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(callType);
        dest.writeString(subType);
        dest.writeDouble(duration);
        dest.writeValue(timestamp);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(userId);
        dest.writeString(name);
        dest.writeString(pictureUrl);
    }
}
