package com.naver.labs.watch.component.home.dashboard;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import watch.labs.naver.com.watchclient.model.dashboard.DashboardData;

/**
 * Every page gets the same DashboardData instance.
 */
public class DashboardPagerAdapter extends FragmentStatePagerAdapter {
    private DashboardData dashboardData;

    public DashboardPagerAdapter(FragmentManager fm, DashboardData dashboardData) {
        super(fm);
        this.dashboardData = dashboardData;
    }

    // One page for call users and one for talk users, each only when non-empty
    @Override
    public int getCount() {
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
    public Fragment getItem(int position) {

        // The position becomes the page's set type, and the page count tells the page how to read
        // it. getCount() never exceeds 2, so null is only reached for out-of-range positions.
        switch (position) {
            case 0:
                return new DashboardContactFragment().newInstance(dashboardData, position, getCount());
            case 1:
                return new DashboardContactFragment().newInstance(dashboardData, position, getCount());
            default:
                break;
        }

        return null;
    }
}
