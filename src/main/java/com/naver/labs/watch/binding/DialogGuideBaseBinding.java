/*
 * Base binding for a guide dialog layout that exposes its font-styled action button as a public
 * final field, filled by a subclass.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class DialogGuideBaseBinding extends ViewDataBinding {
    public final TextViewWithFont actionButton;

    protected DialogGuideBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout body
        , TextViewWithFont actionButton
    ) {
        // Passes the component, root and local field count up to ViewDataBinding unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
    }

}
