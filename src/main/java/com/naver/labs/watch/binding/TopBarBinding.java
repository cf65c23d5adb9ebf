/*
 * Abstract binding type for a top-bar layout. A subclass passes the bar layout, back button,
 * header, sub, left and right texts, help image and cross view, and construction calls
 * ViewDataBinding with the component, root and local field count.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class TopBarBinding extends ViewDataBinding {

    protected TopBarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout barLayout
        , Button backButton
        , View crossView
        , TextViewWithFont headerText
        , ImageView helpImg
        , TextViewWithFont leftText
        , TextViewWithFont rightText
        , TextViewWithFont subText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
