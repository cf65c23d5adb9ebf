/*
 * Creates the concrete web view, web client and chrome handler that InAppFragment wires together;
 * the web client registers the given callback as a handler, so the fragment receives its events.
 */
package app.browser.inapp;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.webview.BaseWebViewClient;
import app.webview.ExtendedWebView;
import app.webview.InAppWebChromeClient;
import app.webview2.WebChromeHandler;
import app.webview2.WebClient;
import app.webview2.WebViewPlugin;
import app.webview2.WebViewWrapper;

public class WebClientFactory
{
    public static WebViewWrapper createWebView(Context context)
    {
      return new ExtendedWebView(context);
    }

    public static WebClient createWebClient(WebViewWrapper webview, WebViewPlugin.ActivityProvider callback)
    {
        // The client is built with null and gets the callback only through addHandler.
        BaseWebViewClient client = new BaseWebViewClient(null);
        client.addHandler(callback);
        return client;
    }

    public static WebChromeHandler createChromeHandler(Context context, WebViewWrapper webview, Fragment caller) {
        return new InAppWebChromeClient(context);
    }
}
