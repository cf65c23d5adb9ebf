/*
 * Configures the in-app web view from launch intent extras: readIntent, called before the fragment
 * is added, sets mode, title, app ID, service mode and reflectively built URL plugins. When the
 * base class attaches the video container, the fragment installs the user agent, download
 * handling, progress and login listeners and the full-screen video plugin. Mode 0 adds a toolbar
 * whose navigation buttons follow page start and finish, and a title adds a top bar.
 */
package com.nhn.android.minibrowser;

import com.naver.labs.watch.R;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.web.callback.ProgressListener;
import app.web.callback.UrlHandler;
import app.browser.inapp.InAppFragment;
import app.log.Log;
import app.webview2.DownloadListener2;
import app.webview2.WebViewPlugin;
import app.webview2.WebViewWrapper;

import java.util.Vector;

public class MiniBrowserFragment extends InAppFragment implements ProgressListener, UrlHandler {
	ViewGroup titleBar = null;
	public ViewGroup toolbar = null;
	public int mode = 0;
	public String title = null;
	public String appId = null;
	boolean serviceMode = false;
	protected Vector<WebViewPlugin> plugins = new Vector<WebViewPlugin>();
	public ProgressBar progressBar = null;
	public FullscreenVideoPlugin videoPlugin = null;
	/**
	 * Created on the fragment's thread, so the toolbar's close message finishes the activity there
	 * with result code 1000.
	 */
	final Handler finishHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			getActivity().setResult(1000);
			getActivity().finish();		
			return true;
		}
	});

	private void showTitle()  {
		if (title != null) {
			TextView titleView = (TextView) titleBar.findViewById(R.id.title);
			titleView.setText(title);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void attachVideoContainer(ViewGroup decorView, WebViewWrapper webView) {
		super.attachVideoContainer(decorView, webView);
		if (appId != null) {
			webView.setDefaultUserAgent(appId);
		}
		webView.setDownloadListener(new DownloadListener2() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// APK downloads in service mode are handed to a local broadcast carrying the URL;
				// any other download opens a viewer for the URL and MIME type, and if that fails
				// it retries with the URL alone, since setData clears the type.
				if (mimetype != null && mimetype.indexOf("application/vnd.android.package-archive") >= 0 && serviceMode) { //$NON-NLS-1$
					
					Intent downloadLauncher = new Intent();
					downloadLauncher.setAction("com.nhn.android.minibrowser.ACTION_APK_DOWNLOAD"); //$NON-NLS-1$
					downloadLauncher.putExtra("url", url);  //$NON-NLS-1$
					try {
						// sendBroadcast returns false when no receiver is registered for the
						// action.
						if (!LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(downloadLauncher)) {
							Log.debug("MiniWeb", "failed to download"); //$NON-NLS-1$ //$NON-NLS-2$
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else {
					Intent downloadLauncher = new Intent(Intent.ACTION_VIEW);
					downloadLauncher.setDataAndType(Uri.parse(url), mimetype);
					try {
						startActivity(downloadLauncher);
					} catch (Throwable th) {
						th.printStackTrace();
						try {
							downloadLauncher.setData(Uri.parse(url));
							startActivity(downloadLauncher);
						} catch (Exception e1) {
							
						}
					}
				}
			}
		});
		webView.setOnProgressChangedListener(this);
		webView.setOnNaverLoginRequestHandler(this);
		videoPlugin = new FullscreenVideoPlugin(webView, this);
		setVideoListener(videoPlugin);
	}

	@Override
	public void onProgressChanged(WebViewWrapper view, int newProgress) {
		progressBar.setProgress(newProgress);
	}

	@Override
	public void onPageStarted(WebViewWrapper view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// The cast holds because createBottomView stores a MiniBrowserToolbar in toolbar only when
		// mode is 0.
		if (mode == 0) {
			((MiniBrowserToolbar)toolbar).updateNavigationState();
		}
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean shouldOverrideUrl(String url, boolean  userGesture, boolean isForward) {
		return false;
	}
	
	public void readIntent(Intent intent) {
		this.mode= intent.getIntExtra("mode", 0); //$NON-NLS-1$
		if (intent.getStringExtra("EXTRA_SERVICE") != null) { //$NON-NLS-1$
			serviceMode = true;
		}
		title = intent.getStringExtra("title"); //$NON-NLS-1$
		appId = intent.getStringExtra("appID"); //$NON-NLS-1$
		// Each entry is a class name loaded without initialization, which must be a WebViewPlugin
		// with a constructor taking an ActivityProvider, and is built with this fragment; the
		// first failure ends the loop and keeps the plugins added before it.
		String[] urlPlugins = intent.getStringArrayExtra("url_plugins"); //$NON-NLS-1$
		if (urlPlugins != null) {
			Class<?> c = null;
			try{
				for (String key : urlPlugins) {
					c = Class.forName(key, false, MiniBrowserFragment.class.getClassLoader());
					Class<? extends WebViewPlugin> pluginClass = c.asSubclass(WebViewPlugin.class);
					WebViewPlugin plugin = pluginClass.getConstructor(WebViewPlugin.ActivityProvider.class).newInstance(this);
					plugins.add(plugin);
				} 
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		intent.getIntExtra("close_option", 0); //$NON-NLS-1$
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebViewWrapper view, String url) {
		// Plugins are asked in the order given; the first to claim the URL receives it as a
		// message and the load is overridden, otherwise the base class decides.
		for (int i = 0; i < this.plugins.size(); i++) {
			if (this.plugins.get(i).shouldOverrideUrl(url)) {
				this.plugins.get(i).onMessage(view, url, null);
				return true;
			}
		}
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public boolean isExternal(String url) {
		return false;
	}

	@Override
	public void onPageFinished(WebViewWrapper view, String url) {
		super.onPageFinished(view, url);
		if (mode== 0) {
			((MiniBrowserToolbar)toolbar).updateNavigationState();
		}
		progressBar.setVisibility(View.GONE);
	}
	
	
	@Override
	public View createBottomView(View decorView) {
		// Mode 0 builds the navigation toolbar and keeps it for later state updates; other modes
		// use the base class bottom view.
		if (mode== 0) {
			MiniBrowserToolbar bottomBar = new MiniBrowserToolbar(decorView.getContext());
			bottomBar.webView = webView;
			bottomBar.gotoEnabled = true;
			bottomBar.updateNavigationState();
			
			bottomBar.closeHandler = finishHandler;
			toolbar = bottomBar;
		} else {
			return super.createBottomView(decorView);
		}
		return toolbar;
	}
	
	@Override
	public View createTopView(View decorView) {
		// No title means no top bar; mode 3 picks the green layout, every other mode the common
		// one.
		if (this.title!=null) {
			LayoutInflater inflater = LayoutInflater.from(decorView.getContext());
			int resId = 0;
			if (mode==3) {
				resId = R.layout.naver_notice_top_green_bar;
			} else {
				resId = R.layout.naver_notice_top_option_common;
			}
			titleBar = (ViewGroup) inflater.inflate(resId, null);
			showTitle();
			return titleBar;
		}
		return null;
	}
}
