package app.network.api2;

import i.q.s;

import watch.labs.naver.com.watchclient.model.dashboard.DashboardResponse;

/**
 * One call, which fetches the dashboard for a single watchUserId.
 */
public interface DashboardApi {
    @i.q.f_2("api/dashboard/mobile")
    i.b_2<DashboardResponse> getDashboard(@s("watchUserId") String watchUserId);
}
