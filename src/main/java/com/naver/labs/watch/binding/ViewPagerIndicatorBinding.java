/*
 * Abstract binding for a pager screen that exposes a ViewPager, a CircleIndicatorUtil indicator
 * and an indicator LinearLayout. All three are public final fields set once by the protected
 * constructor for the implementing class.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.naver.labs.watch.util.CircleIndicatorUtil;

public abstract class ViewPagerIndicatorBinding extends ViewDataBinding {

public final LinearLayout indicatorLayout;
public final CircleIndicatorUtil indicator;
public final ViewPager viewPager;

    protected ViewPagerIndicatorBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout indicatorLayout
        , CircleIndicatorUtil indicator
        , ViewPager viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.indicatorLayout = indicatorLayout;
        this.indicator = indicator;
        this.viewPager = viewPager;
    }

}
