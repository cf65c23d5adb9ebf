package com.naver.maps.map;

/**
 * Interface definition for callbacks to be invoked when NaverMap is ready for use.
 */
public interface OnMapReadyCallback {
    /**
     * Called when the map is ready to be used.
     *
     * @param naverMap An instance of NaverMap.
     */
    void onMapReady(NaverMap naverMap);
}
