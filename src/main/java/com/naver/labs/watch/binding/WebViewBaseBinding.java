/*
 * Holds the WebView, the retry button and its container row, and the binding of an included
 * close-style navigation bar for a web page screen.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class WebViewBaseBinding extends ViewDataBinding {

    @NonNull
    public final WebView webView;
    @NonNull
    public final Button btnRetry;
    @NonNull
    public final LinearLayout llRetry;
    @NonNull
    public final NavigationBarCloseTextBinding navigationBarClose;

    protected WebViewBaseBinding(Object bindingComponent, View root
            , int localFieldCount
            , WebView webView
            , Button btnRetry
            , LinearLayout llRetry
            , NavigationBarCloseTextBinding navigationBarClose
    ) {
        super(bindingComponent, root, localFieldCount);
        this.webView = webView;
        this.btnRetry = btnRetry;
        this.llRetry = llRetry;
        this.navigationBarClose = navigationBarClose;
        // Marks the bar as contained by this binding, so a rebind the bar requests is forwarded to
        // this binding rather than scheduled on its own.
        setContainedBinding(this.navigationBarClose);
    }
}
