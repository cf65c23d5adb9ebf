/*
 * Shows one web page in a WebView under a bar with a close button and a title; the URL and title
 * come from intent extras built by newIntent. A WebViewClient watches page loads, swaps the
 * WebView for a retry panel when the network is down, hands mailto and tel links to other apps,
 * and leaves every other URL to the WebView. Pages can change the title through a JavaScript
 * object named AKIinterface, whose calls reach the main thread through a Handler. Back steps
 * through page history first, and long-pressing an image offers to save it with DownloadManager.
 */
package com.naver.labs.watch.component;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import com.naver.labs.watch.R;
import com.naver.labs.watch.binding.WebViewBaseBinding;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.util.NetworkUtil;

/**
 * 웹 페이지를 보여주는 액티비티.
 */
public class WebviewActivity extends BaseActivity {


    private WebViewBaseBinding binding;


    private String pageUrl;
    private String pageTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Data binding inflates the layout and gives typed access to webView, llRetry, btnRetry
        // and the close bar.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_webview);

        // Extras must be read before setupWebView, which shows pageTitle and loads pageUrl.
        readExtras();
        setupWebView();
    }

    private void readExtras() {
        pageUrl = getIntent().getStringExtra("EXTRA_WEBVIEW_URL");
        pageTitle = getIntent().getStringExtra("EXTRA_WEBVIEW_URL_TITLE");
    }

    private void setupWebView() {
        applyTitle();

        binding.navigationBarClose.closeButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_gnb_01));
        binding.navigationBarClose.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.webView.loadUrl(pageUrl);

        binding.webView.setWebViewClient(new CustomWebViewClient());
        binding.webView.setWebChromeClient(new WebChromeClient());
        // Exposes setTitle to page scripts as AKIinterface.setTitle; clearCache(true) also removes
        // cached files on disk.
        binding.webView.addJavascriptInterface(new WebAppInterface(this), "AKIinterface");
        binding.webView.clearCache(true);
        registerForContextMenu(binding.webView);

        WebSettings settings = binding.webView.getSettings();
        settings.setJavaScriptEnabled(true);// 자바스크립트 사용
        settings.setSupportZoom(true);// 손가락으로 zoom 하게 해주는 것
        settings.setDefaultTextEncodingName("UTF-8");// 문서 인코딩 변경
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 렌더링 우선순위
        // With LOAD_NO_CACHE, every load fetches from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 웹 캐시 비활성화

        // Only below API 14 is the page fitted to the screen width.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // 페이지를 화면 폭에 맞추어 로드
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
        }

        // 혼합 콘텐츠는 이미지 등만 허용 (스크립트 차단)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        binding.btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // reload runs onPageStarted again, which either keeps the retry panel or lets the
                // page load.
                binding.webView.reload();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 웹뷰에서 백버튼이 눌러졌을때 처리
        if ((keyCode == KeyEvent.KEYCODE_BACK) && binding.webView.canGoBack()) {
            binding.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class WebAppInterface {

        WebAppInterface(Context context) {
        }

        @JavascriptInterface
        public void setTitle(String titleText) {
            // JavaScript interface methods run on a WebView background thread, so the title is
            // sent as message 0 to the main-thread handler instead of being set here.
            handler.obtainMessage(0, titleText).sendToTarget();
        }

    }

    /**
     * Created without a Looper argument, so it binds to the thread that builds the activity, the
     * main thread, and handleMessage runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj carries the string the page passed to setTitle.
            String title = msg.obj.toString();
            setTitleText(title);
        }
    };

    private void setTitleText(String title) {
        binding.navigationBarClose.leftText.setText(title);
    }

    private void applyTitle() {
        binding.navigationBarClose.leftText.setText(pageTitle);
    }

    private class CustomWebViewClient extends WebViewClient {

        public CustomWebViewClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The retry panel is hidden again only when a page finishes while the network is
            // available.
            if (NetworkUtil.isNetworkAvailable(WebviewActivity.this)) {
                binding.webView.setVisibility(View.VISIBLE);
                binding.llRetry.setVisibility(View.GONE);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // With no network when a page starts, the WebView is hidden, the retry panel is shown
            // and the superclass call is skipped.
            if (!NetworkUtil.isNetworkAvailable(WebviewActivity.this)) {
                binding.webView.setVisibility(View.GONE);
                binding.llRetry.setVisibility(View.VISIBLE);
            } else {
                super.onPageStarted(view, url, favicon);
            }
        }

        /**
         * The request-based variant is called on API 24 and up, and the string variant on older
         * versions; both send the URL to handleUrlScheme.
         */
        @SuppressLint("NewApi")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Logger.info("url : " + request.getUrl().toString());
            return handleUrlScheme(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.info("url : " + url);
            return handleUrlScheme(view, url);
        }
    }

    /**
     * Returns true when the URL was handed to another app, so the WebView does not load it, and
     * false to let the WebView load it itself. Example: "tel:123" opens the dialer with that
     * number and returns true, while an http URL returns false.
     */
    private boolean handleUrlScheme(WebView view, String url) {
        Intent i;

        if (url.startsWith("mailto:")) {
            MailTo mailTo = MailTo.parse(url);
            i = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse(url));

        } else if (url.startsWith("tel:")) {
            i = new Intent(Intent.ACTION_DIAL, Uri.parse(url));

        } else {
            return false;
        }

        // A missing handler app is only logged; true is still returned, so the WebView does not
        // try to load the scheme.
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Logger.info("no activity for url : " + url);
        }
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // The hit test is taken when the menu opens and is captured by the listener, so the URL
        // saved is that of the image pressed at that time.
        final WebView.HitTestResult result = binding.webView.getHitTestResult();
        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            menu.add(Menu.NONE, 1, Menu.NONE, "이미지 저장").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    String url = result.getExtra();
                    // A URL that is not valid is skipped; a valid one is queued with
                    // DownloadManager, which shows a notification when the download completes.
                    if (URLUtil.isValidUrl(url)) {
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                        dm.enqueue(request);
                    }
                    // Returning false lets other menu handling continue after the download is
                    // queued.
                    return false;
                }
            });
        }
    }

    /**
     * Builds the intent that readExtras expects; both sides must use the same two extra keys.
     */
    public static Intent newIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("EXTRA_WEBVIEW_URL", url);
        intent.putExtra("EXTRA_WEBVIEW_URL_TITLE", title);
        return intent;
    }
}
