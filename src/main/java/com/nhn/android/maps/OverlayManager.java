/*
 * Keeps the ordered list of map overlays and fans map events out over it, skipping every overlay
 * whose isDirty() is true. Taps, keys, touches and long presses walk the list from last to first
 * and stop at the first overlay that handles the event, so the most recently added overlay acts as
 * the top layer. Drawing walks from first to last, so later overlays paint over earlier ones.
 * getOverlays exposes the live list, and callers add and remove overlays through it.
 */
package com.nhn.android.maps;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

final class OverlayManager {

    /**
     * Index order is stacking order: index 0 is the bottom layer and the last index is the top.
     */
    private final ArrayList<MapOverlay> overlays;

    protected OverlayManager() {
        overlays = new ArrayList<MapOverlay>();
    }

    /**
     * Returns the backing list itself, so changes made through it apply to the next event handled
     * here.
     */
    public List<MapOverlay> getOverlays() {
        return overlays;
    }

    /**
     * Forwards the new position to each overlay's onSizeChanged, including dirty ones, since this
     * loop has no isDirty check.
     */
    void onMapMoved(int newX, int newY) {
        for (MapOverlay overlay : overlays) {
            overlay.onSizeChanged(newX, newY);
        }
    }

    /**
     * Returns false for an empty list or when no overlay handles the tap.
     */
    boolean onSingleTap(int x, int y, NMapView mapView) {
        boolean result = false;
        for (int i = overlays.size() - 1; i >= 0; i--) {
            MapOverlay overlay = overlays.get(i);
            if (overlay.isDirty()) {
                continue;
            }
            // handler should occur only the top layer overlay.
            if (overlay.onTap(x, y, mapView)) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * The handler should occur only the top layer overlay.
     */
    boolean onKeyDown(int keyCode, KeyEvent event, NMapView mapView) {
        boolean result = false;
        for (int i = overlays.size() - 1; i >= 0; i--) {
            MapOverlay overlay = overlays.get(i);
            if (overlay.isDirty()) {
                continue;
            }

            if (overlay.onKeyDown(keyCode, event, mapView)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Returns true if any overlay's onDrawWithTime returned true. The second pass,
     * drawTopOverlays, runs after all base drawing: for overlays A and B the order is A base, B
     * base, A top, B top.
     */
    boolean drawOverlays(Canvas canvas, NMapView mapView, long drawingTime) {
        boolean result = false;
        for (MapOverlay overlay : overlays) {
            if (overlay.isDirty()) {
                continue;
            }

            result |= overlay.onDrawWithTime(canvas, mapView, false, drawingTime);
        }

        drawTopOverlays(canvas, mapView, drawingTime);

        return result;
    }

    /**
     * Follows the same top-down, first-handler-wins rule as the tap and key methods.
     */
    boolean onTouchEvent(MotionEvent event, NMapView mapView) {
        boolean result = false;
        for (int i = overlays.size() - 1; i >= 0; i--) {
            MapOverlay overlay = overlays.get(i);
            if (overlay.isDirty()) {
                continue;
            }

            if (overlay.onTouchEvent(event, mapView)) {
                result = true;
                break;
            }
        }

        return result;
    }

    void drawTopOverlays(Canvas canvas, NMapView mapView, long drawingTime) {
        for (MapOverlay overlay : overlays) {
            if (overlay.isDirty()) {
                continue;
            }

            overlay.onDrawOverlay(canvas, mapView, false);
        }
    }

    /**
     * True as soon as one overlay is both not dirty and visible; false for an empty list.
     */
    boolean hasActiveOverlay() {
        boolean result = false;

        for (MapOverlay overlay : overlays) {
            if (overlay.isDirty() || !overlay.isVisible()) {
                continue;
            }

            result = true;
            break;
        }

        return result;
    }

    boolean onKeyUp(int keyCode, KeyEvent msg, NMapView mapView) {
        boolean result = false;
        for (int i = overlays.size() - 1; i >= 0; i--) {
            MapOverlay overlay = overlays.get(i);
            if (overlay.isDirty()) {
                continue;
            }

            if (overlay.onKeyUp(keyCode, msg, mapView)) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Routes long presses to onLongPress, using the same top-down rule and stopping at the first
     * overlay that returns true.
     */
    boolean onTouchEventSecondary(MotionEvent event, NMapView mapView) {
        boolean result = false;
        for (int i = overlays.size() - 1; i >= 0; i--) {
            MapOverlay overlay = overlays.get(i);
            if (overlay.isDirty()) {
                continue;
            }

            if (overlay.onLongPress(event, mapView)) {
                result = true;
                break;
            }
        }

        return result;
    }
}
