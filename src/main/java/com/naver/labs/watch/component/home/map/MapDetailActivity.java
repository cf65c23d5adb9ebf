/*
 * Shows one location-history entry on a map and, when two or more entries share its place, lists
 * those entries with one marker each. onCreate first reads the entry and its duplicate list from
 * the intent, then builds the views and the map. readIntentExtras also decides between the single
 * and the multiple mode, which every later step checks. onStart runs bindLocationInfo, which fills
 * the texts, rebuilds the markers and selects a row. The marker overlay and the row list are kept
 * in step through selectedIndex, and the map centre and zoom are carried through pause, resume and
 * saved state in pendingCenter and pendingZoomLevel.
 */
package com.naver.labs.watch.component.home.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.component.MapBaseActivity;
import com.naver.labs.watch.component.WebviewActivity;
import com.naver.labs.watch.component.view.ButtonWithFont;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.util.DateUtil;
import com.naver.labs.watch.util.DisplayUtil;
import com.nhn.android.maps.NMapView;

import java.util.ArrayList;

import watch.labs.naver.com.watchclient.model.location.LocationHistoryData;

public class MapDetailActivity extends MapBaseActivity implements View.OnClickListener {

    private LinearLayout watchStatusLayout, friendsLayout;
    private TextViewWithFont locationText, addressText, statusTimeText, statusBatteryText, statusPosText, friendsText;
    private View addressEmptyMargin;
    private RecyclerView detailList, friendsList;

    private ButtonWithFont reportErrorButton;

    private ImageButton backButton;
    private ImageView naviDetailImage;

    private NMapView mapView;
    private com.nhn.android.maps.MapViewLifecycle mapResourceManager;
    private com.nhn.android.maps.MapController mapController;

    private LocationHistoryData locationData;
    private String dataType;
    private LocationDetailAdapter detailAdapter;
    private WatchFriendAdapter watchFriendsAdapter;
    private com.nhn.android.maps.projection.GeoCoordinate mapCenter;
    /**
     * Holds the zoom level the map had just before the delayed one-step zoom-out in
     * showLocationMarkers. onItemSelected passes "current zoom is above this level" as the second
     * argument of selectPoiAt.
     */
    private int zoomLevel = 1;

    /**
     * Number of markers placed ahead of the duplicate entries, namely the representative marker at
     * index 0. List row r therefore maps to marker index r + 1, so row 2 is marker 3.
     */
    private int itemOffset = 1;
    private app.map.callout.PoiDataOverlay poiOverlay;
    private app.map.callout.PoiResourceProvider poiDataSource;
    private app.map.callout.MapOverlayContainer overlayFactory;

    /**
     * Row of the duplicate list that is selected, shared by the row click path, the marker
     * callback and bindLocationInfo. It starts at 0, so on the first bind the first row and its
     * marker are selected.
     */
    private int selectedIndex = 0;

    /**
     * readIntentExtras reads both keys back. It takes the list with getSerializableExtra and
     * attaches it to the unparcelled entry, so an entry built with this method always arrives with
     * its duplicates.
     */
    public static Intent createIntent(Context context, LocationHistoryData data) {
        Intent intent = new Intent(context, MapDetailActivity.class);
        intent.putExtra("EXTRA_NAME_MAP_POINT_INFO", data);

        intent.putExtra("EXTRA_NAME_MAP_POINT_INFO_DUPL", data.getDuplicationForId());
        intent.putParcelableArrayListExtra("EXTRA_NAME_MAP_POINT_INFO_DUPL", data.getDuplicationForId());

        return intent;
    }

    /**
     * Adds a filled circle around mapCenter to the overlay container's current group, with 70.0f
     * as the size argument of createPoint. mapCenter must already be set, and the only caller
     * assigns it just before this call. The style is attached after the overlay is added to the
     * group; stroke and fill use the same colour resource with the extra arguments 0 and 50.
     */
    private void drawRadiusCircle() {
        app.map.callout.PoiOverlayGroup currentOverlayGroup = overlayFactory.getOverlayGroup();
        com.nhn.android.maps.path.CircleOverlay circleOverlay = new com.nhn.android.maps.path.CircleOverlay(1);
        circleOverlay.updateBounds();
        circleOverlay.createPoint(mapCenter.getLongitude(), mapCenter.getLatitude(), 70.0f);
        circleOverlay.refresh();

        currentOverlayGroup.addOverlay(circleOverlay);

        com.nhn.android.maps.path.CircleStyle circleStyle = new com.nhn.android.maps.path.CircleStyle(mapView.getContext());
        circleStyle.setLineStyle(1);
        circleStyle.setStrokeColor(getResources().getColor(R.color.color_196ed9d1), 0);
        circleStyle.setStrokeWidth(0.0f);
        circleStyle.setFillColor(getResources().getColor(R.color.color_196ed9d1), 50);
        circleOverlay.setStyle(circleStyle);
    }

    /**
     * Clears all overlays and builds a marker list: the representative point comes first, followed
     * in the multiple mode by one marker per duplicate entry. The list becomes the POI overlay,
     * and a step posted 100 ms later selects marker 0, moves it to the map centre, draws the
     * circle and zooms out one level. poiOverlay is replaced on each call, and the row and marker
     * callbacks use the newest overlay.
     */
    private void showLocationMarkers() {
        overlayFactory.clearOverlays();

        if (locationData != null) {
            // Stores the representative point in pendingCenter. onResume moves the map there and then
            // clears it. This runs from onStart, before onResume, so the first resume centres on
            // this point.
            pendingCenter = new com.nhn.android.maps.projection.GeoCoordinate(locationData.getLongitudeRepresent(), locationData.getLatitudeRepresent());

            // In the single mode the list holds only the representative marker. In the multiple
            // mode it holds duplicates + itemOffset markers, so 3 duplicates give 4 markers.
            int itemCount = itemOffset;
            if (dataType.equalsIgnoreCase("DATA_TYPE_MORE")) {
                itemCount = locationData.getDuplicationForId().size() + itemOffset;
            }
            com.nhn.android.maps.path.PoiItemList itemList = new com.nhn.android.maps.path.PoiItemList(itemCount, poiDataSource);
            itemList.prepare(itemCount);

            // The representative marker is created first so it sits at index 0, with the fixed
            // value 320 as its third argument. onRemoved tells it apart from duplicate markers
            // because only duplicates get values above 6000.
            itemList.createItem(new com.nhn.android.maps.projection.GeoCoordinate(locationData.getLongitudeRepresent(), locationData.getLatitudeRepresent()), locationData.getId(), 320, locationData);
            if (dataType.equalsIgnoreCase("DATA_TYPE_MORE")) {
                // list entries get marker ids starting at 6001
                for (int index = 0; index < locationData.getDuplicationForId().size(); index++) {
                    // A "group" entry is placed at its group longitude and latitude; any other
                    // type is placed at its own coordinates. The third argument is index + 6001,
                    // which onRemoved turns back into the row index.
                    itemList.createItem(
                            locationData.getDuplicationForId().get(index).getType().equalsIgnoreCase("group") ?
                                    new com.nhn.android.maps.projection.GeoCoordinate(
                                            locationData.getDuplicationForId().get(index).getLongitudeGroup(),
                                            locationData.getDuplicationForId().get(index).getLatitudeGroup())
                                    : new com.nhn.android.maps.projection.GeoCoordinate(
                                    locationData.getDuplicationForId().get(index).getLongitude(),
                                    locationData.getDuplicationForId().get(index).getLatitude()),
                            locationData.getDuplicationForId().get(index).getId(),
                            (index + 6000 + 1),
                            locationData.getDuplicationForId().get(index));
                }
            }
            itemList.release();

            // The overlay is built only after every item has been created and release has been
            // called on the list.
            poiOverlay = overlayFactory.createPoiDataOverlay(itemList, null);

            poiOverlay.setSelectionListener(poiItemListener);

            // Runs 100 ms later on the map view's thread. It reads the controller's centre at that
            // moment rather than the entry's point, then moves marker 0 and mapCenter to it so the
            // marker, the circle and onZoomLevelChanged all use the same point.
            mapView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    poiOverlay.setTouchIndex(0);

                    mapCenter = new com.nhn.android.maps.projection.GeoCoordinate(mapController.getCenterPoint().getLongitude(), mapController.getCenterPoint().getLatitude());
                    poiOverlay.getPoiData().getItem(0).setGeoPoint(mapCenter);
                    drawRadiusCircle();

                    // Remembers the current level and asks for one level less. For example, at 12
                    // it stores 12 and requests 11. At the minimum zoom nothing changes, and
                    // zoomLevel keeps its earlier value, initially 1.
                    if (mapController.getZoomLevel() != mapController.getMinZoom()) {
                        zoomLevel = mapController.getZoomLevel();
                        mapController.trySetZoom(zoomLevel - 1);
                    }
                }
            }, 100);
        }
    }
    /**
     * The back button closes the screen, the info image opens a help web page titled with the
     * help-desk string, and the report button opens ErrorReportActivity for the entry shown at the
     * top.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;

        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.navi_detail_image:
                intent = WebviewActivity.newIntent(MapDetailActivity.this, "https://helpdesk.example/help/webview/faq/location/423103", getString(R.string.aki_help_desk));

                startActivity(intent);
                break;
            case R.id.btn_report_error:
                intent = ErrorReportActivity.createIntent(this, locationData);

                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Looks up every view that bindLocationInfo fills and wires the click handlers. The row
     * listener set here uses poiOverlay, which exists only after showLocationMarkers has run from
     * onStart.
     */
    private void initViews() {
        setTitleText();

        backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);


        naviDetailImage = (ImageView) findViewById(R.id.navi_detail_image);
        naviDetailImage.setVisibility(View.VISIBLE);
        naviDetailImage.setOnClickListener(this);

        reportErrorButton = (ButtonWithFont) findViewById(R.id.btn_report_error);
        reportErrorButton.setOnClickListener(this);


        locationText = (TextViewWithFont) findViewById(R.id.tv_location);
        addressText = (TextViewWithFont) findViewById(R.id.tv_address);

        watchStatusLayout = (LinearLayout) findViewById(R.id.tv_watch_status_layout);
        statusTimeText = (TextViewWithFont) findViewById(R.id.tv_watch_status_time);
        statusBatteryText = (TextViewWithFont) findViewById(R.id.tv_watch_status_battery);
        statusPosText = (TextViewWithFont) findViewById(R.id.tv_watch_status_pos);

        addressEmptyMargin = findViewById(R.id.address_empty_margin);

        friendsLayout = (LinearLayout) findViewById(R.id.map_detail_friends_layout);
        friendsList = (RecyclerView) findViewById(R.id.map_detail_friends);
        friendsText = (TextViewWithFont) findViewById(R.id.map_detail_friends_text);

        // The friends strip scrolls horizontally, while the detail list below scrolls vertically.
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(this);
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        friendsList.setLayoutManager(horizontalLayoutManager);

        detailList = (RecyclerView) findViewById(R.id.map_detail_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        detailList.setLayoutManager(layoutManager);

        detailAdapter = new LocationDetailAdapter();
        detailAdapter.setItemListener(new OnLocationItemClickListener() {
            @Override
            public void onReportClick(int position, LocationHistoryData data) {
                Intent intent = ErrorReportActivity.createIntent(MapDetailActivity.this, data);
                startActivity(intent);
            }

            @Override
            public void onItemSelected(int position, LocationHistoryData data) {
                // By the time this runs, the adapter has already stored the same position through
                // its own setSelectedIndex. This line keeps the activity's copy equal, so the next
                // bindLocationInfo re-selects this row.
                selectedIndex = position;

                // Row position to marker index: row 0 selects marker 1, because marker 0 is the
                // representative point.
                poiOverlay.selectPoiAt(position + itemOffset, mapController.getZoomLevel() > zoomLevel);
            }
        });

        detailList.setAdapter(detailAdapter);
    }

    /**
     * Needs dataType from readIntentExtras and mapResourceManager from onCreate, so it must run
     * after both. Map scrolling is turned off in both modes. Only the multiple mode enables the
     * controller and lets the view take clicks and focus; the single mode disables them.
     */
    private void initMap() {
        mapView = (NMapView) findViewById(R.id.map_view);

        mapView.setClientId(WatchApp.getInstance().getConfig().getClientId());

        mapResourceManager.attachMapView(mapView);

        mapView.setPanWithTouchMoveEvent(true);
        mapView.setMapScale(3.2f, true);
        mapView.setZoomControlsEnabled(false, null);
        mapView.setBuiltInAppControl(false);

        mapController = mapView.getMapController();
        mapController.setScrollEnabled(false);

        if (dataType.equalsIgnoreCase("DATA_TYPE_MORE")) {
            mapController.setEnabled(true);

            mapView.setClickable(true);
            mapView.setEnabled(true);
            mapView.setFocusable(true);
            mapView.setFocusableInTouchMode(true);
            mapView.requestFocus();
        } else {
            mapController.setEnabled(false);

            mapView.setClickable(false);
            mapView.setEnabled(false);
            mapView.setFocusable(false);
            mapView.setFocusableInTouchMode(false);
        }

        mapView.setOnMapStateChangeListener(mapStateListener);

        // The marker provider and overlay container are created last. showLocationMarkers, called
        // from onStart, depends on both being set.
        poiDataSource			= new MapMarkerProvider(this);
        overlayFactory			= new app.map.callout.MapOverlayContainer(this, mapView, poiDataSource);

        overlayFactory.setOverlayItemListener(overlayItemListener);
    }

    /**
     * The entry extra must be present, as createIntent puts it. Two or more duplicates select
     * "DATA_TYPE_MORE"; a null list, an empty list or a single duplicate select "DATA_TYPE_ONE".
     */
    private void readIntentExtras() {

        locationData = getIntent().getParcelableExtra("EXTRA_NAME_MAP_POINT_INFO");
        locationData.setArrDuplicationForId((ArrayList<LocationHistoryData>) getIntent().getSerializableExtra("EXTRA_NAME_MAP_POINT_INFO_DUPL"));

        if (locationData.getDuplicationForId() != null && locationData.getDuplicationForId().size() >= 2) {
            dataType = "DATA_TYPE_MORE";
        } else {
            dataType = "DATA_TYPE_ONE";
        }
    }

    /**
     * Set contents to titleview
     */
    private void setTitleText() {
        TextViewWithFont titleText = (TextViewWithFont) findViewById(R.id.tv_title);
        if (titleText != null) {
            titleText.setText(getString(R.string.map_detail_info_title));
        }
    }

    /**
     * Fills the header, status and friends views, rebuilds the markers and, in the multiple mode,
     * loads the rows and re-applies selectedIndex. It runs on every onStart, so coming back from
     * another screen rebuilds all of this.
     */
    private void bindLocationInfo() {
        LinearLayout.LayoutParams recyclerParam = (LinearLayout.LayoutParams) detailList.getLayoutParams();
        // Caps the list height only in the multiple mode with more than three duplicates. For
        // example, 4 duplicates give a fixed 243 dp, while 3 or fewer wrap their content.
        if (dataType.equalsIgnoreCase("DATA_TYPE_MORE") && locationData.getDuplicationForId() != null && (locationData.getDuplicationForId().size() > 3)) {
            recyclerParam.height = DisplayUtil.dpToPx(this, 243);
        } else {
            recyclerParam.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }

        locationText.setText(locationData.getLocation());
        addressText.setText(locationData.getAddress());
        addressText.setVisibility((addressText.getText().toString().length() == 0) ? View.GONE : View.VISIBLE);

        // "group" entries show start ~ end times with the duration in brackets, and "one" entries
        // show their single position time. For any other type the status texts are left as they
        // are.
        if (locationData.getType().equalsIgnoreCase("group")) {
            statusTimeText.setText(
                    DateUtil.formatIsoTime(locationData.getStartTime())
                            + " ~ "
                            + DateUtil.formatIsoTime(locationData.getEndTime())
                            + " ("
                            + DateUtil.formatDuration(locationData.getStartTime(), locationData.getEndTime())
                            + ")");
            if (locationData.getPoints() != null && locationData.getPoints().size() > 0) {
                // Battery and position method are shown only when the entry has points.
                statusBatteryText.setText("\ubc30\ud130\ub9ac " + locationData.getBattery() + "%");
                statusPosText.setText(locationData.getPosMethod());
            } else {
                statusBatteryText.setText("");
                statusPosText.setText("");
            }
        } else if (locationData.getType().equalsIgnoreCase("one")) {
            statusTimeText.setText(DateUtil.formatIsoTime(locationData.getPosAt()));
            statusBatteryText.setText("\ubc30\ud130\ub9ac " + locationData.getBattery() + "%");
            statusPosText.setText(locationData.getPosMethod());
        }

        // The markers must exist before the next block, because it calls selectPoiAt on the newly
        // created poiOverlay.
        showLocationMarkers();

        if (dataType.equalsIgnoreCase("DATA_TYPE_MORE")) {
            detailAdapter.setItems(locationData.getDuplicationForId());
            detailAdapter.setSelectedIndex(selectedIndex);

            // The second argument is false here, unlike the row tap path. selectedIndex 0 selects
            // marker 1, the first duplicate.
            poiOverlay.selectPoiAt(selectedIndex + itemOffset, false);

            watchStatusLayout.setVisibility(View.GONE);
            reportErrorButton.setVisibility(View.GONE);
            friendsLayout.setVisibility(View.GONE);
        } else {
            watchStatusLayout.setVisibility(View.VISIBLE);
            reportErrorButton.setVisibility(View.VISIBLE);

            // Friends are shown only when the entry has a non-null friends list; otherwise this
            // method does not change the layout's visibility.
            if (locationData.getWatchFriends() != null) {
                friendsLayout.setVisibility(View.VISIBLE);
                watchFriendsAdapter = new WatchFriendAdapter(this, locationData.getWatchFriends(), true, true);
                friendsList.setAdapter(watchFriendsAdapter);
                friendsText.setText(getString(R.string.map_with_watch_friends));
            }
        }

        // The spacer margin is shown only when both the address and the status block are hidden,
        // so it appears only in the multiple mode with an empty address.
        if (addressText.getVisibility() == View.GONE && watchStatusLayout.getVisibility() == View.GONE) {
            addressEmptyMargin.setVisibility(View.VISIBLE);
        } else {
            addressEmptyMargin.setVisibility(View.GONE);
        }
    }

    /**
     * Once mapCenter has been set by the delayed marker step, each zoom change recentres the map
     * on it, unless the controller returns that same object as its centre. The other callbacks
     * only log or do nothing.
     */
    private final NMapView.OnMapStateChangeListener mapStateListener = new NMapView.OnMapStateChangeListener() {

        @Override
        public void onMapInitialized(NMapView view) {
        }

        @Override
        public void onZoomLevelChanged(NMapView mapView, int level) {
            if (mapView.getMapController().getCenterPoint() != mapCenter && mapCenter != null) {
                mapController.setCenter(mapCenter);
            }
        }

        @Override
        public void onCenterChanged(NMapView mapView, int animType, int animState) {
        }

        @Override
        public void onOverlayItemSelected(NMapView mapView, com.nhn.android.maps.projection.GeoCoordinate point) {
        }

        // Logs each call, and logs the error text as a warning when an error object is passed.
        @Override
        public void onCalloutTapped(NMapView mapView, com.nhn.android.maps.model.ApiError error) {
            Logger.infoWithTag(tag, "onMapInitHandler");

            if (error != null) {
                Logger.warnWithTag(tag, "onMapInitHandler : " + error.toString());
            }
        }
    };

    /**
     * Returns no custom view for any overlay item.
     */
    private final app.map.callout.MapOverlayContainer.OverlayItemListener overlayItemListener
            = new app.map.callout.MapOverlayContainer.OverlayItemListener() {

        @Override
        public View createView(com.nhn.android.maps.MapOverlay overlay, com.nhn.android.maps.OverlayItem item, Rect itemRect) {
            return null;
        }
    };

    /**
     * onRemoved maps a marker back to a row. A value above 6000 belongs to a duplicate: the value
     * minus 6001 is the row, so 6003 selects row 2 and scrolls the list to it. For the
     * representative marker or a null item, the marker of the adapter's current row is selected
     * again.
     */
    private final app.map.callout.PoiDataOverlay.OnPoiSelectionListener poiItemListener
            = new app.map.callout.PoiDataOverlay.OnPoiSelectionListener() {

        @Override
        public void onAdded(app.map.callout.PoiDataOverlay overlay, com.nhn.android.maps.path.PoiItem item) {
        }

        @Override
        public void onRemoved(app.map.callout.PoiDataOverlay overlay, com.nhn.android.maps.path.PoiItem item) {
            if (item != null && item.updateVisibility() > 6000) {
                int pos = item.updateVisibility() - 6000 - 1;
                selectedIndex = pos;

                detailAdapter.setSelectedIndex(selectedIndex);
                detailList.smoothScrollToPosition(pos);

            } else {
                poiOverlay.selectPoiAt(detailAdapter.getSelectedIndex() + itemOffset, false);
            }
        }
    };

    /**
     * Restores the saved map position first, then creates and starts the map lifecycle. The intent
     * is read before initViews and initMap because initMap needs dataType.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_map_detail);

        // The restored point and zoom level go into pendingCenter and pendingZoomLevel. onResume applies them.
        if (bundle != null) {
            pendingCenter = new com.nhn.android.maps.projection.GeoCoordinate(bundle.getDouble("STATE_KEY_LONGITUDE"), bundle.getDouble("STATE_KEY_LATITUDE"));
            pendingZoomLevel = bundle.getInt("STATE_KEY_ZOOM_LEVEL");
        }

        mapResourceManager = new com.nhn.android.maps.MapViewLifecycle(this);
        mapResourceManager.onStart();

        readIntentExtras();

        initViews();
        initMap();
    }

    /**
     * save current position
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These three keys are the ones onCreate reads back into pendingCenter and
        // pendingZoomLevel.
        super.onSaveInstanceState(outState);

        // mapView and mapController are set together in initMap. A non-null mapView means the
        // controller can be read.
        if (mapView != null) {
            com.nhn.android.maps.projection.GeoCoordinate currentPoint = mapController.getCenterPoint();
            outState.putDouble("STATE_KEY_LONGITUDE", currentPoint.getLongitude());
            outState.putDouble("STATE_KEY_LATITUDE", currentPoint.getLatitude());
            outState.putInt("STATE_KEY_ZOOM_LEVEL", mapController.getZoomLevel());
        }
    }

    @Override
    public void onDestroy() {
        Logger.info("mapFragment onDestroy()");

        // Releases the map lifecycle before the activity's own teardown.
        mapResourceManager.onDestroy();
        super.onDestroy();

    }

    @Override
    public void onStop() {
        Logger.info("mapFragment onStop()");

        // Only the renderer is detached on stop; the lifecycle itself is released in onDestroy.
        mapResourceManager.detachRenderer();

        super.onStop();
    }

    @Override
    public void onPause() {
        // Records the live centre and zoom so that the next onResume restores them. This replaces
        // whatever onCreate or showLocationMarkers had stored.
        pendingCenter = mapController.getCenterPoint();
        pendingZoomLevel = mapController.getZoomLevel();

        super.onPause();

        mapResourceManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        mapResourceManager.onResume();

        // The pending zoom is applied only together with a pending centre. Clearing pendingCenter
        // afterwards stops later resumes from reapplying it.
        if (pendingCenter != null) {
            mapController.setCenter(pendingCenter);
            mapController.trySetZoom(pendingZoomLevel);

            pendingCenter = null;
        }
    }

    @Override
    public void onStart() {
        // bindLocationInfo runs after the map lifecycle's onReady. It also runs before onResume,
        // so the centre it stores is the one onResume applies.
        super.onStart();

        mapResourceManager.onReady();

        Logger.info("mapFragment onStart()");

        bindLocationInfo();
    }

    /**
     * Callbacks from a detail row: a tap on its report button, or a tap on the row itself. Both
     * receive the adapter position and the entry last bound to that row.
     */
    public interface OnLocationItemClickListener {

        void onReportClick(int position, LocationHistoryData data);

        void onItemSelected(int position, LocationHistoryData data);
    }

    /**
     * Keeps the entry last bound in location, so each click callback passes the entry the row
     * shows at that moment rather than the one it was created with.
     */
    private class LocationDetailViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private TextViewWithFont orderText, timeText, batteryText, posText;
        private ButtonWithFont reportButton;
        private LocationHistoryData location;

        private RecyclerView friendsList;
        private WatchFriendAdapter friendsAdapter;
        private Context context;


        public LocationDetailViewHolder(View view, OnLocationItemClickListener listener) {
            super(view);

            context = view.getContext();

            itemView = view;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemSelected(getAdapterPosition(), location);
                    }
                }
            });

            orderText = (TextViewWithFont) view.findViewById(R.id.tvf_item_map_location_detail_order);
            timeText = (TextViewWithFont) view.findViewById(R.id.tvf_item_map_location_detail_time);
            batteryText = (TextViewWithFont) view.findViewById(R.id.tvf_item_map_location_detail_battery);
            posText = (TextViewWithFont) view.findViewById(R.id.tvf_item_map_location_detail_pos);
            reportButton = (ButtonWithFont) view.findViewById(R.id.btn_item_map_location_detail_report_error);
            reportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onReportClick(getAdapterPosition(), location);
                    }
                }
            });

            friendsList = (RecyclerView) view.findViewById(R.id.map_detail_item_watch_friedns);

            LinearLayoutManager horizontalLayoutManager
                    = new LinearLayoutManager(getParent());
            horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            friendsList.setLayoutManager(horizontalLayoutManager);
        }

        /**
         * Only the selected row shows its report button. The order number is the adapter position
         * + 1, so the first row shows "1". The friends strip is shown only for a non-empty list,
         * and a new adapter is created on each bind.
         */
        public void bindItem(LocationHistoryData data, int position, boolean isSelected) {
            location = data;

            itemView.setSelected(isSelected);
            reportButton.setVisibility(isSelected ? View.VISIBLE : View.GONE);

            orderText.setText(String.valueOf(getAdapterPosition() + 1));
            // Same time, battery and position rules as the activity header: "group" entries show a
            // time range and show battery only when points exist, and "one" entries show a single
            // time.
            if (data.getType().equalsIgnoreCase("group")) {
                timeText.setText(
                        DateUtil.formatIsoTime(data.getStartTime())
                                + " ~ "
                                + DateUtil.formatIsoTime(data.getEndTime())
                                + " ("
                                + DateUtil.formatDuration(data.getStartTime(), data.getEndTime())
                                + ")");

                if (data.getPoints() != null && data.getPoints().size() > 0) {
                    batteryText.setText("\ubc30\ud130\ub9ac " + data.getBattery() + "%");
                    posText.setText(data.getPosMethod());
                } else {
                    batteryText.setText("");
                    posText.setText("");
                }
            } else if (data.getType().equalsIgnoreCase("one")) {
                timeText.setText(DateUtil.formatIsoTime(data.getPosAt()));
                batteryText.setText("\ubc30\ud130\ub9ac " + data.getBattery() + "%");
                posText.setText(data.getPosMethod());
            }

            if (data.getWatchFriends() != null && data.getWatchFriends().size() > 0) {
                friendsList.setVisibility(View.VISIBLE);
                friendsAdapter = new WatchFriendAdapter(context, data.getWatchFriends(), false, true);
                friendsList.setAdapter(friendsAdapter);
            } else {
                friendsList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rows for the duplicate entries. selectedIndex starts at -1, meaning no row is selected,
     * until setSelectedIndex is called. Each selection change rebinds every row, so the highlight
     * and report button move together.
     */
    private class LocationDetailAdapter extends RecyclerView.Adapter<LocationDetailViewHolder> {

        private ArrayList<LocationHistoryData> items;
        private OnLocationItemClickListener itemListener;

        public int selectedIndex = -1;

        public LocationDetailAdapter() {
            items = new ArrayList<>();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(LocationDetailViewHolder viewHolder, int position) {
            LocationHistoryData data = items.get(position);

            viewHolder.bindItem(data, position, selectedIndex == position);
        }

        public void setItemListener(OnLocationItemClickListener listener) {
            itemListener = listener;
        }

        /**
         * Keeps the given list itself as its items and rebinds all rows.
         */
        public void setItems(ArrayList<LocationHistoryData> data) {
            items = data;

            notifyDataSetChanged();
        }

        @Override
        public LocationDetailViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
            RecyclerView rv	= (RecyclerView)viewGroup;
            View item = LayoutInflater
                    .from(viewGroup.getContext())
                    .inflate(R.layout.item_map_location_detail, null, false);
            // A row tap first stores the position as the adapter's selection, then forwards it.
            // itemListener must be set before any tap; initViews sets it before the adapter is
            // attached.
            LocationDetailViewHolder viewHolder = new LocationDetailViewHolder(item, new OnLocationItemClickListener() {

                @Override
                public void onReportClick(int position, LocationHistoryData data) {
                    itemListener.onReportClick(position, data);
                }

                @Override
                public void onItemSelected(int position, LocationHistoryData data) {
                    setSelectedIndex(position);
                    itemListener.onItemSelected(position, data);
                }
            });

            return viewHolder;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        public void setSelectedIndex(int index) {
            selectedIndex = index;

            notifyDataSetChanged();
        }
    }
}
