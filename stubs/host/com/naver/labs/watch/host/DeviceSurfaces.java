package com.naver.labs.watch.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;

/**
 * Stands in for the system's part in a SurfaceView (its surface, which the host does not make): as
 * on a phone, once the view is attached to a shown window (the view and its parents visible) its
 * surface is created (the holder's callbacks get surfaceCreated on the main thread), and it is
 * destroyed when the view is detached (surfaceDestroyed). Registered as a Robolectric shadow of
 * android.view.SurfaceView.
 */
@Implements(SurfaceView.class)
public class DeviceSurfaces extends ShadowSurfaceView {
    @RealObject
    private SurfaceView view;
    private boolean created;

    @Override
    @Implementation
    protected void onAttachedToWindow() {
        view.post(new Runnable() {
            @Override
            public void run() {
                if (!created && view.isShown()) {
                    created = true;
                    for (SurfaceHolder.Callback callback : new ArrayList<>(getFakeSurfaceHolder().getCallbacks())) {
                        callback.surfaceCreated(getFakeSurfaceHolder());
                    }
                }
            }
        });
    }

    @Implementation
    protected void onDetachedFromWindow() {
        if (created) {
            created = false;
            for (SurfaceHolder.Callback callback : new ArrayList<>(getFakeSurfaceHolder().getCallbacks())) {
                callback.surfaceDestroyed(getFakeSurfaceHolder());
            }
        }
        reflector(SurfaceViewReflector.class, view).onDetachedFromWindow();
    }

    @ForType(SurfaceView.class)
    interface SurfaceViewReflector {
        @Direct
        void onDetachedFromWindow();
    }

    /**
     * A GLSurfaceView's surface goes to its GL thread, which the host does not run (as with
     * Robolectric's ShadowGLSurfaceView): it gets no surface here (the map's renderer stand-in counts
     * its own), and pausing or resuming it does nothing.
     */
    @Implements(GLSurfaceView.class)
    public static class Gl extends DeviceSurfaces {

        @Override
        protected void onAttachedToWindow() {
        }

        @Implementation
        protected void onPause() {
        }

        @Implementation
        protected void onResume() {
        }
    }
}
