/*
 * Extends the platform WebView with a destroyed flag, page settings applied at construction,
 * scroll and draw hooks, and setters that forward callbacks into its two client objects. The
 * constructor calls initialize, which applies settings, installs a focus-on-touch listener, wraps
 * the settings and counts the instance; destroy later reverses the count and detaches both
 * clients. Once destroyed is true, navigation, drawing, scroll and touch overrides return early.
 * Scroll events reach one single listener and a vector of listeners before the optional
 * ScrollFilter changes coordinates for the superclass. Listener setters only take effect after
 * setWebViewClient or setWebChromeClient has stored a client, because they write into fields of
 * that client.
 */
package app.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;


import app.util2.DebugFlags;
import app.log.Log;
import app.web.callback.UrlControlListener;
import app.web.callback.HitTestHandler;
import app.web.callback.HttpAuthListener;
import app.web.callback.JsDialogListener;
import app.web.callback.RendererCrashListener;
import app.web.callback.MarkerInterface;
import app.web.callback.PageMetaListener;
import app.web.callback.PageVisitListener;
import app.web.callback.ProgressListener;
import app.web.callback.ScrollListener;
import app.web.callback.UrlFilter;
import app.web.callback.UrlHandler;
import app.web.callback.WindowListener;

import app.webview2.DownloadListener2;
import app.webview2.ValueProvider;
import app.webview2.WebChromeHandler;
import app.webview2.WebClient;
import app.webview2.WebSettingsEx;
import app.webview2.WebViewWrapper;
import app.webview2.WebStorageConfig;
import app.webview2.UserAgentBuilder;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Vector;

/**
 * 이 클래스는 WebView를 상속받아서 기존의 WebView에서 부족한 부분을 기능별로 확장해서 사용하고자 하는 클래스이다.<br/>
 * 핵심 Custom 영역을 기능별로 분리해서 Client 와 각 기능별 추가된 사항들을 분리해서 사용할 수 있도록 한다.<br/>
 * <ul>
 * <li>Scroll Listener 제공</li>
 * </ul>
 */
@SuppressLint("NewApi")
public class ExtendedWebView extends WebView implements ViewHost, MarkerInterface, WebViewWrapper {
    /**
     * Instance 카운트
     */
    protected static int instanceCount = 0;
    /**
     * Title Bar View
     */
    private View titleView = null;
    /**
     * Spacer View
     */
    private View spacerView = null;
    /**
     * 소멸 되었는지 여부
     */
    public boolean destroyed = false;
    /**
     * WebView에 Custom/Extended 된 인터페이스와 항목들을 구현해놓은 Wrapper Class
     */
    protected WebSettingsAdapter inAppSettings = null;
    /**
     * WebView에서 Web Content의 첫화면, Url 들의 이력 등의 변화를 감지하기위한 Client
     */
    protected WebViewClient webViewClient = null;
    /**
     * WebView에서 Web Content의 변화와 JavaScript, Icon 변화 등을 감지하기 위한 Client
     */
    protected WebChromeClient webChromeClient = null;
    /**
     * 현재 화면의 출력된 Source를 조작하기 위한 인터페이스
     */
    ValueProvider pageSourceController = null;
    /**
     * Scroll을 조작하기 위한 인터페이스
     */
    private ScrollFilter scrollFilter = null;
    /**
     * Canvas를 조작하기 위한 인터페이스
     */
    private DrawFilter drawFilter = null;
    /**
     * Title Bar Visible
     */
    private boolean titleBarVisible = false;
    /**
     * Listener Interface 정의 ScrollListener
     */
    private ScrollListener scrollListener = null;
    /**
     * ScrollListener를 담아 놓기 위한 Vector 변수
     */
    private Vector<ScrollListener> scrollListeners = new Vector<ScrollListener>();
    /**
     * Chrome Client Support Version 여부
     */
    boolean chromeSupported = false;
    /**
     * Toolbar TouchListener
     */
    protected OnTouchListener toolbarTouchListener = null;
    /**
     * FocusChange 이벤트 리스너
     */
    protected final OnTouchListener focusTouchListener = new OnTouchListener() {
        // Runs for every touch because attachFocusListener sets it as the view's touch listener
        // during initialize.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // gain focus when touched 
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Focus is requested only on ACTION_DOWN, so a drag or lift does not request it
                // again.
                if (v.hasFocus() == false) {
                    v.requestFocus();
                }
            }
            // Returning false leaves the event unconsumed, so the platform still delivers it to
            // onTouchEvent and the page.
            return false;
        }
    };

    private String webViewTag = null;


    /**
     * The WebView must be built by super before initialize, because applySettings reads
     * getSettings and getContext.
     */
    public ExtendedWebView(Context context) {
        super(context);
        // 다운로드 URL을 외부 Activity로 여는 Listener (생성만 되고 등록되지 않는다)
        new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    getContext().startActivity(intent);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    try {
                        intent.setData(Uri.parse(url));
                        getContext().startActivity(intent);
                    } catch (Exception ignored) {
                    }
                }
            }
        };
        initialize(context);
    }

    /**
     * The prefix match is case-sensitive and only at index 0, so "javascript:void(0)" matches
     * while " javascript:" or "JavaScript:" does not; empty or null returns false without
     * searching.
     */
    private boolean isJavascriptUrl(String url) {
        return TextUtils.isEmpty(url) ? false :
                TextUtils.indexOf(url, "javascript:") == 0;
    }

    /**
     * Settings are applied before inAppSettings wraps the same WebSettings object, so the wrapper
     * sees the already configured values.
     */
    protected void initialize(Context context) {
        applySettings();
        attachFocusListener();
        inAppSettings = new WebSettingsAdapter(getSettings());

        // Raised once per initialize call and lowered in destroy only on the first call, so the
        // static count tracks views built but not yet destroyed.
        instanceCount++;

        // Spacer view
        spacerView = new View(context);
        // The spacer starts GONE with full width and content height, so it takes no layout space
        // until something makes it visible.
        final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        spacerView.setLayoutParams(lp);
        spacerView.setVisibility(View.GONE);
    }

    @Override
    public void trackUrl(String url, boolean byScript) {
        // URLs that start with the script scheme are skipped so they do not overwrite the label of
        // the last real page.
        if (TextUtils.isEmpty(url) == false && isJavascriptUrl(url) == true) {
            return;
        }

        // Overwrites a static shared by all views, so the last loaded page in any instance wins;
        // for url "page" and byScript false the value is " page[LOD]", and a null url gives "
        // null[LOD]" through string concatenation.
        WebStorageConfig.noneLabel = byScript ? (" " + url + "[CLK]") : ((" " + url + "[LOD]"));
    }

    /**
     * applySettings calls this with false, false, turning both multi-window support and
     * script-opened windows off.
     */
    public void setWindowOpenSettings(boolean disableHistory, boolean disablePopup) {
        WebSettings setting = getSettings();

        setting.setSupportMultipleWindows(disableHistory);
        setting.setJavaScriptCanOpenWindowsAutomatically(disablePopup);
    }

    @Override
    public boolean isLoaded() {
        // Returns the Chrome version check result computed at the end of applySettings, not the
        // page load state.
        return chromeSupported;
    }

    @Override
    public void hideCustomView() {
        if (webChromeClient != null) {
            // The cast requires the stored chrome client to be an InAppWebChromeClient;
            // setWebChromeClient stores it with the same cast.
            InAppWebChromeClient chromeClient = (InAppWebChromeClient) webChromeClient;
            chromeClient.onHideCustomView();
        }
    }

    @Override
    public void removeFromParent() {
        // getParent is cast to ViewGroup, so a parent of another type would throw
        // ClassCastException; a detached view is left as it is.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    @Override
    public void beforeDestroy() {
        // Only detaches the view; native release still needs a later destroy call.
        removeFromParent();
    }

    @Override
    public void beforePause() {
        // Closes any full-screen custom view, such as video, before the host pauses.
        hideCustomView();
    }

    @Override
    public int computeVerticalScrollOffset() {
        // After destroy the native view is gone, so 0 is reported instead of calling into it.
        if (destroyed) {
            return 0;
        }

        // The platform calls this while computing scroll bars, so listeners get the current offset
        // each time that happens, not only when scrolling stops.
        final int scrollOffset = super.computeVerticalScrollOffset();

        // Single ScrollListener call
        if (scrollListener != null) {
            scrollListener.onScrolled(scrollOffset);
        }

        // Multi ScrollListener call
        if (scrollListeners.size() > 0) {
            for (ScrollListener ev : scrollListeners) {
                ev.onScrolled(scrollOffset);
            }
        }

        return scrollOffset;
    }

    boolean isChromeVersionSupported() {
        final String userAgent = getSettings().getUserAgentString();
        // Found Chrome/...
        int chromeIndex = userAgent.indexOf("Chrome/");
        // For a user agent containing "Chrome/41.0.2272.96", versionStart is the index after the
        // 7-character "Chrome/", versionEnd is the next dot, the substring is "41", and 41 >= 40
        // gives true.
        if (chromeIndex > 0) {
            int versionStart = chromeIndex + 7;
            int versionEnd = userAgent.indexOf(".", versionStart);
            if (versionEnd > 0) {
                String ver = userAgent.substring(versionStart, versionEnd).trim();
                // A version that is not a number, such as a build tag before the dot, ends in the
                // catch and falls through to false.
                try {
                    if (Integer.parseInt(ver) >= 40) {
                        return true;
                    }
                } catch (Exception ex) {
                }
            }
        }

        return false;
    }

    /**
     * WebView Instance를 제거한다.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void destroy() {
        // Try destroy()
        if (!destroyed) {
            // Set first so that a second destroy call does nothing and every guarded override
            // stops touching the native view.
            destroyed = true;

            // Stop Playing Javascript
            final WebSettings settings = getSettings();
            // JavaScript is turned off before the clients are cleared so page scripts stop calling
            // back into handlers being released.
            settings.setJavaScriptEnabled(false);

            if (webViewClient != null) {
                // The cast matches the one in setWebViewClient; handlers are cleared on the client
                // before it is unset on the view.
                BaseWebViewClient client = (BaseWebViewClient) webViewClient;
                client.clearHandlers(); // Remove WebClient Event Handler
                super.setWebViewClient(null);
                webViewClient = null;
            }

            if (webChromeClient != null) {
                InAppWebChromeClient client = (InAppWebChromeClient) webChromeClient;
                client.release(); // Release WebChromeClient
                webChromeClient = null;
                super.setWebChromeClient(null);
            }

            // The superclass destroy runs after both clients are detached, and the count drops
            // only here, once per instance.
            super.destroy();
            instanceCount -= 1;
        }
    }

    public void attachFocusListener() {
        // Stores focusTouchListener as the view's own touch listener, replacing any listener set
        // before.
        setOnTouchListener(focusTouchListener);
    }

    @SuppressWarnings("deprecation")
    public void applySettings() {
        final WebSettings settings = getSettings();
        //
        settings.setJavaScriptEnabled(true); // Javascript를 사용할지 여부
        settings.setBuiltInZoomControls(true); // 줌컨트롤 사용
        settings.setSupportZoom(true); // Zoom 지원 여부

        // ZoomControl 표시 설정을 지원하면 ZoomControl을 표시하지 않는다
        if (DebugFlags.isHoneycombOrLater() == true) {
            // Built-in zoom stays enabled for pinch gestures while the on-screen zoom buttons are
            // hidden.
            settings.setDisplayZoomControls(false);
        }
        settings.setUseWideViewPort(true); // wide viewport를 사용
        settings.setLoadWithOverviewMode(true); // Size가 자동으로 wide viewport를 사용

        settings.setSavePassword(false); // Password를 저장하지 않는다
        // Pages that declare no charset are decoded as EUC-KR.
        settings.setDefaultTextEncodingName("EUC-KR"); // Text Encoding타입을 Euc-Kr로 설정

        // Plugin 상태 ON 설정
        if (DebugFlags.isJellyBeanRange()) {
            settings.setPluginState(WebSettings.PluginState.ON);
        }

        // 웹 뷰가 처음 포커스를 얻을 때 자동으로 Element를 포커싱 하는 것을 막는다
        settings.setNeedInitialFocus(false);

        // localStorage 사용 여부를 나타낸다. (default: false)
        settings.setDomStorageEnabled(true);

        // 파일 접근 허용 여부를 나타낸다.
        settings.setAllowFileAccess(true);

        // geolocation 기능 사용 여부를 나타낸다. (default: false)
        settings.setGeolocationEnabled(true);
        // 처음 보여지는 WebView가 Normal보다는 높은 우선순위를 갖는다.
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Web SQL storage is turned on and placed in a database folder under the app's data
        // directory named by the package.
        settings.setDatabaseEnabled(true);
        // database 저장 경로 설정
        settings.setDatabasePath("/data/data/" + getContext().getPackageName() + "/database");

        // AppCache 관련 설정
        if (DebugFlags.supportsAppCache()) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            // 8 * 1024 * 1024 is 8388608 bytes, the upper limit for the application cache.
            settings.setAppCacheMaxSize(8 * 1024 * 1024);
            settings.setAppCachePath("/data/data/" + getContext().getPackageName() + "/cache");
            settings.setAppCacheEnabled(true);
        } else {
            // Disable
            settings.setAppCacheEnabled(false);
        }

        // Overlay scroll bars draw over the content instead of taking width and height from it.
        setVerticalScrollbarOverlay(true);
        setHorizontalScrollbarOverlay(true);

        // Autoplay 설정
        if (DebugFlags.isBelowJellyBeanMr1() == false) {
            // Media may start without a user tap on releases after the JellyBean MR1 check.
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        // 새창 관련 설정 (다중 창, JavaScript 로 새창 열기 허용하지 않음)
        setWindowOpenSettings(false, false);

        // Mixed Content, 제3자 Cookie, 전체 문서 그리기 설정
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets some insecure subresources load inside secure pages instead
            // of blocking all of them.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
            // A static call, so whole-document drawing is enabled for every WebView in the
            // process, not only this one.
            WebView.enableSlowWholeDocumentDraw();
        }

        // Chrome Version 호환성 체크
        chromeSupported = isChromeVersionSupported();
    }

    @Override
    public int findAll(String find) {
        // Returns 0 matches after destroy without searching.
        if (destroyed) {
            return 0;
        }

        // The match count comes from the superclass; the reflective call below only changes find
        // state and does not alter it.
        int rv = super.findAll(find);

        try {
            // Looked up by reflection because setFindIsUp is not public API; if it does not exist
            // or throws, the exception is ignored and the count is still returned.
            Method method = WebView.class.getMethod("setFindIsUp", Boolean.TYPE);
            method.invoke(this, true);
        } catch (Exception e) {
        }

        return rv;
    }

    @Override
    public int getContentHeight() {
        // Returns the vertical scroll range in view pixels rather than the superclass content
        // height, so callers get the same unit as getScrollY.
        return computeVerticalScrollRange();
    }

    /**
     * HitTestResultWrapper를 반환한다.
     */
    public WebViewWrapper.HitTestResultEx getHitTestResultEx() {
        // A new wrapper around the platform hit test result is built on each call.
        return new HitTestResultWrapper(super.getHitTestResult());
    }

    /**
     * WebViewSettings를 반환한다.
     */
    public WebSettingsAdapter getInAppWebViewSettings() {
        // Returns the adapter created once in initialize; getSettingsEx instead builds a new
        // adapter per call.
        return inAppSettings;
    }

    public int getMaxScroll() {
        // For a scroll range of 5000 and a measured height of 1200 this gives 3800; content
        // shorter than the view gives a negative value.
        return super.computeVerticalScrollRange() - getMeasuredHeight();
    }

    public int getNativeScrollX() {
        return getScrollX();
    }

    public int getNativeScrollY() {
        return getScrollY();
    }

    /**
     * WebViewPage의 Source Data를 반환한다.
     */
    public String getPageSource() {
        if (pageSourceController != null) {
            // The provider's value is cast to String, so another value type would throw
            // ClassCastException; with no provider the result is null.
            return (String) pageSourceController.getValue();
        }
        return null;
    }

    @Override
    public WebSettingsEx getSettingsEx() {
        // Each call wraps the same WebSettings in a fresh adapter, so adapters differ in identity
        // but share settings.
        return new WebSettingsAdapter(getSettings());
    }

    @Override
    public int getVisibleTitleHeight() {
        return 0;
    }

    @Override
    public View getThis() {
        return this;
    }

    /**
     * Title Bar의 높이를 반환한다.
     */
    public int getTitleHeight() {
        // Only a title bar attached by setTitleBar counts; before that, or without a view, height
        // is 0.
        return titleView != null && titleBarVisible == true ? titleView.getHeight() : 0;
    }

    public String getWebViewTag() {
        return webViewTag;
    }

    @Override
    public void goBack() {
        if (destroyed) {
            return;
        }

        super.goBack();
    }

    @Override
    public void goBackOrForward(int steps) {
        if (destroyed) {
            return;
        }

        super.goBackOrForward(steps);
    }

    @Override
    public void goForward() {
        if (destroyed) {
            return;
        }

        super.goForward();
    }

    @Override
    public void loadUrl(String url) {
        // Like the other navigation overrides, a destroyed view ignores the request without
        // calling into the native view.
        if (destroyed) {
            return;
        }

        // Only this one-argument overload records the URL label; loadUrl with extra headers does
        // not call trackUrl.
        trackUrl(url, false);
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> extraHeaders) {

        // No label is recorded on this path, only the destroyed check is applied.
        if (destroyed) {
            return;
        }

        super.loadUrl(url, extraHeaders);
    }

    /**
     * Web Page를 canvas에 Draw 한다.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (destroyed) {
            return;
        }

        // The DrawFilter draws after the page, so whatever it paints lies on top of the web
        // content.
        super.onDraw(canvas);

        if (drawFilter != null) {
            drawFilter.draw(canvas);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (destroyed) {
            return;
        }

        // Single ScrollListener call
        if (scrollListener != null) {
            // Listeners see the requested scroll position and clamping flags before the superclass
            // handles the overscroll.
            scrollListener.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }

        // Multi ScrollListener call
        if (scrollListeners.size() > 0) {
            for (ScrollListener ev : scrollListeners) {
                ev.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
            }
        }

        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    /**
     * 화면 스크롤 되고 변화되었을 때, Listener 들과 등록된 필터에게 전파한다.
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (destroyed) {
            return;
        }

        // 【Sequence-1】 Single ScrollListener call
        if (scrollListener != null) {
            // Listeners get the unfiltered position; the filter below changes only the values
            // passed to the superclass.
            scrollListener.onScrollStopped(this, l, t, oldl, oldt);
        }

        // 【Sequence-2】Multi ScrollListener call
        if (scrollListeners.size() > 0) {
            for (ScrollListener ev : scrollListeners) {
                ev.onScrollStopped(this, l, t, oldl, oldt);
            }
        }

        // Scroll Filter로 부터 원하는 scrollX, scrollY의 값을 매개변수로 넘긴다.
        if (scrollFilter != null) {
            // If the filter returns t - 50 for t = 300, listeners saw 300 while the superclass
            // receives 250; oldl and oldt are passed unchanged.
            l = scrollFilter.filterScrollX(l);
            t = scrollFilter.filterScrollY(t);
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * 사용자가 화면의 크기를 변경할 때 등록된 ScrollListner들에게 현재 화면의 크기를 기준으로 전달한다.
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        if (destroyed) {
            return;
        }

        // Single ScrollListener call
        if (scrollListener != null) {
            // The new and old width and height are passed through the listeners' onScrollChanged
            // method, not a size-specific callback.
            scrollListener.onScrollChanged(this, w, h, ow, oh);
        }

        // Multi ScrollListener call
        if (scrollListeners.size() > 0) {
            for (ScrollListener ev : scrollListeners) {
                ev.onScrollChanged(this, w, h, ow, oh);
            }
        }

        super.onSizeChanged(w, h, ow, oh);
    }

    /**
     * toolbarTouchListener에 이벤트를 전파하고, WebView를 터치 한다.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (destroyed) {
            // A destroyed view reports the event as consumed so it is not passed to a parent or to
            // the native view.
            return true;
        }

        if (toolbarTouchListener != null) {
            // The toolbar listener's return value is ignored; the superclass always handles the
            // event afterward.
            toolbarTouchListener.onTouch(this, ev);
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public boolean performClick() {
        if (destroyed) {
            // Like touch, click handling is reported as done after destroy without running click
            // logic.
            return true;
        }

        return super.performClick();
    }

    @Override
    public boolean performLongClick() {
        if (destroyed) {
            return true;
        }

        return super.performLongClick();
    }

    /**
     * scroll을 한다.<br/>
     * Scroll Filter를 사용할 경우 scroll이 변경된다.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (destroyed) {
            return;
        }

        // Scroll Filter로 부터 원하는 scrollX, scrollY의 값을 매개변수로 넘긴다.
        if (scrollFilter != null) {
            // Programmatic scrolls go through the same ScrollFilter as onScrollChanged, so both
            // paths move by the filtered coordinates.
            x = scrollFilter.filterScrollX(x);
            y = scrollFilter.filterScrollY(y);
        }

        super.scrollTo(x, y);
    }

    @Override
    public void setDefaultUserAgent(final String uap) {
        final String userAgent = UserAgentBuilder.buildUserAgent(getContext(), uap, false, null);
        // The built string is appended to the current user agent, so calling this twice appends
        // two suffixes.
        getSettings().setUserAgentString(getSettings().getUserAgentString() + " " + userAgent);
    }

    @Override
    public void setDownloadListener(DownloadListener2 listener) {
        // The app's listener is wrapped in an adapter so the platform DownloadListener type can be
        // passed to the superclass.
        super.setDownloadListener(new DownloadListenerAdapter(listener));
    }

    public void setDrawFilter(DrawFilter filter) {
        this.drawFilter = filter;
    }

    public void setFromAddView(boolean bool) {
        // EMPTY
    }

    public void setManualFocusEnabled(boolean able) {
        // EMPTY
    }

    public void setOnGeoLocationAgreementListener(UrlFilter listener) {
        // Like every listener setter below, this writes into the stored client and does nothing if
        // no client has been set yet.
        if (webChromeClient != null) {
            InAppWebChromeClient client = (InAppWebChromeClient) webChromeClient;
            client.geolocationListener = listener;
        }
    }

    /**
     * set HttpAuthRequest Listener
     *
     * @param listener HttpAuth listener
     */
    public void setOnHttpAuthRequestListener(HttpAuthListener listener) {
        if (webViewClient != null) {
            BaseWebViewClient client = (BaseWebViewClient) webViewClient;
            // The listener lives on the client, so replacing the client through setWebViewClient
            // drops it and it must be set again.
            client.authListener = listener;
        }
    }

    /**
     * set LoginRequest Handler
     *
     * @param listener Login listener
     */
    @Override
    public void setOnNaverLoginRequestHandler(UrlHandler listener) {
        if (webViewClient != null) {
            BaseWebViewClient client = (BaseWebViewClient) webViewClient;
            client.historyListener = listener;
        }
    }

    @Override
    public void setOnPageLoadingListener(app.web.callback.WebClient listener) {
        if (webViewClient != null) {
            BaseWebViewClient client = (BaseWebViewClient) webViewClient;
            client.pageListener = listener;
        }
    }

    public void setOnPopupWindowListener(WindowListener listener) {
        if (webChromeClient != null) {
            InAppWebChromeClient client = (InAppWebChromeClient) webChromeClient;
            client.windowListener = listener;
        }
    }

    @Override
    public void setOnProgressChangedListener(ProgressListener listener) {
        if (webChromeClient != null) {
            InAppWebChromeClient client = (InAppWebChromeClient) webChromeClient;
            client.progressListener = listener;
        }
    }

    public void setOnReceivedPageInfoListener(PageMetaListener listener) {
        if (webChromeClient != null) {
            InAppWebChromeClient client = (InAppWebChromeClient) webChromeClient;
            client.iconTitleListener = listener;
        }
    }

    @Override
    public void setOnRendererCrashListener(RendererCrashListener listener) {
    }

    public void setOnScriptWindowListener(JsDialogListener listener) {
        if (webChromeClient != null) {
            InAppWebChromeClient client = (InAppWebChromeClient) webChromeClient;
            client.jsDialogListener = listener;
        }
    }

    public void setOnUrlControlLister(UrlControlListener listener) {
        if (webViewClient != null) {
            BaseWebViewClient client = (BaseWebViewClient) webViewClient;
            client.urlControlListener = listener;
        }
    }

    @Override
    public void setOnVideoCustomViewListener(HitTestHandler listener) {
        if (webChromeClient != null) {
            InAppWebChromeClient client = (InAppWebChromeClient) webChromeClient;
            client.videoListener = listener;
        }
    }

    public void setOnVisitedHistoryListener(PageVisitListener listener) {
        if (webViewClient != null) {
            BaseWebViewClient client = (BaseWebViewClient) webViewClient;
            client.urlListener = listener;
        }
    }

    public void setScrollChangeListener(ScrollListener scrollListener) {
        // Holds one listener only; a second call replaces the first.
        this.scrollListener = scrollListener;
    }

    public void setScrollFilter(ScrollFilter filter) {
        this.scrollFilter = filter;
    }

    /*
     * WebView 배율 변경 함수 
     */
    public void setTextZoom(boolean zoom) {
        if (DebugFlags.isIceCreamSandwichOrLater() == true) {
            WebSettings setting = getSettings();
            // Text is scaled to 120 percent when zoom is true and back to 100 percent otherwise;
            // older releases are left unchanged.
            setting.setTextZoom(zoom ? 120 : 100);
        }
    }
    
    /*
    * 설정된 TitleBar를 WebView 상에 나타나도록 한다.
    * 지원하는 경우 Embedded TitleBar로, 아니면 Child View로 추가한다.
    */
    public void setTitleBar(View titleBar) {
        // A null view or the view already attached is ignored, so repeated calls with the same
        // view add nothing.
        if (titleBar != null && titleView != titleBar) {
            try {
                if (DebugFlags.isBelowJellyBean()) {
                    // setEmbeddedTitleBar is reached by reflection because it is not public API;
                    // on later releases the bar is added as a child view.
                    WebView.class.getMethod("setEmbeddedTitleBar", View.class).invoke(this, titleBar);
                } else {
                    addView(titleBar);
                }

                // titleView and titleBarVisible are updated only if attaching succeeded; on
                // exception both keep their previous values.
                titleView = titleBar;
                titleBarVisible = true;
            } catch (final Exception ex) {
                Log.logException(ex);
            }
        }
    }

    /**
     * TitleBar Touch Listener
     *
     * @param listener Touch Listener
     */
    public void setToolbarOnTouchListener(OnTouchListener listener) {
        this.toolbarTouchListener = listener;
    }

    @Override
    public void setWebChromeClient(WebChromeHandler chromeClient) {
        // The argument must be an InAppWebChromeClient, since the field is cast to that type by
        // the listener setters, hideCustomView and destroy.
        this.webChromeClient = (InAppWebChromeClient) chromeClient;
        // The reference is stored before the superclass gets the client, so later setters write
        // into the same object the platform calls.
        super.setWebChromeClient((WebChromeClient) chromeClient);
    }

    @Override
    public void setWebViewClient(WebClient webViewClient) {
        // The argument must be a BaseWebViewClient, which destroy and the URL and page listener
        // setters depend on.
        this.webViewClient = (BaseWebViewClient) webViewClient;
        super.setWebViewClient((WebViewClient) webViewClient);
    }

    public void setWebViewTag(String tag) {
        this.webViewTag = tag;
    }

    /**
     * 해당 Interface를 구현한 class는 manual draw routine (canvas draw)를 사용하면서 scrollX/scrollY 값에 의존하여
     * clipped draw 를 수행하는 경우 이 값을 보정하는데 사용된다.
     */
    public static interface ScrollFilter {
        /**
         * Called from both scrollTo and onScrollChanged, so a filter should map any value the view
         * may use and not only user scrolls.
         */
        int filterScrollX(int x);

        int filterScrollY(int y);
    }

    /**
     * 해당 Interface를 구현한 class는 WebView가 그려진 후 Canvas에 추가로 그리는 데 사용된다.
     */
    public static interface DrawFilter {
        /**
         * Receives the same canvas as onDraw after the page is drawn, and is skipped once the view
         * is destroyed.
         */
        void draw(Canvas canvas);
    }

    /**
     * WebView의 HitTestResult를 Wrapping하는 class 
     */
    class HitTestResultWrapper implements WebViewWrapper.HitTestResultEx {
        public HitTestResultWrapper(HitTestResult r) {
        }
    }
}
