package app.web.callback;

import app.webview2.WebViewWrapper;

/**
 *Description: 웹뷰의 페이지 로드와 함께 변화되는 로드 진행 정도를 전달하는 이벤트.
 */
public interface ProgressListener {

	/**
	 * newProgress is passed as received; no range is enforced here.
	 */
	void onProgressChanged(WebViewWrapper impl, int newProgress);
	
}
