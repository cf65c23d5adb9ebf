/*
 * Wraps PlaceDuplicateData as the data payload of a common response; its isDuplicate reports
 * whether a matching place already exists.
 */
package watch.labs.naver.com.watchclient.model.place;

import watch.labs.naver.com.watchclient.model.CommonResponse;

/**
 * "code": 200,
 * "message": "success",
 * "data": {
 *      "duplicate": false
 * }
 */

public class PlaceDuplicateResponse extends CommonResponse {
    private PlaceDuplicateData data;

    public PlaceDuplicateData getData() {
        return data;
    }

    public void setData(PlaceDuplicateData data) {
        this.data = data;
    }
}
