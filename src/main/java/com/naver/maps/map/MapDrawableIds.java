/*
 * Exposes drawable resource IDs as static int fields so other code can name an image by field
 * rather than by number. Two kinds of field sit side by side: those with a literal initializer are
 * compile-time constants, and the rest are blank finals that the static initializer copies from
 * the app's generated R.drawable class when this class is initialized.
 */
package com.naver.maps.map;

import com.naver.labs.watch.R;

public final class MapDrawableIds {
    /**
     * This field has no initializer, so Java requires exactly one assignment to it in the static
     * block. Because it is not a constant expression, it cannot be used as a switch case label or
     * an annotation value.
     */
    public static final int btn_location_face;
    public static final int btn_location_follow;
    public static final int btn_location_none;
    /**
     * A literal-initialized static final is a constant variable, so javac copies its value into
     * each class that reads it. Such reads do not trigger this class's initialization, and callers
     * keep the old number until they are recompiled.
     */
    public static final int control_btn_traffic = 2131231585;
    public static final int control_btn_traffic_down = 2131231586;
    public static final int control_btn_zoomin_dimmed = 2131231587;
    public static final int control_btn_zoomin_down = 2131231588;
    public static final int control_btn_zoomin_normal = 2131231589;
    public static final int control_btn_zoomout_dimmed = 2131231590;
    public static final int control_btn_zoomout_down = 2131231591;
    public static final int control_btn_zoomout_normal = 2131231592;
    public static final int control_img_compass = 2131231593;
    public static final int control_selector_btn_traffic_control = 2131231594;
    public static final int control_selector_btn_zoom_in = 2131231595;
    public static final int control_selector_btn_zoom_out = 2131231596;
    public static final int default_location_overlay_icon;
    public static final int default_location_overlay_icon_bearing;
    public static final int default_location_overlay_icon_cone;
    public static final int default_marker_icon;
    public static final int ic_remove_black = 2131232457;
    public static final int naver_logo = 2131233379;
    public static final int navermap_default_background_day;
    public static final int navermap_default_background_night = 2131233392;
    public static final int notification_action_background = 2131233413;
    public static final int notification_bg = 2131233414;
    public static final int notification_bg_low = 2131233415;
    public static final int notification_bg_low_normal = 2131233416;
    public static final int notification_bg_low_pressed = 2131233417;
    public static final int notification_bg_normal = 2131233418;
    public static final int notification_bg_normal_pressed = 2131233419;
    public static final int notification_icon_background = 2131233420;
    public static final int notification_template_icon_bg = 2131233421;
    public static final int notification_template_icon_low_bg = 2131233422;
    public static final int notification_tile_bg = 2131233423;
    public static final int notify_panel_notification_icon_bg = 2131233424;
    public static final int v4_btn_navi_zoomin_disable = 2131234671;
    public static final int v4_btn_navi_zoomin_normal = 2131234672;
    public static final int v4_btn_navi_zoomin_pressed = 2131234673;
    public static final int v4_btn_navi_zoomout_disable = 2131234674;
    public static final int v4_btn_navi_zoomout_normal = 2131234675;
    public static final int v4_btn_navi_zoomout_pressed = 2131234676;

    static {
        // Runs once, when the class is first initialized, for example on the first read of any
        // blank final. It assigns all eight of them from R.drawable, one per line.
        btn_location_face = R.drawable.btn_location_face;
        btn_location_follow = R.drawable.btn_location_follow;
        btn_location_none = R.drawable.btn_location_none;
        default_location_overlay_icon = R.drawable.default_location_overlay_icon;
        default_location_overlay_icon_bearing = R.drawable.default_location_overlay_icon_bearing;
        default_location_overlay_icon_cone = R.drawable.default_location_overlay_icon_cone;
        default_marker_icon = R.drawable.default_marker_icon;
        navermap_default_background_day = R.drawable.navermap_default_background_day;
    }
}
