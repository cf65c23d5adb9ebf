/*
 * Abstract base that keeps four image views of a grid layout as public fields, filled from the
 * views a subclass passes to its constructor.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class ImageGridBinding extends ViewDataBinding {

    public final ImageView firstImage;
    public final ImageView secondImage;
    public final ImageView thirdImage;
    public final ImageView fourthImage;


    protected ImageGridBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView firstImage
            , ImageView secondImage
            , ImageView thirdImage
            , ImageView fourthImage
            , ImageView fifthImage
            , TextViewWithFont textView
            , TextViewWithFont textViewAll
    ) {
        // localFieldCount sizes ViewDataBinding's table of observed fields; subclasses pass it
        // through unchanged.
        super(bindingComponent, root, localFieldCount);
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
    }
}
