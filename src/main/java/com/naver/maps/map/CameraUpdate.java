package com.naver.maps.map;

import android.graphics.PointF;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.maps.geometry.GeometryMath;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.geometry.LatLngBounds;

/**
 * 카메라를 이동할 때 사용하는 객체입니다.
 *
 * @see NaverMap#animateCamera
 */
@SuppressWarnings("unused")
public abstract class CameraUpdate {
    /**
     * Anchor as a fraction of the padded content area; (0.5, 0.5) is its centre.
     */
    private static final PointF DEFAULT_ANCHOR = new PointF(0.5f, 0.5f);

    /**
     * 주어진 영역이 화면에 모두 보이도록 카메라를 이동합니다.
     *
     * @param bounds 화면에 보일 영역
     */
    public static CameraUpdate fitBounds(@NonNull LatLngBounds bounds) {
        return fitBounds(bounds, 0);
    }

    /**
     * 주어진 영역이 여백을 두고 화면에 모두 보이도록 카메라를 이동합니다.
     *
     * @param bounds  화면에 보일 영역
     * @param padding 네 방향에 공통으로 적용할 여백
     */
    public static CameraUpdate fitBounds(@NonNull LatLngBounds bounds, @IntRange(from = 0) int padding) {
        return fitBounds(bounds, padding, padding, padding, padding);
    }

    /**
     * 주어진 영역이 방향별 여백을 두고 화면에 모두 보이도록 카메라를 이동합니다.
     *
     * @param bounds        화면에 보일 영역
     * @param paddingLeft   왼쪽 여백
     * @param paddingTop    위쪽 여백
     * @param paddingRight  오른쪽 여백
     * @param paddingBottom 아래쪽 여백
     */
    public static CameraUpdate fitBounds(@NonNull LatLngBounds bounds,
                                         @IntRange(from = 0) int paddingLeft, @IntRange(from = 0) int paddingTop,
                                         @IntRange(from = 0) int paddingRight, @IntRange(from = 0) int paddingBottom) {
        return new BoundsCameraUpdate(bounds, paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    public static CameraUpdate fromPosition(@NonNull CameraPosition cameraPosition) {
        return new PositionCameraUpdate(cameraPosition);
    }

    public static CameraUpdate fromParams(@NonNull CameraUpdateParams params) {
        return new ParamsCameraUpdate(params);
    }

    /**
     * zoom값이 주어진 만큼 변하도록 카메라를 이동합니다. 중심 위치는 변경되지 않습니다.
     *
     * @param delta 변경할 zoom의 값
     * @see #zoomTo(double)
     */
    public static CameraUpdate zoomBy(double delta) {
        final CameraUpdateParams params = new CameraUpdateParams();
        params.zoomBy(delta);
        return fromParams(params);
    }

    /**
     * zoom값이 설정한 값이 되도록 카메라를 이동합니다. 중심 위치는 변경되지 않습니다.
     *
     * @param zoom 변경할 zoom의 값
     * @see #zoomBy(double)
     */
    public static CameraUpdate zoomTo(double zoom) {
        final CameraUpdateParams params = new CameraUpdateParams();
        params.setZoom(zoom);
        return fromParams(params);
    }

    /**
     * pivot을 기준으로 카메라를 이동합니다.
     *
     * @param pivot 변경할 pivot의 위치
     */
    public static CameraUpdate pivotTo(@Nullable PointF pivot) {
        final CameraUpdateParams params = new CameraUpdateParams();
        params.setPivot(pivot);
        return fromParams(params);
    }

    /**
     * bearing 값이 0°가 되도록 카메라를 이동합니다.
     */
    public static CameraUpdate resetBearing() {
        final CameraUpdateParams params = new CameraUpdateParams();
        params.setBearing(0);
        return fromParams(params);
    }

    /**
     * 1 zoom-in 합니다. 중심 위치는 변경되지 않습니다.
     *
     * @see #zoomTo(double)
     */
    public static CameraUpdate zoomIn() {
        final CameraUpdateParams params = new CameraUpdateParams();
        params.zoomIn();
        return fromParams(params);
    }

    /**
     * 1 zoom-out 합니다. 중심 위치는 변경되지 않습니다.
     *
     * @see #zoomTo(double)
     */
    public static CameraUpdate zoomOut() {
        final CameraUpdateParams params = new CameraUpdateParams();
        params.zoomOut();
        return fromParams(params);
    }

    /**
     * While pivot is null the anchor sets the pivot. setPivot with a non-null pivot clears the
     * anchor; setPivot with null restores the default anchor.
     */
    private PointF anchor = DEFAULT_ANCHOR;
    private PointF pivot;

    private CameraAnimation animation = CameraAnimation.None;
    /**
     * Set to -1 when setAnimation is called without a duration, and 0 if setAnimation is never
     * called.
     */
    private long duration;
    private CameraAnimationCallback callback;

    private int padding = 0;

    private CameraUpdate() {
    }

    /**
     * target을 360° 단위로 옮긴 값 중 base에 가장 가까운 값을 반환합니다.
     */
    static double nearestLongitude(double target, double base) {
        base = GeometryMath.wrap(base, -180.0, 180.0);
        target = GeometryMath.wrap(target, -180.0, 180.0);

        if (base == -180.0) {
            base = 180.0;
        }
        if (target == -180.0) {
            target = 180.0;
        }

        final double dist = Math.abs(target - base);
        final double altA = target - 360.0;
        final double altB = target + 360.0;

        if (Math.abs(altA - base) < dist) {
            target = altA;
        }
        if (Math.abs(altB - base) < dist) {
            target = altB;
        }
        return target;
    }

    abstract CameraUpdateResult resolve(NaverMap naverMap);

    /**
     * An explicit pivot wins. Otherwise the anchor is scaled into the map area minus padding,
     * given as left, top, right, bottom. Example: width 1000, left 100, right 300 gives maxX 600
     * and x = 100 + 0.5 × 600 = 400.
     */
    PointF computePivot(NaverMap naverMap) {
        if (pivot != null) {
            return pivot;
        }
        final int[] paddings = naverMap.getProjection().getPadding();
        final float maxX = naverMap.getMapWidth() - paddings[0] - paddings[2];
        final float maxY = naverMap.getMapHeight() - paddings[1] - paddings[3];
        return new PointF(paddings[0] + anchor.x * maxX, paddings[1] + anchor.y * maxY);
    }

    CameraAnimation getAnimation() {
        return animation;
    }

    /**
     * 패딩 값을 설정합니다.
     *
     * @param padding 패딩 값 (기본: 0)
     */
    public CameraUpdate setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    /**
     * Only ParamsCameraUpdate overrides this.
     */
    boolean requiresPivot() {
        return false;
    }

    /**
     * pivot을 설정합니다. 설정하면 기본 anchor는 사용하지 않습니다.
     *
     * @param pivot 변경할 pivot의 위치
     * @return 이 객체
     * @see #pivotTo(PointF)
     */
    CameraUpdate setPivot(@Nullable PointF pivot) {
        this.pivot = pivot;
        this.anchor = pivot == null ? DEFAULT_ANCHOR : null;
        return this;
    }

    /**
     * 재생 시간을 지정하지 않고 애니메이션을 설정합니다.
     *
     * @param animation 애니메이션 종류 ({@link CameraAnimation})
     * @return 이 객체
     * @see CameraAnimation
     */
    public CameraUpdate setAnimation(@NonNull CameraAnimation animation) {
        return setAnimation(animation, -1L);
    }

    /**
     * 애니메이션과 재생 시간을 설정합니다.
     *
     * @param animation 애니메이션 종류 ({@link CameraAnimation})
     * @param duration  재생 시간
     * @return 이 객체
     * @see CameraAnimation
     * @see #setAnimation(CameraAnimation)
     * @see #getDuration
     */
    public CameraUpdate setAnimation(@NonNull CameraAnimation animation, long duration) {
        this.animation = animation;
        this.duration = duration;
        return this;
    }

    /**
     * 카메라 애니메이션 콜백을 설정합니다.
     *
     * @param callback 콜백 인터페이스 {@link CameraAnimationCallback}
     * @return 이 객체
     * @see CameraAnimationCallback
     * @see CameraAnimationCallback#onFinish
     * @see CameraAnimationCallback#onCancel
     */
    public CameraUpdate setCallback(@Nullable CameraAnimationCallback callback) {
        this.callback = callback;
        return this;
    }

    long getDuration() {
        return duration;
    }

    CameraAnimationCallback getCallback() {
        return callback;
    }

    int getPadding() {
        return padding;
    }

    /**
     * 카메라 애니메이션 콜백
     *
     * @see #setCallback(CameraAnimationCallback)
     */
    public interface CameraAnimationCallback {

        /**
         * 카메라 애니메이션 재생을 완료 했을 때 호출됩니다.
         */
        void onFinish();

        /**
         * 카메라 애니메이션 재생이 도중에 취소되었을 때 호출됩니다.
         */
        void onCancel();
    }

    private static class BoundsCameraUpdate extends CameraUpdate {
        private static final double LN2 = Math.log(2);

        private final LatLngBounds bounds;
        private final int left;
        private final int top;
        private final int right;
        private final int bottom;

        public BoundsCameraUpdate(LatLngBounds bounds, int left, int top, int right, int bottom) {
            this.bounds = bounds;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        @Override
        CameraUpdateResult resolve(NaverMap naverMap) {
            // Both the map padding and the fitBounds padding shrink the area the bounds must fit
            // into.
            final int[] paddings = naverMap.getPadding();

            final LatLng center = bounds.getCenter();
            final int maxX = naverMap.getMapWidth() - (left + right) - (paddings[0] + paddings[2]);
            final int maxY = naverMap.getMapHeight() - (top + bottom) - (paddings[1] + paddings[3]);

            LatLng pos = bounds.northEast;
            // x and y are the ground lengths of the top and right edges of the bounds, in metres.
            final double x = pos.distanceTo(new LatLng(bounds.getNorth(), bounds.getWest()));
            final double y = pos.distanceTo(new LatLng(bounds.getSouth(), bounds.getEast()));

            final double currentZoom = naverMap.getCameraPosition().zoom;
            final double scale = Math.pow(2, currentZoom);

            final double mpp = naverMap.getProjection().metersPerPixelAtLatitude(center.latitude, currentZoom);
            // Ratio of bounds size to the available size in pixels at the current zoom.
            final double l2sx = x / (mpp * maxX);
            final double l2sy = y / (mpp * maxY);

            // Each zoom level doubles the scale, so the new zoom is the current zoom minus log2 of
            // the larger ratio. Example: zoom 14 with a ratio of 2 gives 13. The result is then
            // clamped to the min and max zoom.
            final double targetZoom = GeometryMath.clamp(Math.log(scale / Math.max(l2sx, l2sy)) / LN2,
                    naverMap.getMinZoom(), naverMap.getMaxZoom());

            // Unequal side paddings shift the target so the bounds centre sits in the middle of
            // the free area. Example: left 40 and right 20 give dx 10, and the bounds centre lands
            // 10 px right of the screen centre.
            final float dx = (left - right) / 2;
            final float dy = (top - bottom) / 2;

            final PointF screen = naverMap.getProjection().toScreenPoint(center, targetZoom);
            screen.offset(-dx, -dy);
            final LatLng target = naverMap.getProjection().pointToLatLng(screen, targetZoom);
            // Tilt and bearing come back as 0.
            return new CameraUpdateResult(target, targetZoom);
        }
    }

    private static class PositionCameraUpdate extends CameraUpdate {
        private final CameraPosition position;

        public PositionCameraUpdate(CameraPosition position) {
            this.position = position;
        }

        @Override
        CameraUpdateResult resolve(NaverMap naverMap) {
            // Bearing moves to the turn nearest the current one, so going from 350° to 10° turns
            // 20° instead of 340°. Target, zoom and tilt pass through without clamping.
            final double bearing = nearestLongitude(position.bearing,
                    naverMap.getCameraPosition().bearing);
            return new CameraUpdateResult(
                    position.target, position.zoom, position.tilt, bearing);
        }
    }

    private static class ParamsCameraUpdate extends CameraUpdate {
        private final CameraUpdateParams params;

        public ParamsCameraUpdate(CameraUpdateParams params) {
            this.params = params;
        }

        @Override
        CameraUpdateResult resolve(NaverMap naverMap) {
            return params.resolve(naverMap, computePivot(naverMap));
        }

        @Override
        boolean requiresPivot() {
            // True only when the params carry neither a target nor a pivot of their own.
            return !params.hasTargetOrPivot();
        }
    }

    static final class CameraUpdateResult {
        public final LatLng target;
        public final double zoom;
        public final double tilt;
        public final double bearing;

        /**
         * Tilt and bearing are set to 0.
         */
        public CameraUpdateResult(LatLng target, double zoom) {
            this(target, zoom, 0, 0);
        }

        public CameraUpdateResult(LatLng target, double zoom, double tilt, double bearing) {
            this.target = target;
            this.zoom = zoom;
            this.tilt = tilt;
            this.bearing = bearing;
        }
    }
}
