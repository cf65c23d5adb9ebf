/*
 * Holds the map's rotation angle and the matrices derived from it, and animates changes to that
 * angle. setRotation rebuilds a rotation about the origin and one about the view centre, each with
 * its inverse. The centred matrix turns the canvas when drawing, and its inverse maps touches and
 * offsets from screen space back into unrotated map space. An animated turn runs over 250 ms and
 * advances only when drawRotation is called with the frame time; each step calls setRotation,
 * which posts another invalidate. pointBuffer and tempPoint are shared scratch storage, so calls
 * must not overlap across threads.
 */
package com.nhn.android.maps;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import com.nhn.android.maps.geo.FloatAnimator;
import com.nhn.android.maps.projection.GeoRegion;
import com.nhn.android.maps.projection.PixelPoint;

public class MapRotator {

    private final NMapView mapView;
    private final MapController controller;
    private final FloatAnimator rotateAnimation;
    
    private final Matrix rotateMatrix = new Matrix();
    private final Matrix inverseRotateMatrix = new Matrix();
    private final float[] pointBuffer = new float[2];
    private final Matrix rotationMatrix = new Matrix();
    private final Matrix inverseRotationMatrix = new Matrix();
    private final Point tempPoint = new Point();
    private float rotation;
    
    private boolean animating;
    private boolean startPending;
    
    protected MapRotator(NMapView view, MapController controller) {
        mapView = view;
        this.controller = controller;
        animating = false;
        startPending = false;
        
        rotateAnimation = new FloatAnimator(new LinearInterpolator(), 250);
    }
    
    /**
     * Returns true when it changed the angle this frame. While the controller reports interaction
     * it holds the angle and returns false. Once the animation has elapsed it applies the end
     * value a single time, after which animating stays false.
     */
    private boolean stepAnimation(long time) {
        if (controller.isInteracting()) {
            if (startPending)
                rotateAnimation.start(true);
            return false;
        }
        
        float value;
        if (rotateAnimation.hasElapsed(time)) {
            if (!animating)
                return false;
            
            animating = false;
            if (startPending) {
                startPending = false;
                mapView.invalidateLayoutRequest();
            }
            
            value = rotateAnimation.getEndValue();
        } else {
            value = rotateAnimation.getValueAt(time);
        }
        
        setRotation(value);
        return true;
    }

    protected float getRotation() {
        return rotation;
    }

    /**
     * The centred matrices use the current view size, so after a size change refreshRotation must
     * run to re-centre them.
     */
    protected void setRotation(float degree) {
        rotation = degree;
        rotationMatrix.setRotate(degree);
        
        if (!rotationMatrix.invert(inverseRotationMatrix))
            Log.e("NMapRotateAnimation", "Singular matrix " + rotationMatrix);
        
        rotateMatrix.setRotate(rotation, mapView.getWidth() / 2, mapView.getHeight() / 2);
        
        if (!rotateMatrix.invert(inverseRotateMatrix))
            Log.e("NMapRotateAnimation", "Singular matrix " + rotateMatrix);
        
        mapView.postInvalidate();
    }
    
    /**
     * Apply current rotate angle to <code>canvas</code>
     * @param canvas canvas to draw
     */
    /**
     * Turns the map to values[0] degrees, animated from the present rotation or at once.
     */
    protected void rotateToValues(int[] values, boolean animate) {
        // Starts from the present angle, so a turn begun mid-animation continues from where the
        // map is now.
        if (animate) {
            rotateAnimation.setValues(rotation, values[0]);
            rotateAnimation.start(true);
            animating = true;
            mapView.postInvalidate();
        } else {
            setRotation(values[0]);
        }
    }

    protected void rotateToRegion(GeoRegion region, boolean animate) {
        // The region's rotation is cast to int, so fractional degrees are dropped: 45.7 becomes
        // 45.
        rotateToValues(new int[]{(int) region.rotation}, animate);
    }

    protected void applyRotation(Canvas canvas) {
        canvas.concat(rotateMatrix);
    }
    
    /**
     * Rotates about the origin, not about the view centre as rotatePointAroundCenter does.
     */
    protected void rotatePoint(Point value) {
        float[] point = pointBuffer;
        point[0] = value.x;
        point[1] = value.y;
        rotationMatrix.mapPoints(point);
        value.x = (int) point[0];
        value.y = (int) point[1];
    }
    
    /**
     * Only single-pointer events are remapped; multi-touch events keep their raw coordinates. The
     * event is changed in place.
     */
    protected void rotateTouchEvent(MotionEvent event) {
        if (TouchCompat.getInstance().getPointerCount(event) == 1) {
            float[] point = pointBuffer;
            point[0] = event.getX();
            point[1] = event.getY();
            inverseRotateMatrix.mapPoints(point);
            event.setLocation(point[0], point[1]);
        }
    }
    
    /**
     * Treats point as a vector. Mapping both it and the origin through the inverse centred
     * rotation and subtracting the two cancels the translation around the centre, leaving only
     * rotation. flipY negates y before and after, for y-up coordinates. With rotation 90, (10, 0)
     * becomes about (0, -10), up to truncation to int.
     */
    protected void rotateCoordinate(PixelPoint point, boolean flipY) {
        if (flipY)
            point.y = -point.y;
        
        Point temp = tempPoint;
        temp.x = point.x;
        temp.y = point.y;
        unrotatePoint(temp);
        
        int px = temp.x;
        int py = temp.y;
        
        temp.x = 0;
        temp.y = 0;
        unrotatePoint(temp);
        
        point.x = px - temp.x;
        point.y = py - temp.y;
        
        if (flipY)
            point.y = -point.y;
    }
    
    /**
     * Same vector computation as rotateCoordinate, applied to an int pair and written back into
     * offset.
     */
    protected void rotateOffset(int[] offset, boolean flipY) {
        if (flipY)
            offset[1] = -offset[1];
        
        Point temp = tempPoint;
        temp.x = offset[0];
        temp.y = offset[1];
        unrotatePoint(temp);
        
        int pa = temp.x;
        int pb = temp.y;
        
        temp.x = 0;
        temp.y = 0;
        unrotatePoint(temp);
        
        offset[0] = pa - temp.x;
        offset[1] = pb - temp.y;
        
        if (flipY)
            offset[1] = -offset[1];
    }

    protected boolean drawRotation(Canvas canvas, NMapView view, long time) {
        // Returns false without work when no animation is running.
        if (!animating)
            return false;
        
        return stepAnimation(time);
    }
    
    protected void refreshRotation() {
        setRotation(rotation);
    }
    
    /**
     * Inverse of the centred rotation: maps a screen position to its unrotated map position,
     * truncated toward zero.
     */
    protected void unrotatePoint(Point value) {
        float[] point = pointBuffer;
        point[0] = value.x;
        point[1] = value.y;
        inverseRotateMatrix.mapPoints(point);
        value.x = (int) point[0];
        value.y = (int) point[1];
    }
    
    protected void rotatePointAroundCenter(Point value) {
        float[] point = pointBuffer;
        point[0] = value.x;
        point[1] = value.y;
        rotateMatrix.mapPoints(point);
        value.x = (int) point[0];
        value.y = (int) point[1];
    }
}
