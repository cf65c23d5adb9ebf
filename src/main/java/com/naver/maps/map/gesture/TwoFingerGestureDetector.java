/*
 * Interprets a touch stream, fed through onTouchEvent, as either a two-finger tap or a vertical
 * two-finger drag. A tap is armed when the second finger lands within 500 ms of the first. It is
 * reported on the first pointer-up, provided that is still within 500 ms and the tap slop. A drag
 * needs two roughly level, well-separated fingers that move together. Once their accumulated
 * vertical motion passes dragThreshold, the detector asks onGestureBegin, then reports each
 * further move to onTwoFingerDrag. The detector owns the MotionEvent copies it obtains and
 * recycles them as they are replaced.
 */
package com.naver.maps.map.gesture;

import android.view.MotionEvent;

public class TwoFingerGestureDetector {
    public interface GestureListener {
        boolean onGestureBegin(TwoFingerGestureDetector detector);
        void onGestureEnd(TwoFingerGestureDetector detector);
        void onTwoFingerDrag(MotionEvent prev, MotionEvent current, float distanceY);
    }

    public interface TwoFingerTapListener {
        boolean onTap(MotionEvent start, MotionEvent end);
    }

    private GestureListener gestureListener;
    private TwoFingerTapListener tapListener;

    private boolean twoFingerActive;
    private MotionEvent lastEvent;
    private long lastDownTime;
    private long eventTime;
    private float lastAvgY = 0f;
    private float lastAvgX = 0f;
    private float accumulatedDeltaY = 0f;
    private boolean gestureStarted;

    private MotionEvent tapStartEvent;
    private boolean tapPending;

    private final int dragThreshold;
    /**
     * Squared once here so move and tap checks compare squared distances without a square root.
     */
    private final int tapSlopSquared;
    private final int maxVerticalOffset;
    private final int minSpanSquared;
    private final int dragScale;

    public TwoFingerGestureDetector(GestureOptions options) {
        dragThreshold = options.getDragThreshold();
        int tapSlop = options.getTapSlop();
        tapSlopSquared = tapSlop * tapSlop;
        maxVerticalOffset = options.getMaxVerticalOffset();
        int minSpan = options.getMinSpan();
        minSpanSquared = minSpan * minSpan;
        dragScale = options.getDragScale();
    }

    private float squaredDistance(float x1, float y1, float x2, float y2) {
        float deltaX = x1 - x2;
        float deltaY = y1 - y2;
        return deltaX * deltaX + deltaY * deltaY;
    }

    /**
     * onGestureEnd fires only if onGestureBegin accepted the gesture. Resetting the averages to
     * zero means the next first move can never add to the accumulated motion.
     */
    private void endGesture() {
        if (gestureStarted) {
            gestureListener.onGestureEnd(this);
        }
        lastAvgY = 0f;
        lastAvgX = 0f;
        gestureStarted = false;
        accumulatedDeltaY = 0f;
        lastEvent = null;
    }

    /**
     * Only a two-pointer event with a pending tap can cancel it. It is cancelled when more than
     * 500 ms have passed since the tap began, or when the pointer at the action index has moved
     * farther than the tap slop from its start position.
     */
    private boolean isTapCancelled(MotionEvent event) {
        if (event.getPointerCount() == 2 && tapPending) {
            if (event.getEventTime() - tapStartEvent.getEventTime() > 500L) {
                return true;
            }

            int index = event.getActionIndex();
            float deltaX = event.getX(index) - tapStartEvent.getX(index);
            float deltaY = event.getY(index) - tapStartEvent.getY(index);
            if (deltaX * deltaX + deltaY * deltaY > tapSlopSquared) {
                return true;
            }
        }
        return false;
    }

    private void clearTapState() {
        tapPending = false;
        tapStartEvent = null;
    }

    /**
     * Measured from the first finger's down: down at 1000 and second finger at 1499 can start a
     * tap, but 1500 cannot.
     */
    private boolean canStartTap(MotionEvent event) {
        if (tapListener == null) return false;
        if (!twoFingerActive) return false;
        if (event.getEventTime() - lastDownTime >= 500L) return false;
        return true;
    }

    private boolean isReady() {
        if (gestureListener == null) return false;
        if (!twoFingerActive) return false;
        return true;
    }

    // Tracks two roughly level fingers moving together vertically; starts once the accumulated motion passes the threshold.
    private boolean handleTwoFingerMove(MotionEvent event) {
        if (!isReady() || event.getPointerCount() != 2) return false;
        float x1 = event.getX(0);
        float y1 = event.getY(0);
        float x2 = event.getX(1);
        float y2 = event.getY(1);
        // The result is treated as degrees. Values below -180 wrap by adding 360, and more than 45
        // either way counts as too far from level.
        float deltaAngle = GestureUtils.angleBetweenLines(x1, y1, x2, y2, 0f, 0f, x2, 0f);
        if (deltaAngle < -180f) deltaAngle += 360f;
        if (Math.abs(deltaAngle) > 45f) return false;
        if (Math.abs(y1 - y2) > maxVerticalOffset) return false;
        if (squaredDistance(x1, y1, x2, y2) < minSpanSquared) return false;

        float prevAvgY = lastAvgY;
        float prevAvgX = lastAvgX;
        // Deltas are previous minus current, so a positive Y delta means the finger moved up the
        // screen.
        float deltaY0 = lastEvent.getY(0) - y1;
        float deltaY1 = lastEvent.getY(1) - y2;
        float deltaX0 = lastEvent.getX(0) - x1;
        float deltaX1 = lastEvent.getX(1) - x2;
        float avgY = (deltaY0 + deltaY1) * 0.5f;
        float avgX = (deltaX0 + deltaX1) * 0.5f;
        // The previous event is kept until the drag callback has received it.
        MotionEvent prevEvent = lastEvent;
        lastEvent = MotionEvent.obtain(event);
        lastAvgY = avgY;
        lastAvgX = avgX;
        // Continues only if both horizontal deltas share the sign of the previous average, with
        // zero matching either sign. The new baseline is already stored even when the event is
        // rejected.
        if (!(prevAvgX >= 0f && deltaX0 >= 0f && deltaX1 >= 0f)
            && !(prevAvgX <= 0f && deltaX0 <= 0f && deltaX1 <= 0f)) {
            if (prevEvent != null) prevEvent.recycle();
            return false;
        }
        if (!gestureStarted) {
            if (prevEvent != null) prevEvent.recycle();
            // Motion counts only when both fingers and the previous average move the same way,
            // zero excluded; otherwise the sum restarts. With threshold 20 and averages of 8 per
            // event, the first move resets, then the sum goes 8, 16, 24, and begin is asked on the
            // fourth.
            if (!(prevAvgY > 0f && deltaY0 > 0f && deltaY1 > 0f)
                && !(prevAvgY < 0f && deltaY0 < 0f && deltaY1 < 0f)) {
                accumulatedDeltaY = 0f;
            } else {
                accumulatedDeltaY += avgY;
            }
            if (!(Math.abs(accumulatedDeltaY) > dragThreshold)) {
                return false;
            }
            accumulatedDeltaY = 0f;
            // If the listener refuses, gestureStarted stays false and accumulation starts again
            // from zero on later moves.
            gestureStarted = gestureListener.onGestureBegin(this);
            return gestureStarted;
        }
        if (gestureStarted) {
            // The listener must not keep prev past this call, since it is recycled right after. 12
            // px of upward movement with dragScale 4 reports 3.
            gestureListener.onTwoFingerDrag(prevEvent, event, avgY / dragScale);
            if (prevEvent != null) prevEvent.recycle();
            return true;
        }
        return false;
    }

    private boolean handleTapUp(MotionEvent event) {
        // The order of the checks means tapStartEvent and tapListener are read only while a tap is
        // pending.
        return tapPending && !isTapCancelled(event) && tapListener.onTap(tapStartEvent, event);
    }

    /**
     * Ends any earlier gesture, then keeps a copy of the second-finger-down event as the baseline
     * for the first move's deltas.
     */
    private void startGesture(MotionEvent event) {
        if (!isReady()) return;
        endGesture();
        lastEvent = MotionEvent.obtain(event);
    }

    private void startTap(MotionEvent event) {
        if (!canStartTap(event)) return;
        tapPending = true;
        // The old start copy is recycled before it is replaced, because the detector owns these
        // copies.
        if (tapStartEvent != null) tapStartEvent.recycle();
        tapStartEvent = MotionEvent.obtain(event);
    }

    public void setGestureListener(GestureListener listener) {
        gestureListener = listener;
    }

    public void setTapListener(TwoFingerTapListener listener) {
        tapListener = listener;
    }

    public boolean isGestureStarted() {
        return gestureStarted;
    }

    public boolean onTouchEvent(MotionEvent event) {
        eventTime = event.getEventTime();
        boolean handled = false;
        switch (event.getActionMasked()) {
            // A fresh first finger drops any tap or gesture left over from an earlier sequence. It
            // also sets the time that canStartTap measures against.
            case MotionEvent.ACTION_DOWN:
                clearTapState();
                endGesture();
                lastDownTime = eventTime;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Set before startTap and startGesture, because both of them check this flag.
                twoFingerActive = true;
                float x1 = event.getX(1);
                float x0 = event.getX(0);
                float y1 = event.getY(1);
                float y0 = event.getY(0);
                startTap(event);
                startGesture(event);
                break;

            case MotionEvent.ACTION_MOVE:
                if (isTapCancelled(event)) {
                    clearTapState();
                }
                handled |= handleTwoFingerMove(event);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Lifting a finger resolves the tap and stops the drag from advancing.
                // onGestureEnd waits for the next down, second-finger down, or other action.
                handled = handleTapUp(event);
                clearTapState();
                twoFingerActive = false;
                break;

            default:
                // Every other action, including the final up and cancel, clears all state and ends
                // a started gesture.
                clearTapState();
                endGesture();
                twoFingerActive = false;
                break;
        }
        return handled;
    }
}
