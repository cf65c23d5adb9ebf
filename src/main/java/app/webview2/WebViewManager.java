/*
 * Process-wide registry of WebViewWrappers that ties JavaScript timer state to views being added
 * and removed. resume registers an unknown view and resumes timers only when the state is NONE or
 * PAUSED. removeWebView pauses them when the last view leaves while RUNNING, and count tracks adds
 * minus removes.
 */
package app.webview2;

import java.util.Vector;

/**
 * Activity 상태와 연동되어 WebView 상태를 안전하게 관리한다.
 * 	   Activity 상태 변화에 대해 WebView 상태 변화 이벤트를 관리
 */
public class WebViewManager {

	public enum ControlMode { None, Controlled }
	public static ControlMode controlMode;
	static {
		ControlMode defaultMode = ControlMode.None;
	}

	enum State { NONE, RUNNING, PAUSED }
	int count = 0;
	Vector<WebViewWrapper> webViews = new Vector<WebViewWrapper>();
	State state = State.NONE;
	boolean paused = false;

	static WebViewManager instance = null;
	public static WebViewManager getInstance() {
		if (instance == null) {
			instance = new WebViewManager();
			instance.paused = false;
		}
		return instance;
	}

	public int getActiveCount(WebViewWrapper webView) {
		if(webViews.size() == 0) return 0;
		return count;
	}

	public boolean isPaused() {
		return paused;
	}

	public void addWebView(WebViewWrapper webView) {
		count++;
		webViews.add(webView);
	}
	
	/**
	 * When webView is null, the last-added view resumes the timers; the return value is count, or
	 * 0 when nothing is registered.
	 */
	public int resume(WebViewWrapper webView) {
		if(webView != null && !webViews.contains(webView)) addWebView(webView);
		if(webViews.size() == 0) return 0;

		if(state == State.NONE || state == State.PAUSED) {
			if(webView == null) webView = webViews.lastElement();
			state = State.RUNNING;
			webView.resumeTimers();
		}
		return count;
	}

	public void releaseWebView(WebViewWrapper webView) {}

	// 마지막 WebView가 빠지면 타이머를 멈춘다
	public void removeWebView(WebViewWrapper webView) {
		// The removed view itself is used to pause timers. count is decremented even when the view
		// was not registered, so mismatched calls skew getActiveCount.
		webViews.removeElement(webView);
		if(state == State.RUNNING && webViews.size() == 0) {
			webView.pauseTimers();
			state = State.PAUSED;
		}
		count--;
	}
}
