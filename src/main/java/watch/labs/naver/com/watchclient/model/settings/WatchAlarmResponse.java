/*
 * Response wrapper that adds a WatchAlarmData payload, held in data, to the fields inherited from
 * CommonResponse.
 */
package watch.labs.naver.com.watchclient.model.settings;

import watch.labs.naver.com.watchclient.model.CommonResponse;

public class WatchAlarmResponse extends CommonResponse {

    private WatchAlarmData data;

    public WatchAlarmData getData() {
        return data;
    }

    public void setData(WatchAlarmData data) {
        this.data = data;
    }
}
