/*
 * Response wrapper that adds a CallHistory payload, held in data, to the fields inherited from
 * CommonResponse.
 */
package watch.labs.naver.com.watchclient.model.settings;

import watch.labs.naver.com.watchclient.model.CommonResponse;

public class CallTalkHistory extends CommonResponse {
    private CallHistory data;

    public CallHistory getData() {
        return data;
    }


    public void setData(CallHistory data) {
        this.data = data;
    }
}
