package app.map.callout;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.nhn.android.maps.NMapView;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws e_2 items through PoiHitTester and a_2 overlays through PoiItemRenderer, skipping those
 * outside the view bounds.
 */
public class PoiOverlayGroup extends com.nhn.android.maps.e_2 {

    private com.nhn.android.maps.z.f_2 itemProvider;
    private PoiHitTester renderer;
    private List<com.nhn.android.maps.z.e_2> items;
    private List<com.nhn.android.maps.z.a_2> overlays = null;
    private com.nhn.android.maps.z.b_2 markerList = null;
    private PoiItemRenderer itemRenderer = null;

    private final com.nhn.android.maps.c_2 controller;
    private Rect viewBounds = new Rect();
    private OnItemRemovedListener removedListener = null;

    private boolean hasItems() {
        if (items != null && items.size() > 0) {
            return true;
        } else if (overlays != null && overlays.size() > 0) {
            return true;
        }
        return false;
    }

    private void initialize() {
        if (itemProvider == null) {
            itemProvider = new com.nhn.android.maps.z.f_2(controller.m().getContext());
        }
        if (renderer == null) {
            renderer = new PoiHitTester();
        }
        b = true;
    }

    /**
     * An item is kept only when a() > 0. Otherwise items stays null and nothing draws until
     * addOverlay.
     */
    public PoiOverlayGroup(com.nhn.android.maps.z.e_2 item, com.nhn.android.maps.c_2 controller,
            MapOverlayContainer parent) {
        this.controller = controller;
        if (item != null) {
            if (item.a() > 0) {
                items = new ArrayList<com.nhn.android.maps.z.e_2>(1);
                items.add(item);
            }
        }
        initialize();
    }

    public PoiOverlayGroup(com.nhn.android.maps.c_2 controller, MapOverlayContainer overlayListener) {
        this.controller = controller;
        initialize();
    }


    private boolean hasVisibleItem(Rect bounds) {
        if (items != null) {
            for (com.nhn.android.maps.z.e_2 item : items) {
                if (PoiHitTester.isVisible(item, bounds)) {
                    return true;
                }
            }
        }
        if (overlays != null) {
            for (com.nhn.android.maps.z.a_2 path : overlays) {
                if (PoiItemRenderer.isVisible(path, bounds)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void a(int w, int h) {
        if (items != null) {
            for (com.nhn.android.maps.z.e_2 item : items) {
                item.a(w, h);
            }
        }
        if (overlays != null) {
            for (com.nhn.android.maps.z.a_2 s : overlays) {
                s.a(w, h);
            }
        }
    }

    @Override
    public void a(Canvas canvas, NMapView view, boolean shadow) {
        // Cheap checks come before the projection is read.
        if (b && controller.C()) {
            return;
        }

        if (shadow || renderer == null) {
            return;
        }

        if (!hasItems()) {
            return;
        }

        // viewBounds is shared with b() and refilled on every call.
        final com.nhn.android.maps.w.e_2 r = view.getMapProjection().d();
        viewBounds.left = r.d();
        viewBounds.top = r.g();
        viewBounds.right = r.f();
        viewBounds.bottom = r.e();

        // With nothing visible, the canvas is never saved or restored.
        if (!hasVisibleItem(viewBounds)) {
            return;
        }
        canvas.save();
        
        if (items != null) {
            for (com.nhn.android.maps.z.e_2 item : items) {
                // Off-screen entries get a(false) and are skipped. Visible ones with a() < 1 are
                // reported to removedListener but still drawn.
                if (!PoiHitTester.isVisible(item, viewBounds)) {
                    item.a(false);
                    continue;
                } else {
                    if (item.a() < 1) {
                        if (removedListener != null) {
                            removedListener.onItemRemoved(item);
                        }
                    }
                    item.a(true);
                }
                renderer.drawItems(item, itemProvider, canvas, view, b,
                        c_4);
            }
        }
        
        if (overlays != null) {
            for (com.nhn.android.maps.z.a_2 str : overlays) {
                if (!PoiItemRenderer.isVisible(str, viewBounds)) {
                    str.a(false);
                    continue;
                } else {
                    if (str.a() < 1) {
                        if (removedListener != null) {
                            removedListener.onItemRemoved(str);
                        }
                    }
                    str.a(true);
                }
                // itemRenderer and markerList are non-null here, because addOverlay creates them
                // together with the overlays list.
                itemRenderer.drawItems(str, markerList, canvas, view,
                        b, c_4);
            }
        }
        canvas.restore();
    }

    @Override
    public boolean b() {
        if (!hasItems()) {
            return false;
        }
        NMapView map = controller.m();
        if (map == null) {
            return true;
        }
        final com.nhn.android.maps.w.e_2 r = map.getMapProjection().d();
        viewBounds.left = r.d();
        viewBounds.top = r.g();
        viewBounds.right = r.f();
        viewBounds.bottom = r.e();
        boolean visible = hasVisibleItem(viewBounds);
        return visible;
    }

    /**
     * Null or empty overlays are ignored. Each added overlay triggers a redraw.
     */
    public void addOverlay(com.nhn.android.maps.z.a_2 str) {
        if (str == null || str.a() < 1) {
            return;
        }
        if (overlays == null) {
            overlays = new ArrayList<com.nhn.android.maps.z.a_2>(1);
        }
        overlays.add(str);

        if (markerList == null) {
            markerList = new com.nhn.android.maps.z.b_2(controller.m().getContext());
        }
        if (itemRenderer == null) {
            itemRenderer = new PoiItemRenderer();
        }
        controller.m().postInvalidate();
    }

    public static interface OnItemRemovedListener {
        
        void onItemRemoved(Object item);
    }
}
