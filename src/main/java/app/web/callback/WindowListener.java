/*
 * Declares window callbacks: a close notice and a create request carrying dialog and gesture flags
 * and the result Message.
 */
package app.web.callback;

import android.os.Message;

import app.webview2.WebViewWrapper;

/**
 *Description: 윈도우 관련 리스너.
 */
public interface WindowListener {

	void onWindowClose(WebViewWrapper impl);

	boolean onCreateWindow(WebViewWrapper impl, boolean dialog, boolean userGesture, Message resultMsg);

}
