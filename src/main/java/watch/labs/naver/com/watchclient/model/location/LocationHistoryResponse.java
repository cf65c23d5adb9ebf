/*
 * Plain wrapper holding a list of LocationHistoryData under data. Unlike the other response models
 * shown, it does not extend CommonResponse.
 */
package watch.labs.naver.com.watchclient.model.location;

import java.util.ArrayList;

public class LocationHistoryResponse {

    private ArrayList<LocationHistoryData> data;

    public ArrayList<LocationHistoryData> getData() {
        return data;
    }

    public void setData(ArrayList<LocationHistoryData> data) {
        this.data = data;
    }

}
