package com.naver.labs.watch.component.home.dashboard;

import b.l.a.d_2;
import b.l.a.i_2;
import b.l.a.o;

import watch.labs.naver.com.watchclient.model.dashboard.DashboardData;

/**
 * Every page gets the same DashboardData instance.
 */
public class DashboardPagerAdapter extends o {
    private DashboardData dashboardData;

    public DashboardPagerAdapter(i_2 fm, DashboardData dashboardData) {
        super(fm);
        this.dashboardData = dashboardData;
    }

    // One page for call users and one for talk users, each only when non-empty
    @Override
    public int a() {
        int count = 0;

        if (dashboardData.getCallUsers() != null && dashboardData.getCallUsers().size() > 0) {
            count++;
        }
        if (dashboardData.getTalkUsers() != null && dashboardData.getTalkUsers().size() > 0) {
            count++;
        }

        return count;
    }

    @Override
    public d_2 c(int position) {

        // The position becomes the page's set type, and the page count tells the page how to read
        // it. a() never exceeds 2, so null is only reached for out-of-range positions.
        switch (position) {
            case 0:
                DashboardContactFragment dc1 = new DashboardContactFragment();
                return dc1.newInstance(dashboardData, position, a());
            case 1:
                DashboardContactFragment dc2 = new DashboardContactFragment();
                return dc2.newInstance(dashboardData, position, a());
            default:
                break;
        }

        return null;
    }
}
