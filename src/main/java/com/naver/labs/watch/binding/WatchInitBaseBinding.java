/*
 * Holds the views of a watch-initialisation screen: a progress bar, an init button, an error
 * layout, an error text and an included navigation-bar binding. The protected constructor stores
 * each view passed by a subclass, then records this binding as the container of the nested one.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class WatchInitBaseBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final com.naver.labs.watch.component.view.TextViewWithFont initButton;
    @NonNull
    public final NavigationBarBackTextBinding navigationBar;
    @NonNull
    public final android.widget.LinearLayout errorLayout;
    @NonNull
    public final com.naver.labs.watch.component.view.TextViewWithFont errorText;

    protected WatchInitBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ProgressBar btnProgress
        , com.naver.labs.watch.component.view.TextViewWithFont btnWatchInit
        , NavigationBarBackTextBinding navigationBar
        , android.widget.LinearLayout watchInitErrorLayout
        , com.naver.labs.watch.component.view.TextViewWithFont watchInitErrorText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = btnProgress;
        this.initButton = btnWatchInit;
        this.navigationBar = navigationBar;
        // This runs after the field is set because it passes the field; called any earlier, it
        // would receive null. It then links the nested binding to this one as its container.
        this.setContainedBinding(this.navigationBar);
        this.errorLayout = watchInitErrorLayout;
        this.errorText = watchInitErrorText;
    }
}
