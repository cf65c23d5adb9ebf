/*
 * Draws an L-shaped scale line anchored to the view's right edge: a horizontal stroke barWidth
 * pixels long along the bottom, and a vertical tick rising from its left end. Each segment is
 * drawn in a wide white stroke and then overdrawn with a narrower dark one, giving an outlined
 * line. setWidth sets barWidth and schedules a redraw.
 */
package com.naver.maps.map.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ScaleBarLineView extends View {
    private int blackStrokeWidth;
    private int whiteStrokeWidth;
    private Paint whitePaint;
    private Paint blackPaint;
    private int barWidth;
    private int topInset;

    public ScaleBarLineView(Context context) {
        super(context);
        initPaints();
    }

    public ScaleBarLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ScaleBarLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        // Stroke widths scale with display density and are truncated to whole pixels: at density 2
        // the white stroke is 8 px and the dark one 4 px.
        float density = getResources().getDisplayMetrics().density;

        whiteStrokeWidth = (int) (4 * density);
        whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whitePaint.setColor(0xFFFFFFFF);
        whitePaint.setStrokeWidth(whiteStrokeWidth);
        whitePaint.setStrokeCap(Paint.Cap.ROUND);

        this.blackStrokeWidth = (int) (2 * density);
        blackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blackPaint.setColor(0xFF444444);
        blackPaint.setStrokeWidth(blackStrokeWidth);
        blackPaint.setStrokeCap(Paint.Cap.ROUND);

        // The inset equals half the white stroke width, which is the radius of its round cap.
        topInset = blackStrokeWidth;

        // In the layout editor a 100 px bar is shown as a preview.
        if (isInEditMode()) {
            setWidth(100);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero width, which is the starting value, draws nothing.
        if (barWidth == 0) return;
        canvas.drawLine(getWidth(), getHeight() - blackStrokeWidth, getWidth() - barWidth, getHeight() - blackStrokeWidth, whitePaint);
        canvas.drawLine(getWidth() - barWidth, getHeight() - blackStrokeWidth, getWidth() - barWidth, getTranslationY() + topInset, whitePaint);
        canvas.drawLine(getWidth(), getHeight() - blackStrokeWidth, getWidth() - barWidth, getHeight() - blackStrokeWidth, blackPaint);
        canvas.drawLine(getWidth() - barWidth, getHeight() - blackStrokeWidth, getWidth() - barWidth, getTranslationY() + topInset, blackPaint);
    }

    void setWidth(int width) {
        // Package-private, for callers in this package.
        barWidth = width;
        invalidate();
    }
}
