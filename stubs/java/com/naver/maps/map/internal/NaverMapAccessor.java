package com.naver.maps.map.internal;

import com.naver.maps.map.NaverMap;
import com.naver.maps.map.overlay.Overlay;
import com.naver.maps.map.overlay.OverlayImage;

/**
 * Stands in for the map SDK's bridge through which overlays reach a map's engine (NaverMap
 * implements it in its nested Accessor).
 */
public interface NaverMapAccessor {
    void addOverlay(NaverMap naverMap, Overlay overlay, long overlayID);

    void removeOverlay(NaverMap naverMap, Overlay overlay, long overlayID);

    boolean loadOverlayImage(NaverMap naverMap, OverlayImage overlayImage);
}
