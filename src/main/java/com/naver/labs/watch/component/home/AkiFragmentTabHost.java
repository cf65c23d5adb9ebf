/*
 * Keeps a list of tab tags next to the fragment tab host, in the order tabs are added, so a tag
 * can be turned back into its tab position.
 */
package com.naver.labs.watch.component.home;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentTabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's tab host: a FragmentTabHost that also finds a tab's index by its tag.
 */
public class AkiFragmentTabHost extends FragmentTabHost {

    private final List<String> tabTags = new ArrayList<>();

    public AkiFragmentTabHost(Context context) {
        super(context);
    }

    public AkiFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        super.addTab(tabSpec, clss, args);
        // The tag is appended only after the base class has added the tab, so list positions
        // follow the order in which tabs were added through this method.
        tabTags.add(tabSpec.getTag());
    }

    public int getTabIndex(String tag) {
        // Returns -1 for an unknown tag; if two tabs share a tag, the first one's index is
        // returned.
        return tabTags.indexOf(tag);
    }
}
