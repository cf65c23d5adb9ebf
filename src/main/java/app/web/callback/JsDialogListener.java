/*
 * Declares callbacks for JavaScript alert, prompt, confirm and before-unload dialogs, each given
 * the page URL, message and a JsResult or JsPromptResult to answer, plus an isJsEnabled query.
 */
package app.web.callback;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;

import app.webview2.WebViewWrapper;

/**
 *Description: 자바스크립트의 alert/confirm 등이 호출될 때 발생.
 */
public interface JsDialogListener {

	boolean isJsEnabled();
	
	boolean onJsAlert(WebViewWrapper impl, String url, String message, JsResult result);
	
	boolean onJsPrompt(WebViewWrapper impl, String url, String message, String defaultValue, JsPromptResult result);
	
	boolean onJsConfirm(WebViewWrapper impl, String url, String message, JsResult result);
	
	boolean onJsBeforeUnload(WebViewWrapper impl, String url, String message, JsResult result);
}
