/*
 * Moves the map centre in two ways: held d-pad keys scroll by a fixed pixel step on each update,
 * and animateTo glides the centre to a geographic target over 250 ms. The drawing loop is expected
 * to call updateAnimation with the frame time. Key scrolling takes priority over the glide, and
 * each glide frame sets the centre directly through the tile controller. When a glide ends, or is
 * stopped with finish, an optional Message is sent and an optional Runnable posted, before or
 * after finishTouch depending on the finish flag. The state reporter gets (2, 1) when a glide
 * starts and (2, 2) when it ends. A view size given before flushPendingSize is stored and applied
 * at that point.
 */
package com.nhn.android.maps;

import android.graphics.Rect;
import android.os.Message;
import android.view.KeyEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import com.nhn.android.maps.geo.GeoMath;
import com.nhn.android.maps.projection.GeoCoordinate;
import com.nhn.android.maps.tile.TileController;

public class MapScroller {

    /**
     * Static, so every scroller shares this one scratch Transformation; it is cleared before each
     * use.
     */
    private static final Transformation transformation = new Transformation();

    
    private final NMapView mapView;
    private final TileController mapState;
    private final MapController mapController;
    private final float stepSize;
    
    private int pendingWidth;
    private int pendingHeight;
    private float offsetX;
    private float offsetY;
    private int horizontalKey;
    private int verticalKey;
    private boolean started;
    private final float[] pointBuffer = new float[] { 0.0f, 0.0f };
    private final int[] offset = new int[] { 0, 0 };
    private Animation animation;
    private GeoCoordinate targetPoint;
    private Message pendingMessage;
    private Runnable pendingRunnable;
    private boolean finishOnEnd;

    protected MapScroller(NMapView view, TileController state, MapController controller, MapProjection projection) {
        mapView = view;
        mapController = controller;
        mapState = state;
        horizontalKey = 0;
        verticalKey = 0;
        offsetY = 0.0f;
        offsetX = 0.0f;
        // Step in pixels per update: density 2 gives 12.5, which becomes 12 when truncated in
        // computeOffset.
        stepSize = view.getContext().getResources().getDisplayMetrics().density * 6.0f + 0.5f;
        animation = null;
        targetPoint = null;
        pendingMessage = null;
        pendingRunnable = null;
        finishOnEnd = false;
        started = false;
        pendingHeight = -1;
        pendingWidth = -1;
    }
    
    /**
     * Ignores from and returns end, so a held key scrolls by the full stepSize on every update
     * with no ramp.
     */
    private float selectStep(float from, float end) {
        return end;
    }
    
    private void jumpTo(GeoCoordinate point) {
        mapState.setCenterGeo(point.longitude, point.latitude, mapState.getZoomLevel());
        mapController.applyBoundsShift();
        invalidateView();
    }
    
    /**
     * Converts the geographic distance to on-screen pixels; targets within 2 pixels count as
     * reached, and no animation is started for them.
     */
    private boolean isNear(GeoCoordinate source, GeoCoordinate target) {
        double dx = GeoMath.distance(source, target);
        float dy = mapView.getMapProjection().getPixelRadius(source, (float) dx);
        return dy <= 2.0f;
    }

    private void postPending() {
        Runnable pending = pendingRunnable;
        if (pending != null) {
            mapView.post(pending);
            pendingRunnable = null;
        }
    }
    
    private void sendPendingMessage() {
        Message message = pendingMessage;
        if (message != null) {
            message.sendToTarget();
            pendingMessage = null;
        }
    }
    
    /**
     * With finishOnEnd true the touch is finished before the message and runnable go out;
     * otherwise it is finished after them.
     */
    private void finishMove() {
        if (finishOnEnd)
            mapController.finishTouch(true);
        
        sendPendingMessage();
        postPending();
        
        if (!finishOnEnd)
            mapController.finishTouch(true);
        
        mapView.getMapStateReporter().onStateChanged(2, 2);
    }
    
    /**
     * Key states per axis: 0 is none, 1 is left or up (negative step), 2 is right or down
     * (positive step). Returns the shared offset array, which is overwritten on each call.
     */
    private int[] computeOffset() {
        float step;
        
        switch (horizontalKey) {
        case 1:
            step = offsetX;
            offsetX = selectStep(step, -stepSize);
            break;
        case 0:
            offsetX = 0.0f;
            break;
        case 2:
            step = offsetX;
            offsetX = selectStep(step, stepSize);
            break;
        }
        
        switch (verticalKey) {
        case 1:
            step = offsetY;
            offsetY = selectStep(step, -stepSize);
            break;
        case 0:
            offsetY = 0.0f;
            break;
        case 2:
            step = offsetY;
            offsetY = selectStep(step, stepSize);
            break;
        }
        
        offset[0] = (int) offsetX;
        offset[1] = (int) offsetY;
        return offset;
    }
    
    /**
     * Marks the scroller as started and applies a view size set before that.
     */
    protected void flushPendingSize() {
        if (!started) {
            started = true;
            if (pendingWidth > 0 && pendingHeight > 0)
                setViewSize(pendingWidth, pendingHeight);
        }
    }
    
    
    /**
     * Drag scrolls are dropped during the first 250 ms of a glide, which is its whole duration.
     * Once that much time has passed they apply, even before updateAnimation has cleared the
     * glide.
     */
    protected void moveMap(int offsetX, int offsetY) {
        if (animation != null) {
            long elapsed = AnimationUtils.currentAnimationTimeMillis() - animation.getStartTime();
            if (elapsed < 250)
                return;
        }
        
        mapController.scrollByPixels(offsetX, offsetY);
    }
    
    protected void animateTo(GeoCoordinate target, Runnable runnable, Message message, boolean finish) {
        // A glide already in progress is dropped first, and its pending message and runnable are
        // discarded without being sent.
        stopAnimation(false);
        mapView.getMapStateReporter().onStateChanged(2, 1);
        pendingRunnable = runnable;
        pendingMessage = message;
        finishOnEnd = finish;
        
        GeoCoordinate source = mapController.getCenterPoint();
        if (isNear(source, target)) {
            finishMove();
            return;
        }
        
        targetPoint = target;
        // TranslateAnimation serves to interpolate coordinates: x runs from source to target
        // longitude and y from source to target latitude, both as floats.
        animation = new TranslateAnimation((float) source.longitude, (float) target.longitude, (float) source.latitude, (float) target.latitude);
        animation.setDuration(250);
        animation.startNow();
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        // The four-float constructor uses absolute values, so the zero sizes passed here do not
        // change the deltas; initialize is still needed before getTransformation.
        animation.initialize(0, 0, 0, 0);
        mapController.beginTouch();
        invalidateView();
    }
    
    /**
     * With finish true the centre snaps to the target under the tile controller's lock and the
     * pending callbacks are delivered; with false they are discarded.
     */
    protected void stopAnimation(boolean finish) {
        if (animation != null) {
            if (finish) {
                synchronized (mapState) {
                    mapController.setCenter(targetPoint);
                }
            }
            
            animation = null;
            targetPoint = null;
            if (finish) {
                finishMove();
            }
            pendingMessage = null;
            pendingRunnable = null;
        }
    }
    
    protected boolean onKeyDown(int keyCode) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_LEFT:
            horizontalKey = 1;
            return true;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            horizontalKey = 2;
            return true;
        case KeyEvent.KEYCODE_DPAD_UP:
            verticalKey = 1;
            return true;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            verticalKey = 2;
            return true;
        }
        
        return false;
    }
    
    protected boolean updateAnimation(long time) {
        // Checked first, so while a key is held the glide does not advance.
        int[] current = computeOffset();
        if (current[0] != 0 || current[1] != 0) {
            mapController.scrollByPixels(current[0], current[1]);
            return true;
        }

        if (animation != null) {
        	Transformation transformation = MapScroller.transformation;
            transformation.clear();
            
            if (animation.getTransformation(time, transformation)) {
                float[] point = pointBuffer;
                point[0] = 0.0f;
                point[1] = 0.0f;
                // Mapping the origin through the translation matrix yields the current
                // interpolated (longitude, latitude).
                transformation.getMatrix().mapPoints(point);
                jumpTo(new GeoCoordinate(point[0], point[1]));
                return true;
            }
            
            // getTransformation returned false, so the glide is over; jumping to targetPoint lands
            // exactly on it rather than on the last float-interpolated step.
            jumpTo(targetPoint);
            if (finishOnEnd)
                mapController.finishTouch(true);
            
            targetPoint = null;
            animation = null;
            sendPendingMessage();
            postPending();
            
            if (!finishOnEnd)
                mapController.finishTouch(true);

            mapView.getMapStateReporter().onStateChanged(2, 2);
        }
        
        return false;
    }
    
    protected void invalidateView() {
        mapView.postInvalidate();
    }
    
    /**
     * Width and height are used in the same units as the micro-degree centre, giving a rect
     * centred on the present centre. A centre longitude of 127000000 with width 1000 gives left
     * 126999500 and right 127000500. Top lies above bottom because latitude grows northward.
     */
    protected void setViewSize(int width, int height) {
        if (started) {
            GeoCoordinate center = mapController.getCenterPoint();
            Rect rect = new Rect();
            rect.left = center.getLongitudeMicro() - width / 2;
            rect.right = rect.left + width;
            rect.top = center.getLatitudeMicro() + height / 2;
            rect.bottom= rect.top - height;
            mapController.showRect(rect);
        } else {
            pendingHeight = height;
            pendingWidth = width;
        }
    }
    
    /**
     * Releases a key only if it is the direction currently held on that axis. Pressing left, then
     * right, then releasing left leaves right active.
     */
    protected boolean onKeyUp(int keyCode) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_LEFT:
            if (horizontalKey == 1) {
                horizontalKey = 0;
                return true;
            }
            break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            if (horizontalKey == 2) {
                horizontalKey = 0;
                return true;
            }
            break;
        case KeyEvent.KEYCODE_DPAD_UP:
            if (verticalKey == 1) {
                verticalKey = 0;
                return true;
            }
            break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            if (verticalKey == 2) {
                verticalKey = 0;
                return true;
            }
            break;
        }
        return false;
    }
    
    /**
     * True while a glide exists or any direction key is held.
     */
    protected boolean isAnimating() {
        if (animation != null)
            return true;
        
        return !(horizontalKey == 0 && verticalKey == 0);
    }
    
    protected void resetKeys() {
        horizontalKey = 0;
        verticalKey = 0;
    }
}
