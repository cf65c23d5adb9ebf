/*
 * A tile download task for the app's task queue. It carries the URL and queue metadata, and on
 * completion hands the result stream to its TileStreamHandler, which can store the decoded image
 * with setBitmap. TileListener implementations add, remove and update tiles, and remove them by an
 * int key.
 */
package com.nhn.android.maps.tile;

import android.graphics.Bitmap;

import app.db.Task;

import java.io.InputStream;

public class MapTile implements Task {
	
	public interface TileStreamHandler {
		
		public abstract void handleStream(InputStream stream, int code, MapTile tile, int offset);
		
	}
	
	public interface TileListener {
		
		public abstract void clear();
		
		public abstract void addTile(MapTile mapTile);
		
		public abstract void removeTile(int key, boolean hard);
		
		public abstract void onTileUpdate(int code, int errorCode, MapTile mapTile);
				
	}
		
	/**
	 * Hashes the text "x:y", so (1,23) and (12,3) use different strings, though different strings
	 * can still share a hash.
	 */
	public static int hashOf(int x, int y) {
		return (x + ":" + y).hashCode();
	}
	
	private final TileStreamHandler streamHandler;	
	
	private Bitmap bitmap;
	
	private final int hashKey;
	
	private final String url;
	
	private final int width;
	
	private final int height;
	
    private final int zoomLevel;
    
    private int retryCount;
    
	public MapTile(String url, int width, int height, int zoomLevel, TileStreamHandler handler) {
		// The task id is built from width and height only.
		this.hashKey = hashOf(width, height);
		this.url = url;
		this.width = width;
		this.height = height;
		this.zoomLevel = zoomLevel;
		this.streamHandler = handler;
		this.bitmap = null;
		this.retryCount = 0;
	}
	
	@Override
    public int getPriority() {
		// The queue orders tasks by this value, which is the tile's zoom level.
		return this.zoomLevel;
	}
    
    public void setRetryCount(int count) {
    	this.retryCount = count;
    }
	
	@Override
	public void setDelay(long delay) {
		
	}
	
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	@Override
	public void onComplete(Object data, int code, int errorCode) {
		if (this.streamHandler != null) {
			InputStream stream = null;
			// Data that is not an InputStream reaches the handler as null, and errorCode is passed
			// as its offset argument.
			if (data instanceof InputStream) {
				stream = (InputStream)data;
			}
			this.streamHandler.handleStream(stream, code, this, errorCode);
		}
	}

	@Override
	public String getUrl() {
		return this.url;
	}
	
	@Override
    public int getId() {
        return this.hashKey;
    }
    
	@Override
    public int getType() {
        // Reports the retry count as the task type.
        return this.retryCount;
    }

	@Override
	public String getTag() {
		return null;
	}
	
	public int getWidth() {
		return this.width;
	}
	
	public int getHeight() {
		return this.height;
	}
	
	public Bitmap getBitmap() {
		return this.bitmap;
	}
	
	public void recycleBitmap() {
		// Set to null after recycling, so repeated calls do nothing and getBitmap returns null.
		if (this.bitmap != null) {
			this.bitmap.recycle();
			this.bitmap = null;
		}
	}

}
