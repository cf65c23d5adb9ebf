package com.nhn.android.maps.path;

import android.content.Context;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.util.DisplayMetrics;

/**
 * A NMapPathLineStyle object is a class for polys drawn on the maps.
 */
public class PathLineStyle {

	/**
	 * Initial path mode index.
	 */
	private static final int MODE_FILL = 0;

	/**
	 * Path mode index.
	 * 
	 * @see #MODE_FILL
	 */
	private int mode;

	private Paint outlinePaint = null;

	/** A map screen density. */
	private final float density;

	/** line width. */
	private float strokeWidth;

	/** dash effect interval */
	private DashPathEffect dashEffect;
	private final static float[] DASH_INTERVALS = { 6.67f, 3.33f };

	/** rendering paint. */
	private final Paint paint = new Paint();

	public PathLineStyle(Context context) {

		if (context == null) {
			throw new IllegalArgumentException(
					"NMapPathLineStyle cannot be created without instances of context.");
		}

		// density (screen density ranges, such as MDPI, has one of the HDPI
		// DisplayMetrics.)
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		density = metrics.density;

		paint.setAntiAlias(true);
		paint.setStyle(Style.STROKE);
		paint.setStrokeJoin(Join.ROUND);

		// set initial style.
		setStrokeWidth(6f);
		setColorAndAlpha(0xFF0F88FD, 0xCC);

		dashEffect = new DashPathEffect(new float[] {
				DASH_INTERVALS[0] * density, DASH_INTERVALS[1] * density }, 1f);

		mode = MODE_FILL;
	}

	public static boolean isValidLineType(int lineType) {
		switch (lineType) {
		case 1:
		case 2:
			return true;
		default:
			return false;
		}
	}

	public Paint getOutlinePaint() {
		return outlinePaint;
	}

	public void setStrokeWidth(float width) {
		strokeWidth = width * density;
		paint.setStrokeWidth(strokeWidth);
	}

	public void setLineType(int lineType) {
		if (lineType == 2 && dashEffect != null) {
			paint.setPathEffect(dashEffect);
			paint.setStrokeCap(Cap.BUTT);
		} else {
			paint.setPathEffect(null);
			paint.setStrokeCap(Cap.ROUND);
		}
	}

	/** Set to drawing color. */
	public void setColorAndAlpha(int color, int alpha) {
		paint.setColor(color);
		paint.setAlpha(alpha);
	}

	/** Returns the line width. */
	public float getStrokeWidth() {
		return strokeWidth;
	}

	public Paint getPaint() {
		return paint;
	}

	public int getMode() {
		return mode;
	}
}
