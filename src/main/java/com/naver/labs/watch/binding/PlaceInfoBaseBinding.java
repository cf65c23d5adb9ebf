/*
 * Base binding for a place info panel, exposing a close button and two font text views as public
 * final fields set by a subclass.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class PlaceInfoBaseBinding extends ViewDataBinding {
    public final ImageButton closeButton;
    public final TextViewWithFont firstText;
    public final TextViewWithFont secondText;

    protected PlaceInfoBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageButton btnCloseInfo
        , LinearLayout layoutInfoText
        , TextViewWithFont tvFirst
        , TextViewWithFont tvSecond
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Fields take shorter names than the parameters: btnCloseInfo becomes closeButton, tvFirst
        // becomes firstText and tvSecond becomes secondText.
        this.closeButton = btnCloseInfo;
        this.firstText = tvFirst;
        this.secondText = tvSecond;
    }

}
