package watch.labs.naver.com.watchclient.model.dashboard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user the watch talked with recently, as the dashboard lists them.
 */
public class DashboardTalkUsers implements Parcelable {
    private String userId;
    private String name;
    private String pictureUrl;

    protected DashboardTalkUsers(Parcel in) {
        userId = in.readString();
        name = in.readString();
        pictureUrl = in.readString();
    }

    public static final Creator<DashboardTalkUsers> CREATOR = new Creator<DashboardTalkUsers>() {
        @Override
        public DashboardTalkUsers createFromParcel(Parcel in) {
            return new DashboardTalkUsers(in);
        }

        @Override
        public DashboardTalkUsers[] newArray(int size) {
            return new DashboardTalkUsers[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(name);
        dest.writeString(pictureUrl);
    }
}
