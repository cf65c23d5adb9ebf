package com.naver.maps.map.overlay;

import com.naver.maps.geometry.LatLng;

/**
 * Stands in for the map SDK's location overlay, which the map shows from its start.
 */
public class LocationOverlay extends Overlay {
    private LatLng position = LatLng.INVALID;

    @Override
    protected void invokeNativeCreate() {
    }

    @Override
    protected void invokeNativeDestroy() {
    }

    /**
     * Places the overlay where it is unless a position was already set.
     */
    public void setDefaultPosition(LatLng position) {
        if (!this.position.isValid()) {
            this.position = position;
        }
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }
}
