/*
 * Declares scroll callbacks: vertical deltas, over-scroll clamping flags, position changes and a
 * stop notice, the last two carrying new and old offsets.
 */
package app.web.callback;

import app.webview2.WebViewWrapper;

/**
 *Description: 웹뷰가 스크롤되었을 때 발생
 */
public interface ScrollListener {

	void onScrolled(int dy);

	void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);

	void onScrollChanged(WebViewWrapper impl, int x, int y, int oldX, int oldY);

	void onScrollStopped(WebViewWrapper impl, int x, int y, int oldX, int oldY);
}
