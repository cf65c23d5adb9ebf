package app.map.callout;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nhn.android.maps.ItemOverlay;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.MapOverlay;
import com.nhn.android.maps.OverlayItem;
import com.nhn.android.maps.path.PathData;
import com.nhn.android.maps.path.PoiItem;
import com.nhn.android.maps.path.PoiItemList;

/**
 * Holds the overlays a screen puts on one map view and the callout view of the focused item: the
 * listener builds the callout, and a tap on it is handed back to the item's overlay.
 */
public class MapOverlayContainer {
    private final Context context;
    private final NMapView mapView;
    private final PoiResourceProvider resourceProvider;
    private OverlayItemListener overlayItemListener;
    private PoiOverlayGroup overlayGroup;
    private View calloutView;

    public MapOverlayContainer(Context context, NMapView mapView, PoiResourceProvider resourceProvider) {
        this.context = context;
        this.mapView = mapView;
        this.resourceProvider = resourceProvider;
    }

    public void setOverlayItemListener(OverlayItemListener listener) {
        overlayItemListener = listener;
    }

    public void clearOverlays() {
        notifyClosed();
        mapView.getOverlays().clear();
        overlayGroup = null;
        mapView.postInvalidate();
    }

    public PoiOverlayGroup addPathOverlay(PathData path) {
        PoiOverlayGroup group = new PoiOverlayGroup(path, mapView.getMapController(), this);
        mapView.getOverlays().add(group);
        mapView.postInvalidate();
        return group;
    }

    public PoiOverlayGroup getOverlayGroup() {
        if (overlayGroup == null) {
            overlayGroup = new PoiOverlayGroup(mapView.getMapController(), this);
            mapView.getOverlays().add(overlayGroup);
        }
        return overlayGroup;
    }

    /**
     * The overlay draws the items of poiItems; focusing one opens its callout and reports the
     * focus change, and a tap on the callout reports the item through notifyAdded: the selection
     * listener's onAdded is the callout's tap, which opens the item's detail (as ListPopup's pick).
     */
    public PoiDataOverlay createPoiDataOverlay(PoiItemList poiItems, Drawable marker) {
        final PoiDataOverlay overlay = new PoiDataOverlay(poiItems, marker, mapView.getMapController(), this);
        overlay.setOnFocusChangeListener(new ItemOverlay.OnFocusChangeListener() {
            @Override
            public void onFocusChanged(ItemOverlay itemOverlay, OverlayItem item) {
                showCallout(overlay, item);
                overlay.notifySelected((PoiItem) item);
            }
        });
        mapView.getOverlays().add(overlay);
        mapView.postInvalidate();
        return overlay;
    }

    private void showCallout(final PoiDataOverlay overlay, final OverlayItem item) {
        notifyClosed();
        if (item == null || overlayItemListener == null) {
            return;
        }
        calloutView = overlayItemListener.createView(overlay, item, overlay.getItemBounds(item));
        if (calloutView == null) {
            return;
        }
        mapView.addView(calloutView);
        if (calloutView instanceof CalloutView) {
            CalloutView callout = (CalloutView) calloutView;
            callout.setOnClickListener(new TouchableOverlay.OnTapListener() {
                @Override
                public void onTap(TouchableOverlay tapped, MapOverlay headerOverlay, OverlayItem tappedItem) {
                    overlay.notifyAdded((PoiItem) item);
                }
            });
            callout.moveMapForCallout(mapView, true, true);
        }
    }

    public void notifyClosed() {
        if (calloutView != null) {
            mapView.removeView(calloutView);
            calloutView = null;
        }
    }

    /**
     * The callout follows the focus in onFocusChanged (a newly focused item's callout replaces it,
     * no focus closes it), so one kept focused by a second selection keeps its callout.
     */
    public void onFocusChanging() {
    }

    public void onItemHidden() {
        notifyClosed();
    }

    public interface OverlayItemListener {
        View createView(MapOverlay overlay, OverlayItem item, Rect itemBounds);
    }

    /**
     * A callout view that pans the map to show itself and reports taps.
     */
    public interface CalloutView {
        void moveMapForCallout(NMapView mapView, boolean animate, boolean isNewCallout);

        void setOnClickListener(TouchableOverlay.OnTapListener listener);
    }
}
