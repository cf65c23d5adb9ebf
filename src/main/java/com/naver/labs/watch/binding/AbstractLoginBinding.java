/*
 * Stores the login screen's login button and its main name image as public final fields. Both are
 * assigned once, from views that a concrete subclass passes to the protected constructor; the base
 * class receives the root view first.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class AbstractLoginBinding extends ViewDataBinding {
    public final TextViewWithFont loginNaverButton;
    public final ImageView mainWatchNameImage;
    protected AbstractLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextViewWithFont loginNaverButton
        , ImageView mainWatchNameImage
        , TextViewWithFont imgNaverLabsLogo
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loginNaverButton = loginNaverButton;
        this.mainWatchNameImage = mainWatchNameImage;
    }
}
