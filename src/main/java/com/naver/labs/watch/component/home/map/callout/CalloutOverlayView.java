/*
 * Anchors a callout view to a map item and pans the map so the callout can be seen. The
 * constructor pins the view to the item's geographic point through map layout params.
 * moveMapForCallout either centers a new callout on that point, or, for one already laid out,
 * measures the view's screen rect joined with the item's screen point and shifts the map center
 * just enough to bring that rect inside the visible bounds plus a margin. Subclasses supply the
 * content and use the stored listener, overlay and item to report taps.
 */
package com.naver.labs.watch.component.home.map.callout;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import app.map.callout.MapOverlayContainer;
import app.map.callout.PoiResourceProvider;
import app.map.callout.TouchableOverlay;

import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.MapOverlay;
import com.nhn.android.maps.OverlayItem;
import com.nhn.android.maps.projection.GeoCoordinate;

public class CalloutOverlayView extends FrameLayout implements MapOverlayContainer.CalloutView {
    /**
     * Scratch objects reused by computeBounds on every call; the Rect it returns is this shared
     * field, so its values change on the next call.
     */
    protected final Point screenPoint = new Point();
    protected final Rect bounds = new Rect();
    /**
     * Edge padding in pixels, converted from 13.33 dp by PoiResourceProvider.dpToPx and truncated
     * to int by getMarginX.
     */
    private final float margin;
    protected OverlayItem overlayItem;
    protected Rect anchorRect;
    protected TouchableOverlay.OnTapListener clickListener;
    protected MapOverlay overlay;

    public CalloutOverlayView(Context context, MapOverlay overlay, OverlayItem overlayItem, Rect rect) {
        super(context);
        this.overlayItem = overlayItem;
        this.anchorRect = rect;
        this.clickListener = null;
        this.overlay = overlay;
        // The offset is the anchor rect height scaled by overlayItem.getAnchorY(), passed negated. Example:
        // a 40 px tall rect with a factor of 0.5 gives 20, so -20 is used.
        int anchorY = this.anchorRect.height();
        int offsetY = (int) ((float) anchorY * overlayItem.getAnchorY());
        // Pins the view to the item's geographic point with its bottom edge centered horizontally
        // there, with no horizontal shift and the negated vertical offset.
        NMapView.NMapLayoutParams layoutParams = new NMapView.NMapLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                overlayItem.getGeoPoint(),
                0,
                -offsetY,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL
        );
        this.setLayoutParams(layoutParams);

        margin = PoiResourceProvider.dpToPx(13.33f);
    }

    private Rect computeBounds(NMapView mapView) {
        mapView.getMapProjection().toScreenPoint(this.overlayItem.getPixelPoint(), this.screenPoint);
        this.bounds.left = this.getLeft();
        this.bounds.top = this.getTop();
        this.bounds.right = this.getRight();
        this.bounds.bottom = this.getBottom();
        // Joining the projected point keeps the anchor itself on screen even when it falls outside
        // the view's own rect.
        this.bounds.union(this.screenPoint.x, this.screenPoint.y);
        return this.bounds;
    }

    private void playScaleAnimation() {
        // Grows from half to full size around the horizontal center and bottom edge, so the
        // callout expands out of its anchor.
        ScaleAnimation animation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(200L);
        this.startAnimation(animation);
    }

    private int getMarginX() {
        return (int) this.margin;
    }

    @Override
    public void moveMapForCallout(NMapView mapView, boolean animate, boolean isNewCallout) {
        GeoCoordinate geoPoint;

        // A new callout recenters on overlayItem.getGeoPoint() without measuring anything.
        if (isNewCallout) {
            geoPoint = this.overlayItem.getGeoPoint();
            if(animate==false){
                mapView.getMapController().setCenter(geoPoint);
            } else {
                mapView.getMapController().moveTo(geoPoint, true);
            }
        } else {
            // An existing callout moves the map only when its rect sticks out of the visible
            // bounds; if it already fits, only the animation below may run.
            Rect mapBounds = mapView.getMapController().getVisibleBounds();
            Rect calloutBounds = this.computeBounds(mapView);
            int marginX = this.getMarginX();
            if (!mapBounds.contains(calloutBounds)) {
                int dx = 0;
                int dy = 0;
                int offsetX;
                // A callout at least as wide as the map cannot fit, so the new center x is simply
                // the callout's center.
                if (calloutBounds.width() >= mapBounds.width()) {
                    offsetX = calloutBounds.centerX();
                } else {
                    // Otherwise dx brings the overflowing edge inside plus the margin. Example:
                    // map 0..400, callout -30..170, margin 13 gives dx = 43 and a new center x of
                    // 200 - 43 = 157, putting the callout's left edge at 13.
                    if (calloutBounds.left < mapBounds.left) {
                        dx = mapBounds.left - calloutBounds.left + marginX;
                    } else if (calloutBounds.right > mapBounds.right) {
                        dx = mapBounds.right - calloutBounds.right - marginX;
                    }
                    offsetX = mapBounds.centerX() - dx;
                }

                // Vertical overflow uses the same shift and margin, but with no check for a
                // callout taller than the map; the top edge wins when both overflow.
                if (calloutBounds.top < mapBounds.top) {
                    dy = mapBounds.top - calloutBounds.top + marginX;
                } else if (calloutBounds.bottom > mapBounds.bottom) {
                    dy = mapBounds.bottom - calloutBounds.bottom - marginX;
                }
                int offsetY = mapBounds.centerY() - dy;
                // The adjusted screen center becomes the new geographic map center, set at once or
                // moved with animation.
                geoPoint = mapView.getMapProjection().screenToGeo(offsetX, offsetY);
                if(animate==false){
                    mapView.getMapController().setCenter(geoPoint);
                } else {
                    mapView.getMapController().moveTo(geoPoint, true);
                }
            }
        }

        // The pop-in animation runs whenever animate is true, even when the map did not move.
        if (animate) {
            this.playScaleAnimation();
        }

    }

    /**
     * Only stores the tap listener; subclasses call it from their click handlers, and while it is
     * null those clicks do nothing.
     */
    @Override
    public void setOnClickListener(TouchableOverlay.OnTapListener listener) {
        this.clickListener = listener;
    }
}
