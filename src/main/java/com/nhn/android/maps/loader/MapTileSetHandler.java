/*
 * Parses a map-version XML reply with SaxReader and posts either a TileSet of tile URL lists or a
 * TileResult error to the requesting Handler, with the request id as what.
 */
package com.nhn.android.maps.loader;

import android.os.Message;

import com.nhn.android.maps.model.RouteResult;
import com.nhn.android.maps.model.TileSet;

import java.io.InputStream;

class MapTileSetHandler extends BaseTileHandler {

	

	/**
	 * When prepare() fails, the returned TileSet carries no URLs; the traffic and one-or-merged
	 * lists come from rtsUrls and rtsHostUrls.
	 */
	private TileSet toTileInfo(RouteResult path) {
		TileSet result = new TileSet();
		MapVersionData routeData = path.route;
		if(routeData.prepare()) {	
			result.urls.vectorUrls = TileSet.toUrls(routeData.blVcHbUrls);
			result.urls.overlayUrls = TileSet.toUrls(routeData.olStHbUrls);
			result.urls.satelliteUrls = TileSet.toUrls(routeData.blStBgUrls);
			result.urls.trafficUrls = TileSet.toUrls(routeData.rtsUrls);
			result.urls.bicycleUrls = TileSet.toUrls(routeData.olBcHbUrls);
			result.urls.panoramaUrls = TileSet.toUrls(routeData.olPnRdUrls);
			result.urls.oneOrMergedUrls = TileSet.toUrls(routeData.rtsHostUrls);
			result.urls.baseUrls = TileSet.toUrls(routeData.baseUrls);
		}
		
		return result;
	}

	public MapTileSetHandler() {
		super();
	}
	

	
	@Override
	public void onComplete(Object data, int requestType, int requestId) {
		
		Message msg = null;
		if(data != null && requestId == 1030) {
			InputStream is = (InputStream)data;
			RouteResult result = null;
			TileResult errResult;
			try {
				// Parse failures are swallowed and leave result null, which is reported below as
				// error 1125; the stream is closed in every case.
				result = (RouteResult)new SaxReader(is, 1).parse();
			} catch (Exception e) {
				
			} finally {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
			if(result != null) {
				if(result.error == null) {
					msg = Message.obtain(handler, what, toTileInfo(result));
				} else {
					errResult = new TileResult(result);
					msg = Message.obtain(handler, what, errResult);
				}
				
			} else {
				errResult = new TileResult(1125, null);
				msg = Message.obtain(handler, what, errResult);
			}
		} else {
			// A failed download reuses its requestId as the error code, with no message.
			TileResult errResult = new TileResult(requestId, null);
			msg = Message.obtain(handler, what, errResult);
		}
		handler.sendMessage(msg);

	}

}
