package com.naver.maps.map.renderer.texture;

import android.content.Context;
import android.view.TextureView;

import com.naver.maps.map.renderer.MapRenderer;

/**
 * Stands in for the map SDK's TextureView renderer: no GL context is made; the surface counts as
 * created once the view is attached.
 */
public class TextureMapRenderer extends MapRenderer {
    public TextureMapRenderer(Context context, TextureView textureView) {
        textureView.post(new Runnable() {
            @Override
            public void run() {
                createSurface();
            }
        });
    }
}
