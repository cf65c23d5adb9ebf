/*
 * Response model that extends CommonResponse with one cmdId string, read and written only through
 * its getter and setter.
 */
package watch.labs.naver.com.watchclient.model.location;

import watch.labs.naver.com.watchclient.model.CommonResponse;

public class ForceLocationResponse extends CommonResponse {
    private String cmdId;

    public String getCmdId() {
        return cmdId;
    }

    public void setCmdId(String cmdId) {
        this.cmdId = cmdId;
    }
}
