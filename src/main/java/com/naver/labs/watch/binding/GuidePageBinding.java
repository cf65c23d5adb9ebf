/*
 * Holds the image and text views of a guide page layout as public final fields, set once by the
 * constructor from a subclass that maps the inflated layout.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class GuidePageBinding extends ViewDataBinding {

    protected GuidePageBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageView guidePageImage
        , com.naver.labs.watch.component.view.TextViewWithFont guidePageText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.guidePageImage = guidePageImage;
        this.guidePageText = guidePageText;
    }

    public final android.widget.ImageView guidePageImage;
    public final com.naver.labs.watch.component.view.TextViewWithFont guidePageText;
}
