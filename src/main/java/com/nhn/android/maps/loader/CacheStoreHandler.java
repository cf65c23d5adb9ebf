/*
 * Passes a completed tile download to its MapTile. When logging is enabled, it also rewinds the
 * gzip stream and queues a CacheWriteHandler (type 12) to store the same data, then closes the
 * stream.
 */
package com.nhn.android.maps.loader;

import app.db.DataManager;
import app.db.GzipStream;
import app.db.ServerConfig;
import app.util.Checks;
import com.nhn.android.maps.tile.MapTile;

import java.io.IOException;

class CacheStoreHandler extends BaseTileHandler {

	@Override
	public void onComplete(Object data, int requestType, int requestId) {
		
		// 1030 marks a successful download; for any other id or null data, the data is still
		// forwarded to the tile unchanged.
		if(data != null && requestId == 1030) {
			
			MapTile tile = (MapTile)this.payload;

			tile.onComplete(data, requestType, requestId);
			
			if (ServerConfig.logEnabled) {
				((GzipStream) data).reset();
				// create mapcaching task
				CacheWriteHandler handler = (CacheWriteHandler)BaseTileHandler.createHandler(12);
				if(!Checks.isNotNull(handler)) return;
				handler.init(null, what, 12);
				handler.setRequest(tile.getWidth(), tile.getHeight(), data, requestType);
				DataManager.getInstance().dispatchMessage(null, 12, handler);
			}
			try {
				((GzipStream) data).close();
			} catch (IOException e) {
				e.printStackTrace();
				
			}
		} else {
			((MapTile)this.payload).onComplete(data, requestType, requestId);
			
		}
	}

}
