/*
 * The static initializer indexes classNames with the configured type's code: code 0 picks the
 * first class name and 1 the second. getInstance returns the static instance field under the class
 * lock, and createWebView always throws NullPointerException.
 */
package app.webview2;

public class WebViewFactory {
	static String[] classNames = {"android.webkit.CookieSyncManager","labs.naver.higgs.CookieSyncManager"};
	static {
		String className = classNames[WebViewConfig.webViewType.getCode()];
	}
	static WebViewFactory instance = null;

	public static synchronized WebViewFactory getInstance() {
		return instance;
	}

	public void createWebView() {
		throw new NullPointerException();
	}
}
