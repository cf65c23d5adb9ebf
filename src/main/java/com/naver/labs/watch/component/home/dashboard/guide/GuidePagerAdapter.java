package com.naver.labs.watch.component.home.dashboard.guide;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * All four pages are created once with the adapter, or taken from the restored ones the pager uses, so getItem returns the shown instance per position.
 * The activity relies on that to start and stop each page's animation.
 */
public class GuidePagerAdapter extends FragmentPagerAdapter {
    private GuideFragment firstPage = new GuideFragment().newInstance(0);
    private GuideFragment secondPage = new GuideFragment().newInstance(1);
    private GuideFragment thirdPage = new GuideFragment().newInstance(2);
    private GuideFragment fourthPage = new GuideFragment().newInstance(3);

    public GuidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return firstPage;
            case 1:
                return secondPage;
            case 2:
                return thirdPage;
            case 3:
                return fourthPage;
        }
        // Positions outside 0 to 3 return null. The count of 4 must match these cases.
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        switch (position) {
            case 0:
                firstPage = (GuideFragment) fragment;
                break;
            case 1:
                secondPage = (GuideFragment) fragment;
                break;
            case 2:
                thirdPage = (GuideFragment) fragment;
                break;
            case 3:
                fourthPage = (GuideFragment) fragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 4;
    }
}
