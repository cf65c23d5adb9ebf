package com.naver.labs.watch.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Interpolator;
import android.graphics.RecordingCanvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewRootImpl;
import android.view.WindowManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowNativeRecordingCanvas;
import org.robolectric.shadows.ShadowRecordingCanvas;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stands in for the phone's display (a device part: Robolectric's window manager shows the app's
 * windows only in its native graphics mode). The window manager shows each window the app adds (an
 * activity's made visible, a dialog's), so its view root draws it on the frame after anything in it
 * changes, as a phone does: a pager's smooth scroll, a fade, a wheel's fling and a view animation go
 * on from frame to frame and end (a view animation in the frames it is drawn in, not on Robolectric's
 * own timer, which clears it without telling the view its end). Registered as a Robolectric shadow of ViewRootImpl, and
 * (KeyFrames) of the graphics Interpolator, whose key frames (the scroll bars' fade) Robolectric's
 * legacy graphics never reaches the end of, so a drawn scroll bar would fade on every frame for good;
 * and (RecordingClip) of the recording canvas, whose clip is the recorded view's bounds.
 */
@Implements(value = ViewRootImpl.class, isInAndroidSdk = false)
public class DeviceDisplay extends ShadowViewRootImpl {
    private static final long FRAME_MILLIS = 16;
    private boolean framePending;

    @Implementation
    protected void setView(View view, WindowManager.LayoutParams attrs, View panelParentView, int userId) {
        ViewRootReflector root = reflector(ViewRootReflector.class, realObject);
        root.setView(view, attrs, panelParentView, userId);
        root.setAppVisible(true);
        ShadowView.setUseRealViewAnimations(true);
    }

    /** What changed is drawn on the display's next frame, by the clock, not at once. */
    @Implementation
    protected void invalidate() {
        if (!framePending) {
            framePending = true;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    framePending = false;
                    reflector(ViewRootReflector.class, realObject).invalidate();
                }
            }, FRAME_MILLIS);
        }
    }

    @ForType(ViewRootImpl.class)
    interface ViewRootReflector {
        @Direct
        void invalidate();

        @Direct
        void setView(View view, WindowManager.LayoutParams attrs, View panelParentView, int userId);

        @Accessor("mAppVisible")
        void setAppVisible(boolean visible);
    }

    /** A view records its drawing with its own bounds as the clip, as on a phone (legacy graphics gave none). */
    @Implements(value = RecordingCanvas.class, isInAndroidSdk = false, shadowPicker = CanvasPicker.class)
    public static class RecordingClip extends ShadowRecordingCanvas {
        @Override
        @Implementation
        protected boolean getClipBounds(Rect bounds) {
            bounds.set(0, 0, realCanvas.getWidth(), realCanvas.getHeight());
            return !bounds.isEmpty();
        }
    }

    public static class CanvasPicker extends GraphicsShadowPicker<Object> {
        public CanvasPicker() {
            super(RecordingClip.class, ShadowNativeRecordingCanvas.class);
        }
    }

    /** Key frames in time, each with its values; between two frames the values go linearly. */
    @Implements(Interpolator.class)
    public static class KeyFrames {
        private int[] times;
        private float[][] values;

        @Implementation
        protected void __constructor__(int valueCount) {
            reset(valueCount, 2);
        }

        @Implementation
        protected void __constructor__(int valueCount, int frameCount) {
            reset(valueCount, frameCount);
        }

        @Implementation
        protected void reset(int valueCount, int frameCount) {
            times = new int[frameCount];
            values = new float[frameCount][valueCount];
        }

        @Implementation
        protected void setKeyFrame(int index, int msec, float[] frameValues, float[] blend) {
            times[index] = msec;
            System.arraycopy(frameValues, 0, values[index], 0, values[index].length);
        }

        @Implementation
        protected Interpolator.Result timeToValues(int msec, float[] out) {
            int last = times.length - 1;
            if (msec < times[0]) {
                copy(values[0], out);
                return Interpolator.Result.FREEZE_START;
            }
            if (msec >= times[last]) {
                copy(values[last], out);
                return Interpolator.Result.FREEZE_END;
            }
            int i = 0;
            while (msec >= times[i + 1]) {
                i++;
            }
            float t = (msec - times[i]) / (float) (times[i + 1] - times[i]);
            for (int v = 0; out != null && v < out.length && v < values[i].length; v++) {
                out[v] = values[i][v] + (values[i + 1][v] - values[i][v]) * t;
            }
            return Interpolator.Result.NORMAL;
        }

        private static void copy(float[] from, float[] out) {
            if (out != null) {
                System.arraycopy(from, 0, out, 0, Math.min(from.length, out.length));
            }
        }
    }
}
