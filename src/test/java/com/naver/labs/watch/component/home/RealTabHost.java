package com.naver.labs.watch.component.home;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Leaves TabHost and its TabSpec as Android runs them, so that addTab puts each tab's indicator into its TabWidget. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
