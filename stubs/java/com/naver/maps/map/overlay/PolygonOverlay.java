/*
 * Stores a copy of the given coordinates and the colours, and refuses to be added to a map with
 * fewer than three points.
 */
package com.naver.maps.map.overlay;

import com.naver.maps.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the map SDK's polygon overlay: its coordinates and colours.
 */
public class PolygonOverlay extends Overlay {
    private List<LatLng> coords = new ArrayList<>();
    private int color;
    private int outlineColor;
    private int outlineWidth;

    @Override
    protected void invokeNativeCreate() {
    }

    @Override
    protected void invokeNativeDestroy() {
    }

    @Override
    protected void onAdd() {
        if (coords.size() < 3) {
            throw new IllegalStateException("coords.size() < 3");
        }
        super.onAdd();
    }

    public List<LatLng> getCoords() {
        return coords;
    }

    public void setCoords(List<LatLng> coords) {
        this.coords = new ArrayList<>(coords);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getOutlineColor() {
        return outlineColor;
    }

    public void setOutlineColor(int outlineColor) {
        this.outlineColor = outlineColor;
    }

    public int getOutlineWidth() {
        return outlineWidth;
    }

    public void setOutlineWidth(int outlineWidth) {
        this.outlineWidth = outlineWidth;
    }
}
