package app.web.handler;

import app.webview2.WebViewPlugin;

/**
 *Description: 광고 클릭 리다이렉션 URL(cc/cr 호스트)을 웹뷰 자체적으로 처리하도록 하는 핸들러.
 */
public class ClickRedirectHandler extends WebViewPlugin {

	public ClickRedirectHandler() {
		super();
	}

	/** URL 처리 로직 */
	@Override
	public boolean shouldOverrideUrl(String url) {

		// The host may appear anywhere in the url, query included, as long as // precedes it.
		int idx = url.indexOf("//cc.naver.com/");
		
		if(idx<0){
			idx  = url.indexOf("//cr.naver.com/");
		}
		
		if(idx>=0){
			return true;
		}
		
		return false;
	}

	/** 이 핸들러의 우선 순위 */
	@Override
	public int getPriority() {
		return 1009;
	}
}
