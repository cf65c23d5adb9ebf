/*
 * Extends CommonResponse with a single cmdId string, exposed through a plain getter and setter
 * without checks.
 */
package watch.labs.naver.com.watchclient.model.settings;

import watch.labs.naver.com.watchclient.model.CommonResponse;

public class WatchAlarmSettingData extends CommonResponse {

    private String cmdId;

    public String getCmdId() {
        return cmdId;
    }

    public void setCmdId(String cmdId) {
        this.cmdId = cmdId;
    }
}
