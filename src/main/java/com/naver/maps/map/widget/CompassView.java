/*
 * Shows a compass button rotated against the map camera's bearing, refreshed on each camera
 * gesture callback. The button fades out while the bearing is exactly zero, and a click eases the
 * camera back to zero bearing. setMap moves the camera gesture registration between maps.
 * fadeAnimator marks a fade already in flight so a second one is not started, and it is cleared
 * when a fade ends.
 */
package com.naver.maps.map.widget;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;

import com.naver.maps.map.CameraAnimation;
import com.naver.maps.map.CameraUpdate;
import com.naver.maps.map.MapLayoutIds;
import com.naver.maps.map.MapViewIds;
import com.naver.maps.map.NaverMap;

public class CompassView extends LinearLayout implements View.OnClickListener, NaverMap.OnCameraGestureListener {
    private NaverMap map;
    private View compassButton;
    private ViewPropertyAnimator fadeAnimator;
    private Animator.AnimatorListener fadeListener;

    public CompassView(Context context) {
        super(context);
        initView();
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CompassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(MapLayoutIds.compass_view, this);

        compassButton = findViewById(MapViewIds.btn_compass);
        compassButton.setOnClickListener(this);

        // At the end of a fade the button is hidden and its alpha and enabled state are restored,
        // so reappearing later needs only VISIBLE.
        fadeListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                compassButton.setVisibility(View.GONE);
                compassButton.setAlpha(1f);
                compassButton.setEnabled(true);
                fadeAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        };
    }

    private boolean isNorthUp(NaverMap map) {
        // This is an exact comparison: any nonzero bearing, however small, keeps the compass
        // shown.
        return map.getCameraPosition().bearing == 0.0;
    }

    private void updateRotation(NaverMap map) {
        // The rotation is the negated bearing, so the needle counter-rotates: a bearing of 90
        // turns the button to -90 degrees.
        compassButton.setRotation(-(float) map.getCameraPosition().bearing);

        if (isNorthUp(map)) {
            if (fadeAnimator == null) {
                // The button stays disabled through the 500 ms delay and 500 ms fade, so clicks
                // are ignored while it vanishes.
                compassButton.setEnabled(false);

                fadeAnimator = compassButton.animate()
                        .setStartDelay(500L)
                        .setDuration(500L)
                        .alpha(0f)
                        .setListener(fadeListener);
            }
        } else {
            if (fadeAnimator != null) {
                fadeAnimator.cancel();
            }
            // Leaving north-up stops any pending fade and shows the button again.
            compassButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCameraGesture(int reason, boolean animated) {
        updateRotation(map);
    }

    @Override
    public void onClick(View v) {
        if (map == null) return;
        if (v.getId() == MapViewIds.btn_compass) {
            CameraUpdate cameraUpdate = CameraUpdate.resetBearing();
            cameraUpdate.setAnimation(CameraAnimation.Easing);
            cameraUpdate.setPadding(-2);
            map.animateCamera(cameraUpdate);
        }
    }

    public void setMap(NaverMap map) {
        // Passing the current map does nothing. Detaching cancels the fade, hides the whole view
        // and unregisters from the old map. Attaching moves the registration to the new map and
        // syncs the rotation at once.
        if (this.map == map) return;
        if (map == null) {
            if (fadeAnimator != null) {
                fadeAnimator.cancel();
            }
            setVisibility(View.GONE);
            this.map.removeOnCameraGestureListener(this);
        } else {
            if (this.map != null) {
                this.map.removeOnCameraGestureListener(this);
            }
            setVisibility(View.VISIBLE);

            map.addOnCameraGestureListener(this);
            updateRotation(map);
        }
        this.map = map;
    }
}
