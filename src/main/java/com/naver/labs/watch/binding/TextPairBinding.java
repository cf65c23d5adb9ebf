/*
 * Abstract base for a two-text row that keeps the first and second TextViewWithFont as public
 * fields. Its constructor takes view arguments in a subclass's order but passes only the
 * component, root and field count to ViewDataBinding.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class TextPairBinding extends ViewDataBinding {

    public final TextViewWithFont firstText;
    public final TextViewWithFont secondText;

    protected TextPairBinding(Object bindingComponent, View root, int localFieldCount
            , TextViewWithFont firstText
            , TextViewWithFont listIcon
            , ImageView message
            , TextViewWithFont secondText
            , TextViewWithFont wearSetting
    ) {
        super(bindingComponent, root, localFieldCount);
        this.firstText = firstText;
        this.secondText = secondText;
    }
}
