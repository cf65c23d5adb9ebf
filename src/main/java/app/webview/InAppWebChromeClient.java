/*
 * Routes the WebView's chrome callbacks to optional public listener fields: JavaScript dialogs,
 * window creation and closing, full-screen video, geolocation and permission requests, file
 * choosing, console output, progress, icons and titles. When a listener is absent, a callback
 * shows a built-in AlertDialog, uses a LoadingOverlay or PermissionDialog, or falls back to the
 * platform default. The built-in JavaScript dialogs appear only after WebViewWrapper reports the
 * page loaded, and they confirm or cancel the JsResult on every outcome. File choosing needs
 * setUpFileChooser to run first, and activity results reach the chooser through onActivityResult.
 * release clears the shared context, which several paths cast to Activity.
 */
package app.webview;

import com.naver.labs.watch.R;
import android.annotation.SuppressLint;
import androidx.fragment.app.Fragment;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import app.log.Log;
import app.util2.DebugFlags;
import app.util2.MediaPermissions;
import app.web.handler.FileChooser;
import app.web.callback.HitTestHandler;
import app.web.callback.JsDialogListener;
import app.web.callback.PageMetaListener;
import app.web.callback.ProgressListener;
import app.web.callback.UrlFilter;
import app.web.callback.WindowListener;
import app.ui.dialog.LoadingOverlay;
import app.ui.dialog.PermissionDialog;
import app.webview2.FileChooserWrapper;
import app.webview2.WebChromeHandler;
import app.webview2.WebViewWrapper;

import java.net.MalformedURLException;
import java.net.URL;

/*
 * webview 에서 window.alert, window.prompt, window.confirm 등을 이용해서 이벤트 발생했을 때 처리하기 위한 크롬 웹 클라이언트
 */
@SuppressLint("NewApi")
public class InAppWebChromeClient extends WebChromeClient implements WebChromeHandler {

    /**
     * Each listener field is optional; when a field is null, its callbacks go to the built-in
     * fallback or to the platform default.
     */
    public ProgressListener progressListener = null;
    public UrlFilter geolocationListener = null;
    public PageMetaListener iconTitleListener = null;
    public HitTestHandler videoListener = null;
    public JsDialogListener jsDialogListener = null;
    public WindowListener windowListener = null;

    /**
     * Must be an Activity for the custom-view overlay, geolocation and permission paths, which
     * cast it; release sets it to null.
     */
    public Context context = null;

    /**
     * Holds the LoadingOverlay created when a custom view is shown without videoListener.
     * onHideCustomView reuses it, and nothing here clears it.
     */
    public HitTestHandler customViewContainer = null;
    PermissionDialog permissionRequestHandler = null;
    FileChooser fileChooserHandler = null;
    /**
     * Set only by setUpFileChooser; while it is null, onShowFileChooser forwards nothing.
     */
    FileChooser.ChooserCallback fileChooserHolder;


    public InAppWebChromeClient(Context context) {

        super();
        this.context = context;
    }


    /**
     * Drops the Context; after this, the paths that use context must not run.
     */
    public void release() {

        context = null;
    }


    /**
     * Results are forwarded only after setUpFileChooser has created a FileChooser.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (fileChooserHandler != null) {
            fileChooserHandler.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void setUpFileChooser(final Fragment launcher) {
        // Uses the context present at this call, so run it before release. A second call replaces
        // both the chooser and the holder.
        fileChooserHandler = new FileChooser(context, launcher);
        // The holder reads the field at call time, so requests reach whichever chooser was created
        // most recently.
        fileChooserHolder = new FileChooser.ChooserCallback() {
            @Override
            public boolean onShowFileChooser(WebViewWrapper webView, ValueCallback<Uri[]> filePathCallback, FileChooserWrapper fileChooserParams) {
                return fileChooserHandler.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        };
    }


    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // A jsDialogListener takes over completely and must confirm or cancel result itself.
        if (jsDialogListener != null) {
            return jsDialogListener.onJsAlert((WebViewWrapper) view, url, message, result);
        }

        // The built-in dialog appears only when the page is loaded and the Activity is not
        // finishing. If the page is loaded but the Activity is gone, the alert is cancelled so the
        // page does not wait, and true marks it handled. Before load, the platform default
        // decides.
        if (((WebViewWrapper) view).isLoaded()) {
            Context ctx = view.getContext();
            if (ctx != null && ctx instanceof Activity && !((Activity) ctx).isFinishing()) {
                String title = getDialogTitle(ctx, url);
                int okStringId = R.string.js_dialog_ok;
                // Back or an outside tap cancels result through DialogCancelListener; OK confirms
                // it.
                new AlertDialog.Builder(ctx).setTitle(title).setOnCancelListener(new DialogCancelListener(result)).setMessage(message).setPositiveButton(okStringId, new ConfirmClickListener(result, null)).show();
            } else {
                result.cancel();
            }
            return true;
        } else {
            // XXX: should be a controlled by application
            return super.onJsAlert(view, url, message, result);
        }
    }


    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        if (jsDialogListener != null) {
            return jsDialogListener.onJsConfirm((WebViewWrapper) view, url, message, result);
        }

        if (((WebViewWrapper) view).isLoaded()) {
            Context ctx = view.getContext();
            if (ctx != null && ctx instanceof Activity && !((Activity) ctx).isFinishing()) {
                String title = getDialogTitle(ctx, url);
                int okStringId = R.string.js_dialog_ok;
                int cancelStringId = R.string.js_dialog_cancel;
                // The negative button and dismissal both cancel, so JavaScript's confirm sees
                // false either way; OK gives true.
                new AlertDialog.Builder(ctx).setTitle(title).setOnCancelListener(new DialogCancelListener(result)).setMessage(message).setPositiveButton(okStringId, new ConfirmClickListener(result, null)).setNegativeButton(cancelStringId, new DialogCancelListener(result)).show();
            } else {
                result.cancel();
            }
            return true;
        } else {
            // XXX: should be a controlled by application
            return super.onJsConfirm(view, url, message, result);
        }
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (jsDialogListener != null) {
            return jsDialogListener.onJsPrompt((WebViewWrapper) view, url, message, defaultValue, result);
        }

        if (((WebViewWrapper) view).isLoaded()) {
            Context ctx = view.getContext();
            if (ctx != null && ctx instanceof Activity && !((Activity) ctx).isFinishing()) {
                String title = getDialogTitle(ctx, url);
                int okStringId = R.string.js_dialog_ok;
                int cancelStringId = R.string.js_dialog_cancel;
                AlertDialog.Builder dialog = new AlertDialog.Builder(ctx).setTitle(title).setOnCancelListener(new DialogCancelListener(result));

                LayoutInflater inflater = LayoutInflater.from(ctx);
                // The prompt uses the js_dialog_prompt layout, prefilled with defaultValue; OK
                // confirms with whatever text the field holds at that moment.
                View v = inflater.inflate(R.layout.js_dialog_prompt, null);
                EditText promptEdit = (EditText) v.findViewById(R.id.value);
                promptEdit.setText(defaultValue);
                dialog.setPositiveButton(okStringId, new ConfirmClickListener(result, promptEdit));

                TextView tv = (TextView) v.findViewById(R.id.message);
                tv.setText(message);
                dialog.setView(v);
                dialog.setNegativeButton(cancelStringId, new DialogCancelListener(result));
                dialog.show();
            } else {
                result.cancel();
            }
            return true;
        } else {
            // XXX: should be a controlled by application
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    @Override
    public boolean onJsTimeout() {
        if (jsDialogListener != null) {
            // With a listener set, its isJsEnabled value is the answer to the timeout.
            return jsDialogListener.isJsEnabled();
        }

        return super.onJsTimeout();
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        if (jsDialogListener != null) {
            return jsDialogListener.onJsBeforeUnload((WebViewWrapper) view, url, message, result);
        }

        if (((WebViewWrapper) view).isLoaded()) {
            Context ctx = view.getContext();
            if (ctx != null && ctx instanceof Activity && !((Activity) ctx).isFinishing()) {
                String title = ctx.getString(R.string.js_dialog_before_unload_title);
                // The page's message is formatted into the js_dialog_before_unload string rather
                // than shown raw, and the title is fixed instead of taken from the URL.
                String msg = ctx.getString(R.string.js_dialog_before_unload, message);
                int okStringId = R.string.js_dialog_before_unload_positive_button;
                int cancelStringId = R.string.js_dialog_before_unload_negative_button;

                AlertDialog.Builder dialog = new AlertDialog.Builder(ctx).setTitle(title).setOnCancelListener(new DialogCancelListener(result)).setMessage(msg).setPositiveButton(okStringId, new ConfirmClickListener(result, null)).setNegativeButton(cancelStringId, new DialogCancelListener(result));
                dialog.show();
            } else {
                result.cancel();
            }
            return true;
        } else {
            // XXX: should be a controlled by application
            return super.onJsBeforeUnload(view, url, message, result);
        }
    }

    /**
     * Confirms a JsResult; when built with an input field, it confirms a prompt with the typed
     * text instead.
     */
    private class ConfirmClickListener implements DialogInterface.OnClickListener {
        private JsResult result;
        private EditText input;

        public ConfirmClickListener(JsResult result, EditText input) {
            this.result = result;
            this.input = input;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // input is non-null only when created in onJsPrompt, where result is a JsPromptResult,
            // so the cast holds there.
            if (input == null)
                result.confirm();
            else
                ((JsPromptResult) result).confirm(input.getText().toString());
        }
    }

    /**
     * One object serves as both the dismissal listener and the negative-button listener, so either
     * way the result is cancelled.
     */
    private class DialogCancelListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
        JsResult result;

        private DialogCancelListener(JsResult result) {
            this.result = result;
        }

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            this.result.cancel();
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            this.result.cancel();
        }
    }


    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message result) {

        if (windowListener != null) {
            // The listener's return value tells the WebView whether a new window will be supplied
            // through result; without a listener, the platform default declines.
            return windowListener.onCreateWindow((WebViewWrapper) view, isDialog, isUserGesture, result);
        }

        return super.onCreateWindow(view, isDialog, isUserGesture, result);
    }

    /**
     * Close the window.
     */
    @Override
    public void onCloseWindow(WebView view) {

        if (windowListener != null) {
            windowListener.onWindowClose((WebViewWrapper) view);
            // Returning here keeps the platform default from also running.
            return;
        }

        super.onCloseWindow(view);
    }


    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {

        // The keep-screen-on flag is set on the shown view before any listener sees it; TV devices
        // skip it.
        if (!DebugFlags.isTvDevice()) {
            view.setKeepScreenOn(true);
        }

        if (videoListener != null) {
            // When the listener returns false the method returns early; the overlay path below is
            // an alternative to the listener, not a fallback.
            if (!videoListener.onLongClick(view, new CustomViewCallbackAdapter(callback)))
                return;
        }
        else if (view instanceof ViewGroup) {
            // This runs only with no videoListener and a ViewGroup view. The view goes into a new
            // LoadingOverlay over the Activity's decor view, replacing any earlier container.
            // Other views are not shown, and the callback is not called.
            customViewContainer = new LoadingOverlay((ViewGroup) ((Activity) context).getWindow().getDecorView());
            customViewContainer.onLongClick(view, new CustomViewCallbackAdapter(callback));
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        if (!DebugFlags.isTvDevice()) {
            view.setKeepScreenOn(true);
        }

        if (videoListener != null) {
            // Unlike the other overload, this passes the requested orientation to videoListener;
            // the overlay path below ignores it.
            if (!videoListener.onLongClickAt(view, new CustomViewCallbackAdapter(callback), requestedOrientation))
                return;
        }
        else if (view instanceof ViewGroup) {
            customViewContainer = new LoadingOverlay((ViewGroup) ((Activity) context).getWindow().getDecorView());
            customViewContainer.onLongClick(view, new CustomViewCallbackAdapter(callback));
        }
    }

    @Override
    public void onHideCustomView() {

        if (videoListener != null) {
            // With videoListener set, hiding goes to its isImageHit; otherwise it goes to the
            // stored overlay, if one was created.
            if (!videoListener.isImageHit()) {
                return;
            }
        } else if (customViewContainer != null) {
            customViewContainer.isImageHit();
        }
    }


    /**
     * Request the browser provide a default poster bitmap to show while the video is loading.
     *
     * @return Bitmap, or null if none available.
     */
    @Override
    public Bitmap getDefaultVideoPoster() {

        // When videoListener is set, its result replaces the platform poster even if that result
        // is null.
        if (videoListener != null) return videoListener.getThumbnail();
        return super.getDefaultVideoPoster();
    }


    @Override
    public View getVideoLoadingProgressView() {

        if (videoListener != null) return videoListener.getView();
        return super.getVideoLoadingProgressView();
    }


    /**
     * Log JavaScript console messages.
     */
    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {

        Log.info("InappWebView", "Log : " + message + "line :" + lineNumber + "SourceID : " + sourceID);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

        Log.info("InappWebView", "Log : " + consoleMessage.message() + "line :" + consoleMessage.lineNumber() + "SourceID : " + consoleMessage.sourceId());
        // Returns the platform result, so the default console handling still applies after
        // logging.
        return super.onConsoleMessage(consoleMessage);
    }


    /**
     * Set the progress for a given app.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        if (progressListener != null)
            progressListener.onProgressChanged((WebViewWrapper) view, newProgress);

        super.onProgressChanged(view, newProgress);
    }


    @Override
    @Deprecated
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
    }

    @Override
    public void onExceededDatabaseQuota(java.lang.String url, java.lang.String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // Grants twice the estimated size regardless of currentQuota; for example, an
        // estimatedSize of 5 MB gives a 10 MB quota.
        quotaUpdater.updateQuota(estimatedSize * 2);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {

        if (geolocationListener != null) {
            // The Android location permission is requested first; the WebView callback is answered
            // only after the user's choice.
            MediaPermissions.requestLocation((Activity) context, new MediaPermissions.PermissionCallback() {
                @Override
                public void onPermissionResult(int requestCode, boolean ok, String[] permissions) {
                    if (ok) {
                        // When permission is granted and the listener accepts the origin, the
                        // method returns without invoking callback here. Otherwise the origin is
                        // allowed for this request only, with retain set to false.
                        if (geolocationListener.accepts(origin))
                            return;

                        Log.info("TAG", "Location Agreement not setting.. 1");
                        callback.invoke(origin, true, false);

                    } else {
                        // On denial, the origin is refused, again without retaining the answer,
                        // and the user is sent to the app's settings screen.
                        callback.invoke(origin, false, false);

                        MediaPermissions.openAppSettings((Activity) context);
                    }
                }
            });
        } else {
            Log.info("TAG", "Location Agreement not setting.. 2");
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }


    @Override
    public void onPermissionRequest(final PermissionRequest request) {

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread through runOnUiThread, whatever thread delivered the
                // request; each request replaces the stored dialog.
                permissionRequestHandler = new PermissionDialog(context, request);
                permissionRequestHandler.show();
            }
        });
    }


    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {

        if (iconTitleListener != null)
            iconTitleListener.onReceivedIcon((WebViewWrapper) view, icon);

        super.onReceivedIcon(view, icon);
    }


    @Override
    public void onReceivedTitle(WebView view, String title) {

        if (iconTitleListener != null)
            iconTitleListener.onReceivedTitle((WebViewWrapper) view, title);

        super.onReceivedTitle(view, title);
    }


    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {

        if (iconTitleListener != null)
            iconTitleListener.onReceivedTouchIconUrl((WebViewWrapper) view, url, precomposed);

        super.onReceivedTouchIconUrl(view, url, precomposed);
    }


    @Override
    public boolean onShowFileChooser(
            WebView view, ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams) {

        if (fileChooserHolder != null) {
            // FileChooser receives null in place of the view, along with the platform params
            // wrapped in FileChooserWrapper.
            fileChooserHolder.onShowFileChooser(null, filePathCallback, new FileChooserWrapper(fileChooserParams));
        }
        // True tells the WebView the app has taken filePathCallback; this holds even when
        // fileChooserHolder is null.
        return true;
    }


    private String getDialogTitle(Context context, String url) {
        // data: URLs get the generic title, since they have no host to show.
        if (URLUtil.isDataUrl(url)) {
            return context.getString(R.string.js_dialog_title_default);
        } else {
            try {
                // url의 프로토콜과 도메인만 제목으로 사용
                URL jsUrl = new URL(url);
                return context.getString(R.string.js_dialog_title, jsUrl.getProtocol() + "://" + jsUrl.getHost());
            } catch (MalformedURLException e) {
                return url;
            }
        }
    }




}
