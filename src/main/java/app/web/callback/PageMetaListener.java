package app.web.callback;

import android.graphics.Bitmap;

import app.webview2.WebViewWrapper;

/**
 *Description: 페이지 로드시 발생하는 아이콘/타이틀 관련 이벤트.
 */
public interface PageMetaListener {
	
	void onReceivedIcon(WebViewWrapper impl, Bitmap icon);

	/** 페이지의 타이틀이 설정될 때 */
	void onReceivedTitle(WebViewWrapper impl, String title);

	/**
	 * precomposed is forwarded together with the touch icon url.
	 */
	void onReceivedTouchIconUrl(WebViewWrapper impl, String url, boolean precomposed);
}
