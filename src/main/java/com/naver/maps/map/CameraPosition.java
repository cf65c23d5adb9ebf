package com.naver.maps.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.naver.maps.geometry.GeometryMath;
import com.naver.maps.geometry.LatLng;

/**
 * 지도 중심 좌표와 확대/축소 수준 등의 지도 정보를 가지고 있는 클래스입니다.
 */
public final class CameraPosition implements Parcelable {
    /**
     * 지도 중심 좌표
     */
    public final LatLng target;

    /**
     * 지도의 확대/축소 수준[0-21]
     */
    public final double zoom;

    /**
     * 카메라의 기울임[0-60]
     */
    public final double tilt;

    /**
     * 카메라의 회전 각 [0-360]
     */
    public final double bearing;

    /**
     * NaN passes through clamp and wrap unchanged, so all three numeric fields stay NaN. Because
     * equals uses Double.compare, those fields still compare equal.
     */
    public static final CameraPosition INVALID = new CameraPosition(LatLng.INVALID, Double.NaN, Double.NaN, Double.NaN);

    /**
     * 지도 중심 좌표와 확대/축소 수준 등의 지도 정보를 지정하여 새로운 CameraPosition 오브젝트를 생성합니다.
     *
     * @param target      지도 중심 좌표
     * @param zoom        지도의 확대/축소 수준
     * @param tilt        카메라의 기울임
     * @param bearing     카메라의 회전 각
     * @see #zoom
     * @see #tilt
     * @see #bearing
     */
    public CameraPosition(LatLng target, double zoom, double tilt, double bearing) {
        this.target = target;
        // Out-of-range values are clamped, not rejected: zoom 25 becomes 21, and tilt -5 becomes
        // 0.
        this.zoom = GeometryMath.clamp(zoom, 0, 21);
        this.tilt = GeometryMath.clamp(tilt, 0, 60);
        // Bearing wraps instead of clamping, so 370 becomes 10 and 360 becomes 0.
        this.bearing = GeometryMath.wrap(bearing, 0, 360);
    }

    /**
     * 지도 중심 좌표와 확대/축소 수준을 지정하여 새로운 CameraPosition 오브젝트를 생성합니다.
     * <p>
     * 이 생성자로 생성된 CameraPosition 의 {@link #tilt} 값은 0, {@link #bearing} 의 값은 0이 됩니다.
     *
     * @param target      지도 중심 좌표
     * @param zoom        지도의 확대/축소 수준
     * @see #target
     * @see #zoom
     * @see #tilt
     * @see #bearing
     */
    public CameraPosition(LatLng target, double zoom) {
        this(target, zoom, 0, 0);
    }

    /**
     * Fields are assigned directly, without clamp or wrap. The read order must match
     * writeToParcel.
     */
    protected CameraPosition(Parcel in) {
        target = in.readParcelable(LatLng.class.getClassLoader());
        zoom = in.readDouble();
        tilt = in.readDouble();
        bearing = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order (target, zoom, tilt, bearing) in step with the Parcel constructor.
        dest.writeParcelable(target, flags);
        dest.writeDouble(zoom);
        dest.writeDouble(tilt);
        dest.writeDouble(bearing);
    }

    public static final Creator<CameraPosition> CREATOR = new Creator<CameraPosition>() {
        @Override
        public CameraPosition createFromParcel(Parcel in) {
            return new CameraPosition(in);
        }

        @Override
        public CameraPosition[] newArray(int size) {
            return new CameraPosition[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final CameraPosition that = (CameraPosition) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0. That matches the
        // doubleToLongBits values used in hashCode.
        if (Double.compare(that.zoom, zoom) != 0) {
            return false;
        }
        if (Double.compare(that.tilt, tilt) != 0) {
            return false;
        }
        if (Double.compare(that.bearing, bearing) != 0) {
            return false;
        }
        return target.equals(that.target);
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = target.hashCode();
        temp = Double.doubleToLongBits(zoom);
        // Folds the 64-bit pattern into 32 bits, the same way Double.hashCode does.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(tilt);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(bearing);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "CameraPosition{" +
                "target=" + target +
                ", zoom=" + zoom +
                ", tilt=" + tilt +
                ", bearing=" + bearing +
                '}';
    }
}
