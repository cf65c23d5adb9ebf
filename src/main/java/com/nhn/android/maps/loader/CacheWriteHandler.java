/*
 * Writes one tile's data into a tile database chosen by the value stored in zoomLevel;
 * CacheStoreHandler fills these fields through setRequest before dispatching it.
 */
package com.nhn.android.maps.loader;

import app.db.DataManager;

class CacheWriteHandler extends BaseTileHandler {
	
	private int zoomLevel;
	private int mapType;
	private Object data;
	private int tileSize;

	public CacheWriteHandler() {
		super();
	}
	
	public void setRequest(int zoomLevel, int mapType, Object data, int tileSize) {
		this.zoomLevel = zoomLevel;
		this.mapType = mapType;
		this.data = data;
		this.tileSize = tileSize;
	}
	
	@Override
	public void onComplete(Object data, int requestType, int requestId) {
		
		// An id of -1 skips the write. The data saved is the object from setRequest, not the data
		// argument, and selectors other than 0, 1, 2 and 5 save nothing.
		if(requestId != -1){
			TileDatabase cache = null;
			switch(zoomLevel){
			case 0: cache = (TileDatabase)DataManager.getInstance().getAdapter(0); break;
			case 1: cache = (TileDatabase)DataManager.getInstance().getAdapter(1); break;
			case 2: cache = (TileDatabase)DataManager.getInstance().getAdapter(2); break;
			case 5: cache = (TileDatabase)DataManager.getInstance().getAdapter(4); break;
			}
			if(cache != null) cache.saveTile(mapType, this.data, tileSize);
		}
	}

}
