/*
 * Supplies marker icons for overlay items. createIcon asks the subclass for a resource id; a
 * positive id is loaded from resources once and cached by id. Otherwise the subclass builds the
 * drawable, and it is cached under a key derived from index and selection unless usesScaledCache
 * returns false. Every non-null icon, cached or new, goes through applyDrawable before it is
 * returned.
 */
package app.map.callout;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

public abstract class PoiResourceProvider implements com.nhn.android.maps.path.PoiItem.PoiDrawableProvider,
        CalloutOverlay.ResourceProvider, Marker2, ListPopup.PopupLayout {

    /**
     * Cached Drawable objects are handed out again, so callers share the same instance for a key.
     */
    private final HashMap<Integer, Drawable> drawableCache = new HashMap<Integer, Drawable>();
    private final HashMap<Integer, Drawable> scaledDrawableCache = new HashMap<Integer, Drawable>();

    /**
     * Static and shared, so each new provider overwrites it with its context's display density.
     */
    protected static float density;
    protected final Context context;

    public PoiResourceProvider(Context context) {
        super();
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(float value) {
        // Rounds to the nearest pixel for positive values. Example: density 2.0 and 10.3 dp give
        // 20.6 + 0.5 = 21.1, which becomes 21.
        return (int) (value * density + 0.5f);
    }

    public static float getDensity() {
        return density;
    }

    @Override
    public Drawable createInfoIcon(com.nhn.android.maps.OverlayItem item) {
        return null;
    }

    protected abstract int resolveResourceId(int index, boolean selected);

    @Override
    public Drawable createIcon(int index, int state, com.nhn.android.maps.OverlayItem item) {
        boolean selected = com.nhn.android.maps.OverlayItem.isStateSelected(state);
        int resId = resolveResourceId(index, selected);
        Drawable icon = null;
        // Ids of zero or less mean no resource, so the drawable is built in code.
        if (resId > 0) {
            if (!drawableCache.containsKey(resId)) {
                icon = context.getResources().getDrawable(resId);
                if (icon != null) {
                    drawableCache.put(resId, icon);
                }
            } else {
                icon = drawableCache.get(resId);
            }
        } else if (!usesScaledCache(index)) {
            icon = createDrawable(index, selected, item);
        } else {
            // Each index gets its own key per state. Example: index 3 uses 12 unselected and 13
            // selected.
            resId = index * 4;
            if (selected) {
                resId++;
            }
            if (!scaledDrawableCache.containsKey(resId)) {
                icon = createDrawable(index, selected, item);
                if (icon != null) {
                    scaledDrawableCache.put(resId, icon);
                }
            } else {
                icon = scaledDrawableCache.get(resId);
            }
        }
        if (icon != null) {
            applyDrawable(icon, index, item);
        }
        return icon;
    }

    protected abstract Drawable createDrawable(int index, boolean selected,
            com.nhn.android.maps.OverlayItem item);

    protected abstract void applyDrawable(Drawable icon, int index,
            com.nhn.android.maps.OverlayItem item);

    /**
     * By default, every built drawable is cached.
     */
    protected boolean usesScaledCache(int index) {
        return true;
    }
}
