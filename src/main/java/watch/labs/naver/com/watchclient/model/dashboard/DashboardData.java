/*
 * Aggregates everything the dashboard screen shows: the watch status, a watch face number, today's
 * scheduled places, place and contact counts, the recent talk and call user lists, and the latest
 * location. It can be filled through setters after the no-argument constructor, or rebuilt from a
 * Parcel through CREATOR. writeToParcel and the Parcel constructor walk the eight fields in one
 * shared order, so the two methods must change together.
 */
package watch.labs.naver.com.watchclient.model.dashboard;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import watch.labs.naver.com.watchclient.model.place.PlaceData;
import watch.labs.naver.com.watchclient.model.watchstatus.WatchStatus;

public class DashboardData implements Parcelable {
    private WatchStatus watchStatus;
    private int watchFace;
    private List<PlaceData> todayScheduled;
    private int myPlaceCount;
    private int contactCount;
    private List<DashboardTalkUsers> talkUsers;
    private List<DashboardCallUsers> callUsers;
    private DashboardLastestLocation lastestLocation;

    /**
     * Nested objects come back through their own class loaders or CREATORs. A list that
     * writeTypedList wrote as null is read back as null, not as an empty list.
     */
    protected DashboardData(Parcel in) {
        watchStatus = in.readParcelable(WatchStatus.class.getClassLoader());
        watchFace = in.readInt();
        todayScheduled = in.createTypedArrayList(PlaceData.CREATOR);
        myPlaceCount = in.readInt();
        contactCount = in.readInt();
        talkUsers = in.createTypedArrayList(DashboardTalkUsers.CREATOR);
        callUsers = in.createTypedArrayList(DashboardCallUsers.CREATOR);
        lastestLocation = in.readParcelable(DashboardLastestLocation.class.getClassLoader());
    }

    public static final Creator<DashboardData> CREATOR = new Creator<DashboardData>() {
        @Override
        public DashboardData createFromParcel(Parcel in) {
            return new DashboardData(in);
        }

        @Override
        public DashboardData[] newArray(int size) {
            return new DashboardData[size];
        }
    };

    /**
     * Leaves every reference field null and every count zero until setters run, so getters can
     * return null lists.
     */
    public DashboardData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passes flags through so nested Parcelables see the same write context as this object.
        dest.writeParcelable(watchStatus, flags);
        dest.writeInt(watchFace);
        // Typed lists store only each element's contents and not its class, so the reader must
        // supply the matching CREATOR, as the constructor does.
        dest.writeTypedList(todayScheduled);
        dest.writeInt(myPlaceCount);
        dest.writeInt(contactCount);
        dest.writeTypedList(talkUsers);
        dest.writeTypedList(callUsers);
        dest.writeParcelable(lastestLocation, flags);
    }

    public List<DashboardCallUsers> getCallUsers() {
        return callUsers;
    }

    public int getContactCount() {
        return contactCount;
    }

    public DashboardLastestLocation getLastestLocation() {
        return lastestLocation;
    }

    public int getMyPlaceCount() {
        return myPlaceCount;
    }

    public List<DashboardTalkUsers> getTalkUsers() {
        return talkUsers;
    }

    public List<PlaceData> getTodayScheduled() {
        return todayScheduled;
    }

    public int getWatchFace() {
        return watchFace;
    }

    public WatchStatus getWatchStatus() {
        return watchStatus;
    }

    public void setCallUsers(List<DashboardCallUsers> callUsers) {
        this.callUsers = callUsers;
    }

    public void setContactCount(int contactCount) {
        this.contactCount = contactCount;
    }

    public void setLastestLocation(DashboardLastestLocation lastestLocation) {
        this.lastestLocation = lastestLocation;
    }

    public void setMyPlaceCount(int myPlaceCount) {
        this.myPlaceCount = myPlaceCount;
    }

    public void setTalkUsers(List<DashboardTalkUsers> talkUsers) {
        this.talkUsers = talkUsers;
    }

    public void setTodayScheduled(List<PlaceData> todayScheduled) {
        this.todayScheduled = todayScheduled;
    }

    public void setWatchFace(int watchFace) {
        this.watchFace = watchFace;
    }

    public void setWatchStatus(WatchStatus watchStatus) {
        this.watchStatus = watchStatus;
    }
}
