/*
 * Converts dp to whole pixels with a settable scale, truncating, but any positive input yields at
 * least one pixel.
 */
package app.ui.scale;

public class DensityScale {
    public static float scale = 1.5f;

    public static int scaleToPixels(float dpPixel) {
        int pixels = (int) (scale * dpPixel);
        if(0 < dpPixel && pixels == 0) {
            pixels = 1;
        }
        return pixels;
    }
}
