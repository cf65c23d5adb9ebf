/*
 * Keys each image by a string id, a counter for bitmaps and the resource number for resources, and
 * compares images by that id alone.
 */
package com.naver.maps.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stands in for the map SDK's overlay image: a bitmap or a drawable resource under an id that the
 * engine keeps it by.
 */
public final class OverlayImage {
    private static int nextBitmapId;

    public final String id;
    public final String name;
    private final Bitmap bitmap;
    private final int resourceId;

    private OverlayImage(String id, Bitmap bitmap, int resourceId) {
        this.id = id;
        this.name = id;
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    public static synchronized OverlayImage fromBitmap(Bitmap bitmap) {
        return new OverlayImage("bitmap:" + (nextBitmapId++), bitmap, 0);
    }

    public static OverlayImage fromResource(int resourceId) {
        return new OverlayImage("resource:" + resourceId, null, resourceId);
    }

    public Bitmap getBitmap(Context context) {
        if (bitmap != null) {
            return bitmap;
        }
        return BitmapFactory.decodeResource(context.getResources(), resourceId);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OverlayImage && id.equals(((OverlayImage) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
