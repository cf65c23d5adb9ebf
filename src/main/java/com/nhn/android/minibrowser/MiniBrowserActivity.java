/*
 * Hosts a MiniBrowserFragment that loads the launching intent's data URI: onCreate builds the
 * layout and commits the fragment, and onPostCreate starts loading the URL afterwards. A back key
 * release goes to the fragment while its video is full screen; a back press otherwise finishes
 * with result code 1001.
 */
package com.nhn.android.minibrowser;

import com.naver.labs.watch.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentTransaction;
import app.ui.base.BaseActivity;

public class MiniBrowserActivity extends BaseActivity implements View.OnClickListener {
	protected String url = ""; //$NON-NLS-1$	
	protected MiniBrowserFragment fragment = null;
	
	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and setContentView, since window features cannot be
		// requested once content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		noteFragmentsStateNotSaved();
	}

	@Override
	public void onBackPressed() {
		setResult(1001);
		finish();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fragment != null) {
				if (fragment.isVideoFullscreen()) {
					fragment.handleBackPressed();
					return true;
				}
			}
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		fragment.loadUrl(url);
	}

	protected void noteFragmentsStateNotSaved() {
		setContentView(R.layout.naver_notice_webview_layout);
		Intent intent = getIntent();
		// Throws if the launching intent carries no data URI.
		url = intent.getData().toString();
		fragment = new MiniBrowserFragment();
		fragment.readIntent(intent);
		fragment.progressBar = (ProgressBar)findViewById(R.id.progress_bar);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.web_holder, fragment);
		fragmentTransaction.commit();
	}
}
