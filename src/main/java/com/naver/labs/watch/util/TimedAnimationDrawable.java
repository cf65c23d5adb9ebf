/*
 * Copies the frames and durations of a given AnimationDrawable and reports start and end through
 * two abstract callbacks. start() posts onAnimationStart at once and onAnimationEnd after the
 * summed frame durations, both on a Handler tied to the calling thread's Looper. The end callback
 * fires after one pass of frames even when the animation loops.
 */
package com.naver.labs.watch.util;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;

public abstract class TimedAnimationDrawable extends AnimationDrawable {

    public int frameIndex = 0;

    private Handler handler;

    public TimedAnimationDrawable(AnimationDrawable aniDrawable) {
        frameIndex = 0;
        for (int i = 0; i < aniDrawable.getNumberOfFrames(); ++i) {
            this.addFrame(aniDrawable.getFrame(i), aniDrawable.getDuration(i));
        }
    }

    public abstract void onAnimationStart();
    public abstract void onAnimationEnd();

    /**
     * Adds up the durations of all frames, so frames of 100, 100 and 200 ms give 400.
     */
    public long getTotalDuration() {
        int duration = 0;
        for (int i = 0; i < this.getNumberOfFrames(); ++i) {
            duration += this.getDuration(i);
        }
        return duration;
    }

    @Override
    public void start() {
        super.start();

        // new Handler() binds to the calling thread's Looper, so start must run on a thread that
        // has one.
        handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                onAnimationStart();
            }
        });

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onAnimationEnd();
            }
        }, getTotalDuration());
    }

    @Override
    public void stop() {
        // Stopping removes the posted callbacks, so onAnimationEnd does not fire for a stopped run.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.stop();
    }
}
