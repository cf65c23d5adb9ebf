/*
 * Wraps PairingStartData as the data payload of a common response; getData returns null until the
 * payload is set.
 */
package watch.labs.naver.com.watchclient.model.pairing;

import watch.labs.naver.com.watchclient.model.CommonResponse;

/**
 * "code": 200,
 * "message": "success",
 * "data": {
 *      "hasProfile": false
 * }
 */

public class PairingStartResponse extends CommonResponse {
    private PairingStartData data;

    public PairingStartData getData() {
        return data;
    }

    public void setData(PairingStartData data) {
        this.data = data;
    }
}
