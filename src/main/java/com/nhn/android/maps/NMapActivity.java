/*
 * Forwards the activity's lifecycle to a MapViewLifecycle created in onCreate, unless a subclass
 * has already set lifecycleDisabled, and lets a map view built in this activity attach itself
 * through notifyMapViewCreated. Create, start, resume, pause, stop and destroy each reach the
 * lifecycle object, and each call is skipped while it is null.
 */
package com.nhn.android.maps;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.nhn.android.maps.model.AddressInfo;
import com.nhn.android.maps.model.ApiError;

public abstract class NMapActivity extends Activity {
	/**
	 * event listener for view callbacks-map and activity
	 */
	private MapViewLifecycle listener;
	private boolean touchBlocked;
	public static interface OverlayChangeListener {
		public abstract void onOverlayChanged(AddressInfo addrInfo, ApiError errorInfo);
	}
	
	/**
	 * When true, no lifecycle listener is created.
	 */
	protected boolean lifecycleDisabled;
	/**
	 * NMapView's constructor calls this, so a view built before onCreate, or built while the
	 * lifecycle is disabled, attaches to nothing.
	 */
	protected void notifyMapViewCreated(NMapView view) {
		if(listener != null) {
			listener.attachMapView(view);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning true consumes the event, so no child view receives it.
		if(touchBlocked)
			return true;
		return super.dispatchTouchEvent(ev);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses must set the flag before calling super.onCreate, because the listener is
		// created right after this check.
		if(lifecycleDisabled) {
			//lifecycle 미사용, listener를 등록 하지 않는 형태
			return;
		}
		
		listener = new MapViewLifecycle(this);
		if(listener != null) {
			listener.onStart();
		}
	}
	
	@Override
	protected void onDestroy() {
		
		if(lifecycleDisabled) {
			super.onDestroy();
			return;
		}
		
		if(listener != null) {
			listener.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if(listener != null) {
			listener.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(listener != null) {
			listener.onResume();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if(listener != null) {
			listener.onReady();
		}
	}


	@Override
	protected void onStop() {
		if(listener != null) {
			// The renderer is detached before the activity itself stops.
			listener.detachRenderer();
		}
		super.onStop();
	}
}
