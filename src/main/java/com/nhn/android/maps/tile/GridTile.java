/*
 * Tracks one map grid tile: its zoom and x/y position, a pixel request rectangle, an integer load
 * state and two bitmaps (current and spare). init derives the pixel offset and request rectangle
 * from the tile coordinates through MapProjection, and derives a hash key from buildKey. Other
 * classes drive the tile by setting state codes and handing in bitmaps. setBitmap, swapBitmaps and
 * the recycle methods decide which bitmap is kept and recycle any that is replaced. State writes,
 * setBitmap, copyBitmap, recycleBitmaps and swapBitmaps are synchronized on the tile.
 */
package com.nhn.android.maps.tile;

import android.graphics.Bitmap;
import android.os.Build;
import com.nhn.android.maps.projection.MapProjection;
import com.nhn.android.maps.projection.PixelPoint;
import com.nhn.android.maps.projection.PixelRect;

public class GridTile {

    /**
     * Chosen once in the static block by SDK level: RGB_565 below API 5, ARGB_8888 otherwise;
     * copyBitmap also uses it when a bitmap reports no config.
     */
    public static final Bitmap.Config defaultConfig;

    public static final Bitmap.Config fallbackConfig = Bitmap.Config.ARGB_4444;

    /**
     * While false, setBitmap takes the plain recycle-and-replace path and isConfigCompatible
     * returns true.
     */
    private static boolean reuseBitmaps = false;

    static {
        if (Build.VERSION.SDK_INT < 5) {
            defaultConfig = Bitmap.Config.RGB_565;
        } else {
            defaultConfig = Bitmap.Config.ARGB_8888;
        }
    }

    private int zoom;

    private int x;

    private int y;

    /**
     * Codes as read by the predicates below: 0 idle, 1 pending, 2 queued, 3 loading, 4 failed, 5
     * cached, 6 decoding, 7 done, 8 cancelled.
     */
    private int state;

    /**
     * A String hashCode of the buildKey text, so two different tiles can share a key.
     */
    private int key;

    private final PixelPoint offset = new PixelPoint();

    private final PixelRect request = new PixelRect();

    private Bitmap bitmap;

    /**
     * Holds a second bitmap while a decoding tile is reusing bitmaps; swapBitmaps promotes or
     * discards it.
     */
    private Bitmap spareBitmap;

    public GridTile(int zoom, int x, int y, boolean flag) {
        init(zoom, x, y, flag);
    }

    // Builds "[flag:]zoom:x:y"; the flag part is only present when it is set.
    public static String buildKey(int zoom, int x, int y, boolean flag) {
        StringBuilder builder = new StringBuilder(20);
        if (flag) {
            // StringBuilder.append(boolean) writes the word, so buildKey(3, 5, 7, true) gives
            // "true:3:5:7" and with false gives "3:5:7".
            builder.append(flag).append(':');
        }
        return builder.append(zoom).append(':').append(x).append(':').append(y).toString();
    }

    private void setSpareBitmap(Bitmap spareBitmap) {
        // The old spare is recycled before being replaced, so only one spare is held at a time.
        recycleSpareBitmap();
        this.spareBitmap = spareBitmap;
    }

    public static int computeKey(int zoom, int x, int y, boolean flag) {
        return buildKey(zoom, x, y, flag).hashCode();
    }

    public static boolean isReuseEnabled() {
        return reuseBitmaps;
    }

    public static boolean isConfigCompatible() {
        // defaultConfig is always RGB_565 or ARGB_8888, never ARGB_4444, so this result equals
        // !reuseBitmaps.
        return !reuseBitmaps || defaultConfig == fallbackConfig;
    }

    private void recycleBitmap() {
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            bitmap.recycle();
            // Cleared after recycling so a second call does nothing.
            this.bitmap = null;
        }
    }

    private void recycleSpareBitmap() {
        Bitmap bitmap = this.spareBitmap;
        if (bitmap != null) {
            bitmap.recycle();
            this.spareBitmap = null;
        }
    }

    public int getZoom() {
        return zoom;
    }

    public synchronized void setState(int state) {
        this.state = state;
    }

    /**
     * Bitmap references are dropped here without recycling; recycleBitmaps must run first if the
     * tile still holds bitmaps.
     */
    public void init(int zoom, int x, int y, boolean flag) {
        this.zoom = zoom;
        this.x = x;
        this.y = y;
        offset.x = MapProjection.tileToPixels(x);
        offset.y = MapProjection.tileToPixelsAlt(y);
        request.setOriginPoint(offset);
        // The rectangle starts at the tile's pixel offset and spans one projection tile size.
        request.setSizeObject(MapProjection.getTileSize());
        state = 0;
        bitmap = null;
        spareBitmap = null;
        key = computeKey(zoom, x, y, flag);
    }

    public synchronized void setBitmap(Bitmap bitmap) {
        // Only with reuse on and the tile in state 6 is the spare bitmap involved; otherwise the
        // old bitmap is recycled and replaced.
        if ((reuseBitmaps) && (isDecoding())) {
            if (!isConfigCompatible()) {
                // Incompatible config: the incoming bitmap waits as the spare and the current
                // bitmap stays on screen.
                setSpareBitmap(bitmap);
                return;
            } else {
                setSpareBitmap(this.bitmap);
                // Clearing the field first stops recycleBitmap from recycling the bitmap that was
                // just moved to the spare slot.
                this.bitmap = null;
                recycleBitmap();
                this.bitmap = bitmap;
                return;
            }
        }
        recycleBitmap();
        this.bitmap = bitmap;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public boolean isDone() {
        return state == 7;
    }

    public boolean isIdle() {
        return state == 0;
    }

    public boolean isQueued() {
        return state == 2;
    }

    public boolean isLoading() {
        return state == 3;
    }

    public boolean isFailed() {
        return state == 4;
    }

    public boolean isDecoding() {
        return state == 6;
    }

    public boolean isCached() {
        return state == 5;
    }

    public boolean isPending() {
        return state == 1;
    }

    public boolean isCancelled() {
        return state == 8;
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized void resetState() {
        state = 0;
    }

    public int getKey() {
        return key;
    }

    public PixelRect getRequest() {
        return request;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Bitmap getSpareBitmap() {
        return spareBitmap;
    }

    /**
     * Returns a new mutable copy that the caller owns, or null when there is no bitmap; a null
     * config falls back to defaultConfig.
     */
    public synchronized Bitmap copyBitmap() {
        if (bitmap != null) {
            Bitmap.Config config = bitmap.getConfig();
            if (config == null) {
                config = defaultConfig;
            }
            return bitmap.copy(config, true);
        } else {
            return null;
        }
    }

    public synchronized void recycleBitmaps() {
        recycleBitmap();
        recycleSpareBitmap();
    }

    /**
     * Compatible configs: the spare becomes current and the old current is recycled. Otherwise the
     * spare is recycled and the current is kept. The spare slot is null afterwards in both cases.
     */
    public synchronized void swapBitmaps() {
        if (isConfigCompatible()) {
            Bitmap temp = bitmap;
            bitmap = spareBitmap;
            spareBitmap = temp;
        } else {
            recycleSpareBitmap();
            return;
        }
        recycleSpareBitmap();
    }
}
