package com.naver.maps.map;

/**
 * 카메라 이동 애니메이션의 종류입니다. The engine receives the ordinal, so None stays first.
 */
public enum CameraAnimation {
    None,
    Easing
}
