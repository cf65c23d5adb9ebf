/*
 * Routes the WebView's navigation, page-load, error, HTTP-auth, SSL and resource callbacks to
 * optional listener fields and to a list of WebViewPlugin handlers. In shouldOverrideUrlLoading a
 * URL passes through three stages in order: the login and logout checks in handleUrl against
 * historyListener, then pageListener, then each plugin in dispatchUrl. The first stage to claim
 * the URL stops the WebView from loading it. onReceivedError keeps errorCount and lastFailedUrl
 * across calls to drop repeated connection failures, and onPageFinished and each reported error
 * reset that state. Every WebView passed in is cast to WebViewWrapper, and in
 * shouldOverrideUrlLoading also to ViewHost, so it must be both.
 */
package app.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.log.Log;
import app.util2.DebugFlags;
import app.util2.NetworkUtils;
import app.web.handler.AppLinkHandler;
import app.web.handler.ClickRedirectHandler;
import app.web.callback.UrlControlListener;
import app.web.callback.HttpAuthListener;
import app.web.callback.PageVisitListener;
import app.web.callback.UrlHandler;
import app.webview2.StreamResponse;
import app.webview2.UrlUtils;
import app.webview2.WebClient;
import app.webview2.WebViewPlugin;
import app.webview2.WebViewWrapper;

import java.util.Iterator;
import java.util.Vector;

public class BaseWebViewClient extends WebViewClient implements WebClient {

    public Vector<WebViewPlugin> handlers = new Vector<>();

    /**
     * handleUrl consults this for login and logout URLs; while it is null, handleUrl returns false
     * for every URL.
     */
    public UrlHandler historyListener = null;
    public app.web.callback.WebClient pageListener = null;
    public HttpAuthListener authListener = null; // HttpAuth 처리 콜백
    public PageVisitListener urlListener = null; // url 방문 이력
    public UrlControlListener urlControlListener;

    /**
     * When true, onPageFinished runs a script that hands the page's markup to a page-side HTMLOUT
     * object.
     */
    public boolean injectHtmlSource = false;

    public BaseWebViewClient(Activity context) {

    }

    /**
     * 에러 발생 상태 초기화
     */
    protected void resetErrorState() {
        errorCount = 1;
        lastFailedUrl = "";
    }


    /**
     * 기본으로 처리해야할 handler 로 InternalLinkHandler, AppLinkHandler 추가
     * @param provider
     */
    private void addDefaultHandlers(WebViewPlugin.ActivityProvider provider) {

        // Insertion order is dispatch order, so the ClickRedirectHandler is offered each URL
        // before the AppLinkHandler.
        handlers.add(new ClickRedirectHandler());
        handlers.add(new AppLinkHandler(provider));
    }

    /**
     * 입력받은 provider 로 DefaultHandler 추가
     * @param provider
     */
    public void addHandler(WebViewPlugin.ActivityProvider provider){

        // Each call appends another ClickRedirectHandler and AppLinkHandler, so calling it twice
        // makes dispatchUrl try each type twice.
        addDefaultHandlers(provider);
    }

    /**
     * 등록된 handler 에 url 처리를 차례로 맡긴다.
     * @param view  webview wrapper
     * @param buffer
     * @return handler 가 처리했으면 true
     */
    boolean dispatchUrl(WebView view, StringBuffer buffer) {

        String current = buffer.toString();
        boolean result = false;
        Iterator<WebViewPlugin> it = handlers.iterator();
        while (it.hasNext()) {

            WebViewPlugin handler = it.next();
            // Only handlers whose shouldOverrideUrl accepts the URL get onMessage. The first
            // onMessage that returns true ends the loop, so later plugins never see a URL an
            // earlier one consumed. The result is false for an empty list.
            if (!handler.shouldOverrideUrl(current)) {
                continue;
            }

            result = handler.onMessage((WebViewWrapper) view, current, null);
            if (result) {
               break;
            }
        }
        return result;
    }


    /**
     * Url Handling
     */
    boolean handleUrl(String url, boolean bDoTask, boolean clicked) {
        boolean handled = false;

        if (historyListener != null) {
            if (UrlUtils.isNidLogoutUrl(url)) { // logout url
                // In debuggable builds, a logout URL that arrives from a page start rather than a
                // click returns false without consulting the listener.
                if (!clicked && DebugFlags.isDebuggable()) {
                    return false;
                }

                // The target comes from UrlUtils.getUrlParam, falling back to getReturnUrl, and
                // the URL is overridden only if historyListener reports that target as external.
                String returnUrl = UrlUtils.getUrlParam(url);
                if (returnUrl == null) {
                    returnUrl = UrlUtils.getReturnUrl(url);
                }
                handled = historyListener.isExternal(returnUrl);
            } else if (UrlUtils.isNidLoginUrl(url)
                    || url.indexOf("me2day.net/account/login") >= 0
                    || UrlUtils.isNaverUrl(url)) { // login 관련 url
                boolean isLogin = UrlUtils.isNidLoginUrl(url);
                // For a login URL the listener gets the extracted parameter with isLogin=true; for
                // the other matched URLs it gets the URL itself with isLogin=false.
                String target = isLogin ? UrlUtils.getUrlParam(url) : url;
                handled = historyListener.shouldOverrideUrl(target, bDoTask, isLogin);
            }
        }

        return handled;
    }

    /**
     * Only the plugins and the four listeners are cleared. urlControlListener and injectHtmlSource keep
     * their values.
     */
    public void clearHandlers() {
        handlers.removeAllElements();
        historyListener = null;
        pageListener = null;
        authListener = null;
        urlListener = null;
    }

    /*
     * Tell the client to update the global and visited link history.
     */
    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {

        if (urlListener != null) {
            urlListener.onPageVisited((WebViewWrapper) view, url, isReload);
        }

        if (!view.canGoBack()) {
            Log.debug("WEBVIEW", "Back but no histoty");
        }


    }

    /*
     * Notify the host application that a page has finished loading.
     */
    @Override
    public void onPageFinished(WebView view, String url) {

        if (pageListener != null) {
            pageListener.onPageFinished((WebViewWrapper) view, url);
        }

        if (injectHtmlSource == true) {
            StringBuilder script = new StringBuilder();

            // A javascript: URL runs in the loaded page and passes the html element's innerHTML,
            // wrapped in head tags, to HTMLOUT.processHTML. The page must expose an HTMLOUT
            // object, or the script throws inside the page.
            script.append("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");

            view.loadUrl(script.toString());
        }

        /**
         *  웹뷰 에러가 발생한 바 있다면 초기화해준다.
         */
        resetErrorState();
    }

    /*
     * Notify the host application that a page has started loading.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        // fire event
        if (handleUrl(url, true, false)) {
            // A URL that historyListener takes over skips pageListener.onPageStarted. This method
            // cannot stop the platform load itself.
            return;
        }

        // 커스텀 페이지 액션 추가
        if (pageListener != null) {
            pageListener.onPageStarted((WebViewWrapper) view, url, favicon);
        }
    }

    /**
     * Suppression state shared by onReceivedError, resetErrorState and onPageFinished; errorCount
     * counts down while the same lastFailedUrl keeps failing.
     */
    int errorCount = 1;
    String lastFailedUrl = "";

    /*
     * Report an error to the host application.
     * 같은 url 의 연결 오류(-6)는 두 번까지 무시한다.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {


        try {
            // A context that is not an Activity throws ClassCastException here, and the catch
            // below swallows it, so the error is still reported.
            if (view.getContext() != null && !((Activity) view.getContext()).isFinishing()) {
                String state = NetworkUtils.getNetworkType(view.getContext());
                // With no network, every error, including -6, goes straight to the listener.
                if (state.equalsIgnoreCase("NONE")) {
                } else {
                    switch (errorCode) {
                        case -6: //ERROR_CONNECT
                            // Trace with URL A: the first failure sets the count to 1 and returns,
                            // and the second drops it to 0 and returns. The third reaches -1 and
                            // falls through to pageListener, after which resetErrorState starts
                            // the cycle again. An empty URL always resets the count to 1, so it
                            // never gets past the return.
                            if (TextUtils.isEmpty(failingUrl) || !failingUrl.equals(lastFailedUrl)) {
                                errorCount = 1;
                            } else {
                                errorCount--;
                            }

                            lastFailedUrl = failingUrl;

                            if (errorCount >= 0) {
                                return;
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
            Log.ignoreException(e);
        }



        try {

            Log.debug("InAppBaseWebViewClient", String.format("[onReceivedError] code = %d / %x, description = %s failingUrl = %s", errorCode, errorCode, description, failingUrl));
            Log.debug("InAppBaseWebViewClient", "UA = " + view.getSettings().getUserAgentString());
        }
        catch (Exception ex) {
            Log.ignoreException(ex);
        }

        if (pageListener != null) {
            pageListener.onReceivedError((WebViewWrapper) view, errorCode, description, failingUrl);
        }

        resetErrorState(); // 에러 발생에 따른 웹뷰 상태 초기화
    }


    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {

        // Without authListener, the platform default runs, which cancels the request.
        if (authListener != null) {
            authListener.onHttpAuthRequest((WebViewWrapper) view, new HttpAuthHandlerAdapter(handler), host, realm);
        } else {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }


    /**
     * pageListener gets only cancel access through SslErrorHandlerAdapter; without pageListener,
     * the platform default cancels the load.
     */
    @SuppressLint("NewApi")
    @TargetApi(8)
    @Override
    // SSL 오류 처리를 pageListener 에 맡긴다.
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

        if (pageListener != null) {
            pageListener.onReceivedSslError((WebViewWrapper) view, new SslErrorHandlerAdapter(handler), error);
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }


    @SuppressLint("NewApi")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {


            if (pageListener != null) {

                // A non-null StreamResponse becomes the resource body, using its mimeType,
                // encoding and content stream. A null one falls through to the platform default,
                // which lets the network load proceed.
                StreamResponse resp = pageListener.shouldInterceptRequest((WebViewWrapper)view, url);
                if (resp != null) {

                    return new WebResourceResponse(resp.mimeType, resp.encoding, resp.content);
                }
            }

        return super.shouldInterceptRequest(view, url);
    }



    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // A null URL is still passed to trackUrl and then left for the WebView to handle.
        if (url == null) {
            ((ViewHost) view).trackUrl(null, true);
            return false;
        }

        ((ViewHost) view).trackUrl(url, true);

        if (handleUrl(url, false, true)) {
            // Returning true tells the WebView not to load this URL itself.
            return true;
        }

        // 커스텀 페이지 액션 추가
        if (pageListener != null) {
            if (pageListener.shouldOverrideUrlLoading((WebViewWrapper)view, url)) {
                return true; // if true, webview control controlled by custom
            }
        }

        return dispatchUrl(view, new StringBuffer(url)); // if true, webview control controlled by custom
    }




}
