/*
 * Wraps a MobileSettingsData payload in data alongside the fields inherited from CommonResponse;
 * getData returns null if no payload was set.
 */
package watch.labs.naver.com.watchclient.model.settings;

import watch.labs.naver.com.watchclient.model.CommonResponse;

/**
 * Response Wrapper for Settings information
 */
public class MobileSettingsResponse extends CommonResponse {

    private MobileSettingsData data;

    public MobileSettingsData getData() {
        return data;
    }

    public void setData(MobileSettingsData data) {
        this.data = data;
    }

}
