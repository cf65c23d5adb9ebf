/*
 * Adds a DeletedWatchData payload to the inherited common response; getData returns null until the
 * payload is set.
 */
package watch.labs.naver.com.watchclient.model.pairing;

import watch.labs.naver.com.watchclient.model.CommonResponse;

/**
 * "code": 200,
 * "message": "success",
 * "data": {
 *      "linkedWatch": false
 * }
 */

public class DeletedWatchResponse extends CommonResponse {
    private DeletedWatchData data;

    public DeletedWatchData getData() {
        return data;
    }

    public void setData(DeletedWatchData data) {
        this.data = data;
    }
}
