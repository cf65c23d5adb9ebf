/*
 * Wraps a WatchSettingsData payload in data next to the fields inherited from CommonResponse;
 * getData returns null if no payload was set.
 */
package watch.labs.naver.com.watchclient.model.settings;

import watch.labs.naver.com.watchclient.model.CommonResponse;

/**
 * Response Wrapper for Settings information
 */
public class WatchSettingsResponse extends CommonResponse {

    private WatchSettingsData data;

    public WatchSettingsData getData() {
        return data;
    }

    public void setData(WatchSettingsData data) {
        this.data = data;
    }

}
