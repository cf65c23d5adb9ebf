/*
 * Supplies DataManager with the tile SQLite databases, one per table id 0 to 4, which gives the
 * five that getMaxCount reports.
 */
package com.nhn.android.maps.loader;

import android.content.Context;

import app.db.DataManager;
import app.db.SqliteHelper;

public class TileDbFactory implements DataManager.AdapterProvider {
	
	private static TileDbFactory instance;
	
	/**
	 * Created on the first call and reused afterwards.
	 */
	public static TileDbFactory getInstance() {
		if(instance == null) instance = new TileDbFactory();
		return instance;
	}

	@Override
	public int getMaxCount() {
		return 5;
	}

	@Override
	public SqliteHelper createExternalAdapter(Context context, int tableId) {
		// Ids outside 0 to 4 return null; CacheFlushHandler and CacheWriteHandler map their
		// selector 5 to id 4, the bicycle database.
		switch(tableId) {
		case 0:return new TileDatabase(context, "mapTile.db"); 
		case 1:return new TileDatabase(context, "SatelliteTile.db");
		case 2:return new TileDatabase(context, "OverlayTile.db");
		case 3:return new TileDatabase(context, "TrafficTile.db");
		case 4:return new TileDatabase(context, "BicycleTile.db");	
		}
		return null;
	}

	@Override
	public boolean isExternalAvailable(int tableId) {
		return false;
	}

	@Override
	public SqliteHelper createInternalAdapter(Context context, int job) {
		return null;
	}

}
