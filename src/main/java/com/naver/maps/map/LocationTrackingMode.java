package com.naver.maps.map;

/**
 * 위치추적모드
 *
 * @see NaverMap#setLocationTrackingMode
 * @see NaverMap#getLocationTrackingMode
 */
public enum LocationTrackingMode {

    /**
     * 위치를 추적하지 않습니다.
     */
    None,

    /**
     * Tracking mode that camera gestures fall back to while tracking.
     */
    NoFollow,

    Follow,

    Face
}
