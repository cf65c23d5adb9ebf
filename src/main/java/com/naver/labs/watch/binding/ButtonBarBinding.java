/*
 * Abstract binding whose constructor takes two image buttons and a text view but passes only the
 * component, root and local field count on to the base class.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class ButtonBarBinding extends ViewDataBinding {
    protected ButtonBarBinding(Object _bindingComponent, View _root, int _localFieldCount
    , ImageButton firstButton, ImageButton secondButton, TextViewWithFont firstText) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
