/*
 * Declares page-load callbacks for a wrapped web view: request interception returning a
 * StreamResponse, load errors, SSL errors passed with a Cancelable, page start and finish, and a
 * boolean decision on overriding URL loading.
 */
package app.web.callback;

import android.graphics.Bitmap;
import android.net.http.SslError;

import app.webview2.Cancelable;
import app.webview2.StreamResponse;
import app.webview2.WebViewWrapper;

/**
 *Description: 웹뷰의 페이지 로드와 관련된 이벤트들.
 *
 */
public interface WebClient {
	
	StreamResponse shouldInterceptRequest(WebViewWrapper impl, String url);

	void onReceivedError(WebViewWrapper impl, int errorCode, String description, String failingUrl);

	void onReceivedSslError(WebViewWrapper impl, Cancelable cancelable, SslError error);

	void onPageStarted(WebViewWrapper impl, String url, Bitmap favicon);

	boolean shouldOverrideUrlLoading(WebViewWrapper impl, String url);

	void onPageFinished(WebViewWrapper impl, String url);
}
