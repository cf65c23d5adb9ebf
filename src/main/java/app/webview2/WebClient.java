/*
 * Empty marker type accepted by WebViewWrapper.setWebViewClient.
 */
package app.webview2;

public interface WebClient
{
}
