/*
 * Rotates its drawable in frameCount equal steps per turn, advancing about one step per 100 ms of
 * uptime. onDraw both advances the frame and schedules the next redraw, so the animation keeps
 * itself going, while visibility changes stop and restart the stepping.
 */
package com.nhn.android.minibrowser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Rotating loading icon. Reads the nhn_frame_count and nhn_duration
 * attributes from the layout.
 */
public class MiniNLoadingIconView extends ImageView {

	Drawable drawable;

	int frameCount, currentFrame;
	float degreesPerFrame;

	long lastFrameTime;

	private boolean running = false;

	public MiniNLoadingIconView(Context context) {
		super(context);
		readAttributes(context, null);
	}

	public MiniNLoadingIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public MiniNLoadingIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	void updateAngle() {
		// A zero count is raised to one, giving a full-turn step instead of an infinite one; 12
		// frames give 30 degrees per step.
		if (frameCount == 0) {
			frameCount = 1;
		}
		degreesPerFrame = 360.0f / frameCount;
	}

	void readAttributes(Context context, AttributeSet attrs) {
		// Without attributes the default of 12 frames is used and the drawable is fetched later in
		// onDraw.
		if (attrs == null) {
			frameCount = 12;
			updateAngle();
			start();
			return;
		}

		drawable = getDrawable();

		frameCount = attrs.getAttributeIntValue(null, "nhn_frame_count", 12);
		attrs.getAttributeIntValue(null, "nhn_duration", 600);

		updateAngle();

		start();
	}

	void start() {
		running = true;
		currentFrame = 0;
		lastFrameTime = 0;
		postInvalidate();
	}

	void stop() {
		running = false;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();

		int[] state = getDrawableState();
		if (drawable != null && drawable.isStateful()) {
			drawable.setState(state);
		}
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {

		long newFrameTime = SystemClock.uptimeMillis();

		if (drawable == null) {
			drawable = getDrawable();
		}
		if (drawable != null) {
			canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop());

			if (running) {
				// Advances when at least 100 ms have passed or the clock appears to have gone
				// back; whole 100 ms units are added, so 250 ms since the last frame adds 2 and
				// the leftover 50 ms is dropped when lastFrameTime is reset.
				if (newFrameTime < lastFrameTime || 100 <= (newFrameTime - lastFrameTime)) {
					currentFrame += (newFrameTime - lastFrameTime) / 100;
					// Wraps into 0 to frameCount-1; since start sets lastFrameTime to 0, the first
					// step spans the whole uptime and the starting frame depends on it.
					if (frameCount <= currentFrame) {
						currentFrame = currentFrame % frameCount;
					}
					lastFrameTime = newFrameTime;
				}
			}

			canvas.rotate(currentFrame * degreesPerFrame, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);

			drawable.draw(canvas);
			canvas.restore();
		}

		// Redraws stay scheduled after stop; only the frame stops advancing.
		postInvalidateDelayed(100);
	}

	/**
	 * Recalculates the rotation step; the duration itself is not stored.
	 * 
	 * @param duration
	 *            millisec
	 */
	public void setDuration(int duration) {
		updateAngle();
	}

	/**
	 * Set the number of frames used in one turn
	 * animation
	 */
	public void setFrameCount(int frameCount) {
		this.frameCount = frameCount;
		updateAngle();
	}

	@Override
	public void setVisibility(int visibility) {
		if (getVisibility() != visibility) {
			super.setVisibility(visibility);
			switch (visibility) {
			case View.INVISIBLE:
			case View.GONE:
				stop();
				break;
			case View.VISIBLE:
				start();
				break;
			}
		}
	}
}
