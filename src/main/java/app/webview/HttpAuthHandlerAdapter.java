/*
 * Gives an HttpAuthHandler the HttpAuthHandler2 type that authListener expects; it declares no
 * fields or methods.
 */
package app.webview;

import android.webkit.HttpAuthHandler;

import app.webview2.HttpAuthHandler2;

public class HttpAuthHandlerAdapter implements HttpAuthHandler2 {

    public HttpAuthHandlerAdapter(HttpAuthHandler handler) {
    }

}
