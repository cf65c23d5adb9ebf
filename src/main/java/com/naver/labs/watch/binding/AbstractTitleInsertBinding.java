/*
 * Gives typed access to a title bar's back button, help view, insert text and title text. The
 * protected constructor stores them once as public final fields, from views that a subclass finds.
 * The help slot is typed as a plain View, so any kind of view in the layout fits there.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class AbstractTitleInsertBinding extends ViewDataBinding {
    public final ImageButton backButton;
    public final View helpButton;
    public final TextViewWithFont insertText;
    public final TextViewWithFont titleText;
    protected AbstractTitleInsertBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageButton backButton
        , View helpButton
        , TextViewWithFont insertText
        , LinearLayout titleContainer
        , TextViewWithFont titleText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.helpButton = helpButton;
        this.insertText = insertText;
        this.titleText = titleText;
    }
}
