package app.map.callout;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.nhn.android.maps.NMapView;

import app.util.Checks;

public class PoiItemRenderer {

    private final Point point = new Point();

    /**
     * Hidden items are never visible. Bounds are tested only when isInView() holds, treating top
     * as the larger y value and bottom as the smaller.
     */
    protected static boolean isVisible(com.nhn.android.maps.path.CircleOverlay e, Rect bounds) {
        return isVisible(e.isVisible(), e.isInView(), e.getBounds(), bounds);
    }

    /** The rule above for any overlay, given its visibility, isInView() and bounds. */
    static boolean isVisible(boolean visible, boolean inView, Rect r, Rect bounds) {
        if (!visible) {
            return false;
        }
        if (inView) {
            if (r.right < bounds.left
                    || r.top < bounds.bottom
                    || r.left > bounds.right
                    || r.bottom > bounds.top) {
                return false;
            }
        }
        return true;
    }

    protected PoiItemRenderer() {
        super();
    }

    /**
     * Draws nothing when focused is set. The overlay's own style overrides style. A point with no
     * usable style stops the loop, so later points are not drawn. Each point is placed relative to
     * the overlay origin.
     */
    protected void drawItems(com.nhn.android.maps.path.CircleOverlay overlay, com.nhn.android.maps.path.CircleStyle style,
            Canvas canvas, NMapView mapView, boolean visible, boolean focused) {
        if (focused) {
            return;
        }

        if(overlay.getStyle() != null){
            style = overlay.getStyle();
        }
        Point origin = overlay.toScreenPoint(mapView, visible);
        int pointCount = overlay.getPointCount();

        for (int i = 0; i < pointCount; i++) {
            com.nhn.android.maps.path.PathPoint pt = overlay.getPoint(i);
            com.nhn.android.maps.path.CircleStyle item = pt.getReference();

            if (item == null) {
                item = style;
            }
            if (!Checks.isNotNull(item))
                return;
            

            Point p = pt.getScreenPoint(mapView, visible);
            point.set(p.x + origin.x, p.y + origin.y);
            float radius = pt.getRadius();

            // the point's radius is used as is for an icon; otherwise the radius comes from the map
            // view.
            if (!item.hasIcon()) {
                radius = pt.getDistance(mapView);
            }

            item.draw(canvas, point.x, point.y, radius);
        }
    }
}
