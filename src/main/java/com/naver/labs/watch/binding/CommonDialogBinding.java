/*
 * Holds the views of a dialog layout as public final fields: a back button, a title and a
 * subtitle, and an included navigation-bar binding, all supplied by a subclass through the
 * protected constructor.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.view.ButtonWithFont;
import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class CommonDialogBinding extends ViewDataBinding {

public final ButtonWithFont backButton;
public final NavigationBarBackTextBinding navigationBar;
public final TextViewWithFont titleText;
public final TextViewWithFont subtitleText;

    protected CommonDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ButtonWithFont backButton
        , View divider
        , NavigationBarBackTextBinding navigationBar
        , TextViewWithFont titleText
        , TextViewWithFont subtitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.navigationBar = navigationBar;
        // Registers the included navigation bar as a child of this binding, so rebind requests it
        // raises are routed through this parent.
        setContainedBinding(this.navigationBar);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

}
