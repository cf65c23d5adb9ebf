/*
 * Draws the image, dims the whole view with translucent black, then erases a centred circle so
 * that whatever is behind shows through. It outlines the circle in white and writes a scanning
 * caption just above it. All sizes are in dp and are scaled by an integer pixels-per-dp value
 * computed once at construction.
 */
package com.naver.labs.watch.component.onboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.util.DisplayUtil;

public class OverlayWithHoleImageView extends AppCompatImageView {

    /**
     * Margin in dp between each side of the view and the hole, not the hole's own radius.
     */
    private  int holeRadius = 35; // dp
    private  int outlineWidth = 4; // dp
    private  int textOffset = 22;// dp

    private int density;

    public OverlayWithHoleImageView(Context context) {
        super(context, null);
        initView();
    }

    public OverlayWithHoleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private void initView() {

        // Pixels in one dp, as an integer, used to multiply every dp field.
        density = DisplayUtil.dpToPx(getContext(), 1);
        // Draws into an offscreen software layer so that the CLEAR-mode circle below cuts a
        // transparent hole in this view's own pixels.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }


    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.parseColor("#cc000000"));
        backgroundPaint.setStyle(Paint.Style.FILL);
        canvas.drawPaint(backgroundPaint);

        Paint outlinePaint = new Paint();
        outlinePaint.setAntiAlias(true);
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeJoin(Paint.Join.ROUND);
        outlinePaint.setStrokeCap(Paint.Cap.ROUND);

        float outlineDP = outlineWidth * density;
        Logger.info("devuser outlineDP  :  " + outlineDP);
        outlinePaint.setStrokeWidth(outlineDP);

        // From this point backgroundPaint erases instead of painting, so drawing the circle with
        // it removes both the dim fill and the image inside.
        backgroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));


        // 원그리기
        int radius =  (canvas.getWidth() - (2*holeRadius*density)) /2;
        int startX = canvas.getHeight()/2;
        int left = canvas.getWidth()/2;
        int top = canvas.getHeight()/2;

        // The circle is centred in the view, and its radius leaves holeRadius dp on each side:
        // with a width of 1080 and density 3 the radius is (1080 - 210) / 2 = 435 px.
        canvas.drawCircle(left, top, (float)radius, backgroundPaint);
        // The stroke is centred on the edge of the hole, so half the outline width lies over the
        // cleared area.
        canvas.drawCircle(left, top, (float)radius, outlinePaint);

        Paint textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.white));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(WatchApp.getInstance().getStorage().getTypeface());
        // The text size is the dimension plus one pixel.
        float fontSize = getResources().getDimensionPixelSize(R.dimen.qr_code_txt_size) + 1.0F;
        textPaint.setTextSize(fontSize);
        // 원주 위에 문구 표시
        int x = canvas.getWidth()/2;
        // The baseline sits above the top of the circle by textOffset dp plus half the dimension:
        // with centre y 960, radius 435, density 3 and a 48 px dimension, y = 960 - 435 - 66 - 24
        // = 435.
        int y = canvas.getHeight()/2 - radius - (textOffset*density) - (getResources().getDimensionPixelSize(R.dimen.qr_code_txt_size)/2);
        canvas.drawText(getContext().getResources().getString(R.string.onboarding_step_qrcode_scan_ing), x, y, textPaint);
    }

}
