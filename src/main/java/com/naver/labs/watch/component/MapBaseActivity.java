/*
 * Base for map screens. It repeats BaseActivity's dialog, double back press and screen mode
 * handling on top of the map activity base class, without the network, socket and push parts.
 * Before the superclass's onCreate runs, onCreate points both ServerConfig hosts at the
 * map_api_host string resource.
 */
package com.naver.labs.watch.component;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.constant.MarkerConstants;
import com.naver.labs.watch.util.DisplayUtil;
import com.nhn.android.maps.NMapActivity;
import com.nhn.android.maps.projection.GeoCoordinate;

import app.db.ServerConfig;

/**
 * 모든 Map Activity에서 상속 받아야하는 Base Activity
 */
public class MapBaseActivity extends NMapActivity implements MarkerConstants {

	protected final String tag = getClass().getSimpleName();

	private long lastBackPressTime;
	private Dialog dialog;

	/**
	 * Public fields for other code to set a zoom level and a map center.
	 */
	public int pendingZoomLevel;
	public GeoCoordinate pendingCenter;

	protected int screenMode;

	public WatchApp getWatchApp() {
		return WatchApp.getInstance();
	}

	public void showDialog(Dialog d) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		dialog = d;
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		if (isTaskRoot()) {
			long currentTimeMillis = System.currentTimeMillis();
			// Same two-second rule as BaseActivity: presses 1500 ms apart exit, and presses 2500
			// ms apart only show the toast.
			if (currentTimeMillis - lastBackPressTime < 2000) {
				super.onBackPressed();
			} else {
				Toast.makeText(this, getString(R.string.caution_app_close), Toast.LENGTH_SHORT).show();
			}
			lastBackPressTime = currentTimeMillis;
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so both hosts are already in place while the superclass
		// is created.
		ServerConfig.apiHost = getString(R.string.map_api_host);
		ServerConfig.openApiHost = getString(R.string.map_api_host);
		super.onCreate(savedInstanceState);
		screenMode = DisplayUtil.getScreenMode(this, Configuration.ORIENTATION_PORTRAIT);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Dismissed after the superclass teardown, so no showing dialog stays attached to the
		// finished window.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
