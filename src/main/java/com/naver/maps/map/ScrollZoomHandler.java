/*
 * Zooms the map from mouse-wheel or other pointer scrolls, centered on the cursor.
 */
package com.naver.maps.map;

import android.graphics.PointF;
import android.view.InputDevice;
import android.view.MotionEvent;

final class ScrollZoomHandler {
    private final NaverMap map;

    ScrollZoomHandler(NaverMap map) {
        this.map = map;
    }

    boolean handleGenericMotion(MotionEvent event) {
        if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) == InputDevice.SOURCE_CLASS_POINTER) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_SCROLL:
                    // The vertical scroll value is the zoom delta, e.g. a step reporting 1.0
                    // becomes zoomBy(1.0) about the pointer; non-pointer sources and other actions
                    // return false.
                    float amount = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                    CameraUpdate cu = CameraUpdate.zoomBy(amount);
                    cu.setPivot(new PointF(event.getX(), event.getY()));
                    map.animateCamera(cu);

                    return true;
            }
        }

        return false;
    }
}
