/*
 * Holds one talk partner's id, name and picture address, and passes between Android components as
 * a Parcel. The three strings are read and written in the same order: id, name, picture.
 */
package watch.labs.naver.com.watchclient.model.settings;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user the watch talked with on one day of the call and talk history.
 */
public class TalkUsersListData implements Parcelable {
    private String userId;
    private String name;
    private String pictureUrl;

    /**
     * The read order must match writeToParcel's write order, or the name and the picture address
     * trade places.
     */
    protected TalkUsersListData(Parcel in) {
        userId = in.readString();
        name = in.readString();
        pictureUrl = in.readString();
    }

    /**
     * Lets Android rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<TalkUsersListData> CREATOR = new Creator<TalkUsersListData>() {
        @Override
        public TalkUsersListData createFromParcel(Parcel in) {
            return new TalkUsersListData(in);
        }

        @Override
        public TalkUsersListData[] newArray(int size) {
            return new TalkUsersListData[size];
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
