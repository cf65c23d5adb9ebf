/*
 * Exposes view ID resources as static int fields for looking up views by name. The notification
 * and general-purpose IDs are literal compile-time constants. The remaining IDs, such as the
 * buttons, compass, scale bar and surface view, are blank finals that the static initializer fills
 * from the app's generated R.id class.
 */
package com.naver.maps.map;

import com.naver.labs.watch.R;

public final class MapViewIds {
    /**
     * Compile-time constant: the number is inlined wherever it is read, so such reads never run
     * the static block. They keep this value even if R.id changes, until the reading class is
     * recompiled.
     */
    public static final int action0 = 2131361801;
    public static final int action_container = 2131361809;
    public static final int action_divider = 2131361811;
    public static final int action_image = 2131361812;
    public static final int action_text = 2131361818;
    public static final int actions = 2131361819;
    public static final int async = 2131361838;
    public static final int blocking = 2131361843;
    /**
     * This field holds no value until class initialization runs the static block. It is not a
     * constant expression, so it cannot serve as a switch case label.
     */
    public static final int btn_compass;
    public static final int btn_location;
    public static final int btn_traffic_control;
    public static final int btn_zoom_in;
    public static final int btn_zoom_out;
    public static final int cancel_action = 2131362033;
    public static final int chronometer = 2131362052;
    public static final int compass;
    public static final int copyright;
    public static final int end_padder = 2131362283;
    public static final int forever = 2131362318;
    public static final int icon = 2131362340;
    public static final int icon_group = 2131362341;
    public static final int info = 2131362384;
    public static final int italic = 2131362387;
    public static final int item_touch_helper_previous_elevation = 2131362390;
    public static final int line1 = 2131362423;
    public static final int line3 = 2131362424;
    public static final int location_button;
    public static final int logo;
    public static final int map_controls;
    public static final int media_actions = 2131362543;
    public static final int normal = 2131362618;
    public static final int notification_background = 2131362622;
    public static final int notification_main_column = 2131362623;
    public static final int notification_main_column_container = 2131362624;
    public static final int right_icon = 2131362679;
    public static final int right_side = 2131362680;
    public static final int scale_bar;
    public static final int scale_bar_line;
    public static final int status_bar_latest_event_content = 2131362767;
    public static final int surface_view;
    public static final int tag_transition_group = 2131362779;
    public static final int text = 2131362783;
    public static final int text2 = 2131362784;
    public static final int text_meter;
    public static final int time = 2131362795;
    public static final int title = 2131362799;
    public static final int traffic_control;
    public static final int zoom_control;

    static {
        // Runs once at class initialization and assigns all sixteen blank finals, each exactly
        // once, as Java requires for static blank finals.
        btn_compass = R.id.btn_compass;
        btn_location = R.id.btn_location;
        btn_traffic_control = R.id.btn_traffic_control;
        btn_zoom_in = R.id.btn_zoom_in;
        btn_zoom_out = R.id.btn_zoom_out;
        compass = R.id.compass;
        copyright = R.id.copyright;
        location_button = R.id.location_button;
        logo = R.id.logo;
        map_controls = R.id.map_controls;
        scale_bar = R.id.scale_bar;
        scale_bar_line = R.id.scale_bar_line;
        surface_view = R.id.surface_view;
        text_meter = R.id.text_meter;
        traffic_control = R.id.traffic_control;
        // Last of the sixteen assignments; adding a blank final above without a matching
        // assignment here makes compilation fail.
        zoom_control = R.id.zoom_control;
    }
}
