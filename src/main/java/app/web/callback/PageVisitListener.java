package app.web.callback;

import app.webview2.WebViewWrapper;

/**
 *Description: 페이지가 방문되었을 때
 */
public interface PageVisitListener {

	/**
	 * redirect tells whether this visit came from a redirect.
	 */
	void onPageVisited(WebViewWrapper webview, String url, boolean redirect);

}
