/*
 * Stores the notice type as a raw string, and nothing here checks it against the two expected
 * values.
 */
package watch.labs.naver.com.watchclient.model.locationusenotify;

import watch.labs.naver.com.watchclient.model.CommonResponse;

/**
 * How location-use notices arrive: "monthly" or "immediately".
 */
public class LocationUseNotifyTypeResponse extends CommonResponse {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
