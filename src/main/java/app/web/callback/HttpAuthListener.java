package app.web.callback;

import app.webview2.HttpAuthHandler2;
import app.webview2.WebViewWrapper;

/**
 *Description: HTTP 인증 요청 관련
 *
 */
public interface HttpAuthListener {

	/**
	 * 리스너 처리.
	 */
	void onHttpAuthRequest(WebViewWrapper impl, HttpAuthHandler2 handler, String host, String realm);
	
}
