/*
 * Gives the map package its own names for the generated R.styleable array of the map view's XML
 * attributes and for each attribute's index into it.
 */
package com.naver.maps.map;

import com.naver.labs.watch.R;

/**
 * The attributes of MapView (res/values/maps_attrs.xml), in the index order MapOptions reads.
 */
final class MapStyleable {
    /**
     * This is the same array object as R.styleable.NaverMap, not a copy. It holds attribute
     * resource ids and is what obtainStyledAttributes takes to build a TypedArray.
     */
    static final int[] NaverMap = R.styleable.NaverMap;
    /**
     * Each index selects a slot of a TypedArray obtained with the NaverMap array. Used with an
     * array obtained from other attributes, it reads an unrelated value.
     */
    static final int NaverMap_navermap_latitude = R.styleable.NaverMap_navermap_latitude;
    static final int NaverMap_navermap_longitude = R.styleable.NaverMap_navermap_longitude;
    static final int NaverMap_navermap_zoom = R.styleable.NaverMap_navermap_zoom;
    static final int NaverMap_navermap_tilt = R.styleable.NaverMap_navermap_tilt;
    static final int NaverMap_navermap_bearing = R.styleable.NaverMap_navermap_bearing;
    static final int NaverMap_navermap_background = R.styleable.NaverMap_navermap_background;
    static final int NaverMap_navermap_extent = R.styleable.NaverMap_navermap_extent;
    static final int NaverMap_navermap_min_zoom = R.styleable.NaverMap_navermap_min_zoom;
    static final int NaverMap_navermap_max_zoom = R.styleable.NaverMap_navermap_max_zoom;
    static final int NaverMap_navermap_zoom_gestures_enabled = R.styleable.NaverMap_navermap_zoom_gestures_enabled;
    static final int NaverMap_navermap_scroll_gestures_enabled = R.styleable.NaverMap_navermap_scroll_gestures_enabled;
    static final int NaverMap_navermap_rotate_gestures_enabled = R.styleable.NaverMap_navermap_rotate_gestures_enabled;
    static final int NaverMap_navermap_tilt_gestures_enabled = R.styleable.NaverMap_navermap_tilt_gestures_enabled;
    static final int NaverMap_navermap_zoom_control_enabled = R.styleable.NaverMap_navermap_zoom_control_enabled;
    static final int NaverMap_navermap_compass_enabled = R.styleable.NaverMap_navermap_compass_enabled;
    static final int NaverMap_navermap_scale_control_enabled = R.styleable.NaverMap_navermap_scale_control_enabled;
    static final int NaverMap_navermap_traffic_control_enabled = R.styleable.NaverMap_navermap_traffic_control_enabled;
    static final int NaverMap_navermap_location_button_enabled = R.styleable.NaverMap_navermap_location_button_enabled;
    /**
     * Like the others, this is a position in the NaverMap array rather than an attribute id.
     */
    static final int NaverMap_navermap_z_order_media_overlay = R.styleable.NaverMap_navermap_z_order_media_overlay;

    /**
     * Private and empty, so no other class can create an instance and only the static fields are
     * used.
     */
    private MapStyleable() {
    }
}
