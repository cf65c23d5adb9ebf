/*
 * Draws the map's grid tiles onto a canvas and keeps an optional bitmap cache of an earlier view
 * to show behind tiles that are not loaded yet. drawTiles walks the tile range from the
 * TileController. drawTile picks each tile's real or blank bitmap, clips it to the view and hands
 * it to the plain or scaled draw routine, which then paints the matching slice of the cache over
 * blank tiles. Counts of non-blank pixels decide when a cache is worth keeping and when it is
 * dropped. setBlankTileImage, setTileLayout and setTileCache must be called before drawing.
 */
package com.nhn.android.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import com.nhn.android.maps.projection.MathUtil;
import com.nhn.android.maps.projection.PixelPoint;
import com.nhn.android.maps.projection.PixelRect;
import com.nhn.android.maps.projection.Size;
import com.nhn.android.maps.projection.TileType;
import com.nhn.android.maps.tile.GridTile;
import com.nhn.android.maps.tile.TileBitmapScaler;
import com.nhn.android.maps.tile.TileController;

/* package */final class TileRenderer extends TileBitmapScaler {

	/**
	 * When true, renderCache adopts the caller's bitmap as the cache, and recycleCache first asks
	 * the zoom animation whether that bitmap is its snapshot.
	 */
	private static boolean canRecycle = true;

	private final NMapView mapView;
	private MapProjection tileLayout;
	/**
	 * Pixel area of visible, non-blank tiles from the last screen pass; renderCache builds no
	 * cache while it is zero.
	 */
	private int drawnPixels;
	/**
	 * Same count for the last pass made while drawingToCache is set; a cache is kept only when it
	 * is positive.
	 */
	private int cachedPixels;
	private TileController tileCache;
    /**
     * Scratch rectangles reused for every tile. The rect drawTile returns is screenBounds itself,
     * valid only until the next call.
     */
    private final PixelRect tileBounds = new PixelRect();
    private final PixelRect screenBounds = new PixelRect();
    private final RectF screenRect = new RectF();
    private Paint paint = null;

	/**
	 * cacheBounds holds the layout's visible rect when the cache was made; both fields are set and
	 * cleared together.
	 */
	private Bitmap cacheBitmap = null;
    private PixelRect cacheBounds = null;
    private final Rect dstRect = new Rect();
    private final RectF tmpRect = new RectF();
    private boolean drawingToCache = false;
    /**
     * Set when the cache bitmap is ARGB_8888 and cleared to transparent, so blank tiles are left
     * out of it as holes.
     */
    private boolean argbCache = false;

    private Bitmap blankTileImage = null;

    protected TileRenderer(NMapView mapView) {
        this.mapView = mapView;
        blankTileImage = null;
    }

    /**
     * 지정된 타일 좌표의 타일 이미지를 그린다.
     *
     * @param tileX
     * @param tileY
     * @param canvas
     *            null이면 그리기 없이 계산만 한다. 캐시된 레이어를 그리기 위해서 사용.
     */
    private PixelRect drawTileAt(int tileX, int tileY, Canvas canvas) {
        GridTile tile = tileCache.acquireTileAtZoom(tileX, tileY, true);
        return drawTile(tile, canvas);
    }

    private PixelRect drawTile(GridTile tile, Canvas canvas) {
        if (tile == null)
            return null;

        // Tiles still queued, pending or cancelled fall back to the blank image, so no rendering
        // is possible without it.
        if (blankTileImage == null) {
            throw new IllegalStateException("You should set blank tile image with size of 256x256 prior to rendering NMapView.");
        }

        Bitmap image;
        if (tile.isQueued() || tile.isPending() || tile.isCancelled()) {
            image = blankTileImage;
        } else {
            image = tile.getBitmap();
        }
        if (drawingToCache && image == blankTileImage && argbCache) {
            // ARGB 캐시 레이어에는 blank tile을 그리지 않는다.
            image = null;
        }
        // tileBounds gets the tile's pixel rect and screenRect its float screen rect. screenBounds
        // is reset to the whole view and intersected with the tile, leaving only the visible part.
        if (image != null && tileCache.isTileVisible(tile)) {
            MapProjection tl = tileLayout;
            tl.computeTileRect(tile, tileBounds, screenRect);
            Size sz = tl.getViewSize();
            screenBounds.setOrigin(0, 0);
            screenBounds.setSize(sz.width, sz.height);
            PixelRect bounds = screenBounds;
            if (bounds.intersectWith(tileBounds)) {
                if (canvas != null) {
                    if (tl.isScaled()) {
                        drawScaledTile(canvas, tile, image, tileBounds);
                    } else {
                        drawTileBitmap(canvas, tile, image, tileBounds);
                    }
                }
                // Blank tiles add nothing. For example, a 256x256 tile at x 256 in a 480-wide view
                // is clipped to 224x256, which adds 57344.
                if (image != blankTileImage) {
                    int pixels = bounds.getWidth() * bounds.getHeight();
                    if (!drawingToCache) {
                        drawnPixels += pixels;
                    } else {
                        cachedPixels += pixels;
                    }
                }
                return bounds;
            }
        }

        return null;
    }

    /**
     * Fills a blank tile with the overlapping part of the cache bitmap, so the earlier view shows
     * while the real tile loads.
     */
    private void drawCachedBitmap(Canvas canvas, Bitmap image, PixelRect tileBounds, RectF screenRect) {
        if (image != blankTileImage)
            return;

        if (cacheBitmap == null)
            return;

        // flipRect converts the tile into cacheBounds space, whose y axis runs opposite to bitmap
        // rows; for that reason top and bottom are measured back from the bitmap height.
        PixelRect r = tileLayout.flipRect(tileBounds);

        PixelRect crop = new PixelRect(cacheBounds);
        // dstRect is the source region inside cacheBitmap. For example, a 512-wide cache over a
        // cacheBounds 1024 wide gives scaleX 0.5, so an overlap starting 200 units in starts at
        // pixel 100.
        if (crop.intersectWith(r)) {
            float scaleX = cacheBitmap.getWidth() * 1.0f / cacheBounds.getWidth();
            dstRect.left = (int) (scaleX * (crop.getX() - cacheBounds.getX()));
            dstRect.right = (int) (scaleX * (crop.getEndX() - cacheBounds.getX()));
            float scaleY = cacheBitmap.getHeight() * 1.0f / cacheBounds.getHeight();
            dstRect.top = cacheBitmap.getHeight() - (int) (scaleY * (crop.getEndY() - cacheBounds.getY()));
            dstRect.bottom = cacheBitmap.getHeight() - (int) (scaleY * (crop.getY() - cacheBounds.getY()));

            float dl = tileBounds.origin.x;
            float dt = tileBounds.origin.y;
            float dw = tileBounds.getWidth();
            float dh = tileBounds.getHeight();
            if (screenRect != null) {
                dl = screenRect.left;
                dt = screenRect.top;
                dw = screenRect.right - screenRect.left;
                dh = screenRect.bottom - screenRect.top;
            }

            // tmpRect places the same overlap on the tile's destination, scaled to its size and
            // flipped from its bottom edge.
            scaleX = dw * 1.0f / r.getWidth();
            tmpRect.left = dl + (scaleX * (crop.getX() - r.getX()));
            tmpRect.right = dl + (scaleX * (crop.getEndX() - r.getX()));
            scaleY = dh * 1.0f / r.getHeight();
            tmpRect.top = (dt + dh) - (scaleY * (crop.getEndY() - r.getY()));
            tmpRect.bottom = (dt + dh) - (scaleY * (crop.getY() - r.getY()));

            canvas.drawBitmap(cacheBitmap, dstRect, tmpRect, getPaint());
        }
    }

	private void drawTileBitmap(Canvas canvas, GridTile tile, Bitmap image, PixelRect tileBounds) {
        Paint p = null;
        if (mapView.isReady()) {
            p = getPaint();
        }
        canvas.drawBitmap(image, tileBounds.origin.x, tileBounds.origin.y, p);
        // With an incompatible GridTile config, a tile's spare bitmap is layered over the image
        // while scrolling is enabled.
        if (!GridTile.isConfigCompatible()) {
            if (tileCache.isScrollEnabled()) {
                Bitmap spare = tile.getSpareBitmap();
                if (spare != null)
                    canvas.drawBitmap(spare, tileBounds.origin.x, tileBounds.origin.y, p);
            }
        }
        // Cache content is added only on screen passes, not while the cache itself is being built.
        if (!drawingToCache) {
            drawCachedBitmap(canvas, image, tileBounds, null);
        }
	}

	private void drawScaledTile(Canvas canvas, GridTile tile, Bitmap image, PixelRect tileBounds) {
        Paint p = null;
        if (mapView.isReady()) {
            p = getPaint();
        }
        // Near-equal sizes are drawn unscaled at the float origin; otherwise the image is
        // stretched into screenRect and logged.
        if (MathUtil.nearlyEqual(image.getWidth(), screenRect.width())
                && MathUtil.nearlyEqual(image.getHeight(), screenRect.height())) {
            // 크기가 같으면 scaling 없이 그린다.
            canvas.drawBitmap(image, screenRect.left, screenRect.top, p);
            if (!GridTile.isConfigCompatible()) {
                if (tileCache.isScrollEnabled()) {
                    Bitmap spare = tile.getSpareBitmap();
                    if (spare != null)
                        canvas.drawBitmap(spare, screenRect.left, screenRect.top, p);
                }
            }
        } else {
            canvas.drawBitmap(image, null, screenRect, p);
            if (!GridTile.isConfigCompatible()) {
                if (tileCache.isScrollEnabled()) {
                    Bitmap spare = tile.getSpareBitmap();
                    if (spare != null)
                        canvas.drawBitmap(spare, null, screenRect, p);
                }
            }
            Log.w("NMapTileRenderer", "scaled drawing: " + ((image == blankTileImage) ? "blankTileImage" : "tileImage"));
            Log.w("NMapTileRenderer", "scaled drawing: "
                    + image.getWidth() + ", " + image.getHeight()
                    + " = > " + screenRect.width() + ", " + screenRect.height());
        }
        if (!drawingToCache) {
            drawCachedBitmap(canvas, image, tileBounds, screenRect);
        }
	}

    private void recycleCache() {
        if (cacheBitmap != null) {
            boolean canRender = true;
            if (canRecycle) {
                // Returns false when this bitmap is the zoom snapshot, which then takes ownership,
                // so it is not recycled here.
                canRender = mapView.getMapController().getZoomer().clearIfSnapshot(cacheBitmap);
            }
            if (canRender) {
                cacheBitmap.recycle();
            }
            cacheBitmap = null;
            // renderCache sets cacheBounds with every cacheBitmap, so it is non-null here.
            cacheBounds.setEmpty();
        }
    }

    private Paint getPaint() {
        if (paint == null) {
            paint = new Paint();
            paint.setFilterBitmap(true);
        }
        return paint;
    }

	/**
	 * The coordinates are ignored, and the whole view is invalidated.
	 */
	protected void invalidateView(int left, int top) {
		mapView.postInvalidate();
	}

    /**
     * 빈 타일 비트맵을 설정한다.
     *
     * @param blankImage
     */
    protected void setBlankTileImage(Bitmap blankImage) {
        int w = blankImage.getWidth();
        int h = blankImage.getHeight();
        if (w != 256 || h != 256) {
            Log.w("NMapTileRenderer", "NMapView should have a blank tile image"
                    + " with size of 256x256"
                    + ", not of " + w + "x" + h);
        }

        this.blankTileImage = blankImage;
    }

    /**
     * Recycles the previous blank image unless it is this bitmap, then stores a copy scaled by the
     * superclass.
     */
    protected void setTileImage(Bitmap image, float scale) {
        if (blankTileImage != image)
            blankTileImage.recycle();
        super.setScale(scale);
        blankTileImage = super.scaleBitmap(image, null, GridTile.defaultConfig);
    }

	protected void draw(Canvas canvas) {
		canvas.save();
		drawTiles(canvas);
		canvas.restore();
	}

    protected void setTileLayout(MapProjection layout) {
        this.tileLayout = layout;
	}

	protected void setTileCache(TileController cache) {
		tileCache = cache;
	}

    /**
     * Runs for a tile that became ready. A null-canvas drawTile only tests visibility, but it also
     * adds the tile's area to drawnPixels.
     */
    @Override
    public void prepareTile(GridTile tile) {
        // 타일이 화면에 보이면 뷰를 다시 그린다.
        if (drawTile(tile, null) != null)
            mapView.invalidate();
    }

    protected void refreshTiles(boolean purge) {
        if (purge) {
            tileCache.refreshAtFocus();
		}
		
		postRedraw();
	}

	@Override
	public boolean usesTileScale() {
		if (TileType.mergedTileEnabled) {
			return tileLayout.isMapTracking();
		}
		
		return false;
	}

    /**
     * Returns true only when image itself becomes the cache, which tells the caller that the
     * bitmap is shared.
     */
    protected boolean renderCache(int width, int height, Bitmap image) {
        if (tileCache.isOverlayActive())
            return false;

        if (drawnPixels == 0)
            return false;
        recycleCache();

        // No drawing here: drawTiles(null) only counts real-tile pixels, and the caller's bitmap
        // is adopted if any exist.
        if (canRecycle) {
            drawingToCache = true;
            drawTiles(null);
            drawingToCache = false;
            if (cachedPixels > 0) {
                cacheBitmap = image;
                cacheBounds = tileLayout.getVisibleRect();
                return true;
            }
            return false;
        }

        // Draws into a renderer-owned bitmap, which always yields false. The config is RGB_565
        // once the view is ready, and an ARGB_8888 bitmap is cleared first.
        Bitmap.Config config = GridTile.defaultConfig;
        if (mapView.isReady()) {
            config = Bitmap.Config.RGB_565;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            if (config == Bitmap.Config.ARGB_8888) {
                canvas.drawColor(0); // clear.
                argbCache = true;
            } else {
                argbCache = false;
            }
            drawingToCache = true;
            drawTiles(canvas);
            drawingToCache = false;
            if (cachedPixels > 0) {
                cacheBitmap = bitmap;
                cacheBounds = tileLayout.getVisibleRect();
            } else {
                bitmap.recycle();
            }
        }

        return false;
    }

    protected void postRedraw() {
        mapView.postInvalidate();
	}

    /**
     * Only the cancelled state counts as loading here.
     */
    protected boolean hasLoadingTiles() {
        PixelPoint start = tileCache.getViewStart();
        PixelPoint end = tileCache.getViewEnd();

        for (int x = start.x; x <= end.x; x++) {
            for (int y = start.y; y <= end.y; y++) {
                GridTile tile = tileCache.acquireTileAtZoom(x, y, false);
                if (tile != null && tile.isCancelled())
                    return true;
            }
        }
        return false;
    }

    private void drawTiles(Canvas canvas) {
        // Only the counter for this kind of pass is reset.
        if (!drawingToCache) {
            drawnPixels = 0;
        } else {
            cachedPixels = 0;
        }
        PixelPoint start = tileCache.getViewStart();
        PixelPoint end = tileCache.getViewEnd();

        for (int x = start.x; x <= end.x; x++) {
            for (int y = start.y; y <= end.y; y++) {
                drawTileAt(x, y, canvas);
            }
        }

        // The cache is dropped once real tiles cover over 80% of the view. For example, 700000
        // drawn pixels in a 1000x800 view give 0.875.
        if (!drawingToCache && cacheBitmap != null) {
            Size sz = tileLayout.getViewSize();
            float ratio = drawnPixels * 1.0f / (sz.width * sz.height);
            if (ratio > 0.8f) {
                recycleCache();
            }
        }
    }
}
