package app.webview2;

import android.view.View;
import android.view.ViewParent;

import app.web.callback.HitTestHandler;
import app.web.callback.RendererCrashListener;
import app.web.callback.ProgressListener;
import app.web.callback.UrlHandler;

import java.util.Map;

/**
 * 다양한 웹뷰 구현체를 사용할 수 있도록 중간단에서 Wrapping 하는 객체입니다.
 * UI 단에서는 WebViewWrapper를 통해서만 WebView를 사용하도록 합니다.
 */
public interface WebViewWrapper {

    boolean isLoaded();

	//WebView 콘텐츠 로드
	void loadUrl(String url);
	//URL에 의해 지정된 리소스를 additional HTTP headers를 추가로 지정하여 WebView 내에 로드
	void loadUrl(String url, Map<String, String> additionalHttpHeaders);
	//WebView의 방문 기록 초기화
	void clearHistory();
	//WebView의 현재 URL 반환
	String getUrl();
	//WebView의 메모리 절약
	void freeMemory();
	//Default의 Http request Header에 사용되는 User-Agent 정보를 설정
	void setDefaultUserAgent(String userAgent);
	//WebView의 레이아웃 확인을 위한 요청, 요청이 확인되면 보장된 다음 layout과 어떤 scrolling은 사용자 interface specific delay 후 발생
	void requestLayout();
	WebSettingsEx getSettingsEx();
	//WebView의 캐시를 비운다.
	void clearCache(boolean includeDiskFiles);
	//Javascript 타이머를 재개
	void resumeTimers();
	//Java script의 타이머를 잠시멈춘다.
	void pauseTimers();
	//WebView에서 보여질 WebView의 가시성을 설정
	void setVisibility(int visibility);
	//뷰의 현재 부모에 접근
	ViewParent getParent();
	//View를 반환한다.
	View getThis();
	//WebView가 포커스를 가지고 있는지 확인하고 back moves history 확인
	boolean canGoBack();
	//WebView가 포커스를 가지고 있는지 확인하고 forward moves history 확인
	boolean canGoForward();
	//WebView의 Form data를 빈채로 비운다.
	void clearFormData();
	//WebView를 파기한다.
	void destroy();
	//방문 기록에서 뒤로가기를 수행
	void goBack();
	//방문 기록에서 앞으로 가기를 수행
	void goForward();
	//현재 로딩을 멈춘다.
	void stopLoading();
	//로드된 WebView의 콘텐츠를 새로고침
	void reload();
	//onPause 후에 애플리케이션을 재개하고 알리고픈때 사용가능하다.
	//	애플리케이션을 multiple WebView로 관리할 때 액티비티 생명 주기로 resume할 때로 간주됨
	void onResume();
	//애플리케이션을 일시 중지하고 알린다.
	//	WebView 자체를 일시 중지하고 어떠한 필요 없는 CPU cycle을 비활성화 할 수 있다.
	//	애플리케이션을 multiple WebView로 관리할 때 액티비를 생명 주기로 onPause 할 때로 간주됨
	void onPause();
	//파기 전에 부모에서 떼어낸다.
	void beforeDestroy();
	//일시 중지 전에 전체화면 동영상을 닫는다.
	void beforePause();

	void setOnPageLoadingListener(app.web.callback.WebClient webClient);
	void setOnProgressChangedListener(ProgressListener progressListener);
	void setOnRendererCrashListener(RendererCrashListener listener);
	void setOnNaverLoginRequestHandler(UrlHandler loginRequestHandler);

	void setWebViewClient(WebClient webViewClient);
	void setWebChromeClient(WebChromeHandler webChromeClient);
	void setOnVideoCustomViewListener(HitTestHandler listener);
	void setDownloadListener(DownloadListener2 downloadListener);

	public static interface HitTestResultEx {}
}
