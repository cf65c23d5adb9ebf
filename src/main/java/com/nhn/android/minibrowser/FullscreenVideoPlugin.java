/*
 * Hosts a custom view full screen for the web view callbacks: both long-click entry methods wrap
 * the view in a black, touch-swallowing frame on the activity's decor view, hide the web view, set
 * window fullscreen and system UI flags, and remember the previous orientation and UI flags.
 * isImageHit undoes these steps and reports completion through the stored callback. customView
 * marks that a view is shown, so a second entry while shown completes the new callback at once and
 * returns false.
 */
package com.nhn.android.minibrowser;

import com.naver.labs.watch.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import app.web.callback.HitTestHandler;
import app.util2.DebugFlags;
import app.webview2.WebChromeHandler;
import app.webview2.WebViewWrapper;

/*
 * Shows a custom view full screen on top of the web view and restores the
 * previous window state when it is hidden again.
 */
public class FullscreenVideoPlugin implements HitTestHandler {

	/**
	 * Black backdrop that consumes every touch, so nothing beneath the full-screen view receives
	 * input.
	 */
	static class TouchBlockLayout extends FrameLayout {
		public TouchBlockLayout(Context context) {
			super(context);
			setBackgroundColor(Color.BLACK);
		}
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return true;
		}
	}
	protected static final FrameLayout.LayoutParams MATCH_PARENT_PARAMS = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	static final FrameLayout.LayoutParams CENTER_PARAMS = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, 
			LayoutParams.FILL_PARENT, Gravity.CENTER);
	WebViewWrapper webView = null;
	FrameLayout container = null;
	private Fragment activity = null;
	private int previousOrientation = 0;
	/**
	 * -1 means no UI flags were changed on entry and nothing is restored on exit.
	 */
	private int previousUiFlags = -1;
	private View customView = null;
	private WebChromeHandler.Callback callback;
	private boolean orientationChanged = false;
	private int orientation = 0;
	private boolean showLoading = true;
	private String[] loadingHosts = null;
	private Handler handler;
	public FullscreenVideoPlugin(WebViewWrapper webView, Fragment activity) {
		this.webView = webView;
		this.activity = activity;
	}	
	/**
	 * Sets or clears FLAG_FULLSCREEN on the window attributes; when clearing, it also asks the
	 * shown view to show the status bar. A failing setAttributes is only printed.
	 */
	@SuppressLint("NewApi")
	private void setFullscreenFlag(boolean on) {
		Window window = activity.getActivity().getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		if (on) {
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		} else {
			lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;

			if (customView != null) {
				customView.setSystemUiVisibility(View.STATUS_BAR_VISIBLE);
			}	
		}
		try {
			window.setAttributes(lp);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Inverted sense: on=false sets FLAG_FULLSCREEN and on=true clears it, because setFlags
	 * applies the first value under the mask; onLongClick enters with false and isImageHit leaves
	 * with true.
	 */
	private void setFullscreen(boolean on) {
		int flag = on ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
		activity.getActivity().getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	/**
	 * Hides the web view after 1200 ms; keeping one lazily created handler lets isImageHit cancel
	 * a pending hide.
	 */
	private void hideWebViewDelayed() {
		if (handler == null) {
			handler = new Handler();
		}
		handler.postDelayed(new Runnable() {
			public void run() {
				webView.setVisibility(View.INVISIBLE);
			}
		}, 1200);
	}
	/**
	 * Adds the hide-navigation, fullscreen and sticky-immersive bits as the API level allows, and
	 * saves the old visibility only when something changes, so exit restores it once.
	 */
	private void applyUiFlags() {
		View decorView = activity.getActivity().getWindow().getDecorView();
		if (decorView != null && Build.VERSION.SDK_INT >= 11) {
			int uiOptions = decorView.getSystemUiVisibility();
			if (Build.VERSION.SDK_INT >= 14)	{
				uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			}
			if (Build.VERSION.SDK_INT >= 16) {
				uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
			}
			if (Build.VERSION.SDK_INT >= 19) {
				uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			}
			if (uiOptions != decorView.getSystemUiVisibility()) {
				previousUiFlags = decorView.getSystemUiVisibility();
				decorView.setSystemUiVisibility(uiOptions);
			}
		}
	}
	@Override	
	public boolean hasHitTest() {
		return container != null;
	}
	@Override
	public boolean onLongClick(View view, WebChromeHandler.Callback callback) {
		if (customView != null) {
			callback.onComplete();
			return false;
		}
	
		// On video hosts the orientation is switched and orientationChanged set, so exit restores
		// previousOrientation; otherwise the orientation is left alone.
		showLoading = isVideoHost();
		if (showLoading) {
			orientationChanged = true;
			previousOrientation = activity.getActivity().getRequestedOrientation();
			activity.getActivity().setRequestedOrientation(orientation);
		} else {
			orientationChanged = false;
		}
		FrameLayout decorView = (FrameLayout)activity.getActivity().getWindow().getDecorView();
		container = new TouchBlockLayout(activity.getActivity());

		container.addView(view, CENTER_PARAMS);
		decorView.addView(container, CENTER_PARAMS);
		customView = view;
		this.callback = callback;

		setFullscreen(false);
	
		if (showLoading && DebugFlags.isKnownSpecialModel()) {
			hideWebViewDelayed();
		} else {
			webView.setVisibility(View.INVISIBLE);
		}
		applyUiFlags();
	
		return true;
	}
	@Override
	public boolean onLongClickAt(View view, WebChromeHandler.Callback callback, int orientation) {
		if (customView != null) {
			callback.onComplete();
			return false;
		}

		// Unlike onLongClick, this path always records the orientation and marks it changed; the
		// orientation argument is requested unless the URL is a video host.
		previousOrientation = activity.getActivity().getRequestedOrientation();
	
		orientationChanged = true;		
				
		FrameLayout decorView = (FrameLayout)activity.getActivity().getWindow().getDecorView();	
		container = new TouchBlockLayout(activity.getActivity());
			
		container.addView(view, MATCH_PARENT_PARAMS);
		decorView.addView(container, MATCH_PARENT_PARAMS);
		customView = view;
		try {
			setFullscreenFlag(true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		this.callback = callback;
	
		showLoading = isVideoHost();
		if (showLoading && DebugFlags.isKnownSpecialModel()) {
			hideWebViewDelayed();
		} else {
			webView.setVisibility(View.INVISIBLE);
		}
		
		if (showLoading) {
			activity.getActivity().setRequestedOrientation(this.orientation);
		} else {
			activity.getActivity().setRequestedOrientation(orientation);
		}
		
		applyUiFlags();
		
		return true;
	}
	
	@Override
	public boolean isImageHit() {
		// Cancels a pending delayed hide before making the web view visible, even when no view is
		// shown.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		webView.setVisibility(View.VISIBLE);

		if (customView == null) {
			return false;
		}
		FrameLayout decorView = (FrameLayout) activity.getActivity().getWindow().getDecorView();		
		decorView.removeView(container);
		container = null;

		customView = null;	
		try {
			callback.onComplete();	
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Both branches clear FLAG_FULLSCREEN; only when the orientation was changed on entry is
		// it restored and a relayout requested.
		if (orientationChanged) {
			setFullscreenFlag(false);
			activity.getActivity().setRequestedOrientation(previousOrientation);
			webView.requestLayout();
			orientationChanged = false;
		} else {

			setFullscreen(true);
		}

		if (Build.VERSION.SDK_INT >= 11) {
			if (previousUiFlags != -1) {
				decorView.setSystemUiVisibility(previousUiFlags);
				previousUiFlags = -1;
			
			}
		}
	
		return true;
	}
	@Override	
	public Bitmap getThumbnail() {
		return null;
	}
	@Override
	public View getView() {
		return LayoutInflater.from(activity.getActivity()).inflate(R.layout.minibrowser_video_loading_progress, null);
	}
	/**
	 * Substring match of each loadingHosts entry against the current URL's host; no web view, no
	 * hosts or no host in the URL give false.
	 */
	boolean isVideoHost() {
		boolean isMatched = false;
		String[] hosts = this.loadingHosts;
		if (webView != null && hosts != null) {
			String url = webView.getUrl();
			Uri uri = Uri.parse(url);
			for (String host : hosts) {
				if (uri.getHost() != null && uri.getHost().indexOf(host) != -1) {
					isMatched = true;
					break;
				}
			}
		}
		return isMatched;
	}
}
