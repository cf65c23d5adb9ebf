package app.webview2;

import android.app.Activity;
import android.content.Intent;

import app.ui.dialog.ErrorDialogs;

/**
 * WebViewPlugin 베이스 클래스
 * 
 * 각 플러그인들은 이 클래스를 상속 받아야 한다.
 *
 */
public class WebViewPlugin {

	public static ErrorDialogs handler = null;

	public interface ActivityProvider {
		Activity getActivity();
	}
	/**
	 * 생성자를 protected로 제한.
	 * 
	 * WebViewPlugin은 다른 클래스에 의해 직접 인스턴스화될 수 없다.
	 * <br/>서브클래스에서 이 생성자를 호출하는 것이 허용.
	 */
	protected WebViewPlugin() {
	}

	public void reset() {
		// override
	}

	public boolean shouldOverrideUrl(String url) {
		return false; // override
	}

	/**
	 * 플러그인이 지정된 메시지 처리 담당.
	 * 
	 * @param webView WebView 객체
	 * @param message 처리할 메시지
	 * @param data 처리할 데이터
	 * @return 메시지가 처리되면 true, 그렇지 않으면 false
	 */
	public boolean onMessage(WebViewWrapper webView, String message, Object data) {
		return false; // override
	}
	//플러그인이 자신이 시작한 startActivityForResult에 대한 응답을 처리
	/**
	 * 플러그인이 자신이 시작한 startActivityForResult에 대한 응답을 처리
	 * 
	 * @param webView WebView 객체
	 * @param requestCode 요청 코드
	 * @param resultCode 결과 상태
	 * @param data 결과 상태에 따라 전달될 데이터
	 * @return 메시지가 처리되면 true, 그렇지 않으면 false
	 */
	public boolean onActivityResult(WebViewWrapper webView, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public int getPriority() {
		return -1;
	}
}
