/*
 * Exposes layout resource IDs as static int fields. The notification layouts carry literal values,
 * while the view layouts are blank finals that the static initializer copies from the app's
 * generated R.layout class.
 */
package com.naver.maps.map;

import com.naver.labs.watch.R;

public final class MapLayoutIds {
    /**
     * This is not a constant variable, so reading it initializes this class and yields the value
     * set in the static block. It cannot appear as a switch case label.
     */
    public static final int compass_view;
    public static final int location_button_view;
    public static final int map_controls_view;
    public static final int map_view;
    /**
     * Literal constant: javac inlines this number into reading code, so those reads skip class
     * initialization and do not follow later changes to R.
     */
    public static final int notification_action = 2131558650;
    public static final int notification_action_tombstone = 2131558651;
    public static final int notification_media_action = 2131558652;
    public static final int notification_media_cancel_action = 2131558653;
    public static final int notification_template_big_media = 2131558654;
    public static final int notification_template_big_media_custom = 2131558655;
    public static final int notification_template_big_media_narrow = 2131558656;
    public static final int notification_template_big_media_narrow_custom = 2131558657;
    public static final int notification_template_custom_big = 2131558658;
    public static final int notification_template_icon_group = 2131558659;
    public static final int notification_template_lines_media = 2131558660;
    public static final int notification_template_media = 2131558661;
    public static final int notification_template_media_custom = 2131558662;
    public static final int notification_template_part_chronometer = 2131558663;
    public static final int notification_template_part_time = 2131558664;
    public static final int scale_bar_view;
    public static final int traffic_control_view;
    public static final int zoom_control_view;

    static {
        // Assigns each of the seven blank finals exactly once; compilation fails if one is missed
        // or assigned twice.
        compass_view = R.layout.compass_view;
        location_button_view = R.layout.location_button_view;
        map_controls_view = R.layout.map_controls_view;
        map_view = R.layout.map_view;
        scale_bar_view = R.layout.scale_bar_view;
        traffic_control_view = R.layout.traffic_control_view;
        zoom_control_view = R.layout.zoom_control_view;
    }
}
