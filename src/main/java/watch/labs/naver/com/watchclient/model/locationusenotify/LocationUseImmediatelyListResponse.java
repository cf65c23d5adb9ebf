/*
 * Adds a list of date-key strings under data to the inherited status code. data stays null unless
 * it is set.
 */
package watch.labs.naver.com.watchclient.model.locationusenotify;

import java.util.List;

import watch.labs.naver.com.watchclient.model.CommonResponse;

/**
 * The date keys of the immediate location-use notices.
 */
public class LocationUseImmediatelyListResponse extends CommonResponse {

    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
