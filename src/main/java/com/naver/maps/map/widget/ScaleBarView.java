/*
 * Shows a scale bar. On attach and on each camera gesture callback it reads the map's meters per
 * pixel and works out the distance covered by 100 density-independent pixels. It rounds that
 * distance down to 5, 2 or 1 times a power of ten, then sets the label and the line view width to
 * match. setMap moves the camera gesture registration between maps, and null hides the view.
 */
package com.naver.maps.map.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.naver.maps.map.MapLayoutIds;
import com.naver.maps.map.MapViewIds;
import com.naver.maps.map.NaverMap;

public class ScaleBarView extends RelativeLayout implements NaverMap.OnCameraGestureListener {
    private NaverMap map;
    private TextView meterText;
    private ScaleBarLineView lineView;
    private float density;
    private static final int[] niceSteps = {5, 2, 1};

    public ScaleBarView(Context context) {
        super(context);
        initView();
    }

    public ScaleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ScaleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(MapLayoutIds.scale_bar_view, this);

        meterText = (TextView) findViewById(MapViewIds.text_meter);
        lineView = (ScaleBarLineView) findViewById(MapViewIds.scale_bar_line);

        ((LayoutParams) meterText.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ((LayoutParams) lineView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        density = getResources().getDisplayMetrics().density;

        if (isInEditMode()) {
            setScaleMeters(100);
        }
    }

    // Rounds down to 5, 2 or 1 times a power of ten and sizes the bar to match.
    private void setScaleMeters(double meters) {
        // Splits meters into a mantissa and a power of ten: 347 gives 3.47 and 2.
        double mantissa = meters;
        int power = 0;
        while (mantissa >= 10) {
            mantissa /= 10;
            power++;
        }

        String value = "";
        String unit = "";
        int width = 0;
        // Steps are tried from largest to smallest. Below 1 meter no step fits, so the label gets
        // no number and the width stays 0, which the line view draws as nothing.
        for (int step : niceSteps) {
            if (step > mantissa) {
                continue;
            }

            int meterInt = step;
            // From 1000 upward the label switches to km: 4200 gives step 2 with power 0, meters
            // becomes 4.2, and the label reads 2km.
            if (power >= 3) {
                power -= 3;
                meters /= 1000;
                unit = "km";
            } else {
                unit = "m";
            }

            for (int i = 0; i < power; ++i) {
                meterInt *= 10;
            }
            value = "" + meterInt;

            // meters spans 100 dp, so width is the step's share of that: 200 m against 347 m at
            // density 2 gives 40000 / 347 = 115 px.
            double scaledLength = meterInt * 100 * density;
            width = (int) (scaledLength / meters);
            break;
        }

        meterText.setText(value + unit);
        lineView.setWidth(width);
    }

    private void updateFromMap(NaverMap map) {
        // This gives the meters covered by 100 dp: 1.5 m/px at density 2 gives 300 m.
        double scale = map.getProjection().getMetersPerPixel();
        scale *= 100.0;
        scale *= density;
        setScaleMeters(scale);
    }

    @Override
    public void onCameraGesture(int reason, boolean animated) {
        if (map == null) return;
        updateFromMap(map);
    }

    public void setMap(NaverMap map) {
        if (this.map == map) return;
        if (map == null) {
            setVisibility(View.GONE);
            this.map.removeOnCameraGestureListener(this);
        } else {
            if (this.map != null) this.map.removeOnCameraGestureListener(this);
            map.addOnCameraGestureListener(this);
            setVisibility(View.VISIBLE);
            updateFromMap(map);
        }
        this.map = map;
    }
}
