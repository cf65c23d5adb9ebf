/*
 * Hosts a NoticeFragment that reads the notice link and options from the launch intent. The
 * layout, URL and fragment are set up in noteFragmentsStateNotSaved; the event toolbar appears
 * only for mode 2 notices with an event type or option.
 */
package com.nhn.android.navernotice;

import com.naver.labs.watch.R;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentTransaction;

import com.nhn.android.minibrowser.MiniBrowserActivity;


/**
 * Mini browser activity that hosts a NoticeFragment for a notice link taken from the
 * intent data.
 */
public class NaverNoticeBrowser extends MiniBrowserActivity implements View.OnClickListener{


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void noteFragmentsStateNotSaved() {
		setContentView(R.layout.naver_notice_webview_layout2);
		Intent intent = getIntent();
		url = intent.getData().toString();
		NoticeFragment noticeFrag = new NoticeFragment();
		noticeFrag.readIntent(intent);
		noticeFrag.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		noticeFrag.toolbar = (ViewGroup) findViewById(R.id.navernotice_webview_eventlayout);
		// Keeps the toolbar only when mode is 2 and either eventType is true or eventOpition is
		// non-null.
		if(noticeFrag.mode != 2 || (!noticeFrag.eventType && noticeFrag.eventOpition == null)){
			noticeFrag.toolbar.setVisibility(View.GONE);
		} 
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.web_holder, noticeFrag);
		fragmentTransaction.commit();
		// Stores the fragment in the inherited field for the base browser.
		fragment = noticeFrag;

	}

}
