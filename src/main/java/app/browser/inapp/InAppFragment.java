/*
 * Hosts a web view inside a fragment and keeps a shared static stack of live instances. When the
 * host activity is one of two classes matched by simple name, onCreate pushes the fragment onto
 * activeInstances and onDestroy pops it. Each push covers the previous top's web view with a
 * bitmap snapshot, and each pop puts the new top's web view back. onCreateView builds the web view
 * through WebClientFactory and registers this fragment as its client, so page errors, activity
 * results and URL loads come back here, where plugins get the first say on URLs. Lifecycle
 * callbacks pause and resume the web view and its timers, checking the shared WebViewManager
 * state.
 */
package app.browser.inapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.log.Log;
import app.util2.DebugFlags;
import app.web.callback.HitTestHandler;
import app.web.callback.RendererCrashListener;
import app.web.callback.ViewActionListener;
import app.web.callback.WebClient;
import app.web.handler.IntentLauncher;
import app.ui.dialog.ErrorDialogs;
import app.ui.dialog.PageLayoutBuilder;
import app.webview2.Cancelable;
import app.webview2.StreamResponse;
import app.webview2.WebChromeHandler;
import app.webview2.WebStorageConfig;
import app.webview2.WebViewManager;
import app.webview2.WebViewPlugin;
import app.webview2.WebViewWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

@SuppressLint("NewApi")
public class InAppFragment extends Fragment implements WebClient, PageLayoutBuilder.ViewSource,
	WebViewPlugin.ActivityProvider {

	/**
	 * Base URL loaded after a network error; onReceivedError may append a query to it.
	 */
	static final String BLANKURL = "about:blank";

	/**
	 * Shared by all instances: pauseTimers and resumeTimers return at once while it is false, and
	 * each sets it back to true when it acts.
	 */
	protected static boolean timersAllowed = true;

	/**
	 * Consulted in order by shouldOverrideUrl and onActivityResult, and reset in onDestroy.
	 */
	protected Vector<WebViewPlugin> plugins = new Vector<WebViewPlugin>();

	/**
	 * Stack of registered fragments, newest last; attachTop and detachTop only touch the last
	 * entry.
	 */
	public static ArrayList<InAppFragment> activeInstances = new ArrayList<InAppFragment>();

	protected PageLayoutBuilder webContainer = null;

    protected ViewActionListener errorCallback;

	/**
	 * Covers the top fragment's web view with a snapshot; does nothing when the stack is empty.
	 */
	public static void detachTop()
	{
		int n = activeInstances.size();
		if(n <= 0) {
			return;
		}
		InAppFragment topFrag =activeInstances.get(n-1);
		if(topFrag != null) {
			topFrag.detachWebView();
		}
	}

	public static void attachTop()
	{
		int n = activeInstances.size();
		if(n <= 0) {
			return;
		}
		InAppFragment topFrag = activeInstances.get(n-1);
		if(topFrag != null) {
			topFrag.attachWebView();
		}
	}

	/**
	 * Matches the host activity by simple class name only, so a subclass with a different simple
	 * name does not match; returns false when no activity is attached.
	 */
	private boolean isSpecialActivity()
	{
		FragmentActivity act = getActivity();
		if (act != null && ("SlideWindowActivity".equals(act.getClass().getSimpleName()) ||
				"InAppBrowserActivity".equals(act.getClass().getSimpleName()))) {
			return true;
		}
		return false;
	}

	/**
	 * A fragment already in the stack is ignored; otherwise the current top is detached before the
	 * new fragment is pushed, so the previous top swaps to a snapshot first.
	 */
	public static void register(InAppFragment frag)
	{
		if(activeInstances.contains(frag) == false) {
			detachTop();
			activeInstances.add(frag);
		}
	}
	/**
	 * After removal the fragment now last is reattached, e.g. with stack [A, B], unregister(B)
	 * leaves [A] and calls A.attachWebView().
	 */
	public static void unregister(InAppFragment frag)
	{
		if(activeInstances.contains(frag)) {
			activeInstances.remove(frag);
			attachTop();
		}
	}

	/**
	 * Only these six WebViewClient codes count as network errors; onReceivedError ignores every
	 * other code.
	 */
	public static boolean isNetworkError(int errorCode)
	{
		if(errorCode == WebViewClient.ERROR_CONNECT
				|| errorCode == WebViewClient.ERROR_BAD_URL
				|| errorCode == WebViewClient.ERROR_FILE_NOT_FOUND
				|| errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME
				|| errorCode == WebViewClient.ERROR_TIMEOUT
				|| errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
			return true;
		}

		return false;
	}

	/**
	 * Handles the error dialog's retry button and returns early if the fragment is gone or its
	 * activity is finishing. With web storage enabled it reloads; otherwise it goes back in
	 * history and notifies errorCallback, or finishes the activity when there is no history.
	 */
	protected DialogInterface.OnClickListener retryClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// Exceptions are printed, not passed on to the dialog.
			try {
				if (getActivity() == null || isRemoving()) {
					return;
				}

				if (isDetached()) {
					return;
				}

				if (getActivity().isFinishing()) {
					Log.debug("InappWebView", "Activity is already finished.");
					return;
				}

				if(WebStorageConfig.isEnabled()) {
					webView.reload();
				}
				else{
					if(webView != null && webView.canGoBack()) {
						webView.goBack();
						if(errorCallback != null) {
							errorCallback.onContextMenuItem(webView.getThis(), which, "network.retry");
						}
					}
					else {
						getActivity().finish();
					}
				}
			}
			catch( Exception e) {
				e.printStackTrace();
			}
		}
	};

	protected WebViewWrapper webView = null;
	protected WebChromeHandler chromeClient = null;

	/**
	 * resumeTimers sets this to true and pauseTimers clears it; each acts only when the flag is in
	 * the opposite state, so a repeated call of the same method does nothing.
	 */
	boolean timersPaused = false;
	/**
	 * While true, pauseTimers and resumeTimers return at once, and onDestroy skips stopLoading.
	 */
	protected boolean loadingHalted = false;
	protected boolean isPaused = false;

	/**
	 * Read by pauseTimers: a pause that is not forced needs this to be false.
	 */
	boolean isVisible = false;
	/**
	 * Sent as the Referer header on the next loadUrl, then cleared, so it applies to one load
	 * only.
	 */
	public String referer = null;
	/**
	 * Set when a plugin claims a URL; onResume then reloads once and clears it.
	 */
	boolean needsReload = false;

	/**
	 * When set, onDestroy clears the web view cache before destroying the view.
	 */
	boolean clearCacheOnDestroy = false;

	PendingRunnable pendingTask;

	public class PendingRunnable implements Runnable
	{
		@Override
		public void run() {
		}

		public void execute() {
			throw null;
		}
	}

	/**
	 * Pauses timers only when timersPaused is true and either force is set or the fragment is
	 * paused and not visible. For example, onPause passes false, so a visible fragment keeps its
	 * timers. It also switches WebViewManager to controlled mode.
	 */
	public void pauseTimers(boolean force)
	{
		if (loadingHalted) {
			return;
		}

		if (!timersAllowed) {
			return;
		}

		if (timersPaused && (force || (!isVisible && isPaused))) {
			timersPaused = false;
			WebViewManager.controlMode = WebViewManager.ControlMode.Controlled;
			timersAllowed = true;
			webView.pauseTimers();
		}
	}

	/**
	 * Resumes timers once; a second call does nothing until pauseTimers clears timersPaused again.
	 */
	public void resumeTimers()
	{
		if (loadingHalted) {
			return;
		}

		if (!timersAllowed) {
			return;
		}

		if (!timersPaused) {
			timersPaused = true;
			WebViewManager.controlMode = WebViewManager.ControlMode.Controlled;
			timersAllowed = true;
			webView.resumeTimers();
		}
	}

	// Builds the web view and the page layout around it.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Uses the activity when there is no container.
		Context c = container == null ? getActivity() : container.getContext();
		// The new web view goes to the shared manager right away; onDestroy later calls the same
		// method with null.
		webView = WebClientFactory.createWebView(c);
		WebViewManager.getInstance().releaseWebView(webView);
		// webView must be assigned first, since setupWebView uses it directly.
		setupWebView();

		webContainer = new PageLayoutBuilder();
		// The builder calls back into this fragment as its ViewSource, so the create and
		// FrameReady overrides below shape the layout.
		rootView = webContainer.build(c, webView, this);

        attachVideoContainer((ViewGroup)rootView, webView);
		return rootView;
	}

	/**
	 * The ViewSource hooks in this class only return their argument or null.
	 */
	@Override
	public View createContentView(View contentFrame, WebViewWrapper view)
	{
		return null;
	}

	public void attachVideoContainer(ViewGroup videoFrame, WebViewWrapper view)
    {
    }

    protected View rootView = null;

	@Override
	public StreamResponse shouldInterceptRequest(WebViewWrapper view, String url)
	{
		return null;
	}

	@Override
	public View onBottomFrameReady(View bottomFrame)
	{
		return bottomFrame;
	}

	@Override
	public View createTopView(View contentFrame)
	{
		return contentFrame;
	}

	@Override
	public View createBottomView(View commandBar)
	{
		return null;
	}

	@Override
	public View onTopFrameReady(View commandBar)
	{
		return null;
	}

	@Override
	public View createBottomLeftView(View commandBar)
	{
		return null;
	}

	@Override
	public View createBottomRightView(View commandBar)
	{
		return null;
	}

	protected void setupWebView()
	{
		// Each client created here reports back to this fragment, which implements WebClient and
		// ActivityProvider.
		webView.setWebViewClient(WebClientFactory.createWebClient(webView, this));
		chromeClient = WebClientFactory.createChromeHandler(getActivity(), this.webView, this);
        chromeClient.setUpFileChooser(this);
		webView.setWebChromeClient(chromeClient);
		webView.setOnPageLoadingListener(this);

		// The renderer crash listener is installed only in debuggable builds.
		if (DebugFlags.isDebuggable()) {
			webView.setOnRendererCrashListener(crashListener);
		}
	}

	private RendererCrashListener crashListener = new RendererCrashListener() {
	};

	/**
	 * reloadView clears it; onResume reloads when it is set in a debuggable build.
	 */
	private boolean reloadPending = false;

	private void reloadView (WebViewWrapper view) {
		if (view != null) {
			view.reload();
			reloadPending = false;
		}
	}

	@Override
	public void onReceivedError(WebViewWrapper view, int errorCode, String description, String failingUrl)
	{
		if (getActivity().isFinishing()) {
			Log.debug("InappWebView", "Activity is already finished.");
			return;
		}

		if (isRemoving() || isDetached()) {
			return;
		}

		// Debuggable builds skip error handling entirely, so no blank page or dialog appears.
		if(DebugFlags.isDebuggable()){
			return;
		}
		if( isNetworkError(errorCode) ) {
			// Without web storage the failed page is replaced by a blank one: a host lookup
			// failure loads about:blank?nerror, and other network errors load plain about:blank.
			if(WebStorageConfig.isEnabled() == false) {
				String err = "";
				if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
					err = "?nerror";
				}
				view.loadUrl(BLANKURL + err);
			}

			// The dialog's retry button runs retryClickListener; a null builder means no dialog is
			// shown.
			AlertDialog.Builder builder = ErrorDialogs.buildErrorDialog(getActivity(), retryClickListener, errorCode, description, failingUrl);
			if(builder != null) {
				builder.show();
			}
		}
	}

	@Override
	public void onReceivedSslError(WebViewWrapper view, Cancelable handler, SslError error)
	{
		// Every SSL error cancels the request when a handler is given; this code never proceeds
		// past one.
		if(handler != null) {
			handler.cancel();
		}
	}

	@Override
	public void onPageStarted(WebViewWrapper view, String url, Bitmap favicon)
	{

	}

	@Override
	public void onPageFinished(WebViewWrapper view, String url)
	{
	}

	/**
	 * Offers the URL to each plugin in order. A plugin that claims it marks the page for reload.
	 * If that plugin's priority is 1006 the loop stops and returns false; otherwise its onMessage
	 * decides: true ends the loop and returns true, false moves on. The buffer is only read.
	 */
	protected boolean shouldOverrideUrl(StringBuffer url)
	{
		boolean rc = false;
		String href = url.toString();

		for(WebViewPlugin plugin : plugins) {
			if (plugin.shouldOverrideUrl(href)) {
				needsReload = true;
				if (plugin.getPriority() == 1006) {
					break;
				}

				if (plugin.onMessage(webView, href, null)) {
					rc = true;
					break;
				}
			}
		}

		return rc;
	}

	// Forwards activity results to the chrome client, then to the plugins until one handles them.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The chrome client sees every result, even when a plugin then handles it.
		chromeClient.onActivityResult(requestCode, resultCode, data);

        for(WebViewPlugin plugin : plugins) {
            if (plugin.onActivityResult(webView, requestCode, resultCode, data)) {
                break;
            }
        }
    }

	@Override
	public boolean shouldOverrideUrlLoading(WebViewWrapper view, String url)
	{
		// Navigation is never overridden here; loadUrl does its own routing through
		// shouldOverrideUrl.
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Registers under the same condition that onDestroy uses to unregister.
		if (isSpecialActivity()) {
			register(this);
		}
		super.onCreate(savedInstanceState);
	}

	// Tears down the web view, the snapshot and the plugins.
	@Override
	public void onDestroy()
	{
		if(pendingTask != null) {
			pendingTask.execute();
			throw null;
		}

		if(webView != null) {
			// Stops loading unless loading was already halted.
			if(loadingHalted == false) {
				webView.stopLoading();
			}
			webView.beforeDestroy();
			// If the manager is paused the view is removed from it; otherwise timers are
			// force-paused, which still acts only when timersPaused is true.
			if (WebViewManager.getInstance().isPaused()) {
				WebViewManager.getInstance().removeWebView(webView);
			} else {
				pauseTimers(true);
			}

			if (clearCacheOnDestroy) {
				webView.clearCache(false);
			}
			webView.destroy();
			WebViewManager.getInstance().releaseWebView(null);
		}

		if (snapshotView != null) {
			// The snapshot left by detachWebView is removed from whatever parent it has.
			ViewGroup snp = (ViewGroup) snapshotView.getParent();
			if (snp != null) {
				snp.removeView(snapshotView);
			}
			snapshotView = null;
		}

		// Unregistering reattaches the fragment below this one on the stack.
		if (isSpecialActivity()) {
			unregister(this);
		}

		// Plugins are reset last, after the web view is destroyed.
		for (WebViewPlugin plugin : plugins) {
			plugin.reset();
		}

		super.onDestroy();
	}

	// Pauses the web view.
	@Override
	public void onPause()
	{
		webView.beforePause();
		isPaused = true;
		if (WebViewManager.getInstance().isPaused()) {
			// When the manager is paused it is only queried for this view, and this method does
			// not pause the timers.
			WebViewManager.getInstance().getActiveCount(webView);
		} else {
			pauseTimers(false);
		}
		// With pauseOnBackground false, the web view keeps running while the fragment is paused.
		if (pauseOnBackground) {
			webView.onPause();
		}
		super.onPause();
	}

	/**
	 * Stops the current load and lets plugins claim the URL. A URL that IntentLauncher rejects
	 * goes to a scheme handler, then to an external opener. The web view loads it only when none
	 * of these took it.
	 */
	public void loadUrl(String url) {
		webView.stopLoading();
		StringBuffer sb = new StringBuffer(url);
		if(shouldOverrideUrl(sb)) {
			return;
		}

		// An invalid URL that neither launcher handles still falls through to the web view.
		if (!IntentLauncher.isValidUrl(url)) {
			if (IntentLauncher.openBySchemeHandler(getActivity(), url)) {
				return;
			}
			if (IntentLauncher.openUrl(getActivity(), url)) {
				return;
			}
		}

		if(referer != null) {
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Referer", referer);
			webView.loadUrl(sb.toString(), headers);
			referer = null;
		}
		else {
			webView.loadUrl(sb.toString());
		}
	}

	/**
	 * Read by onPause and onResume to decide whether the web view itself is paused and resumed.
	 */
	protected boolean pauseOnBackground = true;

	// Resumes the web view.
	@Override
	public void onResume() {
		super.onResume();

		if (pauseOnBackground) {
			webView.onResume();
		}
		isPaused = false;
		// Mirrors onPause: a paused manager resumes this view; otherwise timers are resumed.
		if (WebViewManager.getInstance().isPaused()) {
			WebViewManager.getInstance().resume(webView);
		} else {
			resumeTimers();
		}

		// A reload requested through shouldOverrideUrl happens once here, then the flag is
		// cleared.
		if (needsReload) {
			webView.reload();
			needsReload = false;
		}

		if (DebugFlags.isDebuggable() && reloadPending) {
			reloadView(webView);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onLowMemory() {
		// Frees memory only while the fragment is resumed and has a web view.
		if (webView != null && isResumed()) {
			webView.freeMemory();
		}
		super.onLowMemory();
	}

	/**
	 * Reverses detachWebView. If the snapshot still has a parent, the web view is added there when
	 * it has no parent, and the snapshot is removed. With no snapshot, or one without a parent,
	 * the web view goes back into the layout's content frame. Acts only for the two matched
	 * activities, and exceptions are swallowed.
	 */
	public void attachWebView()
	{
		if(webView != null && isSpecialActivity()) {
			try {
				if (snapshotView != null) {
					ViewGroup vp = (ViewGroup) snapshotView.getParent();
					if (vp != null) {
						if (webView.getParent() == null) {
							vp.addView(webView.getThis());
						}
						vp.removeView(snapshotView);
						snapshotView = null;
						vp.invalidate();
					} else {
						snapshotView = null;
						if (webContainer != null && webView.getParent() == null) {
							webContainer.contentFrame.addView(webView.getThis());
							webContainer.contentFrame.invalidate();
						}
					}
				} else {
					if (webContainer != null && webView.getParent() == null) {
						webContainer.contentFrame.addView(webView.getThis());
						webContainer.contentFrame.invalidate();
					}
				}
			}
			catch(Exception e) {

			}
		}
	}

	/**
	 * Covers the web view with a bitmap of its parent; the web view is removed only when this
	 * fragment is paused, otherwise it stays under the snapshot.
	 */
	public void detachWebView()
	{
		if(webView != null && isSpecialActivity()) {
			ViewGroup vp = (ViewGroup) webView.getParent();
			if (vp != null) {
				addSnapshotView(vp, webView);
				if (isPaused && vp != null && webView != null) {
					vp.removeView(webView.getThis());
				}
			}
		}
	}

	public ImageView snapshotView = null;

	/**
	 * Draws vi into an RGB_565 bitmap of the same size and adds it as the last child, so it draws
	 * on top. A zero width or height makes createBitmap throw, which is caught before any snapshot
	 * is set or added.
	 */
	public void addSnapshotView(ViewGroup vi, WebViewWrapper wb)
	{
		try {
			Bitmap bmp = Bitmap.createBitmap(vi.getWidth(), vi.getHeight(), Bitmap.Config.RGB_565);
			Canvas c = new Canvas(bmp);
			vi.draw(c);
			snapshotView = new ImageView(getActivity());
			snapshotView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			snapshotView.setImageBitmap(bmp);
			vi.addView(snapshotView);
		}
		catch(Exception e) {

		}
	}

	HitTestHandler videoListener = null;

	/**
	 * The listener is stored and, when the web view already exists, applied to it at once.
	 */
	public void setVideoListener(HitTestHandler listener)
	{
		videoListener = listener;
		if (webView != null) {
			webView.setOnVideoCustomViewListener(videoListener);
		}
	}

	/**
	 * True only while a listener is set and reports a hit test.
	 */
	public boolean isVideoFullscreen()
	{
		if(videoListener != null) {
			return videoListener.hasHitTest();
		}

		return false;
	}

	/**
	 * Back is handled in this order: an active video hit test first, then web history. False means
	 * neither took the press.
	 */
	public boolean handleBackPressed()
	{
		if(videoListener != null && videoListener.hasHitTest()) {
			videoListener.isImageHit();
			return true;
		}

		if(webView.canGoBack() ) {
			webView.goBack();
			return true;
		}

		return false;
	}
}
