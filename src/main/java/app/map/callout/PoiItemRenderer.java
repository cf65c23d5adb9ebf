package app.map.callout;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.nhn.android.maps.NMapView;

import app.util.Checks;

public class PoiItemRenderer {

    private final Point point = new Point();

    /**
     * Items where f() holds are never visible. Bounds are tested only when g() holds, treating top
     * as the larger y value and bottom as the smaller.
     */
    protected static boolean isVisible(com.nhn.android.maps.z.a_2 e, Rect bounds) {
        if (e.f()) {
            return false;
        }
        if (e.g()) {
            Rect r = e.c();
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
     * Draws nothing when flag2 is set. The overlay's own d() overrides list. A point with no
     * usable b_2 stops the loop, so later points are not drawn. Each point is placed relative to
     * the overlay origin.
     */
    protected void drawItems(com.nhn.android.maps.z.a_2 overlay, com.nhn.android.maps.z.b_2 list,
            Canvas canvas, NMapView mapView, boolean flag1, boolean flag2) {
        if (flag2) {
            return;
        }

        if(overlay.d() != null){
            list = overlay.d();
        }
        Point origin = overlay.a(mapView, flag1);
        int pointCount = overlay.a();

        for (int i = 0; i < pointCount; i++) {
            com.nhn.android.maps.z.g_2 pt = overlay.a(i);
            com.nhn.android.maps.z.b_2 item = pt.d();

            if (item == null) {
                item = list;
            }
            if (!Checks.isNotNull(item))
                return;
            

            Point p = pt.a(mapView, flag1);
            point.set(p.x + origin.x, p.y + origin.y);
            float radius = pt.c();

            // pt.c() is the radius unless item.a() is false; then the radius comes from the map
            // view.
            if (!item.a()) {
                radius = pt.a(mapView);
            }

            item.a(canvas, point.x, point.y, radius);
        }
    }
}
