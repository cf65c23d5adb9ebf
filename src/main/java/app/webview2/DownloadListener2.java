/*
 * Callback receiving the details of a download the web view starts.
 */
package app.webview2;

public interface DownloadListener2 {

    void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength);
}
