/*
 * Parcelable alarm schedule for one watch user: wakeup and sleep entries, each with cycle, time
 * and active values kept as strings, plus the id of the last command and an update date. The
 * constructor and writeToParcel move the eight strings in the same order, and CREATOR lets Android
 * rebuild instances.
 */
package watch.labs.naver.com.watchclient.model.settings;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class WatchAlarmData implements Parcelable {

    private String watchUserId;

    private String wakeupCycle;

    private String wakeupTime;

    /**
     * The active flags are strings rather than booleans, so their values are whatever the sender
     * puts in them; nothing in this class parses them.
     */
    private String wakeupActive;

    private String sleepCycle;

    private String sleepTime;

    private String sleepActive;

    private String lastCmdId;

    /**
     * Neither written by writeToParcel nor read by the constructor, so an instance rebuilt from a
     * Parcel has updatedAt null even if the original had a date.
     */
    private Date updatedAt;

    /**
     * Reads the eight strings in the exact order writeToParcel writes them: watchUserId, then
     * wakeup cycle, time and active, then sleep cycle, time and active, then lastCmdId. Inserting
     * a field in only one of the two methods would shift every later value.
     */
    protected WatchAlarmData(Parcel in) {
        watchUserId = in.readString();
        wakeupCycle = in.readString();
        wakeupTime = in.readString();
        wakeupActive = in.readString();
        sleepCycle = in.readString();
        sleepTime = in.readString();
        sleepActive = in.readString();
        lastCmdId = in.readString();
    }

    public static final Creator<WatchAlarmData> CREATOR = new Creator<WatchAlarmData>() {
        @Override
        public WatchAlarmData createFromParcel(Parcel in) {
            return new WatchAlarmData(in);
        }

        @Override
        public WatchAlarmData[] newArray(int size) {
            return new WatchAlarmData[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getLastCmdId() {
        return lastCmdId;
    }

    public String getSleepActive() {
        return sleepActive;
    }

    public String getSleepCycle() {
        return sleepCycle;
    }

    public String getSleepTime() {
        return sleepTime;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public String getWakeupActive() {
        return wakeupActive;
    }

    public String getWakeupCycle() {
        return wakeupCycle;
    }

    public String getWakeupTime() {
        return wakeupTime;
    }

    public String getWatchUserId() {
        return watchUserId;
    }

    public void setLastCmdId(String lastCmdId) {
        this.lastCmdId = lastCmdId;
    }

    public void setSleepActive(String sleepActive) {
        this.sleepActive = sleepActive;
    }

    public void setSleepCycle(String sleepCycle) {
        this.sleepCycle = sleepCycle;
    }

    public void setSleepTime(String sleepTime) {
        this.sleepTime = sleepTime;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setWakeupActive(String wakeupActive) {
        this.wakeupActive = wakeupActive;
    }

    public void setWakeupCycle(String wakeupCycle) {
        this.wakeupCycle = wakeupCycle;
    }

    public void setWakeupTime(String wakeupTime) {
        this.wakeupTime = wakeupTime;
    }

    public void setWatchUserId(String watchUserId) {
        this.watchUserId = watchUserId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(watchUserId);
        dest.writeString(wakeupCycle);
        dest.writeString(wakeupTime);
        dest.writeString(wakeupActive);
        dest.writeString(sleepCycle);
        dest.writeString(sleepTime);
        dest.writeString(sleepActive);
        dest.writeString(lastCmdId);
    }
}
