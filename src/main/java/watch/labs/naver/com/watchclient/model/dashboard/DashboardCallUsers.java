/*
 * Holds one call contact shown on the dashboard as five strings, with getters and setters, and
 * moves it across an Android Parcel. writeToParcel and the Parcel constructor must write and read
 * the fields in the same order, because a Parcel carries no field names.
 */
package watch.labs.naver.com.watchclient.model.dashboard;

import android.os.Parcel;
import android.os.Parcelable;

public class DashboardCallUsers implements Parcelable {

    private String userId;
    private String name;
    private String pictureUrl;
    private String callType;
    private String subType;

    /**
     * Only CREATOR builds instances from a Parcel. The reads follow the exact order that
     * writeToParcel uses, so a new field must be inserted at the same position in both methods.
     */
    protected DashboardCallUsers(Parcel in) {
        userId = in.readString();
        name = in.readString();
        pictureUrl = in.readString();
        callType = in.readString();
        subType = in.readString();
    }

    public static final Creator<DashboardCallUsers> CREATOR = new Creator<DashboardCallUsers>() {
        @Override
        public DashboardCallUsers createFromParcel(Parcel in) {
            return new DashboardCallUsers(in);
        }

        @Override
        public DashboardCallUsers[] newArray(int size) {
            return new DashboardCallUsers[size];
        }
    };

    public String getCallType() {
        return callType;
    }

    public String getName() {
        return name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getSubType() {
        return subType;
    }

    public String getUserId() {
        return userId;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each string may be null, and writeString and readString carry a null through unchanged.
        dest.writeString(userId);
        dest.writeString(name);
        dest.writeString(pictureUrl);
        dest.writeString(callType);
        dest.writeString(subType);
    }
}
