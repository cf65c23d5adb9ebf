/*
 * Response wrapper whose data holds a WatchAlarmSettingData, which is itself a CommonResponse that
 * adds a command id.
 */
package watch.labs.naver.com.watchclient.model.settings;

import watch.labs.naver.com.watchclient.model.CommonResponse;

public class WatchAlarmSetting extends CommonResponse {

    private WatchAlarmSettingData data;

    public WatchAlarmSettingData getData() {
        return data;
    }

    public void setData(WatchAlarmSettingData data) {
        this.data = data;
    }
}
