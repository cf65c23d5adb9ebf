/*
 * Draws a row of step dots in which the current step is a wider rounded pill. Earlier steps take
 * the active colour and later ones the inactive colour. The constructor converts dp to pixels,
 * reads the step count and current step from XML, and works out the content width and height.
 * onMeasure uses those sizes, and onDraw centres the row horizontally when the view is wider than
 * the content.
 */
package com.naver.labs.watch.component.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.naver.labs.watch.R;
import com.naver.labs.watch.StyleableAttrs;
import com.naver.labs.watch.util.DisplayUtil;

public class StepIndicator extends View {
    private int activeColor;
    private int activeWidth;
    private int cornerRadius;
    /**
     * One-based step number: the pill is drawn at index currentStep - 1. With 0, every dot is
     * inactive and no pill is drawn.
     */
    private int currentStep = 0;
    private int dotSize;
    /**
     * Drawing cursor, reset at the start of each onDraw and moved right along the row.
     */
    private int drawX;
    private int drawY;
    private int gap;
    private int inactiveColor;
    private Paint paint;
    private int radius;
    private int stepCount = 4;
    private int totalHeight;
    private int totalWidth;
    /**
     * One dp in pixels, resolved when the field is initialised. All the sizes below are multiples
     * of it.
     */
    private int unitPx = DisplayUtil.dpToPx(getContext(), 1);

    public StepIndicator(Context context) {
        this(context, null);
    }

    public StepIndicator(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        int unit = this.unitPx;
        this.dotSize = unit * 6;
        this.activeWidth = unit * 15;
        this.gap = unit * 8;
        this.inactiveColor = getResources().getColor(R.color.onboard_step_indigator_inactive);
        this.activeColor = getResources().getColor(R.color.dodger_blue);
        this.paint = new Paint(1);
        this.paint.setStyle(Paint.Style.FILL);
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, StyleableAttrs.StepIndicator);
        if (attributes != null) {
            // Index 3 is the step count and index 2 is the current step. The defaults of 4 and 0
            // are kept when they are absent.
            this.stepCount = attributes.getInt(3, this.stepCount);
            this.currentStep = attributes.getInt(2, this.currentStep);
        }
        this.radius = this.dotSize / 2;
        int active = this.activeWidth;
        int halfActive = active / 2;
        double d = (double) this.unitPx;
        Double.isNaN(d);
        // A corner radius of 3.4 dp, truncated to an int. With unitPx 2 this gives (int) 6.8 = 6
        // pixels.
        this.cornerRadius = (int) (d * 3.4d);
        int steps = this.stepCount;
        // Counts one pill plus steps - 1 dots and steps - 1 gaps, with no trailing gap. With
        // unitPx 1 and 4 steps: 6*3 + 15 + 8*3 = 57. When no pill is drawn, the drawn row is
        // activeWidth - dotSize narrower than this.
        this.totalWidth = (this.dotSize * (steps - 1)) + active + (this.gap * (steps - 1));
        this.totalHeight = this.dotSize;
        attributes.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int i = 0;
        // Centres the row when the view is wider than the content. Otherwise drawing starts at the
        // left edge and may run past the right edge.
        if (getWidth() > this.totalWidth) {
            this.drawX = (getWidth() - this.totalWidth) / 2;
        } else {
            this.drawX = 0;
        }
        this.drawY = 0;
        while (i < this.stepCount) {
            // The current step is drawn as a rounded rectangle activeWidth wide and dotSize tall.
            if (i == this.currentStep - 1) {
                this.paint.setColor(this.activeColor);
                RectF rectF = new RectF(this.drawX, this.drawY, this.drawX + this.activeWidth, this.drawY + this.dotSize);
                canvas.drawRoundRect(rectF, this.cornerRadius, this.cornerRadius, this.paint);
                this.drawX += this.activeWidth;
            } else {
                // Steps before the current one are filled with the active colour, marking them as
                // done. Later steps use the inactive colour.
                this.paint.setColor(i < this.currentStep - 1 ? this.activeColor : this.inactiveColor);
                canvas.drawCircle(this.drawX + this.radius, this.drawY + this.radius, this.radius, this.paint);
                this.drawX += this.dotSize;
            }
            // A gap follows every item, including the last one. It only moves the cursor past the
            // end.
            this.drawX += this.gap;
            i++;
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = widthSize;
        // EXACTLY keeps the parent's size, AT_MOST caps the content size at it, and UNSPECIFIED
        // uses the content size.
        if (widthMode != MeasureSpec.EXACTLY) {
            // For example, with totalWidth 57 and an AT_MOST limit of 40, the width is 40.
            width = widthMode == MeasureSpec.AT_MOST ? Math.min(this.totalWidth, widthSize) : this.totalWidth;
        }
        int height = heightSize;
        if (heightMode != MeasureSpec.EXACTLY) {
            // The content height is one dot size, so a shorter AT_MOST limit clips the dots.
            height = heightMode == MeasureSpec.AT_MOST ? Math.min(this.totalHeight, heightSize) : this.totalHeight;
        }
        setMeasuredDimension(width, height);
    }
}
