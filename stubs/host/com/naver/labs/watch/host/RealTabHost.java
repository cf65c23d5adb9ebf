package com.naver.labs.watch.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Stands in for the phone's tabs (a device part): leaves TabHost and its TabSpec as Android runs them, so that
 * addTab puts each tab's indicator into its TabWidget (Robolectric's own TabHost shadow leaves the TabWidget
 * empty). Registered as Robolectric shadows for every run (robolectric.properties).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
