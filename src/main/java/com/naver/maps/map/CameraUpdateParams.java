package com.naver.maps.map;

import android.graphics.PointF;

import androidx.annotation.Nullable;

import com.naver.maps.geometry.GeometryMath;
import com.naver.maps.geometry.LatLng;

public final class CameraUpdateParams {
    private LatLng target;
    private PointF pivot;
    /**
     * NaN marks a field as unset. For each property the absolute value and the delta exclude each
     * other: setting one resets the other to NaN, so the last call wins.
     */
    private double zoom = Double.NaN;
    private double zoomDelta = Double.NaN;
    private double tilt = Double.NaN;
    private double tiltDelta = Double.NaN;
    private double bearing = Double.NaN;
    private double bearingDelta = Double.NaN;

    /**
     * Uses the absolute value first, then base plus delta, otherwise the base unchanged. Example:
     * base zoom 14 with zoomBy(2) gives 16.
     */
    private static double resolveValue(double base, double value, double delta) {
        if (!Double.isNaN(value)) {
            return value;
        } else if (!Double.isNaN(delta)) {
            return base + delta;
        } else {
            return base;
        }
    }

    CameraUpdate.CameraUpdateResult resolve(NaverMap naverMap, PointF pivot) {
        CameraPosition pos = naverMap.getCameraPosition();

        final LatLng targetLatLng;
        if (target != null) {
            targetLatLng = target;
        } else if (this.pivot != null) {
            // The params pivot acts as a screen offset from the computed pivot, and that
            // difference is converted into the new target.
            PointF screen = new PointF(pivot.x - this.pivot.x, pivot.y - this.pivot.y);
            targetLatLng = naverMap.getProjection().pixelToLatLng(screen);
        } else {
            targetLatLng = pos.target;
        }

        // An absolute bearing goes through nearestLongitude. A delta is added to the wrapped
        // current bearing and may leave [-180, 180]. With neither, -180 is reported as 180.
        double bearingValue = GeometryMath.wrap(pos.bearing, -180.0, 180.0);

        if (!Double.isNaN(bearing)) {
            bearingValue = CameraUpdate.nearestLongitude(bearing, bearingValue);
        } else if (!Double.isNaN(this.bearingDelta)) {
            bearingValue += bearingDelta;
        } else {
            if (bearingValue == -180.0) {
                bearingValue = 180.0;
            }
        }
        return new CameraUpdate.CameraUpdateResult(
                targetLatLng,
                resolveValue(pos.zoom, zoom, zoomDelta),
                resolveValue(pos.tilt, tilt, tiltDelta),
                bearingValue);

    }

    /**
     * bearing 값이 주어진 만큼 변하도록 설정합니다.
     *
     * @param rotateBy 변경할 bearing 의 값
     * @see #setBearing
     */
    public CameraUpdateParams rotateBy(double rotateBy) {
        bearing = Double.NaN;
        bearingDelta = rotateBy;
        return this;
    }

    /**
     * 카메라 이동의 기준이 될 pivot을 설정합니다.
     *
     * @param pivot 변경할 pivot의 위치
     */
    public CameraUpdateParams setPivot(@Nullable PointF pivot) {
        // A pivot replaces any target.
        target = null;
        this.pivot = pivot;
        return this;
    }

    protected boolean hasTargetOrPivot() {
        return target != null || pivot != null;
    }

    /**
     * 1 zoom-out 합니다.
     *
     * @see #zoomBy(double)
     */
    public CameraUpdateParams zoomOut() {
        zoomBy(-1);
        return this;
    }

    /**
     * bearing 값을 설정합니다.
     *
     * @param bearing 변경할 bearing 의 값
     * @see #rotateBy
     */
    public CameraUpdateParams setBearing(double bearing) {
        this.bearing = bearing;
        this.bearingDelta = Double.NaN;
        return this;
    }

    /**
     * 1 zoom-in 합니다.
     *
     * @see #zoomBy(double)
     */
    public CameraUpdateParams zoomIn() {
        zoomBy(1);
        return this;
    }

    /**
     * tilt 값이 주어진 만큼 변하도록 설정합니다.
     *
     * @param tiltBy 변경할 tilt 값
     */
    public CameraUpdateParams tiltBy(double tiltBy) {
        tilt = Double.NaN;
        this.tiltDelta = tiltBy;
        return this;
    }

    /**
     * tilt 값을 설정합니다.
     *
     * @param tilt 변경할 tilt 값
     * @see #tiltBy(double)
     */
    public CameraUpdateParams setTilt(double tilt) {
        this.tilt = tilt;
        this.tiltDelta = Double.NaN;
        return this;
    }

    /**
     * zoom값이 주어진 만큼 변하도록 설정합니다.
     *
     * @param zoomBy 변경할 zoom 값
     */
    public CameraUpdateParams zoomBy(double zoomBy) {
        zoomDelta = zoomBy;
        zoom = Double.NaN;
        return this;
    }

    /**
     * zoom값을 설정합니다.
     *
     * @param zoom 변경할 zoom의 값
     * @see #zoomBy(double)
     */
    public CameraUpdateParams setZoom(double zoom) {
        this.zoom = zoom;
        zoomDelta = Double.NaN;
        return this;
    }
}
