/*
 * Converts between geographic coordinates, the tile controller's map pixels and view pixels. Map
 * pixels become view pixels by subtracting the controller's screen origin, multiplying by
 * zoomScale when it is not about 1, and flipping y against the view height. An Android Matrix
 * built by updateMatrix adds a pivoted scale and a caller transform for drawing, and its inverse
 * lets mapToPixel carry touch points back through screenToPixel. The scratch fields tmpPoint and
 * tmpPoints are shared by several methods, and updateMatrix and mapToPixel lock on tmpPoint while
 * using them.
 */
package com.nhn.android.maps;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.nhn.android.maps.projection.GeoCoordinate;
import com.nhn.android.maps.projection.MathUtil;
import com.nhn.android.maps.projection.PixelPoint;
import com.nhn.android.maps.projection.PixelRect;
import com.nhn.android.maps.projection.Size;
import com.nhn.android.maps.projection.TileInfo;
import com.nhn.android.maps.projection.TileType;
import com.nhn.android.maps.tile.GridTile;
import com.nhn.android.maps.tile.TileController;

public class MapProjection
{
  private final TileController controller;
  /**
   * Ratio of view pixels to map pixels; any value nearlyEqual to 1 counts as unscaled, so the
   * conversions skip the multiply or divide.
   */
  private float zoomScale = 1.0F;
  private boolean autoScale;
  /**
   * Last size passed to focusOnScreen, in view pixels; its height is the flip line for every y
   * conversion.
   */
  private final Size viewSize = new Size();
  /**
   * Drawing transform from updateMatrix; inverseMatrix undoes it for touch input and is only
   * refreshed when invert succeeds.
   */
  private final Matrix matrix = new Matrix();
  private final Matrix inverseMatrix = new Matrix();
  /**
   * Scratch buffers reused to avoid allocation; callers that share them across threads must hold
   * the tmpPoint lock, as updateMatrix and mapToPixel do.
   */
  private final float[] tmpPoints = new float[2];
  private final Point tmpPoint = new Point();

  protected MapProjection(TileController tileController)
  {
    this.controller = tileController;
    // Identity matrices make conversions before the first updateMatrix return plain pixelToScreen
    // results.
    resetMatrices();
  }

  /**
   * Expects tmpPoint already filled; goes through the float array because Matrix maps floats, then
   * truncates back to int.
   */
  private void transformTmpPoint()
  {
    this.tmpPoints[0] = this.tmpPoint.x;
    this.tmpPoints[1] = this.tmpPoint.y;
    this.matrix.mapPoints(this.tmpPoints);
    this.tmpPoint.x = ((int)this.tmpPoints[0]);
    this.tmpPoint.y = ((int)this.tmpPoints[1]);
  }

  public float getPixelRadius(GeoCoordinate geoPoint, float radius)
  {
    // mapRadius gives the mean radius after the matrix, so pinch scale also applies to the result.
    return this.matrix.mapRadius(computeRadius(geoPoint, radius, this.controller.getZoomLevel()));
  }

  protected float computeRadius(GeoCoordinate geoPoint, float radius, int zoomLevel)
  {
    // Center and edge each go geo, then pixel, then TileInfo at zoomLevel, then pixel, then
    // pixelToScreen, so both land in view pixels before the matrix.
    PixelPoint centerPixel = com.nhn.android.maps.projection.MapProjection.geoToPixel(geoPoint);
    TileInfo tileInfo = new TileInfo(zoomLevel, centerPixel.x, centerPixel.y);
    com.nhn.android.maps.projection.MapProjection.fillTileInfo(tileInfo, null);
    PixelPoint centerScreen = com.nhn.android.maps.projection.MapProjection.tileInfoToPixel(tileInfo);
    pixelToScreen(centerScreen);
    double shifted = com.nhn.android.maps.projection.MapProjection.solveLatitude(geoPoint.longitude, geoPoint.latitude, radius);
    PixelPoint edgePixel = com.nhn.android.maps.projection.MapProjection.geoToPixel(new GeoCoordinate(shifted, geoPoint.latitude));
    // The same TileInfo is reused, so its pixel must be reset before the second fill.
    tileInfo.setPixelInfo(zoomLevel, edgePixel.x, edgePixel.y);
    com.nhn.android.maps.projection.MapProjection.fillTileInfo(tileInfo, null);
    PixelPoint edgeScreen = com.nhn.android.maps.projection.MapProjection.tileInfoToPixel(tileInfo);
    pixelToScreen(edgeScreen);
    // Joins the x and y gaps with MathUtil.combinedExtent, since the edge point can differ on both
    // axes.
    return MathUtil.combinedExtent(Math.abs(centerScreen.x - edgeScreen.x), Math.abs(centerScreen.y - edgeScreen.y));
  }

  public Point toScreenPoint(PixelPoint pixel, Point out)
  {
    return toScreenPoint(pixel, out, true);
  }

  /**
   * With applyMatrix false the point stays in unmatrixed view pixels. A null out gets a new Point,
   * and otherwise out is overwritten and returned. This method writes tmpPoint without locking,
   * and updateMatrix calls it with tmpPoint as out.
   */
  protected Point toScreenPoint(PixelPoint pixel, Point out, boolean applyMatrix)
  {
    PixelPoint screenPixel = com.nhn.android.maps.projection.MapProjection.tileToPixel(this.controller.getZoomLevel(), pixel.x, pixel.y);
    pixelToScreen(screenPixel);
    this.tmpPoint.x = screenPixel.x;
    this.tmpPoint.y = screenPixel.y;
    if (applyMatrix)
      transformTmpPoint();
    if (out == null)
      out = new Point();
    out.x = this.tmpPoint.x;
    out.y = this.tmpPoint.y;
    return out;
  }

  public Point toScreenPoint(GeoCoordinate geoPoint, Point out)
  {
    return toScreenPoint(com.nhn.android.maps.projection.MapProjection.geoToPixel(geoPoint), out, true);
  }

  protected Point toScreenPoint(GeoCoordinate geoPoint, Point out, boolean applyMatrix)
  {
    return toScreenPoint(com.nhn.android.maps.projection.MapProjection.geoToPixel(geoPoint), out, applyMatrix);
  }

  /**
   * Corners pass through geoToPixel only, so out holds map pixels with no screen offset, scale,
   * flip or matrix; a null out gets a new Rect.
   */
  public Rect toScreenRect(Rect geoRect, Rect out)
  {
    if (out == null)
      out = new Rect();
    GeoCoordinate corner = new GeoCoordinate(geoRect.left, geoRect.top);
    PixelPoint topLeft = com.nhn.android.maps.projection.MapProjection.geoToPixel(corner);
    out.left = topLeft.x;
    out.top = topLeft.y;
    corner.setMicro(geoRect.right, geoRect.bottom);
    PixelPoint bottomRight = com.nhn.android.maps.projection.MapProjection.geoToPixel(corner);
    out.right = bottomRight.x;
    out.bottom = bottomRight.y;
    return out;
  }

  protected PixelPoint unscale(PixelPoint pixel)
  {
    // Divides in place and truncates, so at scale 2 a value of 301 becomes 150, and the same
    // object is returned.
    if (isScaled())
    {
      pixel.x = ((int)(pixel.x / this.zoomScale));
      pixel.y = ((int)(pixel.y / this.zoomScale));
    }
    return pixel;
  }

  /**
   * Moves the tile's request rect from map pixels into view pixels by origin offset, scale and y
   * flip. outBounds is written only in the scaled case. Example at scale 1.5 with view height 800,
   * origin (10, 20) and size 256: left 15, height 384, top 800 - (30 + 384) = 386, giving bounds
   * (15, 386, 399, 770).
   */
  protected PixelRect computeTileRect(GridTile tile, PixelRect outRect, RectF outBounds)
  {
    PixelRect screen = this.controller.getScreen();
    PixelRect request = tile.getRequest();
    outRect.origin.x = (request.origin.x - screen.origin.x);
    outRect.origin.y = (request.origin.y - screen.origin.y);
    outRect.size.width = request.size.width;
    outRect.size.height = request.size.height;
    if (isScaled())
    {
      float rawLeft = outRect.origin.x;
      float scaledTop = outRect.origin.y * this.zoomScale;
      float scaledWidth = outRect.size.width * this.zoomScale;
      float scaledHeight = outRect.size.height * this.zoomScale;
      // Left and top are rounded while width and height are truncated in outRect; outBounds keeps
      // the float sizes.
      float left = Math.round(rawLeft * this.zoomScale);
      float roundedTop = Math.round(scaledTop);
      // the view's y axis points down, the map's up
      float top = this.viewSize.height - (roundedTop + scaledHeight);
      outRect.origin.x = (int)left;
      outRect.origin.y = (int)top;
      outRect.size.width = (int)scaledWidth;
      outRect.size.height = (int)scaledHeight;
      outBounds.left = left;
      outBounds.top = top;
      outBounds.right = (left + scaledWidth);
      outBounds.bottom = (top + scaledHeight);
      return outRect;
    }
    // Unscaled flip, e.g. origin y 20 and height 256 in an 800-high view gives top 524.
    outRect.origin.y = (this.viewSize.height - (outRect.origin.y + outRect.size.height));
    return outRect;
  }

  protected PixelRect flipRect(PixelRect screenRect)
  {
    // Both corners go through the inverse matrix and controller.toPixel. Origin y comes from the
    // lower screen corner, which has the smaller map y after the flip.
    PixelPoint start = screenToPixelAt(screenRect.origin.x, screenRect.origin.y);
    PixelPoint origin = screenRect.origin;
    int right = origin.x + screenRect.size.width;
    PixelPoint end = screenToPixelAt(right, origin.y + screenRect.size.height);
    PixelRect result = new PixelRect();
    result.origin.x = start.x;
    result.origin.y = end.y;
    result.size.width = (end.x - start.x);
    result.size.height = (start.y - end.y);
    return result;
  }

  protected Size getViewSize()
  {
    // Returns the live field, so changes a caller makes alter the flip height.
    return this.viewSize;
  }

  protected void updateMatrix(Matrix transform, float scale, GeoCoordinate center, float pivotX, float pivotY)
  {
    // Resetting first lets the toScreenPoint call below compute the center with an identity
    // matrix.
    this.matrix.reset();
    float offsetX;
    float offsetY;
    synchronized (this.tmpPoint)
    {
      toScreenPoint(center, this.tmpPoint);
      this.matrix.postTranslate(-this.tmpPoint.x, -this.tmpPoint.y);
      this.matrix.postScale(scale, scale);
      this.matrix.postTranslate(pivotX, pivotY);
      // Example with identity transform, scale 2, center at (100, 100) and pivot (50, 50): the
      // center maps to (50, 50), and the offset (50, 50) puts it back at (100, 100), so the center
      // stays fixed as other points spread around it.
      offsetX = this.tmpPoint.x - pivotX;
      offsetY = this.tmpPoint.y - pivotY;
    }
    // Changes the caller's transform in place before it is concatenated.
    transform.postTranslate(offsetX, offsetY);
    this.matrix.postConcat(transform);
    if (!this.matrix.invert(this.inverseMatrix))
      Log.e("NMapProjection", "Setting singular matrix " + this.matrix);
  }

  protected void setLoadingPaused(boolean paused)
  {
    // Passes the flag to resumeLoading unchanged, and does nothing when the tile queue is off.
    if (TileType.tileQueueEnabled)
      this.controller.resumeLoading(paused);
  }

  public boolean setZoomScale(float scale)
  {
    // Returns true only for a real change; near-equal values are ignored.
    if (!MathUtil.nearlyEqual(scale, this.zoomScale))
    {
      this.zoomScale = scale;
      // When the scale returns to about 1 while tracking, loading is called with false.
      if ((TileType.tileQueueEnabled) && (isMapTracking()) && (!isScaled()))
        setLoadingPaused(false);
      return true;
    }
    return false;
  }

  protected boolean focusOnScreen(int width, int height)
  {
    // Stores the raw size for flipping but gives the controller map pixels, e.g. 800x600 at scale
    // 2 becomes 400x300.
    this.viewSize.set(width, height);
    int i = width;
    int j = height;
    if (isScaled())
    {
      i = (int)(i / this.zoomScale);
      j = (int)(j / this.zoomScale);
    }
    return this.controller.focusOnPixel(i, j);
  }

  /**
   * Reverses pixelToScreen before the matrix. Example unscaled with origin (1000, 2000) and height
   * 800: (100, 500) gives (1100, 2300). At scale 2, y becomes 2000 + (800 - 500) / 2 = 2150.
   */
  protected PixelPoint screenToPixel(int x, int y)
  {
    PixelRect screen = this.controller.getScreen();
    PixelPoint pixel = new PixelPoint(x, y);
    if (isScaled())
    {
      pixel.x = (screen.origin.x + (int)(x / this.zoomScale));
      pixel.y = (screen.origin.y + (int)((this.viewSize.height - y) / this.zoomScale));
    }
    else
    {
      pixel.x = (screen.origin.x + x);
      pixel.y = (screen.origin.y + (this.viewSize.height - y));
    }
    return pixel;
  }

  protected void centerAt(PixelPoint pixel)
  {
    // Changes the caller's pixel in place, then recenters at the current zoom.
    unscale(pixel);
    this.controller.setZoomLevel(pixel.x, pixel.y, this.controller.getZoomLevel());
  }

  protected boolean hasValidSize()
  {
    // Short-circuit means focusOnScreen runs only when both stored dimensions are positive.
    return (this.viewSize.width > 0) && (this.viewSize.height > 0) && (focusOnScreen(this.viewSize.width, this.viewSize.height));
  }

  protected PixelPoint mapToPixel(int screenX, int screenY)
  {
    int x;
    int y;
    // Undoes the drawing transform before the offset, scale and flip of screenToPixel.
    synchronized (this.tmpPoint)
    {
      this.tmpPoints[0] = screenX;
      this.tmpPoints[1] = screenY;
      this.inverseMatrix.mapPoints(this.tmpPoints);
      x = (int)this.tmpPoints[0];
      y = (int)this.tmpPoints[1];
    }
    return screenToPixel(x, y);
  }

  /**
   * In place. Example unscaled with origin (1000, 2000) and height 800: (1100, 2300) becomes (100,
   * 500).
   */
  protected PixelPoint pixelToScreen(PixelPoint pixel)
  {
    PixelRect screen = this.controller.getScreen();
    if (isScaled())
    {
      pixel.x = ((int)((pixel.x - screen.origin.x) * this.zoomScale));
      pixel.y = (this.viewSize.height - (int)((pixel.y - screen.origin.y) * this.zoomScale));
    }
    else
    {
      pixel.x -= screen.origin.x;
      pixel.y = (this.viewSize.height - (pixel.y - screen.origin.y));
    }
    return pixel;
  }

  protected void resetMatrices()
  {
    this.matrix.reset();
    this.inverseMatrix.reset();
  }

  public PixelPoint scaleUp(PixelPoint pixel)
  {
    // Inverse of unscale; multiplies in place and truncates.
    if (isScaled())
    {
      pixel.x = ((int)(pixel.x * this.zoomScale));
      pixel.y = ((int)(pixel.y * this.zoomScale));
    }
    return pixel;
  }

  public GeoCoordinate screenToGeo(int x, int y)
  {
    // Full chain: inverse matrix, then flip and unscale, then controller geo conversion.
    return this.controller.toGeoPoint(mapToPixel(x, y));
  }

  public PixelRect getVisibleRect()
  {
    // Same corner logic as flipRect, applied to the whole view.
    PixelPoint start = screenToPixelAt(0, 0);
    PixelPoint end = screenToPixelAt(this.viewSize.width, this.viewSize.height);
    PixelRect result = new PixelRect();
    result.origin.x = start.x;
    result.origin.y = end.y;
    result.size.width = (end.x - start.x);
    result.size.height = (start.y - end.y);
    return result;
  }

  public PixelPoint screenToPixelAt(int x, int y)
  {
    return this.controller.toPixel(mapToPixel(x, y));
  }

  public PixelRect getMapRect()
  {
    return this.controller.getScreen();
  }

  public boolean isMapTracking()
  {
    // Always false when the tile queue is disabled.
    if (TileType.tileQueueEnabled)
      return this.controller.isAboveMinZoom();
    return false;
  }

  public boolean isAutoScale()
  {
    return this.autoScale;
  }

  public void setAutoScale(boolean autoScale)
  {
    this.autoScale = autoScale;
  }

  public boolean isScaled()
  {
    return !MathUtil.nearlyEqual(this.zoomScale, 1.0F);
  }
}
