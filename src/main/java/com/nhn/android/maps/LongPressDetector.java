/*
 * Tracks one touch sequence to tell a long press, a drag and a quick double tap apart. Each down
 * posts a task on the given handler that marks a long press 1500 ms after the touch began. Moving
 * more than 5 pixels, cancelling or lifting first removes that task. Callers feed every
 * MotionEvent to onTouchEvent and then read isMoved and isDoubleTap, which describe only that last
 * event.
 */
package com.nhn.android.maps;

import android.os.Handler;
import android.view.MotionEvent;

public class LongPressDetector {

    private final Handler handler;
    private final Runnable longPressTask;
    
    private boolean pressed;
    private boolean longPressed;
    private boolean moved;
    private boolean doubleTapped;
    private float lastX, lastY;
    private float downX, downY;
    private long prevDownTime;
    private long downTime;
    private Runnable longPressAction;

    protected LongPressDetector(Handler handler) {
        this.handler = handler;
        // Kept as one instance so removeCallbacks cancels exactly the task that postAtTime queued.
        this.longPressTask = new Runnable() {
            public void run() {
                onLongPress();
            }
        };
    }
    
    private void onLongPress() {
        longPressed = true;
        if (longPressAction != null)
            longPressAction.run();
    }
    
    public void onTouchEvent(MotionEvent event) {
        // long press/drag detector
        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();
        
        // Cleared on every event, so both flags report only the event just handled.
        moved = false;
        doubleTapped = false;
        
        // getAction is compared whole, so actions carrying pointer index bits, such as a second
        // finger going down, fall to default.
        switch (action) {
        default:
            break;
        case MotionEvent.ACTION_CANCEL:
            pressed = false;
            handler.removeCallbacks(longPressTask);
            break;
        case MotionEvent.ACTION_DOWN:
            lastX = x;
            lastY = y;
            downX = x;
            downY = y;
            prevDownTime = downTime;
            downTime = event.getDownTime();
            pressed = true;
            longPressed = false;
            
            handler.removeCallbacks(longPressTask);
            // The down time and the handler's schedule use the same uptime clock, so the task
            // fires 1500 ms after the finger touched rather than 1500 ms after this call.
            handler.postAtTime(longPressTask, downTime + 1500L);
            break;
        case MotionEvent.ACTION_MOVE:
            if (longPressed) {
                // do nothing
            } else {
                lastX = x;
                lastY = y;

                // Manhattan distance from the down point: 3 px across and 4 px down gives 7, which
                // exceeds 5 and cancels the long press.
                int dx = (int) (Math.abs(x - downX) + Math.abs(y - downY));
                if (dx > 5) {
                    pressed = false;
                    handler.removeCallbacks(longPressTask);
                }
                
                moved = true;
            }
            break;
        case MotionEvent.ACTION_UP:
            if (longPressed) {
                longPressed = false;
            } else {
                // Example: previous down at 1000, this down at 1200, up at 1350 gives 350 < 600
                // and 150 < 300, so a double tap. A drag past 5 pixels clears pressed and never
                // counts.
                long eventTime = event.getEventTime();
                // short press that came soon after the previous one
                if (pressed && eventTime - prevDownTime < 600L
                        && eventTime - downTime < 300L) {
                    doubleTapped = true;
                }
                handler.removeCallbacks(longPressTask);
            }
            
            break;
        }
    }
    
    public boolean isMoved() {
        return moved;
    }
    
    public boolean isDoubleTap() {
        return doubleTapped;
    }
}
