/*
 * Parcelable pair linking a user id to the id of the last talk that user read; TalkMessageList
 * receives a list of these under usersLastReadTalkId. Both strings are written in the order userId
 * then lastReadTalkId and read back in that same order through CREATOR.
 */
package watch.labs.naver.com.watchclient.model.talk;

import android.os.Parcel;
import android.os.Parcelable;

public class TalkLastReadUser implements Parcelable {

    private String userId;
    private String lastReadTalkId;

    /**
     * The only constructor takes a Parcel, so code outside the package gets instances from
     * CREATOR.
     */
    protected TalkLastReadUser(Parcel in) {
        userId = in.readString();
        lastReadTalkId = in.readString();
    }

    public static final Creator<TalkLastReadUser> CREATOR = new Creator<TalkLastReadUser>() {
        @Override
        public TalkLastReadUser createFromParcel(Parcel in) {
            return new TalkLastReadUser(in);
        }

        @Override
        public TalkLastReadUser[] newArray(int size) {
            return new TalkLastReadUser[size];
        }
    };

    public String getLastReadTalkId() {
        return lastReadTalkId;
    }

    public String getUserId() {
        return userId;
    }

    public void setLastReadTalkId(String lastReadTalkId) {
        this.lastReadTalkId = lastReadTalkId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(lastReadTalkId);
    }
}
