/*
 * Paints a circle at a given position with a translucent fill and an anti-aliased stroke, both
 * scaled by the display density read from the context. Stroke width and dash lengths are given in
 * density-independent units and multiplied by that density. draw picks a solid or dashed outline
 * from lineStyle. icon is final and set to null, so draw always takes the circle branch.
 */
package com.nhn.android.maps.path;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.drawable.Drawable;

import com.nhn.android.maps.MapOverlay;

public class CircleStyle {

	private static final float[] DASH_PATTERN = new float[] { 6.67f, 3.33f };
	private final Drawable icon;
	private final Paint fillPaint;
	private final Paint strokePaint;
	private int lineStyle;
	private final float density;
	private DashPathEffect dashEffect;
	private float strokeWidth;

	public CircleStyle(Context context) {
		if (context == null) {
			throw new IllegalArgumentException(
					"NMapCircleStyle cannot be created without instances of context.");
		}

		// Density has to be set before setStrokeWidth, which multiplies by it; for example, 6.0 at
		// density 2.0 gives a 12-pixel stroke.
		density = context.getResources().getDisplayMetrics().density;
		

		fillPaint = new Paint();
		fillPaint.setStyle(Style.FILL);
		// setAlpha runs after setColor and replaces the color's own alpha, so the fill becomes
		// white at alpha 127.
		setFillColor(Color.WHITE, 127);

		strokePaint = new Paint();
		strokePaint.setStyle(Style.STROKE);
		strokePaint.setAntiAlias(true);
		setStrokeWidth(6.0f);
		setStrokeColor(0xFF0F88FD, 255);

		setLineStyle(1);
		// The on and off lengths are scaled by density with a phase of 1; at density 1.5 they
		// become about 10 and 5 pixels.
		dashEffect = new DashPathEffect(new float[] { DASH_PATTERN[0] * density,
				DASH_PATTERN[1] * density }, 1);
		icon = null;
		return;
	}

	public void setStrokeWidth(float width) {
		strokeWidth = width * density;
		if (strokePaint != null) {
			strokePaint.setStrokeWidth(strokeWidth);
		}
		return;
	}

	public void setLineStyle(int lineStyle) {
		this.lineStyle = lineStyle;
	}

	public void setFillColor(int rgb, int alpha) {
		if (fillPaint != null) {
			fillPaint.setColor(rgb);
			fillPaint.setAlpha(alpha);
		}
	}

	/**
	 * The dash effect is set or cleared on every call, so a lineStyle change shows at the next
	 * draw. The fill is painted before the stroke so that the outline lies on top.
	 */
	public void draw(Canvas c, float x, float y, float radius) {
		if (icon != null) {
			MapOverlay.drawDrawable(c, icon, Math.round(x), Math.round(y), false);
		} else {
			// line style 2 draws a dashed outline
			strokePaint.setPathEffect((lineStyle == 2) ? dashEffect
					: null);
			c.drawCircle(x, y, radius, fillPaint);
			c.drawCircle(x, y, radius, strokePaint);
		}
	}

	public boolean hasIcon() {
		return (icon != null);
	}

	public void setStrokeColor(int rgb, int alpha) {
		if (strokePaint != null) {
			strokePaint.setColor(rgb);
			strokePaint.setAlpha(alpha);
		}
	}
}
