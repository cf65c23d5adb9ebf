package com.naver.maps.map;

import android.os.Bundle;

import com.naver.maps.map.widget.MapControlsView;

/**
 * Holds UI and gesture flags. Control flags are also pushed to the controls view at once. Gesture
 * flags are only stored here.
 */
public final class UiSettings {
    private boolean trafficControlEnabled;
    private boolean locationButtonEnabled;

    /**
     * 컨트롤 페이드 duration 설정
     */
    private int fadeDuration = 200;

    /**
     * 맵 스크롤 동작 설정
     */
    private boolean scrollGesturesEnabled = true;

    /**
     * 맵 확대/축소 제스처 설정
     */
    private boolean zoomGesturesEnabled = true;

    /**
     * 기울기 제스처 설정
     */
    private boolean tiltGesturesEnabled = true;

    /**
     * 회전 제스처 설정
     */
    private boolean rotateGesturesEnabled = true;

    /**
     * 멈춤 제스처 설정
     */
    private boolean stopGesturesEnabled = true;

    /**
     * 맵 확대/축소 컨트롤 설정
     */
    private boolean zoomControlEnabled = true;

    /**
     * 나침반 컨트롤 설정
     */
    private boolean compassEnabled = true;

    /**
     * 축적 컨트롤 설정
     */
    private boolean scaleBarEnabled = true;

    private final MapControlsView controlsView;

    UiSettings(MapControlsView controlsView) {
        this.controlsView = controlsView;
    }

    /**
     * 맵 컨트롤 애니메이션의 동작 시간을 지정한다.
     * @param duration 맵 컨트롤 애니메이션 동작 시간
     */
    public void setFadeDuration(int duration) {
        // The value is stored as given, with no range check.
        fadeDuration = duration;
    }

    /**
     * 맵 컨트롤 애니메이션의 동작 시간을 반환한다.
     * @return 맵 컨트롤 애니메이션 동작 시간
     */
    public int getFadeDuration() {
        return fadeDuration;
    }

    /**
     * The keys must match those written by saveState. Bundle.getBoolean returns false for a
     * missing key, so restoring from a bundle without these entries turns every gesture and
     * control off.
     */
    void restoreState(Bundle savedInstanceState) {
        setZoomGesturesEnabled(savedInstanceState.getBoolean("zoomGesturesEnabled"));
        setScrollGesturesEnabled(savedInstanceState.getBoolean("scrollGesturesEnabled"));
        setRotateGesturesEnabled(savedInstanceState.getBoolean("rotateGesturesEnabled"));
        setTiltGesturesEnabled(savedInstanceState.getBoolean("tiltGesturesEnabled"));
        setStopGesturesEnabled(savedInstanceState.getBoolean("stopGesturesEnabled"));
        setZoomControlEnabled(savedInstanceState.getBoolean("zoomControlEnabled"));
        setCompassEnabled(savedInstanceState.getBoolean("compassEnabled"));
        setScaleBarEnabled(savedInstanceState.getBoolean("scaleBarEnabled"));
        setTrafficControlEnabled(savedInstanceState.getBoolean("trafficControlEnabled"));
        setLocationButtonEnabled(savedInstanceState.getBoolean("locationButtonEnabled"));
    }

    /**
     * Some option names differ from the setting they feed. The double-tap option sets stop
     * gestures, the scale control option sets the scale bar, and the traffic option sets the
     * traffic control. Each control setter updates the controls view right away.
     */
    void applyOptions(MapOptions options) {
        setZoomGesturesEnabled(options.isZoomGesturesEnabled());
        setScrollGesturesEnabled(options.isScrollGesturesEnabled());
        setRotateGesturesEnabled(options.isRotateGesturesEnabled());
        setTiltGesturesEnabled(options.isTiltGesturesEnabled());
        setStopGesturesEnabled(options.isDoubleTapEnabled());
        setZoomControlEnabled(options.isZoomControlEnabled());
        setCompassEnabled(options.isCompassEnabled());
        setScaleBarEnabled(options.isScaleControlEnabled());
        setTrafficControlEnabled(options.isTrafficEnabled());
        setLocationButtonEnabled(options.isLocationButtonEnabled());
    }

    /**
     * 맵의 모든 제스처 동작을 사용/사용하지 않음으로 설정한다.
     * @param enabled true 인경우 모든 제스처 사용
     */
    public void setAllGesturesEnabled(boolean enabled) {
        // Affects only the five gesture flags. Zoom control, compass, scale bar, traffic control
        // and location button are left as they are.
        setScrollGesturesEnabled(enabled);
        setRotateGesturesEnabled(enabled);
        setTiltGesturesEnabled(enabled);
        setZoomGesturesEnabled(enabled);
        setStopGesturesEnabled(enabled);
    }

    /**
     * Each key here must be read back under the same name in restoreState. Renaming one on a
     * single side makes that setting restore as false.
     */
    void saveState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean("zoomGesturesEnabled", getZoomGesturesEnabled());
        savedInstanceState.putBoolean("scrollGesturesEnabled", getScrollGesturesEnabled());
        savedInstanceState.putBoolean("rotateGesturesEnabled", getRotateGesturesEnabled());
        savedInstanceState.putBoolean("tiltGesturesEnabled", getTiltGesturesEnabled());
        savedInstanceState.putBoolean("stopGesturesEnabled", getStopGesturesEnabled());
        savedInstanceState.putBoolean("zoomControlEnabled", getZoomControlEnabled());
        savedInstanceState.putBoolean("compassEnabled", getCompassEnabled());
        savedInstanceState.putBoolean("scaleBarEnabled", getScaleBarEnabled());
        savedInstanceState.putBoolean("trafficControlEnabled", getTrafficControlEnabled());
        savedInstanceState.putBoolean("locationButtonEnabled", getLocationButtonEnabled());
    }

    /**
     * 나침반 컨트롤 사용/사용하지 않음으로 설정한다.
     * @param enabled true 사용, false 사용하지 않음
     */
    public void setCompassEnabled(boolean enabled) {
        // The field is updated before the view. The getter returns the field and never asks the
        // view.
        compassEnabled = enabled;
        controlsView.setCompassEnabled(enabled);
    }

    /**
     * 나침반 컨트롤 사용/사용하지 않음 상태를 반환한다.
     * @return true 사용, false 사용하지 않음
     */
    public boolean getCompassEnabled() {
        return compassEnabled;
    }

    /**
     * 현재 위치 버튼 사용/사용하지 않음으로 설정한다.
     * @param enabled true 사용, false 사용하지 않음
     */
    public void setLocationButtonEnabled(boolean enabled) {
        // Like the other control setters, this keeps the field and the controls view in step. Both
        // are set on every call, even when the value does not change.
        locationButtonEnabled = enabled;
        controlsView.setLocationButtonEnabled(enabled);
    }

    /**
     * 현재 위치 버튼 사용/사용하지 않음 상태를 반환한다.
     * @return true 사용, false 사용하지 않음
     */
    public boolean getLocationButtonEnabled() {
        return locationButtonEnabled;
    }

    /**
     * 맵 회전 제스처 사용/사용하지 않음으로 설정한다.
     * @param enabled true 사용, false 사용하지 않음
     */
    public void setRotateGesturesEnabled(boolean enabled) {
        // Gesture setters only record the flag. Nothing is sent to the controls view.
        rotateGesturesEnabled = enabled;
    }

    /**
     * 맵 회전 제스처 사용/사용하지 않음 상태를 반환한다.
     * @return true 사용, false 사용하지 않음
     */
    public boolean getRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    /**
     * 축적 컨트롤 사용/사용하지 않음으로 설정한다.
     * @param enabled true 사용, false 사용하지 않음
     */
    public void setScaleBarEnabled(boolean enabled) {
        scaleBarEnabled = enabled;
        controlsView.setScaleBarEnabled(enabled);
    }

    /**
     * 축적 컨트롤 사용/사용하지 않음 상태를 반환한다.
     * @return true 사용, false 사용하지 않음
     */
    public boolean getScaleBarEnabled() {
        return scaleBarEnabled;
    }

    /**
     * 맵 스크롤 제스처 사용/사용하지 않음으로 설정한다.
     * @param enabled true 사용, false 사용하지 않음
     */
    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    /**
     * 맵 스크롤 제스처 사용/사용하지 않음 상태를 반환한다.
     * @return true 사용, false 사용하지 않음
     */
    public boolean getScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }

    /**
     * 맵 STOP 제스처 사용/사용하지 않음으로 설정한다.
     * @param enabled true 사용, false 사용하지 않음
     */
    public void setStopGesturesEnabled(boolean enabled) {
        stopGesturesEnabled = enabled;
    }

    /**
     * 맵 STOP 제스처 사용/사용하지 않음 상태를 반환한다.
     * @return true 사용, false 사용하지 않음
     */
    public boolean getStopGesturesEnabled() {
        return stopGesturesEnabled;
    }

    /**
     * 맵 기울기 제스처 사용/사용하지 않음으로 설정한다.
     * @param enabled true 사용, false 사용하지 않음
     */
    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }

    /**
     * 맵 기울기 제스처 사용/사용하지 않음 상태를 반환한다.
     * @return true 사용, false 사용하지 않음
     */
    public boolean getTiltGesturesEnabled() {
        return tiltGesturesEnabled;
    }

    /**
     * 교통정보 컨트롤 버튼 사용/사용하지 않음으로 설정한다.
     * @param enabled true 사용, false 사용하지 않음
     */
    public void setTrafficControlEnabled(boolean enabled) {
        trafficControlEnabled = enabled;
        controlsView.setTrafficControlEnabled(enabled);
    }

    /**
     * 교통정보 컨트롤 버튼 사용/사용하지 않음 상태를 반환한다.
     * @return true 사용, false 사용하지 않음
     */
    public boolean getTrafficControlEnabled() {
        return trafficControlEnabled;
    }

    /**
     * 맵 확대/축소 컨트롤 사용/사용하지 않음으로 설정한다.
     * @param compassEnabled true 사용, false 사용하지 않음
     */
    public void setZoomControlEnabled(boolean compassEnabled) {
        // Despite the parameter name, this sets the zoom control, not the compass.
        zoomControlEnabled = compassEnabled;
        controlsView.setZoomControlEnabled(compassEnabled);
    }

    /**
     * 맵 확대/축소 컨트롤 사용/사용하지 않음 상태를 반환한다.
     * @return true 사용, false 사용하지 않음
     */
    public boolean getZoomControlEnabled() {
        return zoomControlEnabled;
    }

    /**
     * 맵 확대/축소 제스처 사용/사용하지 않음으로 설정한다.
     * @param zoomGesturesEnabled true 사용, false 사용하지 않음
     */
    public void setZoomGesturesEnabled(boolean zoomGesturesEnabled) {
        this.zoomGesturesEnabled = zoomGesturesEnabled;
    }

    /**
     * 맵 확대/축소 제스처 사용/사용하지 않음 상태를 반환한다.
     * @return true 사용, false 사용하지 않음
     */
    public boolean getZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }
}
