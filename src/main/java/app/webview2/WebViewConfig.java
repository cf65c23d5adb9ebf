/*
 * Selects the WebView implementation through the static webViewType; each enum constant carries an
 * int code that WebViewFactory uses as an array index.
 */
package app.webview2;

public class WebViewConfig {
	public static WebViewType webViewType = WebViewType.ANDROID_WEBVIEW;

	public enum WebViewType {
		ANDROID_WEBVIEW(0),
		NAVER_WEBVIEW(1);

		int code = 0;

		private WebViewType(int code) {
			this.code = code;
		}

		int getCode() {
			return code;
		}
	}
}
