/*
 * Abstract binding for a row with a title and a subtitle text, exposed as public final fields set
 * by the protected constructor.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class TextPairItemBinding extends ViewDataBinding {

public final TextViewWithFont subtitle;
public final TextViewWithFont title;

    /**
     * Subtitle comes before title in the argument list, so a subclass passing them in on-screen
     * order would swap the two fields.
     */
    protected TextPairItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextViewWithFont subtitle
        , TextViewWithFont title
        , ImageView valueIcon
        , TextViewWithFont valueText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.subtitle = subtitle;
        this.title = title;
    }

}
