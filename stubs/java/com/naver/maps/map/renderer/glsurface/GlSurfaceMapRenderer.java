package com.naver.maps.map.renderer.glsurface;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.naver.maps.map.renderer.MapRenderer;

/**
 * Stands in for the map SDK's GLSurfaceView renderer: no GL thread is started; the surface counts
 * as created once the view is attached. The map's area shows as one plain colour, over what lies
 * behind the map (the marker templates), as the SDK's drawn map covers it.
 */
public class GlSurfaceMapRenderer extends MapRenderer {
    public GlSurfaceMapRenderer(Context context, GLSurfaceView surfaceView) {
        surfaceView.setBackgroundColor(0xFFE8EDE3);
        surfaceView.post(new Runnable() {
            @Override
            public void run() {
                createSurface();
            }
        });
    }
}
