/*
 * Provides two buttons that animate a map's camera one zoom step in or out, and keeps each
 * button's enabled state in line with the map's zoom limits. setMap registers the view as a
 * gesture and update listener on a map, detaches it from any previous map, and shows or hides the
 * view. Each map update or camera gesture then re-runs updateZoomButtons. onClick works out the
 * target zoom and shares pressedButton and zoomLevel with the animation callback, so taps made
 * while an animation runs stack on the previous target rather than on the camera's current zoom.
 */
package com.naver.maps.map.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.naver.maps.map.CameraAnimation;
import com.naver.maps.map.CameraUpdate;
import com.naver.maps.map.MapLayoutIds;
import com.naver.maps.map.MapViewIds;
import com.naver.maps.map.NaverMap;

/**
 * 지도 확대 및 축소 컨트롤을 담당하는 클래스
 */
public class ZoomControlView extends LinearLayout
        implements View.OnClickListener, NaverMap.OnCameraGestureListener,
        NaverMap.OnMapUpdateListener {
    /**
     * Tag values stored on the buttons; 0 in pressedButton means no tap is waiting on an
     * animation.
     */
    private static final int BUTTON_ZOOM_IN = 1;
    private static final int BUTTON_ZOOM_OUT = 2;
    /**
     * Null until setMap is called; every handler returns early while it is null.
     */
    private NaverMap map;
    /**
     * Shared by every zoom animation; when one finishes or is cancelled, pressedButton is cleared
     * so the next tap reads the live camera zoom.
     */
    private CameraUpdate.CameraAnimationCallback cameraChangeListener;
    private View zoomInButton;
    private View zoomOutButton;
    private int pressedButton;
    /**
     * Target zoom of the last tap, reused as the base while the same button keeps being pressed.
     */
    private double zoomLevel;

    public ZoomControlView(Context context) {
        super(context);
        initView();
    }

    public ZoomControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ZoomControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void updateZoomButtons(NaverMap map) {
        // A button is disabled once the camera reaches or passes its limit: with min zoom 0 and
        // camera zoom 0, zoom-out is disabled, and zoom-in stays enabled unless max zoom is also
        // 0.
        if (map.getMinZoom() >= map.getCameraPosition().zoom) {
            zoomOutButton.setEnabled(false);
        } else {
            zoomOutButton.setEnabled(true);
        }

        if (map.getMaxZoom() <= map.getCameraPosition().zoom) {
            zoomInButton.setEnabled(false);
        } else {
            zoomInButton.setEnabled(true);
        }
    }

    private void initView() {
        // Inflates the layout into this view itself, so the findViewById calls below find the two
        // buttons among its children.
        LayoutInflater.from(getContext()).inflate(MapLayoutIds.zoom_control_view, this);
        setOrientation(VERTICAL);
        zoomInButton = findViewById(MapViewIds.btn_zoom_in);
        // The tag is stored as a boxed Integer and read back in onClick to tell the buttons apart.
        zoomInButton.setTag(BUTTON_ZOOM_IN);
        zoomInButton.setOnClickListener(this);

        zoomOutButton = findViewById(MapViewIds.btn_zoom_out);
        zoomOutButton.setTag(BUTTON_ZOOM_OUT);
        zoomOutButton.setOnClickListener(this);

        cameraChangeListener = new CameraUpdate.CameraAnimationCallback() {
            @Override
            public void onFinish() {
                resetPressedButton();
            }

            @Override
            public void onCancel() {
                resetPressedButton();
            }
        };
    }

    private void resetPressedButton() {
        pressedButton = 0;
    }

    /**
     * 지도가 갱신되면 확대 및 축소 버튼을 업데이트한다.
     */
    @Override
    public void onMapUpdate() {
        if (map == null) {
            return;
        }
        updateZoomButtons(map);
    }

    /**
     * 카메라 제스처가 발생하면 확대 및 축소 버튼을 업데이트한다.
     * @param reason 제스처 값
     * @param animated 제스처 플래그
     */
    @Override
    public void onCameraGesture(int reason, boolean animated) {
        if (map == null) {
            return;
        }
        updateZoomButtons(map);
    }

    /**
     * 확대 및 축소 버튼의 버튼을 터치하면 카메라 이동한다.
     * @param view 터치한 View
     */
    @Override
    public void onClick(View view) {
        if (map == null) {
            return;
        }
        // Only the two buttons register this listener, so the tag is always one of the two Integer
        // values set in initView.
        int buttonTag = (Integer) view.getTag();
        // A different button, or the first tap after an animation ended or was cancelled
        // (pressedButton 0), restarts from the camera's current zoom. For example, with the camera
        // at 10, two zoom-in taps before the first animation ends give targets 11 and then 12, not
        // 11 twice.
        if (pressedButton != buttonTag) {
            zoomLevel = map.getCameraPosition().zoom;
        }

        if (buttonTag == BUTTON_ZOOM_IN) {
            zoomLevel += 1;
            pressedButton = BUTTON_ZOOM_IN;
        } else if (buttonTag == BUTTON_ZOOM_OUT) {
            zoomLevel -= 1;
            pressedButton = BUTTON_ZOOM_OUT;
        }

        // 카메라 이동 중 콜백으로 초기화되더라도 위에서 정한 값을 유지한다.
        int savedPressedButton = pressedButton;
        // zoomTo receives the raw target; this class checks zoom limits only through the enabled
        // state set in updateZoomButtons.
        CameraUpdate cameraUpdate = CameraUpdate.zoomTo(zoomLevel);
        cameraUpdate.setAnimation(CameraAnimation.Easing);
        cameraUpdate.setPadding(-2);
        cameraUpdate.setCallback(cameraChangeListener);
        map.animateCamera(cameraUpdate);
        // Restoring the value after animateCamera undoes any reset the shared callback fires while
        // the new animation starts, so the next tap still stacks on zoomLevel.
        pressedButton = savedPressedButton;
    }

    /**
     * 지도 객체를 설정한다.
     * @param map 지도 객체
     */
    public void setMap(NaverMap map) {
        // Passing the map already set, or null when none is set, changes nothing.
        if (this.map == map) {
            return;
        }

        if (map == null) {
            this.setVisibility(GONE);
            // this.map is non-null here, because the equality check above returns when both are
            // null.
            this.map.removeOnCameraGestureListener(this);
            this.map.removeOnMapUpdateListener(this);
        } else {
            if (this.map != null) {
                // Detaches from the old map before switching, so the old map stops calling this
                // view.
                this.map.removeOnCameraGestureListener(this);
                this.map.removeOnMapUpdateListener(this);
            }
            map.addOnCameraGestureListener(this);
            map.addOnMapUpdateListener(this);
            this.setVisibility(VISIBLE);
            // Refreshes the buttons at once instead of waiting for the first map update.
            updateZoomButtons(map);
        }

        // Assigned last, because the removals above go through the previous value.
        this.map = map;
    }
}
