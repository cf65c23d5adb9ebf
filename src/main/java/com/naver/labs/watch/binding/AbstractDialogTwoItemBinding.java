/*
 * Exposes the two text items of a two-item dialog as public final fields. The protected
 * constructor sets them once, from views that a subclass has located in the layout.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class AbstractDialogTwoItemBinding extends ViewDataBinding {
    public final TextViewWithFont firstItemText;
    public final TextViewWithFont secondItemText;
    protected AbstractDialogTwoItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextViewWithFont firstItemText
        , TextViewWithFont secondItemText
        , View dialog4BoxDividerView
        ) {
        // The first three arguments go to the data binding base, which uses the field count to
        // size its array of observer slots.
        super(_bindingComponent, _root, _localFieldCount);
        this.firstItemText = firstItemText;
        this.secondItemText = secondItemText;
    }
}
