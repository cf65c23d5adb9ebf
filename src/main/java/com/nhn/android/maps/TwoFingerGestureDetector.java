/*
 * Tracks two-pointer touches and reports a pressure-driven gesture to a listener. While no gesture
 * is in progress, onPointerDown stores a copy of the first two-pointer event and tests both
 * pointers against the screen minus the edge slop. When both are inside, the listener's
 * onBoundsExceeded decides whether a gesture starts; when one is outside, the focus follows the
 * other pointer, and later moves repeat the test. During a gesture, each move recomputes spans,
 * focus and summed pressures against the stored reference event through updateSpan, and calls
 * onPressureChange once the pressure ratio passes a threshold. Pointer up or cancel ends the
 * gesture, and reset recycles the event copies. The listener reads the focus, spans and scale
 * factor through the getters during its callbacks.
 */
package com.nhn.android.maps;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class TwoFingerGestureDetector {

    /**
     * Marks a cached value as not yet computed; computed spans are never negative, so -1 cannot
     * collide with one. It also marks the focus when both pointers are outside the limits.
     */
    private static final float NO_VALUE = -1.0f;
    /**
     * onPressureChange is called only when the current summed pressure exceeds 0.67 times the
     * reference's: 0.8 against 1.0 passes, 0.6 against 1.0 does not.
     */
    private static final float BOUNDS_PRESSURE_RATIO_THRESHOLD = 0.67f;

    private final Context context;

    private final TwoFingerGestureListener listener;

    private boolean inProgress;
    /**
     * Pointers closer than this many pixels to a screen edge count as outside the limits.
     */
    private final float edgeSlop;
    /**
     * Only its left and top are used, subtracted from event coordinates to give positions relative
     * to it.
     */
    private final Rect bounds;

    /**
     * True after a pointer down in which at least one pointer lay outside the limits; while true,
     * moves repeat the bounds test. finishGesture calls onGestureEnd only when it is false.
     */
    private boolean pointersValid;
    /**
     * Display size minus the edge slop, refreshed on each pointer down; e.g. width 1080 with slop
     * 24 gives 1056.
     */
    private float maxX;
    private float maxY;

    private float focusX;
    private float focusY;
    private float prevSpanX;
    private float prevSpanY;
    private float currSpanX;
    private float currSpanY;
    /**
     * The three caches are reset to NO_VALUE by updateSpan, so each is computed at most once per
     * event.
     */
    private float currentSpanCache;
    private float prevSpanCache;
    private float currentPressure;
    private float previousPressure;
    private float scaleFactorCache;
    /**
     * Copies owned by this detector; each must be recycled when replaced, which updateSpan,
     * onGestureMove and reset do.
     */
    private MotionEvent initialEvent;
    private MotionEvent lastEvent;

    /**
     * Callbacks of a two finger gesture, registered through the constructor.
     */
    public static interface TwoFingerGestureListener {

        /**
         * Called on pointer motion while a gesture is in progress.
         * Returns whether the event was handled; if so, the current event becomes the new reference event.
         */
        public boolean onPressureChange(TwoFingerGestureDetector detector);

        /**
         * Called when both pointers lie inside the edge-slop bounds.
         * Returns whether a gesture is now in progress.
         */
        public boolean onBoundsExceeded(TwoFingerGestureDetector detector);

        /**
         * Called when the gesture ends.
         */
        public void onGestureEnd(TwoFingerGestureDetector detector);
    }

    /**
     * Default listener: consumes no pressure change, starts the gesture when both pointers lie
     * inside the bounds and ignores the end of the gesture.
     */
    public static class SimpleTwoFingerGestureListener implements TwoFingerGestureListener {

        @Override
        public boolean onPressureChange(TwoFingerGestureDetector detector) {
            return false;
        }


        @Override
        public boolean onBoundsExceeded(TwoFingerGestureDetector detector) {
            return true;
        }

        @Override
        public void onGestureEnd(TwoFingerGestureDetector detector) {
            // Intentionally empty
        }
    }

    public TwoFingerGestureDetector(Context context, TwoFingerGestureListener listener, Rect bounds) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.context = context;
        this.listener = listener;
        this.edgeSlop = configuration.getScaledEdgeSlop();
        this.bounds = bounds;
    }


    /**
     * Requires initialEvent to be set and both events to carry at least two pointers, since index
     * 1 is read. The span is pointer 2 minus pointer 1 and the focus is their midpoint: pointers
     * at (100,200) and (300,400) with bounds at the origin give span (200,200) and focus
     * (200,300).
     */
    private void updateSpan(MotionEvent event) {
        if (lastEvent != null) {
            lastEvent.recycle();
        }
        lastEvent = MotionEvent.obtain(event);

        currentSpanCache = NO_VALUE;
        prevSpanCache = NO_VALUE;
        scaleFactorCache = NO_VALUE;

        MotionEvent initialEvent = this.initialEvent;

        float prevX = initialEvent.getX(0) - bounds.left;
        float prevY = initialEvent.getY(0) - bounds.top;

        float prevX2 = initialEvent.getX(1) - bounds.left;
        float prevY2 = initialEvent.getY(1) - bounds.top;

        // Calculate the span
        float currX = event.getX(0) - bounds.left;
        float currY = event.getY(0) - bounds.top;

        float currX2 = event.getX(1) - bounds.left;
        float currY2 = event.getY(1) - bounds.top;

        float spanX = currX2 - currX;
        float spanY = currY2 - currY;
        this.prevSpanX = prevX2 - prevX;
        this.prevSpanY = prevY2 - prevY;
        this.currSpanX = spanX;
        this.currSpanY = spanY;


        focusX = currX + spanX * 0.5f;

        focusY = currY + spanY * 0.5f;

        event.getEventTime();
        initialEvent.getEventTime();

        // Pressure sums over both pointers, for the current event and for the reference.
        currentPressure = event.getPressure(0) + event.getPressure(1);
        previousPressure = initialEvent.getPressure(0) + initialEvent.getPressure(1);

    }

    /**
     * The listener hears about the end only when pointersValid is false; the state is reset in
     * every case.
     */
    private void finishGesture() {
        if (!pointersValid) {
            listener.onGestureEnd(this);
        }
        reset();
    }

    private void reset() {
        if (initialEvent != null) {
            initialEvent.recycle();
            initialEvent = null;
        }
        if (lastEvent != null) {
            lastEvent.recycle();
            lastEvent = null;
        }
        pointersValid = false;
        inProgress = false;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    /**
     * Returns the distance between the two pointers of the current event.
     */
    public float getCurrentSpan() {
        // Euclidean length of the span vector: (200,200) gives about 282.84.
        if (currentSpanCache == NO_VALUE) {
            float spanX = currSpanX;
            float spanY = currSpanY;
            currentSpanCache = (float) Math.sqrt(spanX * spanX + spanY * spanY);
        }
        return currentSpanCache;
    }

     /**
     * Returns the distance between the two pointers of the reference event.
     */
    public float getPreviousSpan() {
        if (prevSpanCache == NO_VALUE) {
            float spanX = prevSpanX;
            float spanY = prevSpanY;
            prevSpanCache = (float) Math.sqrt(spanX * spanX + spanY * spanY);
        }
        return prevSpanCache;
    }

    /**
     * Ratio of the current span to the reference span: 300 against 200 gives 1.5. A zero reference
     * span yields infinity or NaN under float division.
     */
    public float getScaleFactor() {
        if (scaleFactorCache == NO_VALUE) {
            scaleFactorCache = getCurrentSpan() / getPreviousSpan();
        }
        return scaleFactorCache;
    }

    /**
     * Always returns true. ACTION_MASK strips the pointer-index bits, so any pointer's down or up
     * matches. When idle, move, pointer-down and pointer-up are handled; during a gesture, move,
     * pointer-up and cancel are. Plain ACTION_DOWN and ACTION_UP are ignored.
     */
    public boolean onTouchEvent(MotionEvent event) {

        final int action = event.getAction();

        if (!inProgress) {

            switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                updateOnMove(event);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                onPointerDown(event);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                updateFocusOnPointerUp(event, action);
                break;
            }

        } else {

            switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                onGestureMove(event);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onPointerUpGesture(event, action);
                break;
            case MotionEvent.ACTION_CANCEL:
                finishGesture();
                break;
            }
        }

        return true;
    }

    /**
     * Acts only while pointersValid is set, and clears it once fewer than two pointers remain.
     * When both pointers are back inside the limits, it clears the flag before asking the listener
     * whether to start.
     */
    private void updateOnMove(MotionEvent event) {

        if (!pointersValid) {
            return;
        } else if (TouchCompat.getInstance().getPointerCount(event) < 2) {
            pointersValid = false;
            return;
        }

        float slop = edgeSlop;
        float boundsMaxX = maxX;
        float boundsMaxY = maxY;

        // Pointer 1 is read in raw screen coordinates, and pointer 2 is mapped to the same frame
        // by getPointerX/Y, so both can be compared with the display-size limits.
        float pointerX1 = event.getRawX();
        float pointerY1 = event.getRawY();
        float pointerX2 = getPointerX(event, 1);
        float pointerY2 = getPointerY(event, 1);
        boolean exceedsBounds1 = pointerX1 < slop || pointerY1 < slop || pointerX1 > boundsMaxX || pointerY1 > boundsMaxY;
        boolean exceedsBounds2 = pointerX2 < slop || pointerY2 < slop || pointerX2 > boundsMaxX || pointerY2 > boundsMaxY;

        // Both outside: no focus. Only one outside: the focus is the other pointer, relative to
        // bounds.
        if (exceedsBounds1 && exceedsBounds2) {
            focusX = NO_VALUE;
            focusY = NO_VALUE;
        } else if (exceedsBounds1) {
            focusX = event.getX(1) - bounds.left;
            focusY = event.getY(1) - bounds.top;
        } else if (exceedsBounds2) {
            focusX = event.getX(0) - bounds.left;
            focusY = event.getY(0) - bounds.top;
        } else {
            pointersValid = false;
            inProgress = listener.onBoundsExceeded(this);
            return ;
        }
    }

    private void onPointerDown(MotionEvent event) {

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        this.maxX = displayMetrics.widthPixels - edgeSlop;
        this.maxY = displayMetrics.heightPixels - edgeSlop;

        // Releases any earlier copies before the new reference is stored; updateSpan reads that
        // reference, so the copy has to come first.
        reset();

        initialEvent = MotionEvent.obtain(event);
        updateSpan(event);

        if (TouchCompat.getInstance().getPointerCount(event) < 2) {
            pointersValid = false;
            return;
        }

        float slop = edgeSlop;
        float boundsMaxX = maxX;
        float boundsMaxY = maxY;

        float pointerX1 = event.getRawX();
        float pointerY1 = event.getRawY();
        float pointerX2 = getPointerX(event, 1);
        float pointerY2 = getPointerY(event, 1);
        boolean exceedsBounds1 = pointerX1 < slop || pointerY1 < slop || pointerX1 > boundsMaxX || pointerY1 > boundsMaxY;
        boolean exceedsBounds2 = pointerX2 < slop || pointerY2 < slop || pointerX2 > boundsMaxX || pointerY2 > boundsMaxY;

        if (exceedsBounds1 && exceedsBounds2) {
            focusX = NO_VALUE;
            focusY = NO_VALUE;
        } else if (exceedsBounds1) {
            focusX = event.getX(1) - bounds.left;
            focusY = event.getY(1) - bounds.top;
        } else if (exceedsBounds2) {
            focusX = event.getX(0) - bounds.left;
            focusY = event.getY(0) - bounds.top;
        } else {
            inProgress = listener.onBoundsExceeded(this);
            return ;
        }
        // Reached when at least one pointer lies outside, so later moves keep re-testing the
        // bounds.
        pointersValid = true;
    }

    /**
     * The offset between pointer 0's bounds-relative x and its raw x is applied to the requested
     * pointer. Example: getX() 50, left 0 and raw 150 give offset -100, so getX(1) 80 maps to 180.
     */
    private float getPointerX(MotionEvent event, int index) {
        float offset = (event.getX() - bounds.left) - event.getRawX();
        return  event.getX(index) - bounds.left - offset;
    }

    private float getPointerY(MotionEvent event, int index) {
        float offset = (event.getY() - bounds.top) - event.getRawY();
        return  event.getY(index) - bounds.top - offset;
    }

    private void onGestureMove(MotionEvent event) {
        updateSpan(event);
        // Compares summed pressure with the reference event, which may be older than the previous
        // move if earlier changes were not consumed.
        if (currentPressure / previousPressure > BOUNDS_PRESSURE_RATIO_THRESHOLD) {
            if (listener.onPressureChange(this)) {
                // Say we've consumed the current scale factor by pretending that the
                // previous event had the current event's focus and scale.
                initialEvent.recycle();
                initialEvent = MotionEvent.obtain(event);
            }
        }
    }

    private void onPointerUpGesture(MotionEvent event, int actionCode) {
        updateSpan(event);

        // Takes the index of the lifted pointer from the action bits and moves the focus to the
        // other of the two pointers before ending the gesture.
        final int index = (actionCode & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int skipIndex = index == 0 ? 1 : 0;
        focusX = event.getX(skipIndex) - bounds.left;
        focusY = event.getY(skipIndex) - bounds.top;

        finishGesture();
    }

    private void updateFocusOnPointerUp(MotionEvent event, int actionCode) {
        // Updates the focus only while a pointer down left pointersValid set; otherwise the
        // pointer-up is ignored.
        if (pointersValid) {
            final int index = (actionCode & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            int skipIndex = index == 0 ? 1 : 0;
            focusX = event.getX(skipIndex) - bounds.left;
            focusY = event.getY(skipIndex) - bounds.top;
        }
    }

}
