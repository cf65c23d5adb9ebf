/*
 * Ties a map view and the shared tile engine to the host's lifecycle and to network changes.
 * onStart obtains the engine and reloads its zoom range; attachMapView and onReady dereference it,
 * so onStart has to run first. attachMapView hooks the data loader's listener into the engine, and
 * onReady connects the renderer, draws tiles and starts loading map data. onResume and onPause
 * start and stop the camera and the connectivity receiver, and onDestroy unpins and detaches.
 */
package com.nhn.android.maps;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import com.nhn.android.maps.tile.MapDataLoader;
import com.nhn.android.maps.tile.MapTile;
import com.nhn.android.maps.tile.GridTile;
import com.nhn.android.maps.tile.TileController;

public class MapViewLifecycle {
	private TileController engine;
	private MapTile.TileListener engineListener;
	private final Context context;
	private NMapView mapView;

	private int networkType;

	private boolean attached = false;
	private boolean authRequested = false;
	private NMapActivity.OverlayChangeListener engineCallback;

	/**
	 * Forwards each message to the data loader, with the view and callback current at delivery.
	 */
	private final Handler uiHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			return MapDataLoader.getInstance().handleMessage(msg, uiHandler, mapView, engineCallback);
		}
	});

	/**
	 * Tracks the last connected network type. A newly connected type triggers restoreIfIdle.
	 * Losing the tracked type resets it to -1, so the next connection of any type counts as new.
	 */
	private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (!action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				return;
			}

			NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			int type = info.getType();

			if (info.isConnected()) {
				if (networkType == type) {
					return;
				}

				networkType = type;
				mapView.getMapController().restoreIfIdle();
			} else {
				if (networkType == type) {
					networkType = -1;
				}
			}
		}
	};

	public MapViewLifecycle(Context context) {
		this.context = context;
		if (this.context == null) {
			throw new IllegalArgumentException("NMapViewContext can only be created with an instances of Context.");
		}
	}

	private void initEngine() {
		if (engine == null) {
			engine = TileController.getInstance();
		}
		resetEngine();
	}

	/**
	 * Detaches from the loader only if attachMapView installed a listener.
	 */
	private void releaseEngine() {
		if (engine == null) {
			return;
		}

		engine.unpinOverlay();
		if (engineListener != null) {
			engineCallback = null;
			MapDataLoader.getInstance().detach(mapView);
			engineListener = null;
		}
	}

	private boolean isAttachAvailable() {
		try {
			Class.forName("com.nhn.android.nmapattach.main.NMapAttachManager");
			return true;
		} catch (ClassNotFoundException exception) {
			return false;
		}
	}

	public void resetEngine() {
		if (engine != null) {
			engine.loadZoomRange();
			engine.setOverlayBounds(null, null, 0);
		}
	}

	/**
	 * The loader is attached when no listener is set or the set one is the loader itself.
	 * authRequested is reset, so the next onReady loads with false.
	 */
	public void attachMapView(NMapView mapView) {
		this.mapView = mapView;
		if ((engineListener == null) || (engineListener instanceof MapDataLoader)) {
			MapDataLoader.getInstance().attach(context.getApplicationContext(), this.mapView);
			engineListener = MapDataLoader.getInstance().getListener();
			engine.setListener(engineListener);
			attached = true;
			authRequested = false;
		}

		this.mapView.setup(engine);
		if (attached) {
			this.mapView.setDefaultBlankTileImage();
			if (!isAttachAvailable()) {
				this.mapView.setBuiltInAppControl(false);
			}
		}
	}

	public void onStart() {
		if ((GridTile.defaultConfig == Bitmap.Config.ARGB_8888) && (context instanceof Activity)) {
			((Activity) context).getWindow().setFormat(PixelFormat.RGBA_8888);
		}

		initEngine();
	}

	public void onDestroy() {
		releaseEngine();
	}

	public void onPause() {
		if (mapView != null) {
			mapView.onMapCameraEnd();
			// Registered in onResume only when there is a map view.
			context.unregisterReceiver(networkReceiver);
		}

		// Reset so the first connectivity broadcast after resuming counts as a new network.
		networkType = -1;
	}

	/**
	 * The receiver is registered only when there is a map view, which matches onPause.
	 */
	public void onResume() {
		if (mapView == null) {
			return;
		}

		mapView.onMapCameraStart();
		mapView.getMapController().restoreIfIdle();
		IntentFilter networkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(networkReceiver, networkFilter);
	}

	/**
	 * Tiles are drawn only once the projection has a valid size. An API key takes precedence over
	 * an app name. After the first request, authRequested stays true for later loads.
	 */
	public void onReady() {
		if (mapView == null) {
			return;
		}

		engine.setOverlayCallback(mapView.getMapTileRenderer());
		if (mapView.getMapProjection().hasValidSize()) {
			mapView.getMapTileRenderer().refreshTiles(true);
		}

		if (attached) {
			mapView.attachBuiltInControl();
			if (mapView.getApiKey() != null) {
				MapDataLoader.getInstance().load(mapView.getApiKey(), uiHandler, mapView, authRequested);
			} else if (mapView.getAppName() != null) {
				MapDataLoader.getInstance().loadInternal(mapView.getAppName(), uiHandler, mapView, authRequested);
			}
			authRequested = true;
		}
	}

	public void detachRenderer() {
		if ((engine != null) && (mapView != null)) {
			engine.removeOverlayCallback(mapView.getMapTileRenderer());
		}
	}
}
