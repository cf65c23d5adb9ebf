/*
 * Gson target for a page of talk history: an end-of-stream flag, the list of TalkMessage items and
 * the per-user last read talk ids, each bound to its JSON key through SerializedName.
 */
package watch.labs.naver.com.watchclient.model.talk;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TalkMessageList {

    @SerializedName("eos")
    private boolean eos;

    @SerializedName("talks")
    private List<TalkMessage> talks;

    @SerializedName("usersLastReadTalkId")
    private List<TalkLastReadUser> talkLastReadUsers;

    /**
     * Returns the first entry only. An empty list throws IndexOutOfBoundsException, and if the
     * usersLastReadTalkId key is missing the field stays null and the call throws
     * NullPointerException.
     */
    public TalkLastReadUser getTalkLastReadUser() {
        return talkLastReadUsers.get(0);
    }

    public List<TalkLastReadUser> getTalkLastReadUsers() {
        return talkLastReadUsers;
    }

    public List<TalkMessage> getTalks() {
        return talks;
    }

    public boolean isEos() {
        return eos;
    }

    public void setEos(boolean eos) {
        this.eos = eos;
    }

    public void setTalks(List<TalkMessage> talks) {
        this.talks = talks;
    }
}
