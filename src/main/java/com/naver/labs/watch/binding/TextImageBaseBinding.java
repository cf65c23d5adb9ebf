/*
 * Holds a title text, an image and a description text as public final fields for a subclass to
 * supply.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class TextImageBaseBinding extends ViewDataBinding {
    public final TextViewWithFont descText;
    public final ImageView image;
    public final TextViewWithFont titleText;

    protected TextImageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextViewWithFont titleText, ImageView nullImage, ImageView image, TextViewWithFont nullText, TextViewWithFont descText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.image = image;
        this.descText = descText;
    }
}
