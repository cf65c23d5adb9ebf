/*
 * Holds path entries and circle overlays and draws them when the layer is visible and the
 * controller is not interactive. Paths are drawn with PoiPathRenderer and a shared pathStyle;
 * circles use PoiItemRenderer and circleStyle, both created by the first addOverlay. Before
 * drawing, the projection's visible rect is copied into viewBounds, and the pass stops if no entry
 * intersects it. Each drawn or skipped entry then gets its visibility flag set from its own test.
 * isVisible() applies the same test without drawing.
 */
package app.map.callout;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.nhn.android.maps.NMapView;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws paths through PoiPathRenderer and circles through PoiItemRenderer, skipping those
 * outside the view bounds.
 */
public class PoiOverlayGroup extends com.nhn.android.maps.MapOverlay {

    private com.nhn.android.maps.path.PathLineStyle pathStyle;
    private PoiPathRenderer renderer;
    private List<com.nhn.android.maps.path.PathData> items;
    /**
     * overlays, circleStyle and itemRenderer stay null until the first addOverlay with at least
     * one point.
     */
    private List<com.nhn.android.maps.path.CircleOverlay> overlays = null;
    private com.nhn.android.maps.path.CircleStyle circleStyle = null;
    private PoiItemRenderer itemRenderer = null;

    private final com.nhn.android.maps.MapController controller;
    private Rect viewBounds = new Rect();
    private OnItemRemovedListener removedListener = null;

    /**
     * True when either list holds at least one entry.
     */
    private boolean hasItems() {
        if (items != null && items.size() > 0) {
            return true;
        } else if (overlays != null && overlays.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Style and renderer are created only once; the base class's visible flag starts true.
     */
    private void initialize() {
        if (pathStyle == null) {
            pathStyle = new com.nhn.android.maps.path.PathLineStyle(controller.getMapView().getContext());
        }
        if (renderer == null) {
            renderer = new PoiPathRenderer();
        }
        visible = true;
    }

    /**
     * An item is kept only when it has a segment. Otherwise items stays null and nothing draws until
     * addOverlay.
     */
    public PoiOverlayGroup(com.nhn.android.maps.path.PathData item, com.nhn.android.maps.MapController controller,
            MapOverlayContainer parent) {
        this.controller = controller;
        if (item != null) {
            // A path with no segments is dropped, leaving items null.
            if (item.getSegmentCount() > 0) {
                items = new ArrayList<com.nhn.android.maps.path.PathData>(1);
                items.add(item);
            }
        }
        initialize();
    }

    public PoiOverlayGroup(com.nhn.android.maps.MapController controller, MapOverlayContainer overlayListener) {
        this.controller = controller;
        initialize();
    }


    /**
     * Stops at the first path or circle that passes its renderer's bounds test.
     */
    private boolean hasVisibleItem(Rect bounds) {
        if (items != null) {
            for (com.nhn.android.maps.path.PathData item : items) {
                if (PoiPathRenderer.isVisible(item, bounds)) {
                    return true;
                }
            }
        }
        if (overlays != null) {
            for (com.nhn.android.maps.path.CircleOverlay circle : overlays) {
                if (PoiItemRenderer.isVisible(circle, bounds)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h) {
        // Each path and circle is told the new view size.
        if (items != null) {
            for (com.nhn.android.maps.path.PathData item : items) {
                item.shift(w, h);
            }
        }
        if (overlays != null) {
            for (com.nhn.android.maps.path.CircleOverlay s : overlays) {
                s.shift(w, h);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas, NMapView view, boolean shadow) {
        // Nothing is drawn while the controller reports interaction.
        if (!visible || controller.isInteractive()) {
            return;
        }

        // The shadow pass draws nothing.
        if (shadow || renderer == null) {
            return;
        }

        if (!hasItems()) {
            return;
        }

        // viewBounds is shared with isVisible() and refilled on every call.
        final com.nhn.android.maps.projection.PixelRect r = view.getMapProjection().getVisibleRect();
        viewBounds.left = r.getLeft();
        viewBounds.top = r.getTop();
        viewBounds.right = r.getRight();
        viewBounds.bottom = r.getBottom();

        if (!hasVisibleItem(viewBounds)) {
            return;
        }
        // Matches the restore at the end, so canvas changes made by the renderers do not leak to
        // other overlays.
        canvas.save();
        
        if (items != null) {
            for (com.nhn.android.maps.path.PathData item : items) {
                // Off-screen entries are hidden and are skipped. Visible ones with no segment are
                // reported to removedListener but still drawn.
                if (!PoiPathRenderer.isVisible(item, viewBounds)) {
                    item.setVisible(false);
                    continue;
                } else {
                    if (item.getSegmentCount() < 1) {
                        if (removedListener != null) {
                            removedListener.onItemRemoved(item);
                        }
                    }
                    item.setVisible(true);
                }
                // focused is the base class's flag; PoiPathRenderer receives it along with
                // visible.
                renderer.drawItems(item, pathStyle, canvas, view, visible, focused);
            }
        }
        
        if (overlays != null) {
            for (com.nhn.android.maps.path.CircleOverlay circle : overlays) {
                if (!PoiItemRenderer.isVisible(circle, viewBounds)) {
                    circle.setVisible(false);
                    continue;
                } else {
                    // A visible circle with no points is reported to removedListener but is still
                    // drawn.
                    if (circle.getPointCount() < 1) {
                        if (removedListener != null) {
                            removedListener.onItemRemoved(circle);
                        }
                    }
                    circle.setVisible(true);
                }
                // itemRenderer and circleStyle are non-null here, because addOverlay creates them
                // together with the overlays list.
                itemRenderer.drawItems(circle, circleStyle, canvas, view,
                        visible, focused);
            }
        }
        canvas.restore();
    }

    @Override
    public boolean isVisible() {
        if (!hasItems()) {
            return false;
        }
        NMapView map = controller.getMapView();
        if (map == null) {
            return true;
        }
        final com.nhn.android.maps.projection.PixelRect r = map.getMapProjection().getVisibleRect();
        viewBounds.left = r.getLeft();
        viewBounds.top = r.getTop();
        viewBounds.right = r.getRight();
        viewBounds.bottom = r.getBottom();
        return hasVisibleItem(viewBounds);
    }

    public void addOverlay(com.nhn.android.maps.path.CircleOverlay circle) {
        // Null circles and circles with no points are ignored.
        if (circle == null || circle.getPointCount() < 1) {
            return;
        }
        if (overlays == null) {
            overlays = new ArrayList<com.nhn.android.maps.path.CircleOverlay>(1);
        }
        overlays.add(circle);

        if (circleStyle == null) {
            circleStyle = new com.nhn.android.maps.path.CircleStyle(controller.getMapView().getContext());
        }
        if (itemRenderer == null) {
            itemRenderer = new PoiItemRenderer();
        }
        // Requests a redraw so the new circle appears.
        controller.getMapView().postInvalidate();
    }

    public static interface OnItemRemovedListener {
        
        void onItemRemoved(Object item);
    }
}
