/*
 * Holds the two text views of the password reset screen and the binding of its included back-arrow
 * navigation bar.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class InitPasswordBaseBinding extends ViewDataBinding {

    @NonNull
    public final TextViewWithFont btnInitPassword;
    @NonNull
    public final TextViewWithFont btnInitPasswordDesc;
    @NonNull
    public final NavigationBarBackTextBinding navigationBar;

    protected InitPasswordBaseBinding(Object bindingComponent, View root
            , int localFieldCount
            , TextViewWithFont btnInitPassword
            , TextViewWithFont btnInitPasswordDesc
            , NavigationBarBackTextBinding navigationBar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.btnInitPassword = btnInitPassword;
        this.btnInitPasswordDesc = btnInitPasswordDesc;
        this.navigationBar = navigationBar;
        // Registers the included navigation bar binding as contained by this one. A rebind the bar
        // requests is then forwarded to this binding and handled in its pass.
        setContainedBinding(this.navigationBar);
    }
}
