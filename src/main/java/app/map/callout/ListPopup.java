/*
 * Shows a list of POI selection entries as a view laid over the map and passes a chosen entry to
 * its overlay's selection listener. The constructor inflates the list through createListView,
 * sizes it with PopupLayout.layoutPopup and attaches an adapter that builds one row per entry.
 * Nothing is visible until show installs the listeners, requests focus and adds the root view to
 * the map. dismiss or removeAndNotify take the view off again and can tell the MapOverlayContainer
 * that the popup closed. listHeight is measured once at creation and feeds getAvailableHeight.
 */
package app.map.callout;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.MapController;
import com.nhn.android.maps.path.PoiItem;

public class ListPopup {
    private final NMapView mapView;
    
    private final PopupLayout layout;
    
    private final MapOverlayContainer listener;
    
    private final LayoutInflater inflater;
    
    private final PoiSelectionList items;

    /**
     * View that is added to and removed from the map. createListView sets it to the list itself,
     * so the extra click and focus listeners in setupListeners are installed only when rootView
     * differs from listView.
     */
    private View rootView;
        
    private ListView listView;
    
    /**
     * Offset plus height from the list's layout params. It is assigned only in createListView, so
     * it reflects the bounds at creation time.
     */
    private int listHeight;
    
    
    public ListPopup(
            final Context context, 
            final NMapView mapView,
            final PoiSelectionList selectionList,
            final PopupLayout layout,
            final MapOverlayContainer listener) {

        this.mapView = mapView;
        this.items = selectionList;
        this.layout = layout;
        this.listener = listener;
        
        this.inflater = LayoutInflater.from(context);
        
        // Must run before setAdapter, because this call is what assigns listView.
        createListView();
        listView.setAdapter(new PopupAdapter(context));
    }

    protected void createListView() {
        this.listView = (ListView)inflater.inflate(layout.getListLayoutId(), null);
        this.listView.setDivider(null);
        
        this.rootView = listView;
    
        // Layout uses the controller's view bounds as they are now. A later change in bounds does
        // not lay the popup out again.
        Rect bounds = mapView.getMapController().getViewBounds();
        layout.layoutPopup(this.listView, items.size(), bounds.width(), bounds.height());
        
        NMapView.NMapLayoutParams lp = (NMapView.NMapLayoutParams) listView.getLayoutParams();
        // After layoutPopup the params must be NMapView.NMapLayoutParams or the cast throws; listHeight adds
        // its d field to the height.
        listHeight = lp.offsetY + lp.height;
    }
    
    private void setupListeners() {
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });

        // When a wrapping root exists, clicking it or moving focus onto it closes the popup and
        // notifies the container.
        if (rootView != listView) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeAndNotify();
                }
            });
            
            rootView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        removeAndNotify();
                    }
                }
            });
        }
    }

    public int getAvailableHeight() {
        MapController controller = mapView.getMapController();
        int center = controller.getViewCenterY();
        
        // When isReady is true, the centre is moved into view-bounds coordinates. For example,
        // centre 400 with bounds top 100 gives 300, and a listHeight of 500 then returns 200.
        if (mapView.isReady()) {
            // rotated
            center -= controller.getViewBounds().top;
        } else if (controller.isBoundsChanged()) {
            center = controller.getVisibleCenterY();
        }
        
        // listHeight minus the centre value read from the controller; the source of that value
        // depends on isReady() and isBoundsChanged().
        return listHeight - center;
    }

    /**
     * Checks the entry, overlay, listener and POI in turn and returns silently at the first null.
     * Otherwise it reports the POI through onAdded; this method itself does not remove the popup.
     */
    public void selectItem(final int index) {
        PoiSelectionEntry entry = items.get(index);
        
        if (entry == null) {
            return;
        }
        
        PoiDataOverlay overlay = entry.getOverlay();
        if (overlay == null) {
            return;
        }

        PoiDataOverlay.OnPoiSelectionListener l = overlay.getSelectionListener();

        if (l == null) {
            return;
        }
        
        PoiItem poi = entry.getPoi();
        if (poi == null) {
            return;
        }

        l.onAdded(overlay, poi);
    }
    
    /**
     * Removes the view only while it is attached, and needCleanUp decides whether the container
     * hears about it. Unlike removeAndNotify, it does not give focus back to the map view.
     */
    public void dismiss(final boolean needCleanUp) {
        if (this.rootView.getParent() != null) {
            this.mapView.removeView(this.rootView);
        }
        
        if (needCleanUp) {
            this.listener.notifyClosed();
        }
    }
    
    /**
     * Listeners are set before the view is attached, and focus goes to the list first.
     */
    public void show() {
        this.setupListeners();
        
        this.listView.requestFocus();
        this.listView.requestFocusFromTouch();

        this.mapView.addView(this.rootView);
    }
    
    /**
     * Acts only while attached, so a click followed by a focus change notifies the container once.
     * After removal, focus returns to the map view.
     */
    protected void removeAndNotify() {
        if (rootView.getParent() != null) {
            mapView.removeView(rootView);
            listener.notifyClosed();
            
            mapView.requestFocus();
            mapView.requestFocusFromTouch();
        }
    }    

    /**
     * Row ids are simply positions. Rows are recycled, and each keeps its child views in a
     * ViewHolder stored as its tag.
     */
    class PopupAdapter extends BaseAdapter {
        
        private final LayoutInflater inflater;
        
        public PopupAdapter(final Context context) {
            this.inflater = LayoutInflater.from(context);
        }
        
        @Override
        public int getCount() {
            return ListPopup.this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return ListPopup.this.items.get(position);
        } 
        
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(ListPopup.this.layout.getItemLayoutId(), null);

                holder = new ViewHolder();
                holder.titleView = (TextView)convertView.findViewById(ListPopup.this.layout.getTitleViewId());
                holder.subtitleView = (TextView)convertView.findViewById(ListPopup.this.layout.getSubtitleViewId());
                holder.iconView = (ImageView)convertView.findViewById(ListPopup.this.layout.getIconViewId());
                holder.arrowView = (ImageView)convertView.findViewById(ListPopup.this.layout.getArrowViewId());

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }


            PoiSelectionEntry entry = ListPopup.this.items.get(position);
            // For a null entry or POI the row is returned untouched, so a recycled row keeps the
            // text and icon it showed before.
            if (entry == null) {
                return convertView;
            }
                
            PoiItem poi = entry.getPoi();
            if (poi == null) {
                return convertView;
            }
            
            // just set text.
            holder.titleView.setText(poi.getTitle());
            
            String subtitle = poi.getSubtitle();
            // The empty string is set explicitly so that a recycled row does not keep an earlier
            // entry's subtitle.
            if (!TextUtils.isEmpty(subtitle)) {
                holder.subtitleView.setText(subtitle);
            } else {
                holder.subtitleView.setText("");
            }
            
            // last element.
            holder.arrowView.setVisibility(ListPopup.this.items.size() == position + 1 ? View.GONE : View.VISIBLE);
            // Icon loading is left to PopupLayout on every bind, including recycled rows.
            ListPopup.this.layout.loadIcon(poi, holder.iconView);
            
            return convertView;
        }

        class ViewHolder {
             TextView titleView;
             TextView subtitleView;
             ImageView iconView;
             ImageView arrowView;
        }
    }
    
    /**
     * layoutPopup runs once at creation with the item count and the map controller's view bounds.
     */
    public static interface PopupLayout {
        /**
         * Must leave NMapView.NMapLayoutParams on the list view, because createListView casts the
         * params to that type right afterwards.
         */
        void layoutPopup(ListView listView, int itemCount, int maxWidth, int maxHeight);
        
        int getListLayoutId();
        
        int getItemLayoutId();
        
        int getTitleViewId();
        int getSubtitleViewId(); 
        
        int getIconViewId();
        int getArrowViewId();
        
        /**
         * Called from getView for each row whose entry and POI are both non-null.
         */
        void loadIcon(PoiItem item, ImageView imageView);
    }    
}
