/*
 * A toggle button for the map layer group keyed "ctt". Its selected state mirrors whether that
 * group is enabled and is refreshed on attach, on each map update callback and right after each
 * click. setMap moves the update registration between maps and hides the view when given null.
 */
package com.naver.maps.map.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.naver.maps.map.MapLayoutIds;
import com.naver.maps.map.MapViewIds;
import com.naver.maps.map.NaverMap;

public class TrafficControlView extends LinearLayout implements View.OnClickListener, NaverMap.OnMapUpdateListener {
    private NaverMap map;
    private View trafficButton;

    public TrafficControlView(Context context) {
        super(context);
        initView();
    }

    public TrafficControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TrafficControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void updateSelected(NaverMap map) {
        trafficButton.setSelected(map.isLayerGroupEnabled("ctt"));
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(MapLayoutIds.traffic_control_view, this);
        trafficButton = findViewById(MapViewIds.btn_traffic_control);
        trafficButton.setOnClickListener(this);
    }

    @Override
    public void onMapUpdate() {
        if (map == null) return;
        updateSelected(map);
    }

    @Override
    public void onClick(View view) {
        if (map == null) return;
        // Flips the group and updates the button at once, instead of waiting for the next map
        // update.
        map.setLayerGroupEnabled("ctt", !map.isLayerGroupEnabled("ctt"));
        updateSelected(map);
    }

    public void setMap(NaverMap map) {
        // Passing the current map again does nothing, so repeat calls add no second update
        // registration.
        if (this.map == map) return;
        if (map == null) {
            setVisibility(View.GONE);
            this.map.removeOnMapUpdateListener(this);
        } else {
            if (this.map != null) {
                this.map.removeOnMapUpdateListener(this);
            }
            map.addOnMapUpdateListener(this);
            setVisibility(View.VISIBLE);
            updateSelected(map);
        }
        this.map = map;
    }
}
