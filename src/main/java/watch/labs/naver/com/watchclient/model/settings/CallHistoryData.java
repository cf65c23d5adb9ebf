/*
 * Parcelable group of call records and talk users that share one date string. Both lists are
 * written and read as typed lists whose element CREATORs rebuild each entry, so the field order in
 * writeToParcel and in the constructor must match.
 */
package watch.labs.naver.com.watchclient.model.settings;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CallHistoryData implements Parcelable {

    /**
     * The callHistory list is reached through getCallHisoty and setCallHisoty, spelled as they
     * stand.
     */
    private String date;        private List<CallHistoryListData> callHistory;        private List<TalkUsersListData> talkUsers;
        protected CallHistoryData(Parcel in) {
        date = in.readString();
        // createTypedArrayList returns null when writeTypedList wrote a null list, so a null list
        // comes back as null rather than as an empty list.
        callHistory = in.createTypedArrayList(CallHistoryListData.CREATOR);
        talkUsers = in.createTypedArrayList(TalkUsersListData.CREATOR);
    }

    public static final Creator<CallHistoryData> CREATOR = new Creator<CallHistoryData>() {
        @Override
        public CallHistoryData createFromParcel(Parcel in) {
            return new CallHistoryData(in);
        }

        @Override
        public CallHistoryData[] newArray(int size) {
            return new CallHistoryData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<CallHistoryListData> getCallHisoty() {
        return callHistory;
    }

    public void setCallHisoty(List<CallHistoryListData> callHisoty) {
        this.callHistory = callHisoty;
    }

    public List<TalkUsersListData> getTalkUsers() {
        return talkUsers;
    }

    public void setTalkUsers(List<TalkUsersListData> talkUsers) {
        this.talkUsers = talkUsers;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeTypedList(callHistory);
        dest.writeTypedList(talkUsers);
    }
}
