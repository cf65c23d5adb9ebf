/*
 * Keeps a table of map grid tiles for one viewport. It tracks the visible pixel rectangle at the
 * current zoom and derives the tile rows and columns it spans. It creates, refreshes or evicts
 * GridTile entries as callers ask for them. A new tile whose request area overlaps the screen gets
 * a path built by MapProjection with the TileType queue, and that path goes to the listener as a
 * MapTile. While loading is suspended, new tiles are only stored until resumeLoading brings the
 * depth back to zero. Zoom changes, resizes and overlay bounds all pass through updateCenter and
 * updateViewport, which clamp the screen and recompute the center and tile span.
 */
package com.nhn.android.maps.tile;

import android.graphics.Bitmap;
import android.util.Log;

import com.nhn.android.maps.projection.GeoCoordinate;
import com.nhn.android.maps.projection.MapProjection;
import com.nhn.android.maps.projection.PixelPoint;
import com.nhn.android.maps.projection.PixelRect;
import com.nhn.android.maps.projection.Size;
import com.nhn.android.maps.projection.TileInfo;
import com.nhn.android.maps.projection.TileType;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public class TileController {

	/**
	 * Created on first use by getInstance, with no listener attached.
	 */
	private static TileController sharedInstance;
	private int minLevel;
	private int maxLevel;
	/**
	 * Pixel size of the whole map at the current zoom, set by setZoomLevel. It clamps the screen
	 * when no overlay bounds are set.
	 */
	private Size tileSize = new Size();
	/**
	 * Visible rectangle in world pixels at the current zoom. getScreen hands out this same object,
	 * so callers see it change.
	 */
	private final PixelRect screen = new PixelRect();
	private PixelPoint center = new PixelPoint();
	/**
	 * Tile column and row holding the screen center; refreshAtFocus evicts around it.
	 */
	private final PixelPoint firstTile = new PixelPoint();
	/**
	 * Inclusive tile index range covered by the screen, recomputed by updateViewport; getViewStart
	 * and getViewEnd return these live objects.
	 */
	private final PixelPoint viewStart = new PixelPoint();
	private final PixelPoint viewEnd = new PixelPoint();
	private final Hashtable<Integer, GridTile> tiles = new Hashtable<Integer, GridTile>(CAPACITY);
	/**
	 * Keep-radius in tiles used when evicting, set by focusOnPixel as (size / tile size + 4) / 2.
	 * A width of 480 with 256-pixel tiles gives (1 + 4) / 2 = 2.
	 */
	private final PixelPoint pendingOffset = new PixelPoint();
	private int zoomLevel;
	/**
	 * Either 6 or 0 from the constructor. It selects the mode-code table and is the tile type
	 * retryTile loads with.
	 */
	private int mode;
	private final TileType tileQueue;
	private int labelCount;
	private int mapWidth;
	private int mapHeight;
	private boolean tiltEnabled;
	private boolean scrollEnabled;
	private boolean rotateEnabled;
	private boolean satelliteMode;
	private boolean nightMode;
	/**
	 * Nesting count of suspend calls; createTile only stores tiles while it is above zero.
	 */
	private int suspendDepth;
	private MapTile.TileListener listener;
	private MapTile.TileStreamHandler labelProvider;
	private TileBitmapScaler overlayCallback;
	/**
	 * Raised by setOverlayCallback and lowered by removeOverlayCallback and unpinOverlay, never
	 * below zero.
	 */
	private int overlayCount;
	/**
	 * A positive value means boundsMin and boundsMax are set, and the screen is clamped to them
	 * instead of to tileSize.
	 */
	private int overlayZoom;
	int overlayGroup;
	int overlayLayer;
	private PixelPoint boundsMin;
	private PixelPoint boundsMax;
	/**
	 * Raw corner points given to setOverlayBounds, kept so updateCenter can recompute the pixel
	 * bounds at a new zoom.
	 */
	private PixelPoint boundsStart;
	private PixelPoint boundsEnd;

	private static final int CAPACITY = 25;

	/**
	 * The zoom range is loaded and the screen sized before setCenterGeo, because setZoomLevel
	 * clamps to that range and centering uses the screen size. mode must be set before tileQueue
	 * is built from it.
	 */
	protected TileController(MapTile.TileListener listener) {
		this.zoomLevel = 10;
		this.loadZoomRange();
		if(TileType.newTileUrlEnabled) {
			this.mode = 6;
		} else {
			this.mode = 0;
		}
		this.tileQueue = new TileType(this.mode);
		this.labelCount = 0;
		this.tiltEnabled = false;
		this.scrollEnabled = false;
		this.rotateEnabled = false;
		this.satelliteMode = false;
		this.nightMode = false;
		this.suspendDepth = 0;
		this.listener = listener;
		this.labelProvider = null;
		this.overlayCallback = null;
		this.overlayCount = 0;
		this.screen.setSize(320, 480);
		this.overlayZoom = 0;
		this.overlayGroup = -1;
		this.overlayLayer = -1;
		this.setCenterGeo(126.978374, 37.5670135, this.zoomLevel);
	}

	/**
	 * Night mode takes precedence over satellite, and satellite over plain. Inside each, the tilt
	 * and rotate pair picks one of four codes. getModeCodeSix and getModeCodeFourteen follow the
	 * same shape with other ranges.
	 */
	private int getModeCodeTen() {
		if(this.nightMode) {
			return 31;
		} else if(this.satelliteMode) {
			if(this.tiltEnabled && this.rotateEnabled) {
				return 25;
			} else if(this.tiltEnabled) {
				return 24;
			} else {
				return this.rotateEnabled?23:22;
			}
		} else if(this.tiltEnabled && this.rotateEnabled) {
			return 13;
		} else if(this.tiltEnabled) {
			return 12;
		} else {
			return this.rotateEnabled?11:10;
		}
	}

	private int getModeCodeFourteen() {
		if(this.nightMode) {
			return 32;
		} else if(this.satelliteMode) {
			if(this.tiltEnabled && this.rotateEnabled) {
				return 29;
			} else if(this.tiltEnabled) {
				return 28;
			} else {
				return this.rotateEnabled?27:26;
			}
		} else if(this.tiltEnabled && this.rotateEnabled) {
			return 17;
		} else if(this.tiltEnabled) {
			return 16;
		} else {
			return this.rotateEnabled?15:14;
		}
	}

	/**
	 * Lets the listener drop everything before clearTiles empties the table.
	 */
	private void notifyListener() {
		if(this.listener != null) {
			this.listener.clear();
		}
	}

	/**
	 * Sends the requests held back during suspension. Only pending tiles that now overlap the
	 * screen are marked state 2 and emitted; the others stay pending.
	 */
	private void refreshVisibleTiles() {
		if(MapProjection.isValidZoom(this.zoomLevel)) {
			Enumeration e = this.tiles.elements();

			while(e.hasMoreElements()) {
				GridTile tile = (GridTile)e.nextElement();
				if(tile.isPending()) {
					int area = this.getVisibleTileCount(tile);
					if(area > 0) {
						String path = this.resolveLabelText(tile.getX(), tile.getY(), tile.getZoom());
						tile.setState(2);
						this.emitLabel(tile.getKey(), path, area);
					}
				}
			}
		}

	}

	/**
	 * Clamps the screen, then derives the center and tile indices from it. The max checks run
	 * after the min checks, so when bounds are narrower than the screen the max side wins.
	 * Example: boundsMax.x 1000, width 480 and origin 600 give 1080 >= 1000, so the origin becomes
	 * 520.
	 */
	private void updateViewport() {
		int tileWidth;
		int tileHeight;
		if(this.overlayZoom <= 0) {
			this.screen.clampTo(this.tileSize);
		} else {
			if(this.screen.origin.x < this.boundsMin.x) {
				this.screen.origin.x = this.boundsMin.x;
			}

			if(this.screen.origin.y < this.boundsMin.y) {
				this.screen.origin.y = this.boundsMin.y;
			}

			if(this.screen.origin.x + (tileWidth = this.screen.size.width) >= this.boundsMax.x) {
				this.screen.origin.x = this.boundsMax.x - tileWidth;
			}

			if(this.screen.origin.y + (tileHeight = this.screen.size.height) >= this.boundsMax.y) {
				this.screen.origin.y = this.boundsMax.y - tileHeight;
			}
		}

		this.center.x = this.screen.getCenterX();
		this.center.y = this.screen.getCenterY();
		Size tileInfo = MapProjection.getTileSize();
		this.firstTile.x = this.center.x / tileInfo.width;
		this.firstTile.y = this.center.y / tileInfo.height;
		this.viewStart.x = this.screen.getLeft() / tileInfo.width;
		this.viewStart.y = this.screen.getTop() / tileInfo.height;
		// Subtracting 1 keeps an edge that sits exactly on a tile boundary from counting the next
		// tile. Left 0 and width 512 with 256-pixel tiles give columns 0 to 1.
		this.viewEnd.x = (this.screen.getRight() - 1) / tileInfo.width;
		this.viewEnd.y = (this.screen.getBottom() - 1) / tileInfo.height;
	}

	public static TileController getInstance() {
		if(sharedInstance == null) {
			sharedInstance = new TileController(null);
		}

		return sharedInstance;
	}

	/**
	 * Converts a pixel point to tile coordinates at the controller's current zoom, then evicts
	 * tiles farther than the limits from it. setZoomLevel calls this before zoomLevel changes, so
	 * the old zoom is used.
	 */
	private void removeTilesNear(int x, int y, int horizontalLimit, int verticalLimit) {
		if(MapProjection.isValidZoom(this.zoomLevel)) {
			TileInfo info = new TileInfo(this.zoomLevel, x, y);
			MapProjection.fillTileInfo(info, null);
			this.removeTilesInRange(info.tileX, info.tileY, horizontalLimit, verticalLimit);
		}

	}

	/**
	 * A path rejected by isValidUrl produces no request; the caller has already set the tile state
	 * either way.
	 */
	private void emitLabel(int key, String path, int visibleArea) {
		if(this.listener != null) {
			if(!this.tileQueue.isValidUrl(path)) {
				return;
			}

			MapTile tile = new MapTile(path, this.tileQueue.getTileType(), key, visibleArea, this.labelProvider);
			if(this.overlayLayer >= 0) {
				this.listener.addTile(tile);
			} else {
				this.listener.addTile(tile);
			}
		}

	}

	/**
	 * The queue's tile type is switched only for building the path and the MapTile, then restored.
	 * emitLabel reads getTileType, so the restore must come after it. Tiles with no screen overlap
	 * are skipped.
	 */
	private void loadTile(GridTile tile, int queueType) {
		if(tile != null) {
			int visibleArea = this.getVisibleTileCount(tile);
			if(visibleArea <= 0) {
				return;
			}

			int oldType = this.tileQueue.getTileType();
			this.tileQueue.setTileType(queueType);
			String path = this.resolveLabelText(tile.getX(), tile.getY(), tile.getZoom());
			this.emitLabel(tile.getKey(), path, visibleArea);
			this.tileQueue.setTileType(oldType);
		}

	}

	/**
	 * Returns true when the tile should leave the table. Queued tiles are always dropped, and the
	 * listener is told using the current mode code. Loading, failed, decoding or cached tiles off
	 * screen are dropped with codes 2 to 5. Any other tile is kept only if it lies within the
	 * limits of the center on both axes. With center 10 and limit 3, x 13 gives 3 < 3 false, so it
	 * is dropped.
	 */
	private boolean updateTileView(GridTile tile, int centerX, int centerY, int tileWidth, int tileHeight) {
		if(tile == null) {
			return false;
		} else if(tile.isIdle()) {
			return true;
		} else {
			int key;
			boolean hidden;
			if(tile.isQueued()) {
				hidden = !this.isTileVisible(tile);
				key = tile.getKey();
				int state = this.getCurrentModeCode();
				this.notifyListenerAt(state, key, hidden);
			} else if((tile.isLoading() || tile.isFailed() || tile.isDecoding() || tile.isCached()) && !this.isTileVisible(tile)) {
				hidden = tile.isLoading();
				int i;
				if(hidden) {
					i = 2;
				} else if(tile.isFailed()) {
					i = 3;
				} else if(tile.isDecoding()) {
					i = 4;
				} else if(tile.isCached()) {
					i = 5;
				} else {
					i = 0;
				}

				key = tile.getKey();
				this.notifyListenerAt(i, key, true);
			} else if(Math.abs(tile.getX() - centerX) < tileWidth && Math.abs(tile.getY() - centerY) < tileHeight) {
				return false;
			}

			// Bitmaps are recycled for every tile that is dropped here; idle tiles skip this.
			tile.recycleBitmaps();
			return true;
		}
	}

	/**
	 * Builds a screen-sized rectangle centered on the pixel MapProjection gives for the
	 * coordinates at a clamped zoom, then clamps it to the map size at that zoom.
	 */
	private PixelRect createTileBuffer(int tileX, int tileY, int zoomLevel) {
		int zoom = MapProjection.clampZoom(zoomLevel);
		Size size = MapProjection.zoomToPixelSize(zoom);
		TileInfo tileInfo = new TileInfo(zoom, tileX, tileY);
		MapProjection.fillTileInfo(tileInfo, null);
		PixelPoint position = MapProjection.tileInfoToPixel(tileInfo);
		PixelRect buffer = this.screen.centeredAt(position);
		buffer.clampTo(size);
		return buffer;
	}

	/**
	 * Centers outside the current tile grid evict nothing. Removal goes through the iterator, so
	 * the table can change while it is traversed.
	 */
	private void removeTilesInRange(int tileX, int tileY, int horizontalLimit, int verticalLimit) {
		if(!this.isWithinBounds(tileX, tileY)) {
			return;
		}

		if(MapProjection.isValidZoom(this.zoomLevel)) {
			Iterator it = this.tiles.values().iterator();

			while(it.hasNext()) {
				GridTile tile = (GridTile)it.next();
				if(this.updateTileView(tile, tileX, tileY, horizontalLimit, verticalLimit)) {
					tile.resetState();
					it.remove();
				}
			}
		}

	}

	/**
	 * The listener identifies its tile by MapTile.hashOf of the state code and key, not by the key
	 * alone.
	 */
	private void notifyListenerAt(int state, int key, boolean removed) {
		if(this.listener != null) {
			int id = MapTile.hashOf(state, key);
			this.listener.removeTile(id, removed);
		}

	}

	/**
	 * When not suspended, a tile with no screen overlap returns null and is not stored. Otherwise
	 * it is stored in state 2 before its request is emitted. While suspended it is stored in state
	 * 1 whatever its visibility, for refreshVisibleTiles to handle later.
	 */
	private GridTile createTile(int tileX, int tileY) {
		GridTile tile = new GridTile(this.zoomLevel, tileX, tileY, this.tileQueue.isAnnotated() && !this.isOverlayActive());
		int visibleArea;
		String path;
		if(this.suspendDepth == 0) {
			visibleArea = this.getVisibleTileCount(tile);
			if(visibleArea <= 0) {
				return null;
			}

			path = this.resolveLabelText(tileX, tileY, this.zoomLevel);
			tile.setState(2);
			this.tiles.put(tile.getKey(), tile);
			this.emitLabel(tile.getKey(), path, visibleArea);
		} else {
			tile.setState(1);
			this.tiles.put(tile.getKey(), tile);
		}

		return tile;
	}

	/**
	 * The pixel position is filled from the tile coordinates first, and then the path is filled
	 * using the queue's settings.
	 */
	private String resolveLabelText(int x, int y, int zoom) {
		TileInfo info = new TileInfo(zoom, x, y, 0, 0);
		MapProjection.fillPixelFromTile(info);
		MapProjection.fillTileInfo(info, this.tileQueue);
		return info.path;
	}

	/**
	 * Overlay bounds are in pixels of one zoom, so they are rebuilt from the raw corners before
	 * the viewport is clamped.
	 */
	private void updateCenter(int x, int y) {
		TileInfo info = new TileInfo(this.zoomLevel, x, y);
		MapProjection.fillTileInfo(info, null);
		this.center = MapProjection.tileInfoToPixel(info);
		this.screen.centerOn(this.center);
		if(this.overlayZoom > 0) {
			this.setOverlayBounds(this.boundsStart, this.boundsEnd, this.zoomLevel);
		}

		this.updateViewport();
	}

	/**
	 * A zoom of 0 matches every tile.
	 */
	private void removeTilesByZoom(int zoom) {
		Iterator it = this.tiles.values().iterator();

		while(it.hasNext()) {
			GridTile tile = (GridTile)it.next();
			if(zoom == 0 || zoom == tile.getZoom()) {
				tile.recycleBitmaps();
				tile.resetState();
				it.remove();
			}
		}

	}

	/**
	 * Accepts tile coordinates in [0, mapWidth) by [0, mapHeight).
	 */
	private boolean isWithinBounds(int x, int y) {
		return x < 0?false:(y < 0?false:x < this.mapWidth && y < this.mapHeight);
	}

	/**
	 * When scrolling is enabled, a done tile without a spare bitmap moves to state 6 and goes to
	 * retryDecodingTile. Otherwise a decoding tile moves to state 7 and the listener drops it
	 * under code 4, and a done tile with a spare bitmap swaps bitmaps.
	 */
	private void refreshTile(GridTile tile) {
		if(this.isScrollEnabled()) {
			if(tile.isDone() && tile.getSpareBitmap() == null) {
				tile.setState(6);
				this.retryDecodingTile(tile);
			}
		} else if(tile.isDecoding()) {
			tile.setState(7);
			int key = tile.getKey();
			this.notifyListenerAt(4, key, true);
		} else if(tile.isDone() && tile.getSpareBitmap() != null) {
			tile.swapBitmaps();
		}

	}

	private void removeTile(GridTile tile) {
		if(tile != null) {
			tile.recycleBitmaps();
			tile.resetState();
			this.tiles.remove(Integer.valueOf(tile.getKey()));
		}

	}

	/**
	 * Returns the overlap area in pixels, not a tile count; any positive value means the tile is
	 * visible.
	 */
	private int getVisibleTileCount(GridTile tile) {
		return this.screen.intersectionArea(tile.getRequest());
	}

	private int getModeCodeSix() {
		if(this.nightMode) {
			return 30;
		} else if(this.satelliteMode) {
			if(this.tiltEnabled && this.rotateEnabled) {
				return 21;
			} else if(this.tiltEnabled) {
				return 20;
			} else {
				return this.rotateEnabled?19:18;
			}
		} else if(this.tiltEnabled && this.rotateEnabled) {
			return 9;
		} else if(this.tiltEnabled) {
			return 8;
		} else {
			return this.rotateEnabled?7:6;
		}
	}

	/**
	 * Scans from the highest zoom down and returns the first zoom at which a screen-sized window
	 * on the midpoint holds both corners. centerSlack widens the window only above zoom 1, and the
	 * minimum zoom is the fallback. The midpoint uses integer division, so 0 and 5 give 2.
	 */
	public int findZoomForRect(int startX, int startY, int endX, int endY, PixelPoint centerSlack) {
		int centerX = (startX + endX) / 2;
		int centerY = (startY + endY) / 2;

		for(int z = MapProjection.maxZoom(); z >= MapProjection.minZoom(); --z) {
			PixelRect rectZ = this.createTileBuffer(centerX, centerY, z);
			if(z > 1 && centerSlack != null) {
				rectZ.inflate(centerSlack.x, centerSlack.y);
			}

			TileInfo boundary = new TileInfo(z, startX, startY);
			MapProjection.fillTileInfo(boundary, null);
			PixelPoint topLeft = MapProjection.tileInfoToPixel(boundary);
			if(rectZ.contains(topLeft.x, topLeft.y)) {
				boundary = new TileInfo(z, endX, endY);
				MapProjection.fillTileInfo(boundary, null);
				PixelPoint bottomRight = MapProjection.tileInfoToPixel(boundary);
				if(rectZ.contains(bottomRight.x, bottomRight.y)) {
					return z;
				}
			}
		}

		return MapProjection.minZoom();
	}

	/**
	 * Returns 8 for an unknown id. For a state-2 tile where isBusy holds, it writes that tile's
	 * offsets one zoom lower into resultOffset; otherwise resultOffset is left untouched.
	 */
	public int getTileStatus(int id, int futureZoom, PixelPoint resultOffset) {
		GridTile tile = this.tiles.get(id);
		if(tile != null) {
			int state = tile.getState();
			int zoom = tile.getZoom();
			if(state == 2 && MapProjection.isBusy(futureZoom, zoom)) {
				TileInfo info = new TileInfo(zoom, tile.getX(), tile.getY(), 0, 0);
				MapProjection.fillPixelFromTile(info);
				--zoom;
				info.zoom = zoom;
				MapProjection.fillTileInfo(info, null);
				resultOffset.x = info.offsetX;
				resultOffset.y = info.offsetY;
			}

			return state;
		} else {
			return 8;
		}
	}

	/**
	 * The key is built the same way as in createTile, so lookups match stored tiles. With recycle,
	 * a cancelled tile is removed and rebuilt. The result can be null when the new tile is off
	 * screen.
	 */
	public GridTile acquireTile(int tileX, int tileY, int zoom, boolean recycle) {
		if(!MapProjection.isValidZoom(zoom)) {
			return null;
		} else {
			boolean mirror = this.tileQueue.isAnnotated() && !this.isOverlayActive();
			int id = GridTile.computeKey(zoom, tileX, tileY, mirror);
			GridTile tile = this.tiles.get(id);
			if(recycle && tile != null && tile.isCancelled()) {
				this.removeTile(tile);
				tile = null;
			}

			if(tile == null) {
				tile = this.createTile(tileX, tileY);
			} else if(GridTile.isReuseEnabled()) {
				this.refreshTile(tile);
			}

			return tile;
		}
	}

	public GridTile acquireTileAtZoom(int tileX, int tileY, boolean recycle) {
		return this.acquireTile(tileX, tileY, this.zoomLevel, recycle);
	}

	// Moves the map by the given delta (the screen the other way) and returns the origin shift (old minus new) after clamping.
	public PixelPoint scrollBy(PixelPoint delta) {
		PixelPoint oldOrigin = this.screen.origin.copy();
		this.screen.offset(-delta.x, -delta.y);
		this.updateViewport();
		delta.x = oldOrigin.x - this.screen.origin.x;
		delta.y = oldOrigin.y - this.screen.origin.y;
		return delta;
	}

	/**
	 * Projects the coordinate to pixels and reuses setZoomLevel for clamping, eviction and
	 * centering.
	 */
	public void setCenterGeo(double longitude, double latitude, int zoom) {
		GeoCoordinate geo = new GeoCoordinate(longitude, latitude);
		PixelPoint pixel = MapProjection.geoToPixel(geo);
		this.setZoomLevel(pixel.x, pixel.y, zoom);
	}

	public void setTileMode(int trafficLevel) {
		this.tileQueue.setTrafficLevel(trafficLevel);
	}

	/**
	 * The requested zoom is clamped into the allowed range first, so 20 with a maximum of 14
	 * becomes 14. Map size and tile size are refreshed before updateCenter, which needs them for
	 * clamping.
	 */
	public void setZoomLevel(int x, int y, int newZoom) {
		if(newZoom < this.minLevel) {
			newZoom = this.minLevel;
		}

		if(newZoom > this.maxLevel) {
			newZoom = this.maxLevel;
		}

		if(newZoom != this.zoomLevel) {
			this.removeTilesNear(x, y, this.pendingOffset.x, this.pendingOffset.y);
		}

		this.zoomLevel = newZoom;
		this.mapWidth = MapProjection.zoomWidth(this.zoomLevel);
		this.mapHeight = MapProjection.zoomHeight(this.zoomLevel);
		this.tileSize = MapProjection.zoomToPixelSize(this.zoomLevel);
		this.updateCenter(x, y);
	}

	public void setListener(MapTile.TileListener l) {
		this.listener = l;
	}

	/**
	 * Acts only while labelCount is positive and the tile is loading; it reloads with the
	 * controller's mode as the tile type.
	 */
	public void retryTile(GridTile tile) {
		if(tile != null && this.labelCount > 0) {
			if(tile.isLoading()) {
				this.loadTile(tile, this.mode);
			}
		}
	}

	/**
	 * Each call raises overlayCount, even with the same handler, and builds a new label provider
	 * around it.
	 */
	public void setOverlayCallback(TileBitmapScaler handler) {
		this.overlayCallback = handler;
		this.labelProvider = new TileDataHandler(this, handler);
		++this.overlayCount;
	}

	/**
	 * Each axis is padded by 512, or by more when needed, so the padded span is the screen size
	 * plus 2. A 0 span with a 1080 screen pads by 1082, 541 per side. Null corners or a
	 * non-positive zoom clear the overlay.
	 */
	public void setOverlayBounds(PixelPoint topLeft, PixelPoint bottomRight, int zoom) {
		if(zoom > 0 && topLeft != null && bottomRight != null) {
			this.boundsStart = topLeft;
			this.boundsEnd = bottomRight;
			this.overlayZoom = zoom;
			TileInfo tileInfo = new TileInfo(zoom, topLeft.x, topLeft.y);
			MapProjection.fillTileInfo(tileInfo, null);
			this.boundsMin = MapProjection.tileInfoToPixel(tileInfo);
			tileInfo.setPixelInfo(zoom, bottomRight.x, bottomRight.y);
			MapProjection.fillTileInfo(tileInfo, null);
			this.boundsMax = MapProjection.tileInfoToPixel(tileInfo);
			Size addSize = new Size(512, 512);
			if(this.boundsMax.x - this.boundsMin.x + addSize.width < this.screen.getWidth()) {
				addSize.width = this.screen.getWidth() - (this.boundsMax.x - this.boundsMin.x) + 2;
			}

			if(this.boundsMax.y - this.boundsMin.y + addSize.height < this.screen.getHeight()) {
				addSize.height = this.screen.getHeight() - (this.boundsMax.y - this.boundsMin.y) + 2;
			}

			this.boundsMin.x -= addSize.width / 2;
			this.boundsMax.x += addSize.width / 2;
			this.boundsMin.y -= addSize.height / 2;
			this.boundsMax.y += addSize.height / 2;
		} else {
			this.boundsStart = null;
			this.boundsEnd = null;
			this.overlayZoom = 0;
			this.boundsMin = null;
			this.boundsMax = null;
		}

		this.updateViewport();
	}

	public boolean isAboveMinZoom() {
		return this.zoomLevel > this.minLevel;
	}

	/**
	 * Returns false when the zoom is invalid or the size is unchanged. Otherwise it recenters on
	 * the current center, so the new size is clamped and the tile span recomputed.
	 */
	public boolean focusOnPixel(int width, int height) {
		if(!MapProjection.isValidZoom(this.zoomLevel)) {
			return false;
		} else if(this.screen.hasSize(width, height)) {
			return false;
		} else {
			this.screen.setSize(width, height);
			Size renderSize = MapProjection.getTileSize();
			this.pendingOffset.x = (width / renderSize.width + 4) / 2;
			this.pendingOffset.y = (height / renderSize.height + 4) / 2;
			PixelPoint pixel = this.getCenterPixel();
			this.updateCenter(pixel.x, pixel.y);
			return true;
		}
	}

	/**
	 * Drops one level, or all levels with clearAll, and emits the held tiles only on reaching
	 * zero. It returns true whenever not suspended, including when it was not suspended to begin
	 * with.
	 */
	public boolean resumeLoading(boolean clearAll) {
		if(this.suspendDepth > 0) {
			--this.suspendDepth;
			if(clearAll) {
				this.suspendDepth = 0;
			}

			if(this.suspendDepth == 0) {
				this.refreshVisibleTiles();
			}
		}

		return this.suspendDepth == 0;
	}

	/**
	 * One level above the current zoom unless already at the maximum.
	 */
	public int getDisplayZoom() {
		return this.canZoomOut()?this.zoomLevel + 1:this.zoomLevel;
	}

	public GridTile getTileById(int id) {
		return this.tiles.get(id);
	}

	public PixelPoint toPixel(PixelPoint pixel) {
		return MapProjection.pixelAtZoom(pixel, this.zoomLevel);
	}

	/**
	 * The tile types 3, 4 and 5 in this method and the two other retry methods match the codes
	 * updateTileView uses for failed, decoding and cached tiles.
	 */
	public void retryPendingTile(GridTile tile) {
		if(tile != null && this.tiltEnabled) {
			if(tile.isFailed()) {
				this.loadTile(tile, 3);
			}
		}
	}

	public void removeOverlayCallback(TileBitmapScaler handler) {
		if(this.overlayCallback == handler) {
			this.overlayCallback = null;
			this.labelProvider = null;
		}

		if(this.overlayCount > 0) {
			--this.overlayCount;
		}

	}

	/**
	 * The current zoom is not re-clamped; the range takes effect on the next setZoomLevel.
	 */
	public boolean setZoomRange(int newMin, int newMax) {
		if(!MapProjection.isValidZoomRange(newMin, newMax)) {
			Log.e("NMapCore", "*** MapViewerSetZoomLevel: minLevel=" + newMin + ", maxLevel=" + newMax);
			return false;
		} else {
			this.minLevel = newMin;
			this.maxLevel = newMax;
			return true;
		}
	}

	/**
	 * One level below the current zoom unless already at the minimum.
	 */
	public int getEffectiveZoom() {
		return this.isAboveMinZoom()?this.zoomLevel - 1:this.zoomLevel;
	}

	public Bitmap getTileBitmap(int id) {
		GridTile tile = this.tiles.get(id);
		return tile != null?tile.copyBitmap():null;
	}

	public GeoCoordinate toGeoPoint(PixelPoint pixel) {
		PixelPoint zoomed = this.toPixel(pixel);
		return MapProjection.pixelToGeo(zoomed);
	}

	public void retryDecodingTile(GridTile tile) {
		if(tile != null && this.scrollEnabled) {
			if(tile.isDecoding()) {
				this.loadTile(tile, 4);
			}
		}
	}

	public int getRequestCount() {
		return this.tileQueue.getTrafficLevel();
	}

	public void retryCachedTile(GridTile tile) {
		if(tile != null && this.rotateEnabled) {
			if(tile.isCached()) {
				this.loadTile(tile, 5);
			}
		}
	}

	public boolean isZoomAllowed(int zoom) {
		return zoom < this.minLevel?false:zoom <= this.maxLevel;
	}

	public void loadZoomRange() {
		this.minLevel = MapProjection.minZoom();
		this.maxLevel = MapProjection.maxZoom();
	}

	public boolean isTileVisible(GridTile tile) {
		return this.screen.intersectionArea(tile.getRequest()) > 0;
	}

	/**
	 * Clears every tile once no overlay pins remain.
	 */
	public void unpinOverlay() {
		if(this.overlayCount > 0) {
			--this.overlayCount;
		}

		if(this.overlayCount <= 0) {
			this.clearTiles();
		}

	}

	public PixelRect getScreen() {
		return this.screen;
	}

	public void clearTiles() {
		if(this.tiles.size() > 0) {
			this.notifyListener();
			this.removeTilesByZoom(0);
		}

	}

	public TileType getTileQueue() {
		return this.tileQueue;
	}

	/**
	 * Modes 1 and 2 share code 1; any mode not listed gives 0.
	 */
	public int getCurrentModeCode() {
		switch(this.mode) {
		case 1:
		case 2:
			return 1;
		case 6:
			return this.getModeCodeSix();
		case 10:
			return this.getModeCodeTen();
		case 14:
			return this.getModeCodeFourteen();
		default:
			return 0;
		}
	}

	public int getLabelCount() {
		return this.labelCount;
	}

	public boolean isTiltEnabled() {
		return this.tiltEnabled;
	}

	public boolean isScrollEnabled() {
		return this.scrollEnabled;
	}

	public boolean isRotateEnabled() {
		return this.rotateEnabled;
	}

	/**
	 * Evicts around the tile under the screen center, using pendingOffset as the keep-radius.
	 */
	public void refreshAtFocus() {
		this.removeTilesInRange(this.firstTile.x, this.firstTile.y, this.pendingOffset.x, this.pendingOffset.y);
	}

	public PixelPoint getViewStart() {
		return this.viewStart;
	}

	public PixelPoint getViewEnd() {
		return this.viewEnd;
	}

	public PixelPoint getCenterPixel() {
		return this.toPixel(this.center);
	}

	public GeoCoordinate getCenterGeo() {
		return this.toGeoPoint(this.center);
	}

	public boolean isOverlayActive() {
		return this.overlayLayer >= 0;
	}

	/**
	 * Each call needs a matching resumeLoading(false), or one resumeLoading(true) to clear all
	 * levels, before requests go out again.
	 */
	public void suspend() {
		++this.suspendDepth;
	}

	public int getMaxLevel() {
		return this.maxLevel;
	}

	public int getMinLevel() {
		return this.minLevel;
	}

	public int getZoomLevel() {
		return this.zoomLevel;
	}

	public boolean canZoomOut() {
		return this.zoomLevel < this.maxLevel;
	}
}
