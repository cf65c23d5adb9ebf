/*
 * Bottom navigation bar for the mini browser: back and forward buttons drive the assigned web
 * view, a goto button opens the current URL in another browser while gotoEnabled is set, and a
 * close button sends message 0 to closeHandler. webView and closeHandler are public fields the
 * owner must set before the buttons are pressed or updateNavigationState is called.
 */
package com.nhn.android.minibrowser;

import com.naver.labs.watch.R;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import app.webview2.WebViewWrapper;

public class MiniBrowserToolbar extends FrameLayout {
	public WebViewWrapper webView = null;
	
	public Handler closeHandler = null;
	
	public boolean gotoEnabled = true;
	
	public MiniBrowserToolbar(Context context) {
		super(context);
		
		
		initViews();
	}
	
	void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		addView(inflater.inflate(R.layout.naver_notice_minibrowser_toolbar, null));
		// backListener and forwardListener are field initializers, so they are already set when
		// the constructor calls initViews.
		findViewById(R.id.webview_backkey).setOnClickListener(backListener);
		findViewById(R.id.webview_forwordkey).setOnClickListener(forwardListener);
		
		findViewById(R.id.webview_gotoKey).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (gotoEnabled) {
					openInExternalBrowser(webView.getUrl());
				} 
			}
		});
		findViewById(R.id.webview_endkey).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeHandler.obtainMessage(0).sendToTarget();
			}
		});
	}
	
	View.OnClickListener backListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			}
		}
	};
	
	View.OnClickListener forwardListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (webView != null && webView.canGoForward()) {
				webView.goForward();
			}
		}
	};
	
	/**
	 * When no activity accepts the view intent, a toast says why: file URIs cannot be shown in
	 * another browser, any other scheme means no other browser exists.
	 */
	void openInExternalBrowser(String url) {
		Uri external_uri = Uri.parse(url);
		try {
			Intent extbrowser = new Intent(android.content.Intent.ACTION_VIEW);
			extbrowser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			extbrowser.setData(external_uri);
			getContext().startActivity(extbrowser);
		} catch (Exception ex) {
			ex.printStackTrace();
			int stringId = 0;
			if (external_uri.getScheme() != null && external_uri.getScheme().startsWith("file")) {  //$NON-NLS-1$
				stringId = R.string.minibrowser_toast_msg_cannot_show_on_other_browser;
			} else {
				stringId = R.string.minibrowser_toast_msg_not_exist_other_browser;
			}
			Toast.makeText(getContext(), stringId, Toast.LENGTH_SHORT).show();

		}
	}
	
	public void updateNavigationState() {
		// Selected marks a disabled direction: a button is selected when the web view cannot go
		// that way.
		findViewById(R.id.webview_backkey).setSelected(!webView.canGoBack());
		findViewById(R.id.webview_forwordkey).setSelected(!webView.canGoForward());
	}
}
