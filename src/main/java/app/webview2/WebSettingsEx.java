/*
 * Minimal settings contract covering the JavaScript switch and user agent.
 */
package app.webview2;

public interface WebSettingsEx {

	void setJavaScriptEnabled(boolean flag);

	void setUserAgent(String ua);

	String getUserAgent();
}
