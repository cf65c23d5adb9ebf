/*
 * Extends the shared response type with a list of PlaceData, read and replaced through its getter
 * and setter.
 */
package watch.labs.naver.com.watchclient.model.place;

import java.util.List;

import watch.labs.naver.com.watchclient.model.CommonResponse;

/**
 * The saved places of a watch.
 */
public class PlaceListResponse extends CommonResponse {

    private List<PlaceData> data;

    public List<PlaceData> getData() {
        return data;
    }

    public void setData(List<PlaceData> data) {
        this.data = data;
    }
}
