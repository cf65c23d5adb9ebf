package com.naver.labs.watch.host;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebSettings;
import org.robolectric.shadows.ShadowWebView;

/**
 * Stands in for the phone's Android System WebView (a device part: Robolectric's WebView reports an
 * Android 4.0 browser's user agent). The WebView's settings, and WebSettings.getDefaultUserAgent,
 * report the user agent of a current System WebView (Chrome 131) on this device's Android version
 * and model, until the app sets one of its own. Registered as a Robolectric shadow of WebView.
 */
@Implements(WebView.class)
public class DeviceWebView extends ShadowWebView {
    private static final String CHROME_VERSION = "131.0.6778.200";

    @Override
    @Implementation
    protected WebSettings getSettings() {
        ShadowWebSettings.setDefaultUserAgent("Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL
                + " Build/" + Build.ID + "; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/" + CHROME_VERSION
                + " Mobile Safari/537.36");
        return super.getSettings();
    }
}
