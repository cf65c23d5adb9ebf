/*
 * Response model that extends CommonResponse with one LocationByDateV2Data payload, held as given
 * and exposed through its getter and setter.
 */
package watch.labs.naver.com.watchclient.model.location;

import watch.labs.naver.com.watchclient.model.CommonResponse;

public class LocationByDateV2Response extends CommonResponse {
     private LocationByDateV2Data data;

    public LocationByDateV2Data getData() {
        return data;
    }

    public void setData(LocationByDateV2Data data) {
        this.data = data;
    }
}
