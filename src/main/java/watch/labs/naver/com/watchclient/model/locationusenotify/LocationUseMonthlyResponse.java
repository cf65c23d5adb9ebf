/*
 * Response type extending CommonResponse whose data is a list of LocationUseData, each a term with
 * its detail histories.
 */
package watch.labs.naver.com.watchclient.model.locationusenotify;

import java.util.ArrayList;

import watch.labs.naver.com.watchclient.model.CommonResponse;

public class LocationUseMonthlyResponse extends CommonResponse{
    private ArrayList<LocationUseData> data;

    public ArrayList<LocationUseData> getData() {
        return data;
    }

    public void setData(ArrayList<LocationUseData> data) {
        this.data = data;
    }
}
