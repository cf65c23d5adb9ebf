/*
 * Describes which tile imagery a map view uses and builds tile download URLs for it. A tile type
 * indexes layerSpecs (format, base layer, overlay layers) and, on the legacy path, satelliteSpecs.
 * buildTileUrl combines that spec with a base URL from baseUrls, the tile's zoom and coordinates,
 * and the traffic level. Static flags choose between the slash-separated path form and the legacy
 * query-string form, and typeCount bounds the accepted types.
 */
package com.nhn.android.maps.projection;

import android.util.Log;

import java.util.Formatter;

public class TileType
{
	
	public static boolean newTileUrlEnabled = true;
	/**
	 * These values are copied at class initialization, so changing newTileUrlEnabled later does
	 * not update oneTileEnabled, mergedTileEnabled or typeCount.
	 */
	public static boolean oneTileEnabled = newTileUrlEnabled;
	public static boolean mergedTileEnabled = oneTileEnabled;
	public static boolean tileQueueEnabled = false;
	
	private int tileType;
	private boolean annotated;
	/**
	 * This is separate from the trafficLevel argument of buildTileUrl: this value goes into the
	 * URL path, while the argument picks the base URL column.
	 */
	private int trafficLevel = 0;
	/**
	 * Placeholder meaning that no base URL has been configured; isValidUrl and the annotated
	 * branch of buildTileUrl test for it.
	 */
	private static final String URL_UNKNOWN = "http://unknown.domain/";
	/**
	 * Eight rows of four base URLs, all placeholders until setImageBaseUrl replaces a row;
	 * buildTileUrl reads only rows 6 and 7.
	 */
	private final String[][] baseUrls = {
			{URL_UNKNOWN, URL_UNKNOWN, URL_UNKNOWN, URL_UNKNOWN}, 
			{URL_UNKNOWN, URL_UNKNOWN, URL_UNKNOWN, URL_UNKNOWN}, 
			{URL_UNKNOWN, URL_UNKNOWN, URL_UNKNOWN, URL_UNKNOWN}, 
			{URL_UNKNOWN, URL_UNKNOWN, URL_UNKNOWN, URL_UNKNOWN}, 
			{URL_UNKNOWN, URL_UNKNOWN, URL_UNKNOWN, URL_UNKNOWN}, 
			{URL_UNKNOWN, URL_UNKNOWN, URL_UNKNOWN, URL_UNKNOWN}, 
			{URL_UNKNOWN, URL_UNKNOWN, URL_UNKNOWN, URL_UNKNOWN}, 
			{URL_UNKNOWN, URL_UNKNOWN, URL_UNKNOWN, URL_UNKNOWN}};
	
	/**
	 * format is "0" or "1" in layerSpecs and a format name or empty in satelliteSpecs; overlayers
	 * joins layer names with "/" in layerSpecs and with "," in satelliteSpecs.
	 */
	private static class TileSpec
	{
		public String format;
		public String baseLayer;
		public String overlayers;
		
		public TileSpec(String format, String baseLayer, String overlayers) {
			this.format = format;
			this.baseLayer = baseLayer;
			this.overlayers = overlayers;
		}
		
	}
	
	/**
	 * Only 6 entries, for tileType 0..5. For higher types getFileExtension derives the extension
	 * from the layerSpecs format.
	 */
	private final static String[] fileExtensions = new String[] {
		"png", "jpg", "png", "png", "png", "png"
	};
	
	private final static String BL_ST_BG = "bl_st_bg";
	private final static String BL_VC_BG ="bl_vc_bg";
	private final static String OL_ST_RD = "ol_st_rd";
	private final static String OL_TR_RT = "ol_tr_rt";
	private final static String OL_PN_RD = "ol_pn_rd";
	private final static String OL_BC_HB = "ol_bc_hb";
	private final static String OL_ID_B1 = "ol_id_b1";
	private final static String OL_LP_CN = "ol_lp_cn";
	private final static String OL_ANNO = "ol_vc_an";
	private final static String OL_ST_AN = "ol_st_an";
	private final static String OL_EMPTY = "empty";
	private final static String SEPARATER = "/";
	/**
	 * Indexed by tileType 0 to 32 for the path-form URL; entries with format "1" use the satellite
	 * base layer, and getFileExtension serves them as jpg.
	 */
	private final static TileSpec[] layerSpecs = {
		// from general
		new TileSpec("0", BL_VC_BG,OL_ANNO), // 0 general
		new TileSpec("1", BL_ST_BG,""), // 1 satellite
		new TileSpec("0", OL_EMPTY,OL_ST_RD+SEPARATER+OL_ST_AN), // 2 overlay
		new TileSpec("0", OL_EMPTY,OL_TR_RT), // 3 traffic
		new TileSpec("0", OL_EMPTY,OL_PN_RD), // 4 panorama
		new TileSpec("0", OL_EMPTY,OL_BC_HB), // 5 bicycle
		new TileSpec("0", BL_VC_BG,OL_ANNO), // 6 general
		new TileSpec("0", BL_VC_BG,OL_ANNO+SEPARATER+OL_BC_HB), // 7 bicycle
		new TileSpec("0", BL_VC_BG,OL_TR_RT+SEPARATER+OL_ANNO), // 8 traffic
		new TileSpec("0", BL_VC_BG,OL_TR_RT+SEPARATER+OL_ANNO+SEPARATER+OL_BC_HB), // 9 traffic + bicycle
		new TileSpec("1", BL_ST_BG,""), // 10 satellite
		new TileSpec("1", BL_ST_BG,OL_BC_HB), // 11 satellite + bicycle
		new TileSpec("1", BL_ST_BG,OL_TR_RT), // 12 traffic
		new TileSpec("1", BL_ST_BG,OL_TR_RT+SEPARATER+OL_BC_HB), // 13 traffic + bicycle
		new TileSpec("1", BL_ST_BG,OL_ST_RD+SEPARATER+OL_ST_AN), //	14 satellite + overlay
		new TileSpec("1", BL_ST_BG,OL_ST_RD+SEPARATER+OL_ST_AN+SEPARATER+OL_BC_HB), // 15 sattlite + overlay + bicycle
		new TileSpec("1", BL_ST_BG,OL_ST_RD+SEPARATER+OL_TR_RT+SEPARATER+OL_ST_AN), //  16 satellite + overlay + traffic
		new TileSpec("1", BL_ST_BG,OL_ST_RD+SEPARATER+OL_TR_RT+SEPARATER+OL_ST_AN+SEPARATER+OL_BC_HB), //	17 satellite + overlay + traffic + bicycle
		new TileSpec("0", BL_VC_BG,OL_ANNO+SEPARATER+OL_LP_CN), // 18 general + lp
		new TileSpec("0", BL_VC_BG,OL_ANNO+SEPARATER+OL_LP_CN+SEPARATER+OL_BC_HB), // 19 generbal + lp + bicycle
		new TileSpec("0", BL_VC_BG,OL_LP_CN+SEPARATER+OL_TR_RT+SEPARATER+OL_ANNO), // 20 general + lp + traffic
		new TileSpec("0", BL_VC_BG,OL_LP_CN+SEPARATER+OL_TR_RT+SEPARATER+OL_ANNO+SEPARATER+OL_BC_HB), // 21 general + lp + traffic + bicycle
		new TileSpec("1", BL_ST_BG,OL_LP_CN),	// 22 satellite + lp
		new TileSpec("1", BL_ST_BG,OL_LP_CN+SEPARATER+OL_BC_HB),	// 23 satellite + lp + bicycle
		new TileSpec("1", BL_ST_BG,OL_LP_CN+SEPARATER+OL_TR_RT), // 24 satellite + lp + traffic
		new TileSpec("1", BL_ST_BG,OL_LP_CN+SEPARATER+OL_TR_RT+SEPARATER+OL_BC_HB), // 25 satellite + lp + traffic + bicycle
		new TileSpec("1", BL_ST_BG,OL_ST_RD+SEPARATER+OL_ST_AN+SEPARATER+OL_LP_CN), // 26 satellite + overlay+ lp
		new TileSpec("1", BL_ST_BG,OL_ST_RD+SEPARATER+OL_ST_AN+SEPARATER+OL_LP_CN+SEPARATER+OL_BC_HB), // 27 satellite + overlay + lp + bicycle
		new TileSpec("1", BL_ST_BG,OL_ST_RD+SEPARATER+OL_LP_CN+SEPARATER+OL_TR_RT+SEPARATER+OL_ST_AN), // 28 satellite + overlay + lp + traffic
		new TileSpec("1", BL_ST_BG,OL_ST_RD+SEPARATER+OL_LP_CN+SEPARATER+OL_TR_RT+SEPARATER+OL_ST_AN+SEPARATER+OL_BC_HB), // 29 satellite + overlay + lp + traffic + bicycle
		new TileSpec("0", BL_VC_BG,OL_ANNO+SEPARATER+OL_ID_B1), // 30 general + b1
		new TileSpec("1", BL_ST_BG,OL_ID_B1),	// 31 satellite + b1
		new TileSpec("1", BL_ST_BG,OL_ST_RD+SEPARATER+OL_ST_AN+SEPARATER+OL_ID_B1) // 32 satellite + overlay + b1
	};
	
	/**
	 * Indexed by tileType on the query-string path; entries 0 to 5 are blank because buildTileUrl
	 * rejects those types there.
	 */
	private final static TileSpec[] satelliteSpecs = { 
		new TileSpec("", "", ""),
		new TileSpec("", "", ""),
		new TileSpec("", "", ""),
		new TileSpec("", "", ""),
		new TileSpec("", "", ""),
		new TileSpec("", "", ""),
		new TileSpec("png", "default", "") /* general */,
		new TileSpec("png", "default", "bicycle") /* cycling */,
		new TileSpec("png", "default", "traffic") /* traffic */,
		new TileSpec("png", "default", "bicycle,traffic") /*traffic + cycling*/,
		new TileSpec("jpeg","satellite","") /* satellite */, 
		new TileSpec("jpeg","satellite","bicycle") /* cycling */,
		new TileSpec("jpeg","satellite","traffic") /* traffic */,
		new TileSpec("jpeg","satellite","bicycle,traffic") /* traffic + cycling */,
		new TileSpec("jpeg","satellite","anno_satellite") /* annotation */,
		new TileSpec("jpeg","satellite","anno_satellite,bicycle") /* annotation + cycling */,
		new TileSpec("jpeg","satellite","anno_satellite,traffic") /* annotation + traffic */,
		new TileSpec("jpeg","satellite","anno_satellite,bicycle,traffic") /* annotation + traffic + cycling */,	
	};
	
	/**
	 * 33 matches the number of layerSpecs entries, and 6 matches fileExtensions.
	 */
	public static final int typeCount = newTileUrlEnabled ? 33 : 6;

	/**
	 * tileType starts at 0, so an invalid type leaves it at 0 after the error log.
	 */
	public TileType(int type) {
		setTileType(type);
	}
	
	public int getTileType() {
		return this.tileType;
	}
	
	public void setAnnotated(boolean enable) {
		this.annotated = enable;
	}
	
	/**
	 * setTileType() : 주어진 타일 타입을 설정한다.
	 * @param type : 타일 타입.
	 */
	public boolean setTileType(int type) {
		// Returns true only when the type changes; for example, with the current type 8,
		// setTileType(8) returns false and setTileType(33) logs and returns false.
		if(type < 0 || type >= typeCount) {
			Log.e("NMapTileType", "*** setMapTileType: invalid type=" + type);
			return false;
		}
		
		if (type != this.tileType) {
			this.tileType = type;
			return true;
		}
		
		return false;
	}
	
	public boolean setImageBaseUrl(int type, String[] baseUrl) {
		if(type < 0 || type >= typeCount) {
			Log.e("NMapTileType", "*** setMapTileImageBaseUrl: invalid type=" + type);
			return false;
		}
		
		// Only index 0 is compared, so a new array whose first URL matches is rejected even if
		// later entries differ. The caller's array reference is stored as the row, and baseUrl
		// must be non-null with at least one element.
		if (baseUrl[0].compareTo(baseUrls[type][0]) != 0) {
			baseUrls[type] = baseUrl;
			return true;
		}
		
		return false;
	}
	
	public boolean buildTileUrl(TileInfo tile, int trafficLevel) {
		String path = null;
		if(oneTileEnabled) {
			if(tileType == 4) return false; // not supported
			String format = layerSpecs[tileType].format;
			String baseLayer = layerSpecs[tileType].baseLayer;
			String overlayers = layerSpecs[tileType].overlayers;
			Formatter formatter = new Formatter();
			
			// The trafficLevel argument selects a column of row 6, so it must be 0 to 3; row 7
			// replaces it for annotated maps once that row is configured.
			String baseUrl = baseUrls[6][trafficLevel];
			
			if(annotated) 
			{
				if(!baseUrls[7][trafficLevel].contains(URL_UNKNOWN) ) baseUrl =  baseUrls[7][trafficLevel];
			}
			
			if(overlayers.length() > 0 ) {
				// The second path segment carries the field value only when the overlays include
				// ol_tr_rt; for example, type 8 with level 2, base B, zoom 10, x 5 and y 7 gives
				// B/2/0/10/5/7/bl_vc_bg/ol_tr_rt/ol_vc_an.
				int effectiveTrafficLevel = this.trafficLevel > 0 
						&& overlayers.contains(OL_TR_RT) ? this.trafficLevel : 0;
				
				formatter.format("%s/%d/%s/%d/%d/%d/%s/%s", baseUrl, effectiveTrafficLevel, format, 
						tile.zoom, tile.tileX, tile.tileY, baseLayer, overlayers);
				path = formatter.toString();
			} else {
				// Types with no overlays (1 and 10) get a fixed 0 segment and no overlay part, for
				// example B/0/1/10/5/7/bl_st_bg.
				formatter.format("%s/0/%s/%d/%d/%d/%s", baseUrl, format, tile.zoom, tile.tileX, tile.tileY, baseLayer);
				
				path = formatter.toString();
				
			}
		} else {
			if(tileType < 6) return false; // not supported
			String format = satelliteSpecs[tileType].format;
			String baseLayer = satelliteSpecs[tileType].baseLayer;
			String overlayers = satelliteSpecs[tileType].overlayers;
			Formatter formatter = new Formatter();
			
			// Legacy query form: type 8 gives
			// B&x=5&y=7&level=10&format=png&baselayer=default&overlayers=traffic, with x and y
			// placed before the level.
			formatter.format("%s&x=%d&y=%d&level=%d&format=%s&baselayer=%s&overlayers=%s", 
					baseUrls[6][trafficLevel], tile.tileX, tile.tileY, tile.zoom,
					format, baseLayer, overlayers);
			path = formatter.toString();
		}
		
		
		// path is written only on success; the false returns above leave tile.path as it was.
		tile.path = path;
		return true;
	}
	
	/**
	 * isValidUrl() : 해당 URL이 유효한지 검증한다. 서비스 도메인이 따로 잡혔는지 여부로 판단한다.
	 * 
	 * @param url
	 * @return true if valid, otherwise false
	 */
	public boolean isValidUrl(String url) {
		// Needs a non-null url; any URL from an untouched baseUrls row is invalid.
		return !url.contains(URL_UNKNOWN);
	}

	/**
	 * getFileExtension() : 파일 확장자를 얻어온다.
	 */
	public String getFileExtension() {
		// For example, type 14 (format "1") gives jpg and type 30 (format "0") gives png.
		if (tileType < fileExtensions.length) return fileExtensions[tileType];
		return "1".equals(layerSpecs[tileType].format) ? "jpg" : "png";
	}
	
	public String getBaseUrl(int index) {
		// index selects one of the four URLs in the current type's row.
		return baseUrls[tileType][index];	
	}


	public void setTrafficLevel(int trafficLevel) {
		// Negative values are ignored and the previous level is kept; the level only reaches the
		// URL for specs with a traffic overlay.
		if(trafficLevel < 0) return;
		this.trafficLevel = trafficLevel;
	}



	public boolean isAnnotated() {
		return annotated;
	}



	public int getTrafficLevel() {
		return trafficLevel;
	}

}
