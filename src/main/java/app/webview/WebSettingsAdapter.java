/*
 * Bridges platform WebSettings to the WebSettingsEx interface by reading and writing the
 * user-agent string and the JavaScript switch. With null settings, both setters do nothing and
 * getUserAgent returns an empty string.
 */
package app.webview;

import android.webkit.WebSettings;

import app.webview2.UserAgentBuilder;
import app.webview2.WebSettingsEx;

public class WebSettingsAdapter extends UserAgentBuilder implements WebSettingsEx {

    WebSettings settings = null;

    public WebSettingsAdapter(WebSettings settings) {

        this.settings = settings;
    }


    @Override
    public String getUserAgent() {

        return settings != null ? settings.getUserAgentString() : "";
    }


    @Override
    public void setUserAgent(String ua) {

        if (settings != null)
            settings.setUserAgentString(ua);
    }

    @Override
    public void setJavaScriptEnabled(boolean flag) {

        if (settings != null)
            settings.setJavaScriptEnabled(flag);
    }

}
