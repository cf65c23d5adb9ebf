package app.webview;

import android.webkit.DownloadListener;

import app.webview2.DownloadListener2;

/**
 * Forwards platform download events to DownloadListener2.
 */
public class DownloadListenerAdapter implements DownloadListener {

    DownloadListener2 delegate = null;

    public DownloadListenerAdapter(DownloadListener2 delegate) {

        this.delegate = delegate;
    }


    /**
     * Notify the host application that a file should be downloaded
     * @param url The full url to the content that should be downloaded
     * @param userAgent the user agent to be used for the download.
     * @param contentDisposition Content-disposition http header, if present.
     * @param mimetype The mimetype of the content reported by the server
     * @param contentLength The file size reported by the server
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

        // With a null delegate, download requests are dropped.
        if (delegate != null) {
            delegate.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
        }
    }
}
