/*
 * Passes two-finger scale changes to one OnZoomListener, but only while the latest touch event has
 * more than one pointer. onTouchEvent records the pointer count before handing the event to the
 * detector, so ScaleListener sees the current state. The last scale factor and focus point are
 * kept for the getters.
 */
package com.nhn.android.maps;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;

public class ZoomGestureHandler
{
  private OnZoomListener gestureListener = null;
  private TwoFingerGestureDetector scaleDetector = null;
  private boolean isMultiTouch = false;
  /**
   * Zero until the first forwarded gesture; it then keeps the last value.
   */
  private float scaleFactor = 0.0F;
  private float focusX = 0.0F;
  private float focusY = 0.0F;

  public ZoomGestureHandler(Context context, Rect bounds)
  {
    this.scaleDetector = new TwoFingerGestureDetector(context, new ScaleListener(), bounds);
  }

  public float getScaleFactor()
  {
    return this.scaleFactor;
  }

  public void setGestureListener(OnZoomListener listener)
  {
    this.gestureListener = listener;
  }

  public boolean onTouchEvent(MotionEvent event)
  {
    // Must run before the detector, because the detector's callback reads this flag.
    this.isMultiTouch = TouchCompat.getInstance().getPointerCount(event) > 1;
    if (this.scaleDetector != null)
      return this.scaleDetector.onTouchEvent(event);
    return false;
  }

  public float getFocusX()
  {
    return this.focusX;
  }

  public float getFocusY()
  {
    return this.focusY;
  }

  private class ScaleListener extends TwoFingerGestureDetector.SimpleTwoFingerGestureListener
  {
    private ScaleListener()
    {
    }

    @Override
    public boolean onPressureChange(TwoFingerGestureDetector detector)
    {
      // Without a listener or with one finger, the base listener's result is returned and the
      // stored values stay as they were.
      if ((ZoomGestureHandler.this.gestureListener != null) && (ZoomGestureHandler.this.isMultiTouch))
      {
        ZoomGestureHandler.this.scaleFactor = detector.getScaleFactor();
        ZoomGestureHandler.this.focusX = detector.getFocusX();
        ZoomGestureHandler.this.focusY = detector.getFocusY();
        // The zoom listener's return value becomes the detector callback's result.
        return ZoomGestureHandler.this.gestureListener.onZoom(detector.getScaleFactor());
      }
      return super.onPressureChange(detector);
    }
  }

  public static abstract interface OnZoomListener
  {
    public abstract boolean onZoom(float zoom);
  }
}
