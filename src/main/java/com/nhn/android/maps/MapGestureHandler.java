/*
 * Turns raw touch events into map actions. onTouchEvent feeds each MotionEvent to a
 * GestureDetector whose callbacks pan the map through MapController, hide the zoom controls, pass
 * events to MapTouchDispatcher and pass taps to OverlayManager. Three flags (longPressed,
 * scrolled, stopped) are cleared in onDown and set later in the same touch, so the long-press and
 * tap callbacks can see what already happened. computeScroll advances the Scroller and pans by the
 * change since its previous call, finishing the touch when the animation ends.
 */
package com.nhn.android.maps;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

public class MapGestureHandler {

	private final MapController mapController;

	private final NMapView mapView;

	/**
	 * Its running state is what isScrolling reports; computeScroll turns its offsets into pans.
	 */
	private final Scroller scroller;

    private final MapTouchDispatcher gestureListener;

    private final OverlayManager overlayManager;

	private final GestureDetector gestureDetector;

    /**
     * Set once a long press has been sent to the dispatcher; cancelLongPress clears it so
     * onTouchEnd is sent only once per long press.
     */
    private boolean longPressed;

	/**
	 * Set by cancelLongPress (called on every scroll); a long press later in the same touch is
	 * then ignored.
	 */
	private boolean scrolled;

	/**
	 * Set by stopMapScroll; a single tap confirmed later in the same touch then returns without
	 * reaching the overlays.
	 */
	private boolean stopped;

	/**
	 * Last scroller position seen by computeScroll, so each call pans only by the difference.
	 */
	private int lastX;

	private int lastY;

    protected MapGestureHandler(final NMapView objMapView, final MapController mapController,
            final MapTouchDispatcher gestureListener, final OverlayManager overlayManager) {
		mapView = objMapView;
		this.mapController = mapController;
        this.gestureListener = gestureListener;
        this.overlayManager = overlayManager;

		scroller = new Scroller(objMapView.getContext());
		gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {


			@Override
			public boolean onDown(MotionEvent e) {
				// remove possible flying flicks when the user touches the map screen
				if (!scroller.isFinished()) {
					// Interrupting a running animation also finishes the touch on the controller
					// before onTouchBegin starts the new one.
					scroller.abortAnimation();
					mapController.finishTouch(true);
				}

				mapView.showZoomControls(false);
				mapController.onTouchBegin(e);

				// reset each time the user touches the screen
				longPressed = false;
				scrolled = false;
				stopped = false;

                gestureListener.onTouchUp(e);

                return true;
			}

			@Override
			public boolean onFling(
					MotionEvent e1,
					MotionEvent e2,
					float velocityX, float velocityY) {

			    scroller.abortAnimation();
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {

                if (mapView.isReady()) {
                    return;
                }

				// if already scrolled, long press is not allowed
				if (scrolled) {
					return;
				}

                gestureListener.onTouchDown(e);

				longPressed = true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				mapView.showZoomControls(false);
				// GestureDetector gives the movement since the previous scroll callback; the cast
				// truncates toward zero, so 3.7 pixels becomes 3.
				mapController.panTo((int)distanceX, (int)distanceY, true);
				// Marks the touch as scrolled and ends any long press already reported.
				cancelLongPress();

                gestureListener.onScroll(e1,e2);

                return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {

				if (stopped) {
					return true;
				}

                gestureListener.onTouchCancel(e);

                // Overlays are tried from the top down; the result tells whether one of them
                // handled the tap.
                return overlayManager.onSingleTap((int) e.getX(), (int) e.getY(), mapView);
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {

			    if (mapController.isMapEnabled() && mapController.canDrag()){
			        mapController.canScrollBy((int)e.getX(), (int)e.getY());
			    } else {
			        mapController.zoomIn();
			    }
				return true;
			}

		});
	}

    protected boolean isScrolling() {
        return !scroller.isFinished();
    }

	/**
	 * Returns true whatever the detector did with the event, so the caller treats every event as
	 * handled.
	 */
	protected boolean onTouchEvent(final MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		return true;
	}

	protected boolean computeScroll() {
		if (scroller.computeScrollOffset()) {
			// Example: scroller at (120, 40) and last position (100, 50) give a pan of (20, -10);
			// then (120, 40) becomes the last position.
			int dx = scroller.getCurrX() - lastX;
			int dy = scroller.getCurrY() - lastY;
			lastX = scroller.getCurrX();
			lastY = scroller.getCurrY();
			mapController.panTo(dx, dy, true);

			// computeScrollOffset still returns true on the step that completes the animation, so
			// this check finishes the touch on exactly that step.
			if (scroller.isFinished()) {
                mapController.finishTouch(true);
			}

			return true;
		}
		return false;
	}

	/**
	 * Sets scrolled even when no long press was active.
	 */
	protected void cancelLongPress() {
        if (longPressed) {
            gestureListener.onTouchEnd();
            longPressed = false;
        }

		scrolled = true;
	}

    protected boolean isLongPressed() {
        return longPressed;
    }

	/**
	 * Also resets the controller's touch state; the stopped flag lasts until the next onDown.
	 */
	protected void stopMapScroll() {
		this.cancelLongPress();

		mapController.resetTouch();

		stopped = true;
	}

}
