/*
 * A container that inflates the map control widgets and switches each one on or off. Each
 * setXEnabled hands its widget the stored map when enabled and null when disabled, so setMap must
 * come before enabling. setMap only stores the map, and widgets already attached keep their old
 * map until the next setXEnabled call.
 */
package com.naver.maps.map.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.naver.maps.map.MapLayoutIds;
import com.naver.maps.map.MapViewIds;
import com.naver.maps.map.NaverMap;

public class MapControlsView extends FrameLayout {
    private NaverMap map;
    private CompassView compassView;
    private ScaleBarView scaleBarView;
    private ZoomControlView zoomControlView;
    private TrafficControlView trafficControlView;
    private LocationButtonView locationButtonView;

    public MapControlsView(Context context) {
        super(context);
        initView();
    }

    public MapControlsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MapControlsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        FrameLayout.inflate(getContext(), MapLayoutIds.map_controls_view, this);
        TextView copyrightView = (TextView) findViewById(MapViewIds.copyright);
        ImageView logoView = (ImageView) findViewById(MapViewIds.logo);
        // These casts rely on the inflated layout holding these widget types under these ids; any
        // other type throws ClassCastException here.
        compassView = (CompassView) findViewById(MapViewIds.compass);
        scaleBarView = (ScaleBarView) findViewById(MapViewIds.scale_bar);
        zoomControlView = (ZoomControlView) findViewById(MapViewIds.zoom_control);
        trafficControlView = (TrafficControlView) findViewById(MapViewIds.traffic_control);
        locationButtonView = (LocationButtonView) findViewById(MapViewIds.location_button);
    }

    public void setCompassEnabled(boolean enabled) {
        // If the widget holds no map, disabling leaves it untouched, because the widget's setMap
        // returns early when given the map it already has.
        compassView.setMap(enabled ? map : null);
    }

    public void setLocationButtonEnabled(boolean enabled) {
        locationButtonView.setMap(enabled ? map : null);
    }

    public void setMap(NaverMap map) {
        this.map = map;
    }

    public void setScaleBarEnabled(boolean enabled) {
        scaleBarView.setMap(enabled ? map : null);
    }

    public void setTrafficControlEnabled(boolean enabled) {
        trafficControlView.setMap(enabled ? map : null);
    }

    public void setZoomControlEnabled(boolean enabled) {
        zoomControlView.setMap(enabled ? map : null);
    }
}
