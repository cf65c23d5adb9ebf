/*
 * Adapts the platform's full-screen CustomViewCallback to WebChromeHandler.Callback, so onComplete
 * tells the WebView the custom view was hidden; callback must be non-null by then.
 */
package app.webview;

import android.annotation.SuppressLint;
import android.webkit.WebChromeClient;

import app.webview2.WebChromeHandler;

@SuppressLint("NewApi")
public class CustomViewCallbackAdapter implements WebChromeHandler.Callback {

    WebChromeClient.CustomViewCallback callback = null;

    public CustomViewCallbackAdapter(WebChromeClient.CustomViewCallback callback) {

        this.callback = callback;
    }


    @Override
    public void onComplete() {

        this.callback.onCustomViewHidden();
    }
}
