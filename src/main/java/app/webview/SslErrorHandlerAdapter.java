/*
 * Lets a listener cancel a platform SSL error through Cancelable; cancel calls the wrapped
 * SslErrorHandler, which must not be null.
 */
package app.webview;

import android.webkit.SslErrorHandler;

import app.webview2.Cancelable;

public class SslErrorHandlerAdapter implements Cancelable {

    SslErrorHandler handler = null;

    public SslErrorHandlerAdapter(SslErrorHandler handler) {

        this.handler = handler;
    }


    @Override
    public void cancel() {

        handler.cancel();
    }
}
