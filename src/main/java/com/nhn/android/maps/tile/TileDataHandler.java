/*
 * Turns downloaded tile streams into bitmaps and hands them to the matching GridTile. handleStream
 * checks the expected state through TileController, decodes the stream (downloading it again if
 * decoding fails), scales it with TileBitmapScaler and may paint it onto a bitmap the cache
 * already holds. It then posts the MapTile to a Handler. The Handler looks up the GridTile by key,
 * stores the bitmap if the tile's state accepts the incoming type, and moves the tile to its next
 * state or asks the cache to retry it. TileController state such as label count, current mode and
 * enabled gestures chooses each transition.
 */
package com.nhn.android.maps.tile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.nhn.android.maps.projection.PixelPoint;
import app.util.Checks;

import java.io.InputStream;

public class TileDataHandler implements MapTile.TileStreamHandler {

    private final TileBitmapScaler processor;
    private final TileController cache;

    /**
     * Built with no Looper argument, so messages run on the looper of the thread that constructed
     * this object, not on the thread that called handleStream.
     */
    private final Handler handler = new Handler(new Handler.Callback() {

        public boolean handleMessage(Message msg) {
            if (msg.what != 0 || !(msg.obj instanceof MapTile)) {
                return false;
            }

            MapTile tile = (MapTile) msg.obj;
            // getHeight carries the GridTile key and getWidth the incoming type code throughout
            // this class.
            int key = tile.getHeight();
            GridTile mapTile = cache.getTileById(key);
            Bitmap bitmap = tile.getBitmap();

            if (bitmap != null) {
                // A bitmap that no GridTile accepted is recycled here, since nothing else holds
                // it.
                if (!handleBitmap(mapTile, bitmap, tile.getWidth())) {
                    tile.recycleBitmap();
                }
            } else if ((mapTile != null) && (mapTile.isQueued())) {
                mapTile.setState(8);
            }

            return true;
        }

    });

    private final Paint alphaPaint = new Paint();

    public TileDataHandler(TileController cache, TileBitmapScaler processor) {
        this.cache = cache;
        this.processor = processor;
        // 204 of 255 is about 80% opacity, used for incoming type 3 in drawTile.
        this.alphaPaint.setAlpha(204);
    }

    // Falls back to state 8 when the reported state does not fit the incoming tile type.
    private int resolveState(int expectedState, int incomingState) {
        // Example: expected 3 with incoming 2 stays 3, but expected 3 with incoming 5 becomes 8;
        // any expected value not listed passes through unchanged.
        if ((expectedState == 3) && (incomingState != 2)) {
            expectedState = 8;
        }
        if ((expectedState == 4) && (incomingState != 3)) {
            expectedState = 8;
        }
        if ((expectedState == 6) && (incomingState != 4)) {
            expectedState = 8;
        }
        if ((expectedState == 5) && (incomingState != 5)) {
            expectedState = 8;
        }
        if ((expectedState == 2) && (incomingState != this.cache.getCurrentModeCode())) {
            expectedState = 8;
        }
        return expectedState;
    }

    /**
     * Both arguments must be non-null, otherwise nothing happens.
     */
    private void drawTile(Bitmap source, int expectedState, MapTile tile) {
        if (!Checks.isNotNull(source)) {
            return;
        }
        if (!Checks.isNotNull(tile)) {
            return;
        }

        if (needsDrawing(expectedState)) {
            int key = tile.getHeight();
            // When the cache has no bitmap for the key, nothing is set on the tile.
            Bitmap dest = this.cache.getTileBitmap(key);
            if (dest != null) {
                Canvas canvas = new Canvas(dest);
                Paint paint = tile.getWidth() == 3 ? this.alphaPaint
                        : null;
                canvas.drawBitmap(source, 0.0F, 0.0F, paint);
                // The source is recycled once painted, and the MapTile then carries the cache's
                // bitmap.
                source.recycle();
                tile.setBitmap(dest);
            }
        } else {
            tile.setBitmap(source);
        }
    }

    /**
     * With exactly one label, the first enabled mode wins in the order scroll (6), tilt (4),
     * rotate (5). Every other case goes to state 3 and retryTile.
     */
    private void advanceState(GridTile tile) {
        if (!Checks.isNotNull(tile)) {
            return;
        }

        int labelCount = this.cache.getLabelCount();

        if ((labelCount == 1) && (this.cache.isScrollEnabled())) {
            tile.setState(6);
            this.cache.retryDecodingTile(tile);
        } else if ((labelCount == 1) && (this.cache.isTiltEnabled())) {
            tile.setState(4);
            this.cache.retryPendingTile(tile);
        } else if ((labelCount == 1) && (this.cache.isRotateEnabled())) {
            tile.setState(5);
            this.cache.retryCachedTile(tile);
        } else {
            tile.setState(3);
            this.cache.retryTile(tile);
        }
    }

    /**
     * Pairs each tile state with the only incoming type it accepts: failed with 3, decoding with
     * 4, cached with 5.
     */
    private boolean matchesState(GridTile tile, int expectedState) {
        if (!Checks.isNotNull(tile))
            return false;

        return ((tile.isFailed()) && (expectedState == 3))
                || ((tile.isDecoding()) && (expectedState == 4))
                || ((tile.isCached()) && (expectedState == 5));
    }

    /**
     * Returning false tells the handler to recycle the bitmap. A true result means the tile now
     * owns it and prepareTile has run.
     */
    private boolean handleBitmap(GridTile tile, Bitmap bitmap, int incomingState) {
        boolean handled = false;

        if (tile != null) {
            handled = true;

            int labelCount;

            // A queued tile accepts only the current mode's type; with labels it advances to
            // another layer, otherwise it is done (7).
            if ((tile.isQueued()) && (this.cache.getCurrentModeCode() == incomingState)) {

                tile.setBitmap(bitmap);
                labelCount = this.cache.getLabelCount();

                if (labelCount > 0) {
                    advanceState(tile);
                } else {
                    tile.setState(7);
                }
            } else if ((tile.isLoading()) && (incomingState == 2)) {
                tile.setBitmap(bitmap);
                advanceAfterLoad(tile);
            } else if (matchesState(tile, incomingState) == false) {
                handled = false;
            } else {
                tile.setBitmap(bitmap);
                tile.setState(7);
            }
        } else {
            handled = false;
        }

        if (handled) {
            this.processor.prepareTile(tile);
        }

        return handled;
    }

    /**
     * Two labels: tilt is checked before scroll here, the reverse of advanceState, then rotate;
     * with none enabled the tile is done.
     */
    private void advanceAfterLoad(GridTile tile) {
        if (!Checks.isNotNull(tile)) {
            return;
        }

        int labelCount = this.cache.getLabelCount();

        if ((labelCount == 2) && (this.cache.isTiltEnabled())) {
            tile.setState(4);
            cache.retryPendingTile(tile);
        } else if ((labelCount == 2) && (this.cache.isScrollEnabled())) {
            tile.setState(6);
            cache.retryDecodingTile(tile);
        } else if ((labelCount == 2) && (this.cache.isRotateEnabled())) {
            tile.setState(5);
            cache.retryCachedTile(tile);
        } else {
            tile.setState(7);
        }
    }

    /**
     * State 6 composites only when configs are compatible; states 3, 4 and 5 always composite; all
     * others set the decoded bitmap as is.
     */
    private boolean needsDrawing(int state) {
        if (state == 6) {
            return GridTile.isConfigCompatible();
        }
        return (state == 3)
                || (state == 4)
                || (state == 6)
                || (state == 5);
    }

    private boolean isLoadedState(int state) {
        return (state == 2)
                || (state == 3)
                || (state == 4)
                || (state == 6)
                || (state == 5);
    }

    @Override
    public void handleStream(InputStream inputStream, int param, MapTile tile,
                            int statusCode) {
        if (tile != null) {
            if (inputStream != null) {
                // incomingState is the MapTile's type code (getWidth).
                int incomingState = tile.getWidth();
                int key = tile.getHeight();
                // (-1, -1) means no crop; whatever getTileStatus leaves in the point is passed to
                // scaleBitmap as the crop offset.
                PixelPoint pixelPoint = new PixelPoint(-1, -1);
                int expectedState = this.cache.getTileStatus(key, incomingState, pixelPoint);
                expectedState = resolveState(expectedState, incomingState);

                // States 0, 1, 7, 8 or others return here without decoding, and no message is
                // posted for the tile.
                if (!isLoadedState(expectedState)) {
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                // A failed decode retries with ImageLoader.download for the same URL.
                if (bitmap == null) {
                    Log.w("NMapTileDataHandler", "processData: retry loading url=" + tile.getUrl());
                    bitmap = ImageLoader.download(tile.getUrl());
                }

                // This config is used only if the decoded bitmap reports none.
                Bitmap.Config config = GridTile.defaultConfig;
                if ((GridTile.isConfigCompatible() == false) && (incomingState == 4)) {
                    config = GridTile.fallbackConfig;
                }
                Bitmap scaled = this.processor.scaleBitmap(bitmap, pixelPoint, config);
                // When scaling made a new bitmap, the unscaled one is recycled and replaced.
                if ((scaled != null) && (scaled != bitmap)) {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    bitmap = scaled;
                }

                if (bitmap != null) {
                    drawTile(bitmap, expectedState, tile);
                } else {
                    Log.e("NMapTileDataHandler", "processData: imageData failed to decode url="
                            + tile.getUrl());
                }
            }
            // Also posted when the stream is null, so the handler can mark a queued tile 8.
            handler.sendMessage(Message.obtain(handler, 0, tile));
        } else {
            Log.e("NMapTileDataHandler", "processData: tileData is null, errCode=" + statusCode);
        }
    }
}
