package com.naver.labs.watch.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewRootImpl;
import android.view.WindowManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stands in for the phone's display (a device part). The window manager shows each window the app
 * adds (an activity's made visible, a dialog's) with a surface of the window's size, and its view
 * root draws it there in Robolectric's native graphics (its real draw traversals) on the frame after
 * anything in it changes, frames 16 ms apart by the clock, as a phone does: a pager's smooth scroll,
 * a fade, a wheel's fling and a view animation go on from frame to frame and end as drawn.
 * Registered as a Robolectric shadow of ViewRootImpl.
 */
@Implements(value = ViewRootImpl.class, isInAndroidSdk = false)
public class DeviceDisplay extends ShadowViewRootImpl {
    private static final long FRAME_MILLIS = 16;
    private boolean framePending;

    @Implementation
    protected void setView(View view, WindowManager.LayoutParams attrs, View panelParentView, int userId) {
        ShadowView.setUseRealDrawTraversals(true);
        reflector(ViewRootReflector.class, realObject).setView(view, attrs, panelParentView, userId);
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
    }
}
