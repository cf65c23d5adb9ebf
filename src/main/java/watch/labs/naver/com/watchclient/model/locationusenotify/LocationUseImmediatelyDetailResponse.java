/*
 * Response type extending CommonResponse that adds a list of LocationUseDetailData under data,
 * reached through a plain getter and setter.
 */
package watch.labs.naver.com.watchclient.model.locationusenotify;

import java.util.ArrayList;

import watch.labs.naver.com.watchclient.model.CommonResponse;

public class LocationUseImmediatelyDetailResponse extends CommonResponse {
    private ArrayList<LocationUseDetailData> data;

    public ArrayList<LocationUseDetailData> getData() {
        return data;
    }

    public void setData(ArrayList<LocationUseDetailData> data) {
        this.data = data;
    }
}
