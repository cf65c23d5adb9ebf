/*
 * Models one map marker. Its position is kept as a geo coordinate, a pixel point or both, and
 * GeoProjection converts either into the other on first use. It also holds a title, a subtitle,
 * normal and selected markers, a visibility value and an anchor offset. Visibility is 8 when no
 * position is set and 0 otherwise, unless setVisibility overrides it. ItemOverlay passes its
 * per-item state word to getMarker or setState, and projectBounds and transformBounds turn
 * anchor-relative drawable bounds into screen rectangles held in reused fields.
 */
package com.nhn.android.maps;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.nhn.android.maps.projection.GeoCoordinate;
import com.nhn.android.maps.projection.GeoProjection;
import com.nhn.android.maps.projection.PixelPoint;

public class OverlayItem
{
  /**
   * Indexed by a 3-bit state word: bit 0x4 picks state_selected, 0x2 state_pressed and 0x1
   * state_focused, each present when its bit is on and negated when off. Index 5 gives selected
   * and focused, not pressed.
   */
  private static final int[][] stateSets = { { -android.R.attr.state_selected, -android.R.attr.state_pressed, -android.R.attr.state_focused }, { -android.R.attr.state_selected, -android.R.attr.state_pressed, android.R.attr.state_focused }, { -android.R.attr.state_selected, android.R.attr.state_pressed, -android.R.attr.state_focused }, { -android.R.attr.state_selected, android.R.attr.state_pressed, android.R.attr.state_focused }, { android.R.attr.state_selected, -android.R.attr.state_pressed, -android.R.attr.state_focused }, { android.R.attr.state_selected, -android.R.attr.state_pressed, android.R.attr.state_focused }, { android.R.attr.state_selected, android.R.attr.state_pressed, -android.R.attr.state_focused }, { android.R.attr.state_selected, android.R.attr.state_pressed, android.R.attr.state_focused } };

  protected GeoCoordinate geoPoint;

  protected PixelPoint pixelPoint;

  protected String title;

  private String subtitle;

  protected Drawable marker;

  protected Drawable selectedMarker;

  protected int visibility;

  private int markerFlags;

  private Point offset;

  private float anchorX;

  private float anchorY;

  /**
   * These rectangles are returned by transformBounds and projectBounds; callers get the same
   * object each time, so a returned rectangle changes on the next call.
   */
  private Rect screenBounds = new Rect();
  private Rect projectedBounds = new Rect();

  public OverlayItem(GeoCoordinate geoPoint, String title, String snippet, Drawable marker)
  {
    reset();

    this.geoPoint = geoPoint;
    this.title = title;
    this.subtitle = snippet;
    this.marker = marker;

    updateVisibility();
  }

  /**
   * flags must be 0 to 7; any other value throws ArrayIndexOutOfBoundsException.
   */
  public static void setState(Drawable drawable, int flags) {
    drawable.setState(stateSets[flags]);
  }

  /**
   * Centres the intrinsic size on the anchor: 15 by 20 gives (-7,-10,8,10), with the odd pixel
   * going right.
   */
  public static Drawable centerBounds(Drawable d) {
    int intrinsicWidth = d.getIntrinsicWidth();
    int half_w = intrinsicWidth / 2;
    int intrinsicHeight = d.getIntrinsicHeight();
    int half_h = intrinsicHeight / 2;
    d.setBounds(-half_w, -half_h, intrinsicWidth - half_w, intrinsicHeight - half_h);
    return d;
  }

  public static boolean isStateSelected(int itemState) {
    return (itemState & 0x4) != 0;
  }

  /**
   * Puts the anchor at the bottom centre: 15 by 20 gives (-7,-19,8,1), so one row lies below the
   * anchor.
   */
  public static Drawable bottomCenterBounds(Drawable d) {
    int intrinsicWidth = d.getIntrinsicWidth();
    int half_w = intrinsicWidth / 2;
    int intrinsicHeight = d.getIntrinsicHeight();
    d.setBounds(-half_w, -(intrinsicHeight - 1), intrinsicWidth - half_w, 1);
    return d;
  }

  public static boolean isStateFocused(int itemState) {
    return (itemState & 0x1) != 0;
  }

  public static boolean isStatePressed(int itemState) {
    return (itemState & 0x2) != 0;
  }

  public float getAnchorX()
  {
    return this.anchorX;
  }

  /**
   * Shifts a copy of srcRect to point, then by offset when one is set. It also adds offset to
   * point itself, so later drawing at point uses the shifted position.
   */
  protected Rect transformBounds(Rect srcRect, Point point) {
    if (srcRect != null) {
      this.screenBounds.set(srcRect);
      this.screenBounds.offset(point.x, point.y);

      Point offset = this.offset;
      if (offset != null) {
        this.screenBounds.offset(offset.x, offset.y);
        point.x += this.offset.x;
        point.y += this.offset.y;
      }

      return this.screenBounds;
    }
    return null;
  }

  private void reset()
  {
    this.geoPoint = null;
    this.title = null;
    this.marker = null;
    this.subtitle = null;
    this.pixelPoint = null;

    this.markerFlags = 8;
  }

  private void updateVisibility()
  {
    this.visibility = ((this.geoPoint == null) && (this.pixelPoint == null) ? 8 : 0);
  }

  /**
   * Applies itemState to the item's own marker and returns it, or null when the item has none;
   * ItemOverlay then falls back to its default marker.
   */
  public Drawable getMarker(int itemState)
  {
    Drawable marker = this.marker;
    if (marker != null) {
      setState(marker, itemState);
    }
    return this.marker;
  }

  public void setAnchor(float anchorX, float anchorY) {
    this.anchorX = anchorX;
    this.anchorY = anchorY;
  }

  protected void setSelectedMarker(Drawable selectedMarker) {
    this.selectedMarker = selectedMarker;
  }

  /**
   * Clears pixelPoint so getPixelPoint recomputes it from the new coordinate; visibility is
   * recomputed too, replacing any value set through setVisibility.
   */
  public void setGeoPoint(GeoCoordinate geoPoint) {
    this.geoPoint = geoPoint;
    this.pixelPoint = null;
    updateVisibility();
  }

  public float getAnchorY()
  {
    return this.anchorY;
  }

  public void setMarker(Drawable marker)
  {
    this.marker = marker;
  }

  protected Rect projectBounds(Rect srcRect, Point point)
  {
    if (srcRect != null) {
      this.projectedBounds.set(srcRect);
      this.projectedBounds.offset(point.x, point.y);
      return this.projectedBounds;
    }
    return null;
  }

  public void setVisibility(int visibility) {
    this.visibility = visibility;
  }

  public Rect getProjectedBounds() {
    return this.projectedBounds;
  }

  protected Drawable getSelectedDrawable() {
    return this.selectedMarker;
  }

  protected int getMarkerFlags() {
    return this.markerFlags;
  }

  public Drawable getMarkerDrawable() {
    return this.marker;
  }

  /**
   * Converts from pixelPoint on first use and caches the result; returns null only when neither
   * position is set.
   */
  public GeoCoordinate getGeoPoint() {
    if (this.geoPoint == null) {
      if (this.pixelPoint != null) {
        this.geoPoint = GeoProjection.pixelToGeo(this.pixelPoint);
      }
    }
    return this.geoPoint;
  }

  public PixelPoint getPixelPoint() {
    if (this.pixelPoint == null) {
      if (this.geoPoint != null) {
        this.pixelPoint = GeoProjection.geoToPixel(this.geoPoint);
      }
    }
    return this.pixelPoint;
  }

  public String getSubtitle() {
    return this.subtitle;
  }

  public String getTitle() {
    return this.title;
  }

  public int getVisibility() {
    return this.visibility;
  }

  public boolean isTitleEmpty() {
    return (this.title == null) || (this.title.length() == 0);
  }

  @Override
  public String toString()
  {
    GeoCoordinate point = getGeoPoint();
    if (point == null) {
      return "null";
    }
    // Longitude comes first and both values are cast to float, as in "12.5,40.0".
    return (float)point.getLongitude() + "," + (float)point.getLatitude();
  }
}
