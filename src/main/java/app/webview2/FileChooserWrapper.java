/*
 * Wraps a WebChromeClient.FileChooserParams and exposes only its accepted MIME types and its
 * capture flag, passing each call straight through to it.
 */
package app.webview2;

import android.webkit.WebChromeClient;

public class FileChooserWrapper {

    WebChromeClient.FileChooserParams params;
    public FileChooserWrapper(WebChromeClient.FileChooserParams params) {
        this.params = params;
    }

    public String[] getAcceptTypes() {
        return params.getAcceptTypes();
    }

    public boolean isCaptureEnabled() {
        return params.isCaptureEnabled();
    }

}
