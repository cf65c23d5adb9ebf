/*
 * Adds the dashboard payload, held as DashboardData, to the shared fields inherited from
 * CommonResponse.
 */
package watch.labs.naver.com.watchclient.model.dashboard;

import watch.labs.naver.com.watchclient.model.CommonResponse;

public class DashboardResponse extends CommonResponse {

    private DashboardData data;

    public DashboardData getData() {
        return data;
    }

    public void setData(DashboardData data) {
        this.data = data;
    }
}
