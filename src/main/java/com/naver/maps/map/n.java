package com.naver.maps.map;

public final class n {
    /**
     * Initialized fields are constant expressions, inlined into every class that uses them. Code
     * elsewhere keeps the old number until it is recompiled after a value changes.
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
     * No initializer here. The static block supplies the value, so the field is not a compile-time
     * constant: readers fetch it at run time, and it is not allowed as a switch case label.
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
        // Every blank final declared above needs exactly one assignment in this block, or
        // compilation fails.
        btn_compass = 2131361883;
        btn_location = 2131361933;
        btn_traffic_control = 2131362011;
        btn_zoom_in = 2131362024;
        btn_zoom_out = 2131362025;
        compass = 2131362077;
        copyright = 2131362099;
        location_button = 2131362444;
        logo = 2131362465;
        map_controls = 2131362530;
        scale_bar = 2131362705;
        scale_bar_line = 2131362706;
        surface_view = 2131362777;
        text_meter = 2131362791;
        traffic_control = 2131362807;
        zoom_control = 2131363056;
    }
}
