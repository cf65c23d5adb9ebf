/*
 * Parcelable description of a talk channel: an integer id, the creating watch id, a member
 * ProfileItem list, an unread count and a last read talk id. writeToParcel emits those five fields
 * in declaration order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order. Adding a field therefore means editing both methods in step. The only
 * constructor takes a Parcel, and lastReadTalkId has a getter but no setter.
 */
package watch.labs.naver.com.watchclient.model.talk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import watch.labs.naver.com.watchclient.model.onboard.ProfileItem;

public class TalkChannel implements Parcelable {

    protected TalkChannel(Parcel in) {
        id = in.readInt();
        creatorWatchId = in.readString();
        // ProfileItem.CREATOR is needed because writeTypedList stores items without their class
        // names; a null users list comes back as null.
        users = in.createTypedArrayList(ProfileItem.CREATOR);
        unRead = in.readInt();
        lastReadTalkId = in.readString();
    }

    private int id;
    private String creatorWatchId;
    private List<ProfileItem> users;
    /**
     * Unread count, parceled as a plain int with no range check.
     */
    private int unRead;
    private String lastReadTalkId;

    public static final Creator<TalkChannel> CREATOR = new Creator<TalkChannel>() {
        @Override
        public TalkChannel createFromParcel(Parcel in) {
            return new TalkChannel(in);
        }

        @Override
        public TalkChannel[] newArray(int size) {
            return new TalkChannel[size];
        }
    };

    public String getCreatorWatchId() {
        return creatorWatchId;
    }

    public int getId() {
        return id;
    }

    public String getLastReadTalkId() {
        return lastReadTalkId;
    }

    public int getUnRead() {
        return unRead;
    }

    public List<ProfileItem> getUsers() {
        return users;
    }

    public void setCreatorWatchId(String creatorWatchId) {
        this.creatorWatchId = creatorWatchId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public void setUsers(List<ProfileItem> users) {
        this.users = users;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(creatorWatchId);
        dest.writeTypedList(users);
        dest.writeInt(unRead);
        dest.writeString(lastReadTalkId);
    }
}
