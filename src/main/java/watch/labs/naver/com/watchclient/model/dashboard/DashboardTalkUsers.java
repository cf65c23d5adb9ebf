package watch.labs.naver.com.watchclient.model.dashboard;

import android.os.Parcel;

import watch.labs.naver.com.watchclient.model.settings.TalkUsersListData;

/**
 * A user the watch talked with recently, as the dashboard lists them: the same fields as a day of
 * the call and talk history.
 */
public class DashboardTalkUsers extends TalkUsersListData {

    protected DashboardTalkUsers(Parcel in) {
        super(in);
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
}
