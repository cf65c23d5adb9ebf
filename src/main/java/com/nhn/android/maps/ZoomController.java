/*
 * Turns pinch gestures, two-finger taps and the on-screen zoom buttons into whole zoom-level
 * changes on the map. While a pinch runs, the scale listener builds up a factor, clamps it to
 * limits taken from the current level, and streams it to the map's zoom animation. When the last
 * finger lifts or the gesture is cancelled, the factor is rounded to a level step and applied
 * around the animation's snapshot point. A two-finger tap without pinching zooms out one step. The
 * listener and the touch handler share zooming, zoomChanged, scaleFactor and lastScaleFactor, and
 * endGesture resets them after each UP or CANCEL.
 */
package com.nhn.android.maps;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup.LayoutParams;
import android.widget.ZoomControls;

import app.util.Checks;

import com.nhn.android.maps.projection.GeoCoordinate;
import com.nhn.android.maps.projection.MathUtil;

final class ZoomController {
	
	/**
	 * How long the zoom buttons stay visible after the last interaction, taken from the platform's
	 * zoom-controls timeout.
	 */
	private static final long zoomHideDelay = ViewConfiguration.getZoomControlsTimeout();
	
	private final NMapView mapView;
	private final MapController mapState;
	private final Handler handler;
	
	/**
	 * Created lazily by getZoomControls and null until then; every method that touches it checks
	 * for null first.
	 */
	private ZoomControls zoomControls;
	private ZoomGestureHandler scaleDetector = null;
	/**
	 * Running product of the detector's incremental scale values for the current gesture; 1 means
	 * unchanged.
	 */
	private float scaleFactor = 1.f;
	/**
	 * The factor last sent to the zoom animation; applyZoom rounds this value, not scaleFactor.
	 */
	private float lastScaleFactor = 1.f;
	/**
	 * Pinch bounds, recomputed by updateZoomLimits when a pinch starts and after scaleEnd.
	 */
	private float minScale = 0.25f;
	private float maxScale = 4.f;
	private boolean zooming = false;
	private boolean zoomChanged = false;
	/**
	 * Set when a second finger lands outside a pinch, so that lifting it without pinching counts
	 * as a two-finger tap.
	 */
	private boolean pendingTouchUp = false;
	
	private Runnable hideRunnable;
			
	protected ZoomController(NMapView mapView, MapController mapState) {
		this.mapView = mapView;
		this.mapState = mapState;
		this.handler = new Handler();
		
		// When no helper is returned, onTouchEvent consumes nothing and pinch zoom is off for this
		// controller.
		scaleDetector = TouchCompat.getInstance().createHelper(mapView.getContext(), mapState.getViewBounds());
		if (scaleDetector != null) {
			scaleDetector.setGestureListener(new ScaleGestureListener());
		}
	}
	
	private ZoomControls createZoomControls(NMapView.NMapLayoutParams alignParams) {
		ZoomControls zoomControls = new ZoomControls(mapView.getContext());
		// Without caller params the buttons sit at the bottom centre of the map view.
		zoomControls.setLayoutParams(alignParams != null ? alignParams : new NMapView.NMapLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
		zoomControls.setZoomSpeed(2000);
		
		zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				zoomByStep(true);
			}
		});
		
		zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				zoomByStep(false);
			}
		});
		
		return zoomControls;
	}
	
	/**
	 * Called on every UP and CANCEL: a level change is applied only if the pinch really scaled,
	 * and the state is reset either way so the next gesture starts at factor 1.
	 */
	private void endGesture(GeoCoordinate snapshotCenter, Point snapshotPoint) {
		if (zoomChanged) {
			applyZoom(snapshotCenter, snapshotPoint);
			showZoomControls(false);
		}
		
		zoomChanged = false;
		zooming = false;
		scaleFactor = 1.f;
		lastScaleFactor = scaleFactor;
	}
	
	private void notifyZoomChanged() {
		ZoomAnimation zoomer = mapState.getZoomer();
		if (zoomer != null) {
			zoomer.cancel();
		}
	}
	
	private void applyZoom(GeoCoordinate snapshotCenter, Point snapshotPoint) {
		// A factor that rounds to 1 means the pinch made no change, so no level step is attempted.
		if (MathUtil.nearlyEqual(lastScaleFactor, 1.f)) {
			return;
		}
		
		int zoomLevel = mapState.getZoomLevel();
		// Maps the factor to a level delta in halving bands. For example, 1.8 falls in [1.5, 3)
		// and adds one level, and 0.5 falls in [0.375, 0.75) and removes one. Factors below 0.25
		// change nothing, but minScale keeps a pinch at or above 0.25.
		if (lastScaleFactor >= 3.f) {
			zoomLevel += 2;
		} else if (lastScaleFactor >= 1.5f) {
			zoomLevel += 1;
		} else if (lastScaleFactor >= 0.75f) {
			zoomLevel += 0;
		} else if (lastScaleFactor >= 0.375f) {
			zoomLevel -= 1;
		} else if (lastScaleFactor >= 0.25f) {
			zoomLevel -= 2;
		}
		
		// The level is clamped so it never goes above getMaxZoom() and never below getMinZoom().
		if (zoomLevel > mapState.getMaxZoom()) {
			zoomLevel = mapState.getMaxZoom();
		}
		if (zoomLevel < mapState.getMinZoom()) {
			zoomLevel = mapState.getMinZoom();
		}
		
		// The buttons and the redraw are refreshed only when the controller reports that the level
		// actually moved.
		if (mapState.zoomAround(zoomLevel, snapshotCenter,  snapshotPoint)) {
			updateZoomButtons();
			mapView.postInvalidate();
		}
	}
	
	/**
	 * Sets the pinch range so a gesture can't ask for more levels than exist. With max zoom 14,
	 * level 12 allows 4x (two steps), level 13 allows 2x (one step), and level 14 allows only
	 * 1.2x, which rounds back to no change. Zooming out mirrors this with 0.25, 0.5 and 0.9.
	 */
	private void updateZoomLimits() {
		int zoomLevel = mapState.getZoomLevel();
		
		if (mapState.canZoomIn()) {
			if (zoomLevel < mapState.getMaxZoom() - 1) {
				maxScale = 4.f;
			} else if (zoomLevel >= mapState.getMaxZoom()) {
				maxScale = 1.2f;
			} else {
				maxScale = 2.f;
			}
		} else {
			maxScale = 1.2f;
		}
		
		if (mapState.canZoomOut()) {
			if (zoomLevel > mapState.getMinZoom() + 1) {
				minScale = 0.25f;
			} else if (zoomLevel > mapState.getMinZoom()) {
				minScale = 0.5f;
			} else {
				minScale = 0.9f;
			}
		} else {
			minScale = 0.9f;
		}
	}
	
	private void updateZoomButtons() {
		if (zoomControls != null) {
			boolean zoomInEnabled = mapState.canZoomIn();
			boolean zoomOutEnabled = mapState.canZoomOut();
			zoomControls.setIsZoomInEnabled(zoomInEnabled);
			zoomControls.setIsZoomOutEnabled(zoomOutEnabled);
		}
	}
	
	private class ScaleGestureListener implements ZoomGestureHandler.OnZoomListener {
		public boolean onZoom(float s) {
			scaleFactor *= s;
			
			// The first 5% of scaling is treated as jitter. The factor keeps accumulating, so the
			// pinch starts once the product leaves that band; map scrolling then stops and the
			// limits for this level are loaded.
			if (!zooming) {
				if (Math.abs(scaleFactor - 1.f) < 0.05f) {
					return true;
				}

				mapView.getMapGestureDetector().stopMapScroll();
				updateZoomLimits();
				zooming = true;
			}
			
			scaleFactor = Math.max(minScale, Math.min(scaleFactor, maxScale));

			if (!zoomChanged) {
				zoomChanged = true;
			}
			
			ZoomAnimation zoomer = mapState.getZoomer();
			if (zoomer != null) {
				applyScaleToMap(zoomer);
			}

			// Recorded after the animation call, so applyScaleToMap sees the previous factor as
			// lastScaleFactor and the new one as scaleFactor.
			lastScaleFactor = scaleFactor;
			return true;
		}
	}
	
	protected Handler getHandler() {
		return handler;
	}
	
	protected View getZoomControls(NMapView.NMapLayoutParams aLayoutParam) {
		// The layout params matter only on the first call; later calls return the same view.
		if (zoomControls == null) {
			zoomControls = createZoomControls(aLayoutParam);
			zoomControls.setVisibility(View.GONE);
			
			// While the controls hold focus, hiding is postponed by another full timeout.
			hideRunnable = new Runnable() {
				public void run() {
					if (!zoomControls.hasFocus()) {
						zoomControls.hide();
					} else {
						handler.removeCallbacks(hideRunnable);
						handler.postDelayed(hideRunnable, zoomHideDelay);
					}
				}
			};
		}
		
		return zoomControls;
	}
	
	protected void applyScaleToMap(ZoomAnimation zoomer) {
		if (!Checks.isNotNull(zoomer)) {
			return;
		}
		
		int px;
		int py;
		
		if (mapState.canDrag()) {
			// Get the middle point between the fingers
			float focusX = 0;
			float focusY = 0;
			
			if (scaleDetector != null) {
				focusX = scaleDetector.getFocusX();	
				focusY = scaleDetector.getFocusY();
			}
			
			// A focus of exactly (0,0) counts as no focus, and the zoom falls back to the centre
			// of the visible area.
			if (mapState.isMapEnabled() && (focusX != 0 || focusY != 0)) {
				px = Math.round(focusX);
				py = Math.round(focusY);
			} else {
				Rect bounds = mapState.getVisibleBounds();
				px = bounds.centerX();
				py = bounds.centerY();
			}
		} else {
			// When the map can't be dragged it zooms about the view's centre; a 480x800 view gives
			// (240,400).
			px = mapView.getWidth()/2;
			py = mapView.getHeight()/2;
		}
		
		zoomer.startPinchZoom(lastScaleFactor, scaleFactor, px, py);
	}
	
	protected void scaleEnd(GeoCoordinate snapshotCenter, Point snapshotPoint) {
		applyZoom(snapshotCenter, snapshotPoint);
		// Limits are recomputed from the new level, ready for the next gesture.
		updateZoomLimits();
		
		scaleFactor = 1.f;
		lastScaleFactor = scaleFactor;
	}
	
	protected void showZoomControls(boolean force) {
		if (zoomControls != null) {
			if (zoomControls.getVisibility() == View.GONE) {
				zoomControls.show();
			}
			
			if (force) {
				zoomControls.requestFocus();
			}
			
			// Each call restarts the hide countdown, so the buttons vanish one timeout after the
			// last zoom.
			handler.removeCallbacks(hideRunnable);
			handler.postDelayed(hideRunnable, zoomHideDelay);
		}
	}
	
	
	/**
	 * Returns true when the event belongs to zooming. That covers pointer events that start or end
	 * a two-finger tap, moves during a pinch, the end of a pinch, and any event while two pointers
	 * are down.
	 */
	protected boolean onTouchEvent(MotionEvent ev) {
		if (scaleDetector == null) {
			return false;
		}
		
		boolean consumed = false;
		
		// The detector is fed first, so the listener may already have set zooming before the
		// switch reads it.
		scaleDetector.onTouchEvent(ev);
		
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_POINTER_2_UP:
			if (!zooming) {
				// Lifting the second finger of a two-finger tap zooms out, unless the touch was a
				// long press.
				if (TouchCompat.getInstance().getPointerCount(ev) == 2) {
					if (!mapView.getMapGestureDetector().isLongPressed()) {
						zoomByStep(false);
					}
					pendingTouchUp = false;
					mapView.getMapGestureDetector().stopMapScroll();
					consumed = true;
				}
			}
			break;

		case MotionEvent.ACTION_POINTER_2_DOWN:
			if (!zooming) {
				if (TouchCompat.getInstance().getPointerCount(ev) == 2) {
					pendingTouchUp = true;
					mapView.getMapGestureDetector().stopMapScroll();
					consumed = true;
				}
			}
			break;
			
		case MotionEvent.ACTION_DOWN:
			pendingTouchUp = false;
			break;
			
		case MotionEvent.ACTION_MOVE:
			if (zooming) {
				consumed = true;
			}
			break;
			
		case MotionEvent.ACTION_UP:
			GeoCoordinate snapshotCenter = null;
			Point snapshotPoint = null;
			
			// The snapshots are read before the animation is cancelled; endGesture then applies
			// the rounded level around them.
			if (zooming) {
				ZoomAnimation zoomer = mapState.getZoomer();
				if (zoomer != null) {
					snapshotCenter = zoomer.getSnapshotCenter();
					snapshotPoint = zoomer.getSnapshotPoint();
				}
				
				notifyZoomChanged();
				
				mapState.finishTouchCancel(ev);
				mapView.getMapStateReporter().onTouchEnd();
				consumed = true;
			} else if (pendingTouchUp) {
				if (!mapView.getMapGestureDetector().isLongPressed()) {
					zoomByStep(false);
				}
				pendingTouchUp = false;
				consumed = true;
			}
			
			endGesture(snapshotCenter, snapshotPoint);
			break;			
		
		case MotionEvent.ACTION_CANCEL:
			GeoCoordinate snapshotCenter2 = null;
			Point snapshotPoint2 = null;
			
			if (zooming) {
				ZoomAnimation zoomer = mapState.getZoomer();
				if (zoomer != null) {
					snapshotCenter2 = zoomer.getSnapshotCenter();
					snapshotPoint2 = zoomer.getSnapshotPoint();
				}
				
				notifyZoomChanged();
				
				mapState.finishTouchCancel(ev);
				mapView.getMapStateReporter().onTouchEnd();
				consumed = true;
			}
			
			endGesture(snapshotCenter2, snapshotPoint2);
			break;
		}
		
		if (!consumed && TouchCompat.getInstance().getPointerCount(ev) == 2) {
			consumed = true;
		}
		
		return consumed;
	}
	
	/**
	 * Returns false without zooming while the controller reports interactive mode. With an
	 * animation available, the step is animated around (cx, cy). Otherwise the point is first
	 * panned to the centre (on a 480-wide view, cx = 300 gives offsetX = -60) and the level then
	 * changes at once.
	 */
	protected boolean zoomAt(boolean in, int cx, int cy) {
		if (mapState.isInteractive()) {
			return false;
		}
		
		boolean zoomed = false;
		
		ZoomAnimation zoomer = mapState.getZoomer();
		if (zoomer != null) {
			boolean canZoom = in ? mapState.canZoomIn() : mapState.canZoomOut();
			if (canZoom) {
				zoomed = zoomer.startZoomStep(in, true, cx, cy);
			}
		} else {
			if (!mapView.isCenter(cx, cy)) {
				int offsetX = mapView.getWidth()/2  - cx;
				int offsetY = mapView.getHeight()/2 - cy;
				mapState.panTo(offsetX, offsetY, false);
			}
			
			zoomed = mapState.tryZoom(in);
		}
		
		updateZoomButtons();
		showZoomControls(false);
		
		return zoomed;
	}
	
	/**
	 * Buttons and two-finger taps zoom around the centre of the visible area, or around the view
	 * centre when dragging is off.
	 */
	protected boolean zoomByStep(boolean in) {
		int px;
		int py;
		
		if (mapState.canDrag()) {
			Rect bounds = mapState.getVisibleBounds();
			px = bounds.centerX();
			py = bounds.centerY();
		} else {
			px = mapView.getWidth()/2;
			py = mapView.getHeight()/2;
		}
		
		return zoomAt(in, px, py);
	}
	
}
