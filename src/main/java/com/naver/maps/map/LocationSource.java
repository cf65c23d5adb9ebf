package com.naver.maps.map;

import androidx.annotation.NonNull;

/**
 * 위치 추적에 사용하는 위치 소스입니다.
 *
 * @see LocationTrackingMode
 */
public interface LocationSource {

    /**
     * {@link #activate(LocationSourceListener)}에 전달되는 리스너입니다.
     *
     * @see LocationTrackingMode
     */
    interface LocationSourceListener {
    }

    /**
     * 위치 추적을 시작할 때 호출됩니다.
     *
     * @param listener 콜백 인터페이스 {@link LocationSourceListener}
     * @see NaverMap#setLocationTrackingMode
     */
    void activate(@NonNull LocationSourceListener listener);

    /**
     * 위치 추적을 중지할 때 호출됩니다.
     *
     * @see NaverMap#setLocationTrackingMode
     */
    void deactivate();
}
