/*
 * Clears one tile database when the task completes, choosing it from the Integer payload set by
 * initPriority.
 */
package com.nhn.android.maps.loader;

import app.db.DataManager;

class CacheFlushHandler extends BaseTileHandler {

	public CacheFlushHandler() {
		super();
	}
	

	
	@Override
	public void onComplete(Object data, int requestType, int requestId) {
		
		if(payload != null) {
			try {
				TileDatabase cache = null;
				// 0, 1 and 2 pick the adapter with the same index, and 5 picks adapter 4; any
				// other value clears nothing.
				switch((Integer)payload){
				case 0: cache = (TileDatabase)DataManager.getInstance().getAdapter(0); break;
				case 1: cache = (TileDatabase)DataManager.getInstance().getAdapter(1); break;
				case 2: cache = (TileDatabase)DataManager.getInstance().getAdapter(2); break;
				case 5: cache = (TileDatabase)DataManager.getInstance().getAdapter(4); break;
				}	
				
				if(cache != null) cache.clearCache();
				
			} catch(Exception e) {
				e.printStackTrace();
			}
		} 
	}

}
