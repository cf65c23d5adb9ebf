/*
 * Base request task for the map loader. createHandler maps a numeric request type to a subclass,
 * and one of the init methods fills in the reply Handler, request id and type. The loader later
 * calls onComplete with the fetched data. getId, getType, getUrl and getPriority expose those
 * fields to the Task consumer, and subclasses override onComplete, whose base version does
 * nothing.
 */
package com.nhn.android.maps.loader;

import android.os.Handler;

import app.db.ServerConfig;
import app.db.Task;
import app.server.time.TimeSigner;

public class BaseTileHandler implements Task {
	
	/**
	 * Request id; subclasses pass it as the Message what when they reply to handler.
	 */
	public int what;
	public Handler handler;
	public int requestType;
	public int retryLimit;
	public Object payload;
	public String resultUrl;
	
	/**
	 * Unlisted codes return null, so callers must check the result; for example, 12 yields a
	 * CacheWriteHandler and 7 yields null.
	 */
	public static BaseTileHandler createHandler(int requestType) {
		BaseTileHandler handler = null;
		switch(requestType) {
		case 8: handler = new CacheStoreHandler(); break;
		case 12: handler = new CacheWriteHandler(); break;
		case 0: handler = new OverlayInfoHandler(); break;
		case 1: handler = new MapTileSetHandler(); break;
		case 2: handler = new TileInfoHandler(); break;
		case 54: handler = new CacheFlushHandler(); break;
		case 101: handler = new TileEvictHandler(); break;
		}
		return handler;
	}
	
	/**
	 * With a service key, the key is appended as clientId; otherwise the URL goes through
	 * TimeSigner.sign, and if signing throws, the unsigned URL is returned.
	 */
	static String appendClientId(String url) {
		String result = url;
		if(ServerConfig.serviceKey != null) {
			result = result + "&clientId=" + ServerConfig.serviceKey;
			return result;
		} 
		try {
			result = TimeSigner.sign(url);
		} catch (Exception e) {
			
		}
		return result;		
	}	

	@Override
	public int getPriority() {
		return retryLimit;
	}

	/**
	 * payload keeps the task, and for type 8 the task's URL also becomes this request's URL;
	 * CacheStoreHandler later casts payload to MapTile.
	 */
	public void setRequest(int requestType, Task task) {
		this.requestType = requestType;
		this.payload = task;
		switch(this.requestType) {
		case 8:this.resultUrl = task.getUrl();break;
		}
		
	}
	
	@Override
	public void setDelay(long delay) {
		
	}
	
	public void init(Handler handler, int requestId, int requestType) {
		this.handler = handler;
		this.what = requestId;
		this.requestType = requestType;
	}
	
	public void initMapInfo(Handler handler, int requestId, int requestType, int limit) {
		
		this.handler = handler;
		this.what = requestId;
		this.requestType = requestType;
		
		// Only type 1 builds a URL; for any other type resultUrl is left unchanged.
		if(this.requestType == 1)  {
			StringBuilder builder = new StringBuilder();
			
			if(ServerConfig.serviceKey != null) {
				builder.append("https://");
				builder.append(ServerConfig.openApiHost);		   
				builder.append("/v1/map/mapInfo.xml?request=getVersion&apiVersion=2.0&device=android");
				builder.append("&url=");
				builder.append(ServerConfig.getClientId());
				builder.append("&target=map&type=ANDROID");
			} else {
				
				builder.append("http://");
		   		builder.append(ServerConfig.apiHost);		   
		   		builder.append("/__extservice__/map/visMapInfo.xml?request=getVersion&apiVersion=2.0&device=android");
			}
			
			builder.append("&output=xml&caller=");
			builder.append(ServerConfig.accessKey);
			this.resultUrl = appendClientId(builder.toString());
			
		}
		
	}

	@Override
	public void onComplete(Object data, int requestType, int requestId) {
		
	}

	@Override
	public String getUrl() {
		return this.resultUrl;
	}

	@Override
	public String getTag() {
		return null;
	}

	/**
	 * Integer.MAX_VALUE makes getPriority return the largest possible int; limit is boxed into
	 * payload, where CacheFlushHandler reads it as its cache selector.
	 */
	public void initPriority(Handler handler, int requestId, int requestType, int limit) {
		this.handler = handler;
		this.what = requestId;
		this.requestType = requestType;		
		this.retryLimit = Integer.MAX_VALUE;
		this.payload = limit;

	}

	@Override
	public int getId() {
		return what;
	}

	@Override
	public int getType() {
		return requestType;
	}

}
