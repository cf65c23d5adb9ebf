/*
 * A process-wide singleton that owns the tile backend's lifetime and the tile-server
 * configuration. attach and detach reference-count map views: the first attach starts DataManager
 * or TileDataProvider and stores the context, and the last detach shuts the backend down. load
 * applies the statically cached TileSet or requests a fresh one through TileLoader. The reply
 * arrives as a Handler message, which handleMessage turns into a TileSet, caches for 12 hours and
 * pushes into the view's MapController. load does nothing until attach has stored a context.
 */
package com.nhn.android.maps.tile;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.db.DataManager;
import app.db.ServerConfig;
import app.util.Checks;

import com.nhn.android.maps.NMapActivity;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.loader.MapVersionData;
import com.nhn.android.maps.loader.TileDbFactory;
import com.nhn.android.maps.loader.TileLoader;
import com.nhn.android.maps.loader.TileRequestHandler;
import com.nhn.android.maps.loader.TileResult;
import com.nhn.android.maps.model.AddressInfo;
import com.nhn.android.maps.model.ApiError;
import com.nhn.android.maps.model.RouteResult;
import com.nhn.android.maps.model.TileSet;
import com.nhn.android.maps.projection.TileType;

import java.net.URLEncoder;
import java.util.Calendar;

public class MapDataLoader {

	/**
	 * Chooses between the TileLoader/DataManager path and TileDataProvider in every method that
	 * branches on it.
	 */
	private static boolean enabled = true;
	/**
	 * False by default, which means no server logging, no tile database and no extra tile requests
	 * after a configuration change.
	 */
	private static boolean sendUpdates = false;
	
	private static MapDataLoader instance = null;
	/**
	 * Shared by all views and kept across detach, so a view that attaches again reuses it until it
	 * is 12 hours old.
	 */
	private static TileSet cachedData = null;
	private static long lastUpdateTime = 0;
	private static String userAgent = null;

	private String apiKey = null;
	private int refCount = 0;
	/**
	 * True when DataManager was already initialised by other code at the first attach, so the last
	 * detach leaves it running.
	 */
	private boolean cleanupPending = false;
	private Context context = null;
	
	private MapDataLoader() {
		
	}
	
	private TileResult fillErrorMessage(TileResult result) {
		if (result.message == null) {
			// Only codes 1024 to 1038 that arrive without a message get the generic text; other
			// codes keep a null message.
			if (result.code >= 1024 && result.code <= 1038) {
				result.message = "Network error";
			}
		}
		
		return result;
	}

	private TileSet parseResponse(RouteResult routeResult) {
		TileSet tileSet = new TileSet();
		
		MapVersionData data = routeResult.route;
		// When prepare() fails, the URL lists stay as new TileSet() left them.
		if (data.prepare()) {
			tileSet.urls.vectorUrls = TileSet.toUrls(data.blVcHbUrls);
			tileSet.urls.overlayUrls = TileSet.toUrls(data.olStHbUrls);
			tileSet.urls.satelliteUrls = TileSet.toUrls(data.blStBgUrls);
			tileSet.urls.trafficUrls    = TileSet.toUrls(data.rtsUrls);
			tileSet.urls.bicycleUrls = TileSet.toUrls(data.olBcHbUrls);
			tileSet.urls.panoramaUrls = TileSet.toUrls(data.olPnRdUrls);
			
			tileSet.urls.oneOrMergedUrls = TileSet.toUrls(data.rtsHostUrls);			
			tileSet.urls.baseUrls    = TileSet.toUrls(data.baseUrls);
		}
		
		return tileSet;
	}
	
	/**
	 * Built once and cached statically; for example, client id "a b" with version "1.2" gives
	 * "android_a+b_1.2". A null context returns whatever was cached, possibly null, and a failed
	 * version lookup uses 0.0.0.
	 */
	private String buildUserAgent(Context context, String clientId) {
		if (!Checks.isNotNull(context)) {
			return userAgent;
		}
		
		if (userAgent == null) {
			String sdk = clientId;
			String app = null;
			
			try {
				sdk = URLEncoder.encode(clientId, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				app = URLEncoder.encode(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
				app = "0.0.0";
			}
			
			userAgent = "android_" + sdk + "_" + app;
		}
		
		return userAgent;
	}
	
	private void notifyListener(AddressInfo addressInfo, ApiError error, NMapActivity.OverlayChangeListener listener) {
		if (listener != null) {
			listener.onOverlayChanged(addressInfo, error);
		}
	}
	
	private void applyResult(TileSet tileSet, Handler handler, NMapView mapView) {
		// Read before the cache is overwritten, so only the first configuration clears the view's
		// API error.
		boolean hasCached = cachedData != null;
		cachedData = tileSet;
		lastUpdateTime = Calendar.getInstance().getTime().getTime();
		
		applyResultToView(tileSet, handler, mapView, hasCached);
	}
	
	private void applyResultToView(TileSet tileSet, Handler handler, NMapView mapView, boolean refresh) {
		if (mapView == null) {
			return;
		}
		
		TileSet.UrlSet urlSet = tileSet.urls;
		boolean stateChanged = false;
		
		// The merged and base host lists are applied only when the new tile URL scheme is switched
		// on.
		if (TileType.newTileUrlEnabled) {
			mapView.getMapController().applyAttributes(urlSet.oneOrMergedUrls);
			mapView.getMapController().applyAttributesFromText(urlSet.baseUrls);
		}
		// Returns whether any tile source changed; only then is the controller's state refreshed.
		stateChanged = mapView.getMapController().applyAllAttributes(urlSet.vectorUrls, urlSet.satelliteUrls, urlSet.overlayUrls, urlSet.trafficUrls, urlSet.panoramaUrls, urlSet.bicycleUrls);
		if (stateChanged) {
			if (sendUpdates) {
				TileLoader.requestTile(handler, 0, 0);
				TileLoader.requestTile(handler, 0, 1);
				TileLoader.requestTile(handler, 0, 2);
			}
			mapView.getMapController().refreshState();
		}
		
		if (!refresh) {
			mapView.reportApiError(null);
		}
	}
	
	public static MapDataLoader getInstance() {
		if (instance == null) {
			instance = new MapDataLoader();
		}
		
		return instance;
	}
	
	public MapTile.TileListener getListener() {
		if (enabled) {
			return TileLoader.getInstance();
		} else {
			return TileDataProvider.getInstance();
		}
	}
	
	protected void log(int mode, String clientId) {
		if (enabled) {
			ServerConfig.selectServer(mode, clientId);
			ServerConfig.serviceKey = this.apiKey;
		}
	}
	
	public void attach(Context context, NMapView mapView) {
		// cached tile configuration expires after 12 hours
		if ((lastUpdateTime > 0) && (Calendar.getInstance().getTime().getTime() - lastUpdateTime > 43200000L)) {
			cachedData = null;
			lastUpdateTime = 0;
		}
		
		if (refCount == 0) {
			if (enabled) {
				ServerConfig.setLogEnabled(sendUpdates);
				TileDbFactory dbFactory = null;
				if (sendUpdates) {
					dbFactory = TileDbFactory.getInstance();
				}
				
				DataManager manager = DataManager.getInstance();
				
				if (manager.isNotInitialized()) {
					manager.init(context, TileRequestHandler.getInstance(), dbFactory, false);
					cleanupPending = false;
				} else {
					// DataManager is already running here, so this loader must not destroy it on
					// the last detach.
					cleanupPending = true;
				}
			} else {
				TileDataProvider.getInstance().startLoader();
			}
			
			this.context = context;
		}
		
		// Counted for every attach, including those that did not start the backend.
		refCount++;
	}
	
	public void detach(NMapView mapView) {
		// Detaching more often than attaching is ignored.
		if (refCount > 0) {
			refCount--;
			
			if (refCount == 0) {
				if (enabled) {
					if (!cleanupPending) {
						DataManager.getInstance().destroy();
					}
				} else {
					TileDataProvider.getInstance().stopLoader();
				}
			}
		}
	}
	
	public void load(String apiKey, Handler handler, NMapView mapView, boolean resume) {
		// Stored even when no context is attached yet, so a later log call can use it.
		this.apiKey = apiKey;
		
		if (!Checks.isNotNull(context)) {
			return;
		}
		
		ServerConfig.setClientId(context.getPackageName());
		loadInternal(context.getPackageName(), handler, mapView, resume);
	}
	
	public boolean handleMessage(Message msg, Handler handler, NMapView mapView, NMapActivity.OverlayChangeListener listener) {
		boolean handled = true;
		
		switch (msg.what) {
		// Message 0 is accepted as handled but has no effect.
		case 0:
			break;
			
		case 1:
			TileSet tileSet = null;
			if (msg.obj instanceof TileSet) {
				tileSet = (TileSet)msg.obj;
			} else if (msg.obj instanceof RouteResult) {
				tileSet = parseResponse((RouteResult) msg.obj);
			} else if (msg.obj instanceof TileResult) {
				TileResult result = fillErrorMessage((TileResult)msg.obj);
				ApiError error = new ApiError(result.code, result.message);
				// An error is shown only when there is no cached configuration to fall back on.
				if ((mapView != null) && (cachedData == null)) {
					mapView.reportApiError(error);
				}
				break;
			} else {
				break;
			}
			
			applyResult(tileSet, handler, mapView);
			break;
			
		// Address replies go to the overlay listener, either as a result or as an ApiError.
		case 2:
			if (msg.obj instanceof AddressInfo) {
				notifyListener((AddressInfo)msg.obj, null, listener);
			} else if (msg.obj instanceof TileResult) {
				TileResult result = fillErrorMessage((TileResult)msg.obj);
				
				ApiError error = new ApiError(result.code, result.message);
				notifyListener(null, error, listener);
			}
			break;
			
		default:
			handled = false;
		};
		
		return handled;
	}	
	
	public void loadInternal(String clientId, Handler handler, NMapView mapView, boolean refresh) {
		if (!enabled) {
			return;
		}
		
		boolean hasCached = cachedData != null;
		boolean needLoaded = true;
		// Without a cache, log selects the server and service key, using the built user agent as
		// its client id, and a load is then requested.
		if (!hasCached) {
			log(3, buildUserAgent(context, clientId));
		} else {
			applyResultToView(cachedData, handler, mapView, refresh);	        	

			// A cached configuration is applied at once and fetched again only when older than 12
			// hours; a zero timestamp counts as fresh.
			if ((lastUpdateTime <= 0) || (Calendar.getInstance().getTime().getTime() - lastUpdateTime <= 43200000L)) {
				needLoaded = false;
			}
		}
		
		if (needLoaded) {
			TileLoader.loadTile(handler, 1, 0);
		}
	}

}
