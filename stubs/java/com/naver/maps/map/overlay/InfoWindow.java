package com.naver.maps.map.overlay;

import android.view.View;

/**
 * Stands in for the map SDK's info window: opened on a marker, its view made by the adapter.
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
        this.marker = marker;
        view = adapter == null ? null : adapter.getView(this);
        setMap(null);
        setMap(marker.getMap());
    }

    public void close() {
        marker = null;
        view = null;
        setMap(null);
    }

    public abstract static class Adapter {
        public abstract View getView(InfoWindow infoWindow);
    }
}
