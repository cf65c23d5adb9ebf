/*
 * Wraps PairingData as the data payload of a common response, so callers reach the watch user id
 * through getData.
 */
package watch.labs.naver.com.watchclient.model.pairing;

import watch.labs.naver.com.watchclient.model.CommonResponse;

/**
 * "code": 200,
 * "message": "success",
 * "data": {
 * "watchUserId": "..."
 * }
 */

public class PairingResponse extends CommonResponse {
    private PairingData data;

    public PairingData getData() {
        return data;
    }

    public void setData(PairingData data) {
        this.data = data;
    }
}
