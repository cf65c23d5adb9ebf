/*
 * Declares one GET that fetches the mobile dashboard for the watch given by watchUserId.
 */
package app.network.api2;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import watch.labs.naver.com.watchclient.model.dashboard.DashboardResponse;

public interface DashboardApi {
    @GET("api/dashboard/mobile")
    Call<DashboardResponse> getDashboard(@Query("watchUserId") String watchUserId);
}
