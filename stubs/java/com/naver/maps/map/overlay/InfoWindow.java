package com.naver.maps.map.overlay;

import android.view.View;

/**
 * Stands in for the map SDK's info window: opened on a marker, its view made by the adapter; it
 * closes when that marker leaves the map.
 */
public class InfoWindow extends Overlay {
    private Adapter adapter;
    private Marker marker;
    private View view;

    @Override
    protected void invokeNativeCreate() {
    }

    @Override
    protected void invokeNativeDestroy() {
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public Marker getMarker() {
        return marker;
    }

    public View getView() {
        return view;
    }

    public void open(Marker marker) {
        close();
        this.marker = marker;
        marker.infoWindow = this;
        view = adapter == null ? null : adapter.getView(this);
        setMap(marker.getMap());
    }

    /**
     * Also called by the marker it is open on when that marker leaves its map.
     */
    public void close() {
        if (marker != null && marker.infoWindow == this) {
            marker.infoWindow = null;
        }
        marker = null;
        view = null;
        setMap(null);
    }

    public abstract static class Adapter {
        public abstract View getView(InfoWindow infoWindow);
    }
}
