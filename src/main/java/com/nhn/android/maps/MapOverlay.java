/*
 * Base for map overlays: each drawing and input hook does nothing or returns false, so subclasses
 * override only what they need, and onDrawWithTime forwards to onDraw. drawDrawable is the shared
 * helper that paints a drawable at a screen point.
 */
package com.nhn.android.maps;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;

public abstract class MapOverlay
{
  private int timeout = 7000;

  protected boolean visible;

  protected boolean focused;

  protected boolean enabled;

  protected boolean focusable;

  private boolean dirty;

  /**
   * Paints d with its bounds taken relative to (x, y). With dim set, it tints the drawable through
   * a colour filter, skews it and halves its height, then clears the filter so a shared drawable
   * is not left tinted.
   */
  public static void drawDrawable(Canvas canvas, Drawable d, int x, int y, boolean dim)
  {
    if (dim) {
      d.setColorFilter(2130706432, PorterDuff.Mode.SRC_IN);
    }

    // save and restore keep the translate, skew and scale from leaking into the caller's canvas.
    canvas.save();
    canvas.translate(x, y);

    if (dim)
    {
      canvas.skew(-0.9F, 0.0F);
      canvas.scale(1.0F, 0.5F);
    }
    d.draw(canvas);

    if (dim) {
      d.clearColorFilter();
    }
    canvas.restore();
  }

  public int getTimeout()
  {
    return this.timeout;
  }

  public void setTimeout(int timeout)
  {
    this.timeout = timeout;
  }

  protected void onSizeChanged(int w, int h)
  {
  }

  public void onDraw(Canvas canvas, NMapView mapView, boolean isShowFloating)
  {
  }

  public void setFocused(boolean focused) {
    this.focused = focused;
  }

  public boolean onTap(int x, int y, NMapView mapView) {
    return false;
  }

  public boolean onKeyDown(int keyCode, KeyEvent event, NMapView mapView) {
    return false;
  }

  public boolean onDrawWithTime(Canvas canvas, NMapView mapView, boolean isShowFloating, long drawingTime)
  {
    onDraw(canvas, mapView, isShowFloating);
    return false;
  }

  public boolean onTouchEvent(MotionEvent e, NMapView mapView)
  {
    return false;
  }

  public void onDrawOverlay(Canvas canvas, NMapView mapView, boolean isShowFloating)
  {
  }

  public boolean isVisible() {
    return this.visible;
  }

  public boolean onKeyUp(int keyCode, KeyEvent event, NMapView mapView)
  {
    return false;
  }

  public boolean onLongPress(MotionEvent e, NMapView mapView)
  {
    return false;
  }

  public boolean isFocusable() {
    return this.focusable;
  }

  public boolean isDirty() {
    return this.dirty;
  }

  public boolean isEnabled() {
    return this.enabled;
  }
}
