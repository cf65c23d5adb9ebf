/*
 * Holds a title text, an image and a value text as public final fields for a subclass to supply.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class TextImageRowBinding extends ViewDataBinding {
    public final ImageView image;
    public final TextViewWithFont titleText;
    public final TextViewWithFont valueText;

    protected TextImageRowBinding(Object _bindingComponent, View _root, int _localFieldCount, TextViewWithFont titleText, ImageView image, TextViewWithFont valueText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.image = image;
        this.valueText = valueText;
    }
}
