package com.naver.maps.map.overlay;

import android.graphics.PointF;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.MapDrawableIds;

/**
 * Stands in for the map SDK's marker: a position, an icon, its anchor and size.
 */
public class Marker extends Overlay {
    private LatLng position = LatLng.INVALID;
    private OverlayImage icon = OverlayImage.fromResource(MapDrawableIds.default_marker_icon);
    private PointF anchor = new PointF(0.5f, 1f);
    private int width;
    private int height;
    /**
     * The info window open on this marker, set by InfoWindow.open and close.
     */
    InfoWindow infoWindow;

    public Marker() {
    }

    public Marker(LatLng position) {
        this.position = position;
    }

    @Override
    protected void invokeNativeCreate() {
    }

    @Override
    protected void invokeNativeDestroy() {
    }

    @Override
    protected void onAdd() {
        if (!position.isValid()) {
            throw new IllegalStateException("position is invalid");
        }
        loadOverlayImage(icon);
        super.onAdd();
    }

    @Override
    protected void onRemove() {
        if (infoWindow != null) {
            infoWindow.close();
        }
        super.onRemove();
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * Only the field changes here, unlike the map SDK, where setting a new position on a marker
     * already on the map moves it there.
     */
    public void setPosition(LatLng position) {
        this.position = position;
    }

    public OverlayImage getIcon() {
        return icon;
    }

    public void setIcon(OverlayImage icon) {
        this.icon = icon;
        if (isAdded()) {
            loadOverlayImage(icon);
        }
    }

    public PointF getAnchor() {
        return anchor;
    }

    public void setAnchor(PointF anchor) {
        this.anchor = anchor;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
