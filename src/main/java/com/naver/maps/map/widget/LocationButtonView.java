/*
 * A button that cycles the map's location tracking mode and shows an icon for the current mode. A
 * click steps None or NoFollow to Follow, Follow to Face, and Face to None. The icon is refreshed
 * in each map update callback, on attach, but not inside onClick.
 */
package com.naver.maps.map.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.naver.maps.map.LocationTrackingMode;
import com.naver.maps.map.MapDrawableIds;
import com.naver.maps.map.MapLayoutIds;
import com.naver.maps.map.MapViewIds;
import com.naver.maps.map.NaverMap;

public class LocationButtonView extends LinearLayout implements View.OnClickListener, NaverMap.OnMapUpdateListener {
    private NaverMap map;
    private ImageView locationButton;

    public LocationButtonView(Context context) {
        super(context);
        initView();
    }

    public LocationButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LocationButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * None and NoFollow share one icon. The AssertionError is reached only by a mode outside these
     * four cases.
     */
    private static int getIconRes(NaverMap map) {
        switch (map.getLocationTrackingMode()) {
            case None:
            case NoFollow:
                return MapDrawableIds.btn_location_none;
            case Follow:
                return MapDrawableIds.btn_location_follow;
            case Face:
                return MapDrawableIds.btn_location_face;
        }
        throw new AssertionError();
    }

    /**
     * NoFollow is grouped with None, so both advance to Follow.
     */
    private static LocationTrackingMode getNextMode(NaverMap map) {
        switch (map.getLocationTrackingMode()) {
            case None:
            case NoFollow:
                return LocationTrackingMode.Follow;
            case Follow:
                return LocationTrackingMode.Face;
            case Face:
                return LocationTrackingMode.None;
        }
        throw new AssertionError();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(MapLayoutIds.location_button_view, this);
        locationButton = (ImageView) findViewById(MapViewIds.btn_location);
        locationButton.setOnClickListener(this);
    }

    private void updateIcon(NaverMap map) {
        locationButton.setImageResource(getIconRes(map));
    }

    @Override
    public void onMapUpdate() {
        // Callbacks can still arrive after a detach, so a null map is ignored.
        if (map == null) return;
        updateIcon(map);
    }

    @Override
    public void onClick(View view) {
        if (map == null) return;
        // Only the mode is set here; the icon follows on the next onMapUpdate.
        map.setLocationTrackingMode(getNextMode(map));
    }

    /**
     * Passing the current map again does nothing, so repeat calls add no second registration.
     * Attaching registers for updates, shows the view and sets the icon at once. Passing null
     * hides the view and unregisters it from the previous map.
     */
    public void setMap(NaverMap map) {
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
            updateIcon(map);
        }
        this.map = map;
    }
}
