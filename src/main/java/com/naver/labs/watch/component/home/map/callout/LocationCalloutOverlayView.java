/*
 * Shows a small title callout for a map item, using the item's subtitle as its text.
 */
package com.naver.labs.watch.component.home.map.callout;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.nhn.android.maps.MapOverlay;
import com.nhn.android.maps.OverlayItem;

/**
 * Callout that shows overlayItem.getSubtitle() as a blue tooltip title.
 */
public class LocationCalloutOverlayView extends CalloutOverlayView {
    private TextViewWithFont titleView;

    public LocationCalloutOverlayView(Context context, MapOverlay overlay, OverlayItem overlayItem, Rect rect) {
        super(context, overlay, overlayItem, rect);
        LayoutInflater.from(this.getContext()).inflate(R.layout.map_location_callout_overlay_view, this, true);
        titleView = (TextViewWithFont) this.findViewById(R.id.tv_title);

        // When the subtitle equals the error-report origin string, the title and blue background
        // are left as the inflated layout's defaults; any other subtitle, null included, is set.
        String title = overlayItem.getSubtitle();
        //오류리포트와 같이 사용
        if (getResources().getString(R.string.map_error_report_origin_location).equals(title) == false) {
            titleView.setText(overlayItem.getSubtitle());
            titleView.setBackgroundResource(R.drawable.tooltip_blue);
        }
    }
}
