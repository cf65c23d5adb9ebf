package com.naver.labs.watch.component.home.dashboard.guide;

import b.l.a.d_2;
import b.l.a.i_2;
import b.l.a.m;

/**
 * All four pages are created once with the adapter, so c returns the same instance per position.
 * The activity relies on that to start and stop each page's animation.
 */
public class GuidePagerAdapter extends m {
    private GuideFragment firstPage = new GuideFragment().newInstance(0);
    private GuideFragment secondPage = new GuideFragment().newInstance(1);
    private GuideFragment thirdPage = new GuideFragment().newInstance(2);
    private GuideFragment fourthPage = new GuideFragment().newInstance(3);

    public GuidePagerAdapter(i_2 fm) {
        super(fm);
    }

    @Override
    public d_2 c(int position) {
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
    public int a() {
        return 4;
    }
}
