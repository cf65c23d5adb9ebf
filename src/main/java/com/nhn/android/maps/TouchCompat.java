/*
 * Hides differences between Android versions behind one shared object chosen from
 * Build.VERSION.SDK_INT. SDK 4 and below counts one pointer per event and offers no zoom gesture
 * helper. SDK 5 to 10 reads real pointer counts and builds the helper, but reports no hardware
 * acceleration. SDK 11 and above also asks the canvas whether it is hardware accelerated.
 */
package com.nhn.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.view.MotionEvent;

public abstract class TouchCompat {
    
    private static TouchCompat instance;
    
    private static class ModernCompat extends TouchCompat {

        @Override
        public int getPointerCount(MotionEvent event) {
            return event.getPointerCount();
        }

        @Override
        public ZoomGestureHandler createHelper(Context context, Rect bounds) {
            return new ZoomGestureHandler(context, bounds);
        }

        @Override
        public boolean isHardwareAccelerated(Canvas canvas) {
            // Canvas.isHardwareAccelerated exists only from API level 11, and only this variant is
            // chosen at that level or above.
            return canvas.isHardwareAccelerated();
        }

        @Override
        public boolean canUseHardwareLayer(Canvas canvas) {
            return isHardwareAccelerated(canvas);
        }
    }
    
    private static class MidCompat extends TouchCompat {

        @Override
        public int getPointerCount(MotionEvent event) {
            return event.getPointerCount();
        }

        @Override
        public ZoomGestureHandler createHelper(Context context, Rect bounds) {
            return new ZoomGestureHandler(context, bounds);
        }

        @Override
        public boolean isHardwareAccelerated(Canvas canvas) {
            return false;
        }

        @Override
        public boolean canUseHardwareLayer(Canvas canvas) {
            return false;
        }
    }
    
    private static class OldCompat extends TouchCompat {

        @Override
        public int getPointerCount(MotionEvent event) {
            // Every event is treated as single-pointer, so rotateTouchEvent in MapRotator always
            // remaps it.
            return 1;
        }

        @Override
        public ZoomGestureHandler createHelper(Context context, Rect bounds) {
            // Callers must handle null here, since this level gets no zoom gesture helper.
            return null;
        }

        @Override
        public boolean isHardwareAccelerated(Canvas canvas) {
            return false;
        }

        @Override
        public boolean canUseHardwareLayer(Canvas canvas) {
            return false;
        }
    }

    public abstract int getPointerCount(MotionEvent event);
    
    public abstract ZoomGestureHandler createHelper(Context context, Rect bounds);
    
    public abstract boolean isHardwareAccelerated(Canvas canvas);
    
    public abstract boolean canUseHardwareLayer(Canvas canvas);
    
    /**
     * Created on the first call and then cached, so the SDK check runs once.
     */
    public static TouchCompat getInstance() {
        if (instance == null) {
            int sdk = Build.VERSION.SDK_INT;
            if (sdk <= 4) {
                instance = new OldCompat();
            } else if (sdk <=10) {
                instance = new MidCompat();
            } else {
                instance = new ModernCompat();
            }
        }
        
        return instance;
    }

}
