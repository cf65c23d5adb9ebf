/*
 * Draws path overlays onto a canvas, turning each segment into one polyline through its nodes'
 * screen points. Each segment is stroked with the chosen style after the style takes that
 * segment's line type, and visibility uses PoiItemRenderer's shared rule.
 */
package app.map.callout;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.path.PathLineStyle;
import com.nhn.android.maps.path.PathNode;
import com.nhn.android.maps.path.PathData;
import com.nhn.android.maps.path.PathSegment;

/**
 * Draws path overlays segment by segment in their line style, as PoiItemRenderer draws circles.
 */
public class PoiPathRenderer {

    /**
     * One Path is reused and reset for each segment, so drawing allocates no path objects but the
     * renderer holds per-call state.
     */
    private final Path path = new Path();

    /**
     * Same rule as PoiItemRenderer.isVisible: bounds are y-up, top the larger value.
     */
    protected static boolean isVisible(PathData e, Rect bounds) {
        return PoiItemRenderer.isVisible(e.isVisible(), e.isInView(), e.getBounds(), bounds);
    }

    /**
     * Draws nothing when focused is set. The overlay's own style overrides style.
     */
    protected void drawItems(PathData overlay, PathLineStyle style,
            Canvas canvas, NMapView mapView, boolean visible, boolean focused) {
        if (focused) {
            return;
        }
        if (overlay.getListener() != null) {
            style = overlay.getListener();
        }
        // Node points are offsets from this origin; origin (100, 50) and node (3, 4) give the
        // vertex (103, 54).
        Point origin = overlay.toScreenPoint(mapView, visible);
        for (int i = 0; i < overlay.getSegmentCount(); i++) {
            PathSegment segment = overlay.getSegment(i);
            path.reset();
            for (int j = 0; j < segment.getNodeCount(); j++) {
                PathNode node = segment.getNode(j);
                Point p = node.getScreenPoint(mapView, visible);
                if (j == 0) {
                    path.moveTo(p.x + origin.x, p.y + origin.y);
                } else {
                    path.lineTo(p.x + origin.x, p.y + origin.y);
                }
            }
            // The style takes each segment's line type in turn, so segments of different types
            // share one style object; its optional outline is stroked first so the main stroke
            // lies on top.
            style.setLineType(segment.getLineType());
            if (style.getOutlinePaint() != null) {
                canvas.drawPath(path, style.getOutlinePaint());
            }
            canvas.drawPath(path, style.getPaint());
        }
    }
}
