/*
 * Abstract base for a pager layout that keeps left and right arrow images, an indicator text and a
 * WrapContentViewPager as public fields for subclasses and callers.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.labs.watch.component.view.WrapContentViewPager;

public abstract class WrapPagerBinding extends ViewDataBinding {

    public final ImageView leftImage;
    public final ImageView rightImage;

    public final TextViewWithFont indicatorText;
    public final WrapContentViewPager viewPager;

    protected WrapPagerBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView leftImage
            , ImageView rightImage
            , LinearLayout containerLayout
            , TextViewWithFont indicatorText
            , WrapContentViewPager viewPager
            , LinearLayout footerButtonLayout
    ) {
        // Only the component, root and count of observed fields go to ViewDataBinding; the view
        // references are held in this class.
        super(bindingComponent, root, localFieldCount);
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.indicatorText = indicatorText;
        this.viewPager = viewPager;
    }

}
