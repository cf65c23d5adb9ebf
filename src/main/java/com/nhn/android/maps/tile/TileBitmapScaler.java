/*
 * Resizes a tile bitmap by a shared scale factor and can crop it to one quarter before it is
 * drawn. Subclasses decide how a finished GridTile is prepared and whether the factor is corrected
 * for tiles that are not 256 pixels wide. The scale is read and written under the object's lock.
 */
package com.nhn.android.maps.tile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import com.nhn.android.maps.projection.MathUtil;
import com.nhn.android.maps.projection.PixelPoint;

public abstract class TileBitmapScaler {
    /**
     * Multiplies both bitmap dimensions; at 1.0 scaleBitmap resizes nothing and copies only when a
     * crop is requested.
     */
    private float scale = 1.0F;

    /**
     * Reused on every call to avoid allocating a rectangle per bitmap.
     */
    private final RectF destRect = new RectF();

    public abstract void prepareTile(GridTile tile);

    public abstract boolean usesTileScale();

    public void setScale(float scale) {
        synchronized (this) {
            this.scale = scale;
        }
    }

    public float getScale() {
        synchronized (this) {
            return scale;
        }
    }


    /**
     * Returns null for null input, the same object when nothing changes, or a new bitmap; in the
     * last case the caller must recycle the original.
     */
    public Bitmap scaleBitmap(Bitmap original, PixelPoint rectTopLeft,
                              Bitmap.Config defaultConfig) {
        if (original == null) {
            return original;
        }
        float scaleFactor = getScale();
        // Compensate for tiles that are not 256 pixels wide.
        if (usesTileScale())
            scaleFactor /= (1.0F * original.getWidth() / 256.0F);

        // An offset of (-1, -1) or a null point means no crop.
        if ((!MathUtil.nearlyEqual(scaleFactor, 1.0F))
                || ((rectTopLeft != null) && (rectTopLeft.x > -1) && (rectTopLeft.y > -1))) {
            int newWidth = (int) (original.getWidth() * scaleFactor);
            int newHeight = (int) (original.getHeight() * scaleFactor);
            Bitmap.Config config = original.getConfig();
            if (config == null) {
                config = defaultConfig;
            }
            Bitmap result = Bitmap.createBitmap(newWidth, newHeight, config);
            Canvas canvas = new Canvas(result);
            Rect sourceRect = null;

            // Crop a quarter of the source, starting at the given offset.
            if ((rectTopLeft != null) && (rectTopLeft.x > -1)
                    && (rectTopLeft.y > -1)) {
                sourceRect = new Rect();
                // Top is measured back from the middle: for a 256-pixel tile, y = 0 gives rows 128
                // to 256 and y = 128 gives rows 0 to 128.
                sourceRect.top = (original.getHeight() / 2 - rectTopLeft.y);
                sourceRect.bottom = (sourceRect.top + original.getHeight() / 2);
                sourceRect.left = rectTopLeft.x;
                sourceRect.right = (sourceRect.left + original.getWidth() / 2);
            }

            this.destRect.set(0.0F, 0.0F, newWidth, newHeight);

            Paint paint = new Paint();
            paint.setFilterBitmap(true);

            // A null source rectangle draws the whole bitmap, stretched to fill destRect.
            canvas.drawBitmap(original, sourceRect, this.destRect, paint);

            return result;
        }
        return original;
    }
}
