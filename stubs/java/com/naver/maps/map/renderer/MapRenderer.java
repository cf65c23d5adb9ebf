package com.naver.maps.map.renderer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stands in for the map SDK's GL renderer, which is not in the tree. It draws nothing: the map's
 * surface counts as created once the view that holds it is attached, so the map still starts.
 */
public abstract class MapRenderer {
    private boolean surfaceCreated;

    /**
     * Posted by the subclasses on their view: runs once, like the first surface of a real renderer.
     */
    protected final void createSurface() {
        if (!surfaceCreated) {
            surfaceCreated = true;
            onSurfaceCreated(null, null);
        }
    }

    protected void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void requestRender() {
    }
}
