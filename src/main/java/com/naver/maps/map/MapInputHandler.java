/*
 * Turns key and touch input into animated camera changes on the map it was built with. Zooms pivot
 * on the view center read from the viewport, and the center-key and tap zooms are skipped when
 * UiSettings has zoom gestures off; arrow keys and moves pass pixel offsets to pivotTo. Touch
 * handling shares pendingLongPress with LongPressTask: a down event starts a timer, and whichever
 * comes first, the timeout or the up event, decides between zooming out and zooming in.
 */
package com.naver.maps.map;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

final class MapInputHandler {
    private final NaverMap map;
    private final MapProjection viewport;
    private final UiSettings uiSettings;

    private LongPressTask pendingLongPress;

    MapInputHandler(NaverMap map, MapProjection viewport, UiSettings uiSettings) {
        this.map = map;
        this.viewport = viewport;
        this.uiSettings = uiSettings;
    }

    /**
     * Zooms out about the view center when the center key goes down; returns false without acting
     * for other keys or when zoom gestures are off.
     */
    boolean handleCenterKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Devices send either KEYCODE_ENTER or KEYCODE_DPAD_CENTER for the center key
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (!uiSettings.getZoomGesturesEnabled()) {
                    return false;
                }

                // View center in pixels, e.g. a 1080 by 1920 view gives (540, 960).
                PointF pivot = new PointF(viewport.getViewWidth() / 2f, viewport.getViewHeight() / 2f);

                CameraUpdate cuOut = CameraUpdate.zoomOut();
                cuOut.setPivot(pivot);
                map.animateCamera(cuOut);

                return true;
        }

        return false;
    }

    /**
     * Counterpart of the key-down path that zooms in on release; a key-up flagged as canceled does
     * nothing and returns false.
     */
    boolean handleCenterKeyUp(int keyCode, KeyEvent event) {
        if (event.isCanceled()) {
            return false;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (!uiSettings.getZoomGesturesEnabled()) {
                    return false;
                }

                PointF pivot = new PointF(viewport.getViewWidth() / 2f, viewport.getViewHeight() / 2f);

                CameraUpdate cuIn = CameraUpdate.zoomIn();
                cuIn.setPivot(pivot);
                map.animateCamera(cuIn);

                return true;
        }

        return false;
    }

    boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Pan step in pixels: 10 at first, 50 once the key has auto-repeated five or more times,
        // so getRepeatCount 4 gives 10 and 5 gives 50.
        double amount = 10.0;
        if (event.getRepeatCount() >= 5) {
            amount = 50.0;
        }

        switch (keyCode) {
            // Each offset points against the arrow's screen direction: right gives (-amount, 0),
            // and up gives (0, amount) because screen y grows downward.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                map.animateCamera(CameraUpdate.pivotTo(new PointF((float) -amount, 0)));
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                map.animateCamera(CameraUpdate.pivotTo(new PointF((float) amount, 0)));
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                map.animateCamera(CameraUpdate.pivotTo(new PointF(0, (float) amount)));
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                map.animateCamera(CameraUpdate.pivotTo(new PointF(0, (float) -amount)));
                return true;

            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Tracking lets the framework report a long press and the matching key-up for this
                // key.
                event.startTracking();
                return true;
        }

        return false;
    }

    boolean handleTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new press drops any timer still pending, so at most one LongPressTask can act.
                if (pendingLongPress != null) {
                    pendingLongPress.cancel();
                    pendingLongPress = null;
                }
                pendingLongPress = new LongPressTask();
                // Cancelling only sets the task's flag and does not remove it from this Handler,
                // so a stale task still runs at the timeout and returns at once.
                new Handler(Looper.getMainLooper()).postDelayed(pendingLongPress, ViewConfiguration.getLongPressTimeout());
                return true;

            case MotionEvent.ACTION_UP:
                if (!uiSettings.getZoomGesturesEnabled()) {
                    if (this.pendingLongPress != null) {
                        this.pendingLongPress.cancel();
                        this.pendingLongPress = null;
                    }
                    return false;
                }

                // Still pending means the finger lifted before the long-press timeout, so the tap
                // zooms in about the center; if the timer already fired, it cleared this field and
                // the release only returns true.
                if (this.pendingLongPress != null) {
                    PointF pivot = new PointF(viewport.getViewWidth() / 2f, viewport.getViewHeight() / 2f);
                    CameraUpdate cuIn = CameraUpdate.zoomIn();
                    cuIn.setPivot(pivot);
                    map.animateCamera(cuIn);
                    this.pendingLongPress.cancel();
                    this.pendingLongPress = null;
                }

                return true;

            case MotionEvent.ACTION_CANCEL:
                if (this.pendingLongPress != null) {
                    this.pendingLongPress.cancel();
                    this.pendingLongPress = null;
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                map.animateCamera(CameraUpdate.pivotTo(new PointF(
                        (float) (-10 * event.getX()),
                        (float) (-10 * event.getY()))));

                return true;

            default:
                return false;
        }
    }

    /**
     * Fires on the main looper after the long-press timeout; unless cancelled, it zooms out about
     * the view center and clears pendingLongPress so the following ACTION_UP does not also zoom
     * in.
     */
    private class LongPressTask implements Runnable {
        private boolean cancelled = false;

        public void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }

            PointF pivot = new PointF(viewport.getViewWidth() / 2f, viewport.getViewHeight() / 2f);

            CameraUpdate cuOut = CameraUpdate.zoomOut();
            cuOut.setPivot(pivot);
            map.animateCamera(cuOut);

            pendingLongPress = null;
        }
    }
}
