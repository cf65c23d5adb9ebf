/*
 * Parcelable talk message holding a string id and type, an integer channel id, a sender, an unread
 * count, a creation time as a string, a bot subtype, a last read talk id, and contents as a list
 * of lists of TalkContent. Scalar fields are parceled in a fixed order matched by the Parcel
 * constructor. The nested contents go through writeList and readArrayList, and contentToJson
 * renders them with Gson. TalkMessageList holds these under its talks key.
 */
package watch.labs.naver.com.watchclient.model.talk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

public class TalkMessage implements Parcelable {
    private String id;
    private String type;
    private int channelId;
    private String senderId;
    private int unRead;
    private String createdAt;
    private String botSubType;
    private String lastReadTalkId;
    /**
     * The outer list groups inner lists of TalkContent. writeList stores each inner list as a
     * generic list value and each TalkContent with its class name.
     */
    private List<List<TalkContent>> contents;

    protected TalkMessage(Parcel in) {
        id = in.readString();
        type = in.readString();
        channelId = in.readInt();
        senderId = in.readString();
        unRead = in.readInt();
        createdAt = in.readString();
        botSubType = in.readString();
        lastReadTalkId = in.readString();
        // The TalkContent class loader lets readArrayList resolve the stored class names inside
        // the inner lists. The result is an untyped list assigned to the typed field without
        // element checks.
        contents = in.readArrayList(TalkContent.class.getClassLoader());
    }

    public static final Creator<TalkMessage> CREATOR = new Creator<TalkMessage>() {
        @Override
        public TalkMessage createFromParcel(Parcel in) {
            return new TalkMessage(in);
        }

        @Override
        public TalkMessage[] newArray(int size) {
            return new TalkMessage[size];
        }
    };

    public String contentToJson() {
        // Creates a new Gson on each call and serializes contents as nested JSON arrays of
        // TalkContent objects; if contents is null, the result is the string null.
        return new Gson().toJson(contents);
    }

    public String getBotSubType() {
        return botSubType;
    }

    public int getChannelId() {
        return channelId;
    }

    public List<List<TalkContent>> getContents() {
        return contents;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getId() {
        return id;
    }

    public String getLastReadTalkId() {
        return lastReadTalkId;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getType() {
        return type;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setBotSubType(String botSubType) {
        this.botSubType = botSubType;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setContents(List<List<TalkContent>> contents) {
        this.contents = contents;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeInt(channelId);
        dest.writeString(senderId);
        dest.writeInt(unRead);
        dest.writeString(createdAt);
        dest.writeString(botSubType);
        dest.writeString(lastReadTalkId);

        // Written in the same format that readArrayList expects
        dest.writeList(contents);
    }
}
