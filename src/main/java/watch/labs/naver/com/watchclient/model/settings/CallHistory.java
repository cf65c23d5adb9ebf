/*
 * Payload of CallTalkHistory: a location-view permission flag and a list of CallHistoryData
 * entries, each carrying a date string. It is a plain holder without Parcelable support, and the
 * list stays null if it is never set.
 */
package watch.labs.naver.com.watchclient.model.settings;

import java.util.List;

public class CallHistory {

    private boolean locationViewPermission;
    private List<CallHistoryData> history;

    public List<CallHistoryData> getHistory() {
        return history;
    }

    public boolean isLocationViewPermission() {
        return locationViewPermission;
    }

    public void setHistory(List<CallHistoryData> history) {
        this.history = history;
    }

    public void setLocationViewPermission(boolean locationViewPermission) {
        this.locationViewPermission = locationViewPermission;
    }
}
