/*
 * Shows on a map where the watch wearer has been today, with their saved places, and lets the user
 * tap markers for details. Lifecycle callbacks, updateContact, visibility changes and a local
 * broadcast all funnel into refreshMap, which calls requestLocationByDate; that request's success
 * handler stores histories and myPlaces and calls populateMap, which builds the path, the markers
 * (through MarkerFactory) and the dashed path to the next scheduled place. A marker tap goes to
 * onClick(Overlay), which restyles the marker, raises it and fills the side panel and friends
 * list; clearSelection undoes this before any new selection or redraw. The refresh button asks the
 * server to locate the watch and then waits for the broadcast, with a two-minute timeout. Camera
 * position and the selected marker tag are captured on pause, on visibility change and in the
 * saved state, then replayed after the next populateMap.
 */
package com.naver.labs.watch.component.home.map2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.snackbar.Snackbar;
import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.binding.MapPanelBinding;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.component.WebviewActivity;
import com.naver.labs.watch.component.home.HomeActivity;
import com.naver.labs.watch.component.home.dashboardpage.DashboardFragment;
import com.naver.labs.watch.component.home.map.WatchFriendAdapter;
import com.naver.labs.watch.component.home.map2.infowindow.LocationInfoPresenter;
import com.naver.labs.watch.component.home.map2.infowindow.PlaceInfoWindowAdapter;
import com.naver.labs.watch.component.view.RedSnackbar;
import com.naver.labs.watch.util.DateUtil;
import com.naver.labs.watch.util.ImageLoader;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.geometry.LatLngBounds;
import com.naver.maps.map.CameraPosition;
import com.naver.maps.map.CameraUpdate;
import com.naver.maps.map.CameraAnimation;
import com.naver.maps.map.overlay.OverlayImage;
import com.naver.maps.map.MapView;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.OnMapReadyCallback;
import com.naver.maps.map.overlay.InfoWindow;
import com.naver.maps.map.overlay.Marker;
import com.naver.maps.map.overlay.Overlay;
import com.naver.maps.map.overlay.PathOverlay;


import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.contact.ContactData;
import watch.labs.naver.com.watchclient.model.location.ForceLocationResponse;
import watch.labs.naver.com.watchclient.model.location.LocationByDateV2Data;
import watch.labs.naver.com.watchclient.model.location.LocationByDateV2Response;
import watch.labs.naver.com.watchclient.model.location.LocationHistoryV2Data;
import watch.labs.naver.com.watchclient.model.place.PlaceData;
import watch.labs.naver.com.watchclient.model.watchfriend.WatchFriend;
import retrofit2.Call;
import retrofit2.Response;

public class MapFragment extends Fragment implements OnMapReadyCallback, Overlay.OnClickListener, View.OnClickListener {

    /**
     * Generated binding for the map layout, created in onCreateView; almost every method
     * dereferences it without a null check, so they assume the view exists.
     */
    private MapPanelBinding binding;

    /**
     * Marker for the latest position. The info window opens on it, moveToLastMarker taps it, and
     * the 5-second redraw in populateMap restyles it.
     */
    private Marker lastMarker;
    /**
     * Representative coordinates of the latest history. The expand button and populateMap centre
     * the camera here at defaultZoom.
     */
    private LatLng lastLatLng;
    /**
     * Last element of the received histories, flagged as the last position; setMarkersVisible and
     * the delayed redraw read it long after populateMap sets it.
     */
    private LocationHistoryV2Data latestHistory;
    private MapView mapView;
    private NaverMap naverMap;

    /**
     * Bundle given to onCreateView, handed to mapView.restoreState.
     */
    private Bundle savedState;
    /**
     * Camera to restore in populateMap instead of the default framing. It is filled from the saved
     * bundle, on pause or when the fragment becomes visible, and dropped by a refreshing
     * updateContact unless a saved state is being restored.
     */
    private CameraPosition savedCameraPosition;
    /**
     * Tag of the marker that populateMap taps again 300 ms after redrawing, so a selection
     * survives a reload.
     */
    private String savedMarkerTag;
    /**
     * Pending re-tap of savedMarkerTag; populateMap cancels the previous one before posting a new
     * one.
     */
    private Handler focusHandler;
    private Runnable focusRunnable;

    private MarkerFactory markerFactory;
    /**
     * Collects every history point and the next place, so the "view all" branch of the expand
     * button can fit the camera to them.
     */
    private MarkerBounds boundsBuilder;
    /**
     * Every marker currently placed, including the non-clickable background marker under the
     * current position. populateMap takes them all off the map and builds a new list.
     */
    private ArrayList<Marker> markers;
    /**
     * Coordinates of the drawn path; fewer than two means no path was drawn, and the expand button
     * then centres rather than fitting bounds.
     */
    private ArrayList<LatLng> historyPoints;
    private PathOverlay historyPath;
    private InfoWindow infoWindow;
    private ArrayList<LatLng> nextPathPoints;
    private PathOverlay nextPath;
    /**
     * Index in markers of the next-place marker, kept so setMarkersVisible can leave it shown when
     * zoomed out.
     */
    private int nextPathIndex;
    /**
     * First place in myPlaces that is farther than zero from the latest position and has non-zero
     * minutes left to its schedule; the next-place markers keep the dashed "next" style flag while
     * it is set.
     */
    private PlaceData nextPlace;
    /**
     * The selection fields are set by onClick(Overlay). clearSelection resets only the marker and
     * tag; onClick clears selectedHistory and selectedPlace itself before searching again.
     */
    private PlaceData selectedPlace;
    private String selectedMarkerTag;
    private Marker selectedMarker;
    private LocationHistoryV2Data selectedHistory;

    private WatchFriendAdapter friendsAdapter;

    /**
     * Chooses the refresh button drawable in setLoadingState and lets populateMap centre on the
     * latest position when no camera was saved.
     */
    private boolean isToday;
    /**
     * Date string sent with the location request; refreshMap resets it to today before each
     * request.
     */
    private String selectedDate;
    private ContactData contactData;
    private LocationByDateV2Data locationData;
    /**
     * Histories from the server. populateMap may replace this list with its trailing part, and
     * setMarkersVisible later reads the replaced list.
     */
    private ArrayList<LocationHistoryV2Data> histories;
    private ArrayList<PlaceData> myPlaces;
    /**
     * Histories after entries sharing a dup id are merged; marker taps are matched against these
     * and their duplicate entries.
     */
    private ArrayList<LocationHistoryV2Data> displayHistories;
    /**
     * Saved places still to be drawn as plain place markers: myPlaces minus places already shown
     * by a history marker or as the next place.
     */
    private ArrayList<PlaceData> placesToShow;
    /**
     * Calls are kept so that a newer request or onDestroyView can cancel them.
     */
    private Call<LocationByDateV2Response> locationCall;
    private Call<ForceLocationResponse> forceLocationCall;

    /**
     * Set when the state is saved; the next refreshing updateContact then keeps
     * savedCameraPosition and the expand button state, and clears this flag.
     */
    private boolean restoringState = false;
    /**
     * Zoom used whenever the camera centres on a single marker; at a zoom of zoomThreshold or
     * less, setMarkersVisible shows only the key markers.
     */
    private double defaultZoom = 17;
    private double zoomThreshold = 13;
    /**
     * Two-minute timeout for a forced-location refresh. It acts only if refreshDone is still true
     * when it fires.
     */
    private Handler refreshHandler;
    private Runnable refreshRunnable;
    /**
     * True after the forced-location request succeeds and until the map broadcast or the timeout;
     * while true, setLoadingState keeps showing the spinner whatever type it is given.
     */
    private boolean refreshDone = false;

    private Handler idleHandler;
    private Runnable idleRunnable;
    /**
     * Starts true and is set again by updateContact; populateMap consumes it to schedule one
     * delayed redraw of the current marker.
     */
    private boolean needsCameraUpdate = true;

    /**
     * Restores the camera and selected tag from the keys written in onSaveInstanceState, inflates
     * the layout, starts loading the map asynchronously and registers the map message receiver
     * that onDestroyView unregisters. Tabs stay disabled until one second after the map is ready.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WatchApp.getInstance().getDeviceInfo().trackScreen(getActivity(), "map");
        this.savedState = savedInstanceState;
        // The camera is rebuilt from the three doubles saved by onSaveInstanceState; if the bundle
        // lacks them, getDouble yields 0.0 for each.
        if(savedState != null) {
            savedCameraPosition = new CameraPosition(
                    new LatLng(savedInstanceState.getDouble("SAVE_STATE_LATITUDE"),
                            savedInstanceState.getDouble("SAVE_STATE_LONGITUDE")),
                    savedInstanceState.getDouble("SAVE_STATE_ZOOM"));
            savedMarkerTag = savedInstanceState.getString("SAVE_STATE_SELECTED_MARKER");
        }

        binding = androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_map2, container, false);

        // onCreate may already have taken the contact from HomeActivity; only when it did not does
        // this fall back to the last watch from the auth manager.
        if (contactData == null) {
            contactData = WatchApp.getInstance().getAuthManager().getLastWatch();
        }
        if(contactData != null)
            ImageLoader.loadImage(getActivity(), binding.contentPanel.currentTempImage, contactData.getPictureUrl());
        ((HomeActivity) getActivity()).setTabsEnabled("Map2Fragment", false);

        mapView = binding.mapView;
        // Restores the map view's own state from the same bundle that mapView.saveState wrote in
        // onSaveInstanceState.
        mapView.restoreState(savedState);
        // The map style depends on whether the build flavor is named dev, ignoring case.
        if (WatchApp.getInstance().getConfig().getFlavor().equalsIgnoreCase("dev")) {
            mapView.setStyleUrl("https://help.example/help/json/android_MapStyling_dev_0.json");
        } else {
            mapView.setStyleUrl("https://help.example/help/json/android_MapStyling_op_0.json");
        }
        // onMapReady runs once the map is available; until then naverMap is null and refreshMap
        // does nothing.
        mapView.whenMapReady(this);

        // All four views share onClick(View), which dispatches on the view id.
        binding.firstButton.setOnClickListener(this);
        binding.thirdButton.setOnClickListener(this);
        binding.secondButton.setOnClickListener(this);
        binding.footerLayout.findViewById(R.id.btn_watch_enable).setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.recyclerList.setLayoutManager(layoutManager);

        isToday = true;
        selectedDate = DateUtil.formatCompactDate(new Date());
        // Any press or drag on the map while the side panel is shown drops the selection.
        // Returning false leaves the event to the map, so gestures still pan and zoom.
        binding.mapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    if(binding.leftPanel.isShown()) {
                        clearSelection();
                    }
                }
                return false;
            }
        });

        // Each map message broadcast ends a forced refresh and reloads the map; see
        // mapMessageReceiver.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mapMessageReceiver,
                new IntentFilter("BRODCAST_MAP_MSG_ACTION"));
        return binding.getRoot();
    }

    /**
     * Request code 414 is the one used when opening the history screen, and its return plays a
     * slide-down exit animation; 410 is accepted and ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case 410:
                break;
            case 414:
                getActivity().overridePendingTransition(R.anim.slide_none, R.anim.slide_out_down);
                break;
        }
    }

    /**
     * Configures the map (Korean labels, zoom 6 to 19, no rotation, tilt or zoom buttons, building
     * layer), wires map tap and camera gesture listeners, then loads data through refreshMap.
     */
    @Override
    public void onMapReady(final NaverMap naverMap) {
        this.naverMap = naverMap;
        this.naverMap.setLocale(Locale.KOREA);
        this.naverMap.setMaxZoom(19.0);
        this.naverMap.setMinZoom(6.0);
        this.naverMap.getSettings().setFadeDuration(500);
        this.naverMap.getSettings().setZoomControlEnabled(false);
        this.naverMap.getSettings().setRotateGesturesEnabled(false);
        this.naverMap.getSettings().setTiltGesturesEnabled(false);
        this.naverMap.setLayerGroupEnabled("building", true);

        // Frames the last known location at zoom 12 before any history arrives; populateMap moves
        // the camera again once data is loaded.
        if(contactData != null && contactData.getLastestLocation() != null) {
            this.naverMap.moveCamera(new CameraPosition(
                    new LatLng(contactData.getLastestLocation().getLatitude(),
                            contactData.getLastestLocation().getLongitude()),
                    12.0));
        }

        // Tapping empty map drops the selection; marker taps return true from onClick(Overlay) as
        // handled.
        naverMap.setOnMapClickListener(new NaverMap.OnMapClickListener() {
            @Override
            public void onMapClick(PointF pointF, LatLng latLng) {
                clearSelection();
            }
        });
        naverMap.addOnCameraGestureListener(new NaverMap.OnCameraGestureListener() {
            @Override
            public void onCameraGesture(int reason, boolean animated) {
                // Markers are fully shown only above zoomThreshold; for example zoom 13.0 hides
                // most markers, while 13.5 shows them all.
                double currentZoom = MapFragment.this.naverMap.getCameraPosition().zoom;
                setMarkersVisible(currentZoom > zoomThreshold);
                // 카메라 이동 후 잠시 뒤에 마지막 마커에 정보 창을 다시 연다.
                if(idleHandler != null || idleRunnable != null) {
                    idleHandler.removeCallbacks(idleRunnable);
                    idleHandler = null;
                    idleRunnable = null;
                }
                idleHandler = new Handler();
                idleRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if(infoWindow != null) {
                            // The info window goes back on the current marker only when nothing is
                            // selected, since a selection shows its own panel.
                            if(selectedMarker == null) {
                                infoWindow.open(lastMarker);
                            }
                        }
                    }
                };
                idleHandler.postDelayed(idleRunnable, 500);
            }
        });

        refreshMap();

        // The activity may be gone after the one-second delay, so it is checked before tabs are
        // re-enabled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getActivity() != null) {
                    ((HomeActivity) getActivity()).setTabsEnabled("Map2Fragment", true);
                }
            }
        }, 1000);
    }

    /**
     * Stores the new contact. With isRefresh false nothing is reloaded now, but the next
     * populateMap will schedule the delayed current-marker redraw again. With isRefresh true it
     * resets the expand button and saved camera (unless restoring saved state), reloads the photo
     * and refreshes the map.
     */
    public void updateContact(ContactData contact, boolean isRefresh) {
        contactData = contact;
        if(isRefresh) {
            if(!getActivity().isFinishing()) {
                ((HomeActivity) getActivity()).setWatchEnabled(true);
                setBottomLayoutVisible(DashboardFragment.recentlyRecorded);
            }
            // restoringState is consumed here once: a refresh right after a state save keeps the
            // saved camera, and any later refresh drops it.
            if(!restoringState) {
                savedCameraPosition = null;
                binding.secondButton.setSelected(false);
                binding.secondButton.setBackground(getResources().getDrawable(R.drawable.selector_icon_map_scale_reduce));
            }
            restoringState = false;
            ImageLoader.loadImage(getActivity(), binding.contentPanel.currentTempImage, contactData.getPictureUrl());
            refreshMap();
        }
        needsCameraUpdate = true;
    }

    /**
     * Handles a tap on a history, place or current-location marker: redraws it in selected style,
     * raises it above the others, moves the camera so the marker sits below the centre, and shows
     * the info panel and, for histories, the watch friends.
     */
    @Override
    public boolean onClick(Overlay overlay) {
        WatchApp.getInstance().getDeviceInfo().logEvent("map", "location", "node");
        // Clearing first restores the previous marker's style and z-index before the new one is
        // styled.
        clearSelection();
        selectedMarker = (Marker) overlay;
        selectedMarkerTag = (String) selectedMarker.getTag();
        // 보이는 영역 높이의 12%만큼 마커 위도를 올린 위치로 카메라를 옮긴다.
        LatLngBounds bounds = naverMap.getContentBounds();
        CameraUpdate cameraUpdate = CameraUpdate.fromPosition(new CameraPosition(
                new LatLng(
                        selectedMarker.getPosition().latitude + (bounds.getNorth()-bounds.getSouth())*0.12,
                        selectedMarker.getPosition().longitude
                ),
                naverMap.getCameraPosition().zoom ) );
        cameraUpdate.setAnimation(CameraAnimation.Easing);
        naverMap.animateCamera(cameraUpdate);

        // Tags are ids as strings. A tap may hit the representative history itself or one of its
        // merged duplicate entries; either way the representative is selected, and the search
        // stops at the first match.
        selectedHistory = null;
        selectedPlace = null;
        LOOP:
        for(LocationHistoryV2Data history : displayHistories) {
            if(selectedMarkerTag.equalsIgnoreCase(String.valueOf(history.getId()))) {
                selectedHistory = history;
                break;
            } else {
                if(history.getDuplicateLocation() != null && history.getDuplicateLocation().size() > 0) {
                    for(LocationHistoryV2Data his : history.getDuplicateLocation()) {
                        if(selectedMarkerTag.equalsIgnoreCase(String.valueOf(his.getId()))) {
                            selectedHistory = history;
                            break LOOP;
                        }
                    }
                }
            }
        }
        // Only when no history matched is the tag looked up among the saved places. If neither
        // matches, the marker is still raised but no panel is shown.
        LOOP:if(selectedHistory == null) {
            for(PlaceData place : myPlaces) {
                if(selectedMarkerTag.equalsIgnoreCase(String.valueOf(place.getId()))) {
                    selectedPlace = place;
                    break LOOP;
                }
            }
        }

        binding.firstDivider.setVisibility(View.VISIBLE);
        binding.secondDivider.setVisibility(View.GONE);
        // The styling branches mirror those in clearSelection, with the selected flag true here
        // and false there; a history inside exactly one saved place uses the my-place style.
        if(selectedHistory != null) {
            if(selectedHistory.isLastPosition()) {
                if(selectedHistory.getMyPlaces() != null && selectedHistory.getMyPlaces().length == 1) {
                    markerFactory.createCurrentMyPlaceMarker(selectedMarker, selectedHistory, myPlaces, true, false);
                } else {
                    markerFactory.createCurrentLocationMarker(selectedMarker, selectedHistory, false);
                }
                // When the current position is selected its panel takes over, so the next-schedule
                // info window is closed.
                if(infoWindow != null) {
                    infoWindow.close();
                }
            } else {
                if(selectedHistory.getMyPlaces() != null && selectedHistory.getMyPlaces().length == 1) {
                    markerFactory.createMyPlaceMarker(selectedMarker, selectedHistory, myPlaces, true);
                } else {
                    binding.firstDivider.setVisibility(View.GONE);
                    binding.secondDivider.setVisibility(View.VISIBLE);
                    markerFactory.createHistoryMarker(selectedMarker, selectedHistory, true);
                }
            }
            showWatchFriends();
        } else if(selectedPlace != null) {
            // The next scheduled place keeps its next-style flag while selected.
            if(nextPlace != null && nextPlace.getId() == selectedPlace.getId()) {
                markerFactory.createPlaceMarker(selectedMarker, selectedPlace, true, true);
            } else {
                markerFactory.createPlaceMarker(selectedMarker, selectedPlace, true, false);
            }
        }
        // The 50000 raise is subtracted again in clearSelection; the two must stay equal or the
        // z-index drifts with each tap.
        selectedMarker.setZIndex(selectedMarker.getZIndex() + 50000);
        binding.topLayout.invalidate();

        LocationInfoPresenter presenter;
        if(selectedHistory != null) {
            binding.leftPanel.setVisibility(View.VISIBLE);
            presenter = new LocationInfoPresenter(getActivity(), binding.serviceBar, selectedHistory, myPlaces);
        } else if(selectedPlace != null) {
            binding.leftPanel.setVisibility(View.VISIBLE);
            presenter = new LocationInfoPresenter(getActivity(), binding.serviceBar, selectedPlace);
        } else {
            // Every branch returns true, marking the tap as handled.
            return true;
        }
        presenter.bindView();
        return true;
    }

    @Override
    public void onDestroyView() {
        // Stops the refresh timeout and any call that passes the isExecuted() check, then unregisters the
        // receiver registered in onCreateView. This stops callbacks from touching the binding afterwards.
        if(refreshHandler != null) {
            refreshHandler.removeCallbacks(refreshRunnable);
        }
        if(locationCall != null && locationCall.isExecuted()) {
            locationCall.cancel();
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mapMessageReceiver);
        if (mapView != null) {
            // Nulling mapView after destroying it keeps onDestroy from destroying it a second
            // time.
            mapView.onDestroy();
            mapView = null;
        }
        super.onDestroyView();
    }

    /**
     * Receives the signal that a forced location has been processed. It cancels the two-minute
     * timeout, reports a failure when the failed extra is true, and reloads the map.
     */
    private BroadcastReceiver mapMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("Map Message Receive!!");

            if(refreshHandler != null) {
                refreshHandler.removeCallbacks(refreshRunnable);
            }
            if(intent.getBooleanExtra("BRODCAST_MAP_EXTRA_FAILED", false)) {
                // The snackbar goes on the activity's root view so it appears over the whole
                // screen.
                if(((HomeActivity) getActivity()).binding.getRoot() != null) {
                    RedSnackbar.makeSnackbar(((HomeActivity) getActivity()).binding.getRoot(),
                            getActivity().getString(R.string.map_snack_guide_request_fail), Snackbar.LENGTH_SHORT).show();
                }
            }
            // refreshDone is still true at this point, so this call keeps the spinner; the button
            // comes back when the location request started by refreshMap finishes, after
            // refreshDone has been cleared on the next line.
            setLoadingState("MAP_BUTTON_TYPE_LOADING_FINISH");
            refreshMap();
            refreshDone = false;
        }
    };

    /**
     * Becoming hidden reloads the photo and the map; becoming visible captures the camera and
     * selected tag for the next populateMap. Before the map is ready, the fragment is detached and
     * reattached so its view is built again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getActivity is dereferenced here, so this assumes the fragment is attached when the hint
        // changes.
        if(!getActivity().isFinishing()) {
            ((HomeActivity) getActivity()).setWatchEnabled(true);
            setBottomLayoutVisible(DashboardFragment.recentlyRecorded);
        }
        if(naverMap != null && !isVisibleToUser) {
            ImageLoader.loadImage(getActivity(), binding.contentPanel.currentTempImage, contactData.getPictureUrl());
            refreshMap();
        } else if(naverMap != null && isVisibleToUser) {
            savedCameraPosition = naverMap.getCameraPosition();
            savedMarkerTag = selectedMarker != null ? (String) selectedMarker.getTag() : null;
        } else if(naverMap == null) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.detach(this);
            fragmentTransaction.attach(this);
            fragmentTransaction.commit();
        }
    }

    /**
     * Takes the contact from HomeActivity before onCreateView, whose fallback to the last watch
     * runs only if this left it null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getActivity() != null && getActivity() instanceof HomeActivity) {
            this.contactData = ((HomeActivity) getActivity()).currentContact;
        }
    }

    /**
     * mapView is non-null here only if onDestroyView did not already destroy and null it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    /**
     * Writes the camera target, zoom and selected tag under the keys that onCreateView reads back,
     * and sets restoringState for the next refreshing updateContact.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(mapView != null) {
            mapView.saveState(outState);
            if(naverMap != null) {
                outState.putDouble("SAVE_STATE_LATITUDE", naverMap.getCameraPosition().target.latitude);
                outState.putDouble("SAVE_STATE_LONGITUDE", naverMap.getCameraPosition().target.longitude);
                outState.putDouble("SAVE_STATE_ZOOM", naverMap.getCameraPosition().zoom);
            }
            if(selectedMarker != null) {
                outState.putString("SAVE_STATE_SELECTED_MARKER", (String) selectedMarker.getTag());
            }
            restoringState = true;
        }
    }

    /**
     * The camera and selected tag are captured here so populateMap can restore them when onResume
     * refreshes the map.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(mapView != null && naverMap != null) {
            mapView.onPause();
            savedCameraPosition = naverMap.getCameraPosition();
            savedMarkerTag = selectedMarker != null ? (String) selectedMarker.getTag() : null;
        }
    }

    /**
     * Each resume reloads the map once it is ready, so data is refetched whenever the user
     * returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!getActivity().isFinishing()) {
            ((HomeActivity) getActivity()).setWatchEnabled(true);
            setBottomLayoutVisible(DashboardFragment.recentlyRecorded);
        }
        if (mapView != null) {
            mapView.onResume();
        }
        if(naverMap != null) {
            refreshMap();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(mapView != null) {
            mapView.onStop();
        }
    }

    /**
     * Dispatches the help link, the forced refresh, the history screen and the expand toggle by
     * view id.
     */
    @Override
    public void onClick(View v) {
        Runnable runnable;
        switch(v.getId()) {
            case R.id.btn_watch_enable:
                // webview
                startActivity(WebviewActivity.newIntent(getActivity(),
                        "https://help.example/help/webview/faq/location/423107",
                        getString(R.string.settings_menu_help)));
                break;
            case R.id.btn_refresh:
                // A forced refresh is refused with a snackbar unless the dashboard reports that
                // the watch recently recorded a location.
                if(!DashboardFragment.recentlyRecorded) {
                    RedSnackbar.makeSnackbar(binding.mapView, getString(R.string.snack_watch_status_fail), Snackbar.LENGTH_SHORT).show();
                    break;
                } else {
                    WatchApp.getInstance().getDeviceInfo().logEvent("map", "location", "confirm_current_location");
                }

                setLoadingState("MAP_BUTTON_TYPE_LOADING_START");

                requestForceLocation();

                // Fires after 120000 ms, that is two minutes. It acts only if the force request
                // succeeded and no broadcast has arrived yet: the broadcast cancels this task, and
                // a failed request leaves refreshDone false.
                refreshRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if(refreshDone) {
                            refreshDone = false;
                            setLoadingState("MAP_BUTTON_TYPE_LOADING_FINISH");
                            if(isAdded()) {
                                RedSnackbar.makeSnackbar(binding.mapView, getActivity().getString(R.string.map_snack_guide_request_fail), Snackbar.LENGTH_SHORT).show();
                            }
                        }
                    }
                };
                refreshHandler = new Handler();
                refreshHandler.postDelayed(refreshRunnable, 120000);
                break;
            case R.id.map2_btn_history:
                WatchApp.getInstance().getDeviceInfo().logEvent("map", "location", "view_history");
                // Request code 414 makes onActivityResult play the slide-down animation when the
                // history screen closes.
                startActivityForResult(Map2HistoryActivity.createIntent(getActivity()), 414);
                break;
            case R.id.map2_btn_expand:
                // With no histories there is nothing to frame, so the button does not toggle.
                if(histories == null || histories.size() == 0) {
                    break;
                }
                v.setSelected(!v.isSelected());
                boolean isSelected = v.isSelected();
                if(isSelected) {
                    WatchApp.getInstance().getDeviceInfo().logEvent("map", "location", "view_all");
                    v.setBackground(getResources().getDrawable(R.drawable.selector_icon_map_scale_expand));
                    // Selected means "view all". With fewer than two points and no next-place info
                    // window there is nothing to fit, so it centres on the latest position;
                    // otherwise it fits every history point plus the next place.
                    if (historyPoints.size() < 2 && infoWindow == null) {
                        CameraUpdate cameraUpdate = CameraUpdate.fromPosition(new CameraPosition(lastLatLng, defaultZoom));
                        cameraUpdate.setAnimation(CameraAnimation.Easing);
                        naverMap.animateCamera(cameraUpdate);
                    } else {
                        CameraUpdate cameraUpdate = CameraUpdate.fitBounds(new LatLngBounds(boundsBuilder.getSouthWest(), boundsBuilder.getNorthEast()));
                        naverMap.animateCamera(cameraUpdate);
                    }
                    clearSelection();
                } else {
                    WatchApp.getInstance().getDeviceInfo().logEvent("map", "location", "view_current");
                    v.setBackground(getResources().getDrawable(R.drawable.selector_icon_map_scale_reduce));
                    // Unselected means "view current". The first move sets zoom 17 instantly so
                    // that, 200 ms later, the 12% offset is computed from the visible span at that
                    // zoom; the panel is hidden during the jump and shown again afterwards.
                    if(selectedMarker != null) {
                        naverMap.moveCamera(new CameraPosition(selectedMarker.getPosition(), defaultZoom));
                        binding.leftPanel.setVisibility(View.GONE);
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                // The selection may have been cleared or the map destroyed during
                                // the 200 ms wait.
                                if(naverMap != null && selectedMarker != null) {
                                    LatLngBounds bounds = naverMap.getContentBounds();
                                    CameraUpdate cameraUpdate = CameraUpdate.fromPosition(new CameraPosition(
                                            new LatLng(
                                                    selectedMarker.getPosition().latitude + (bounds.getNorth()-bounds.getSouth())*0.12,
                                                    selectedMarker.getPosition().longitude
                                            ),
                                            defaultZoom ) );
                                    cameraUpdate.setAnimation(CameraAnimation.Easing);
                                    naverMap.animateCamera(cameraUpdate);
                                    binding.leftPanel.setVisibility(View.VISIBLE);
                                }
                            }
                        };
                        Handler localHandler = new Handler();
                        localHandler.postDelayed(runnable, 200);
                    } else {
                        CameraUpdate cameraUpdate = CameraUpdate.fromPosition(new CameraPosition(lastLatLng, defaultZoom));
                        cameraUpdate.setAnimation(CameraAnimation.Easing);
                        naverMap.animateCamera(cameraUpdate);
                    }
                }
                break;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if(mapView != null) {
            mapView.onLowMemory();
        }
    }

    /**
     * Does nothing until the map is ready. Otherwise it drops the selection, makes a new
     * MarkerFactory for the current contact and shows the spinner. A request for today's locations
     * is made only when the contact allows location viewing; the right panel is hidden otherwise.
     */
    private void refreshMap() {
        if(naverMap == null) {
            return;
        }
        clearSelection();
        markerFactory = new MarkerFactory(getActivity(), contactData, binding.contentPanel);
        setLoadingState("MAP_BUTTON_TYPE_LOADING_START");
        if(contactData != null) {
            binding.rightPanel.setVisibility(contactData.isLocationViewPermission() ? View.VISIBLE : View.GONE);
            if(contactData.isLocationViewPermission()) {
                selectedDate = DateUtil.formatCompactDate(new Date());
                requestLocationByDate();
            }
        }
    }

    /**
     * Only the exact strings for start and finish have an effect, compared ignoring case. While
     * refreshDone is true, even a finish call keeps the spinner; for example refreshDone true with
     * finish gives isLoading true.
     */
    private void setLoadingState(String type) {
        if(binding.firstButton == null || binding.progressBar == null) {
            return;
        }
        boolean isLoading = refreshDone || type.equalsIgnoreCase("MAP_BUTTON_TYPE_LOADING_START");
        if(isLoading) {
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.firstButton.setVisibility(View.GONE);
        } else if(type.equalsIgnoreCase("MAP_BUTTON_TYPE_LOADING_FINISH")) {
            // The refresh icon depends on isToday; getResources needs an attached fragment, hence
            // the activity check.
            if(getActivity() != null)
                binding.firstButton.setBackground(getResources().getDrawable(isToday ? R.drawable.selector_icon_map_refresh : R.drawable.selector_icon_map_refresh_today));
            binding.firstButton.setVisibility(View.VISIBLE);
            binding.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Takes every marker off the map, then puts them all back when zoomed in. When zoomed out only
     * the markers at the latest position, the first marker when the first history lies elsewhere,
     * and the next-place marker (while an info window exists) return. Coordinates are compared
     * with exact double equality against the representative values.
     */
    private void setMarkersVisible(boolean isVisible) {
        if(markers == null || markers.size() <= 0 || naverMap == null) return;
        for (Marker marker : markers) {
            marker.setMap(null);
        }
        if(isVisible) {
            for (Marker marker : markers) {
                marker.setMap(naverMap);
            }
        } else {
            // latestHistory is set by populateMap whenever histories is non-empty, which this
            // check relies on.
            if(histories != null && histories.size() > 0) {
                // currentHisotry 처리
                if(histories.get(0).getLatitudeRepresent() != latestHistory.getLatitudeRepresent()
                        || histories.get(0).getLongitudeRepresent() != latestHistory.getLongitudeRepresent()) {
                    for(Marker marker : markers) {
                        if(latestHistory.getLatitudeRepresent() == marker.getPosition().latitude
                                && latestHistory.getLongitudeRepresent() == marker.getPosition().longitude) {
                            marker.setMap(naverMap);
                        }
                    }
                    if(histories.get(0).getLatitudeRepresent() != latestHistory.getLatitudeRepresent()
                            || histories.get(0).getLongitudeRepresent() != latestHistory.getLongitudeRepresent()) {
                        markers.get(0).setMap(naverMap);
                    }
                } else {
                    for(Marker marker : markers) {
                        if(latestHistory.getLatitudeRepresent() == marker.getPosition().latitude
                                && latestHistory.getLongitudeRepresent() == marker.getPosition().longitude) {
                            marker.setMap(naverMap);
                        }
                    }
                }
                // 다음 일정 처리
                if(infoWindow != null) {
                    markers.get(nextPathIndex).setMap(naverMap);
                }
            }
        }
    }

    /**
     * The footer is hidden when the watch recorded recently and shown otherwise.
     */
    private void setBottomLayoutVisible(boolean used) {
        binding.footerLayout.setVisibility(used ? View.GONE : View.VISIBLE);
    }

    /**
     * Hides the side and bottom panels and, if a marker is selected, lowers it by the same 50000
     * added in onClick(Overlay) and redraws it in unselected style using the same branches.
     */
    private void clearSelection() {
        binding.leftPanel.setVisibility(View.GONE);
        binding.bottomLayout.setVisibility(View.GONE);
        if(selectedMarker != null) {
            selectedMarker.setZIndex(selectedMarker.getZIndex() - 50000);
            if(selectedHistory != null) {
                if(selectedHistory.isLastPosition()) { // 현재 위치
                    if(selectedHistory.getMyPlaces() != null && selectedHistory.getMyPlaces().length == 1) {
                        markerFactory.createCurrentMyPlaceMarker(selectedMarker, selectedHistory, myPlaces, false, false);

                    } else {
                        markerFactory.createCurrentLocationMarker(selectedMarker, selectedHistory, false);
                    }
                } else { // 이력 위치
                    if(selectedHistory.getMyPlaces() != null && selectedHistory.getMyPlaces().length == 1) {
                        markerFactory.createMyPlaceMarker(selectedMarker, selectedHistory, myPlaces, false);
                    } else {
                        markerFactory.createHistoryMarker(selectedMarker, selectedHistory, false);
                    }
                }
            } else if(selectedPlace != null) { // 일반 장소
                if(nextPlace != null && nextPlace.getId() == selectedPlace.getId()) {
                    markerFactory.createPlaceMarker(selectedMarker, selectedPlace, false, true);
                } else {
                    markerFactory.createPlaceMarker(selectedMarker, selectedPlace, false, false);
                }
            }
            selectedMarker = null;
            selectedMarkerTag = null;
        }
    }

    /**
     * Draws the current position when only one point is shown: the clickable marker plus a
     * background marker beneath it, both kept in markers. When the latest history lies in exactly
     * one saved place, that place is dropped from placesToShow so addPlaceMarkers does not draw it
     * twice.
     */
    private void addLatestMarker() {
        Marker marker;
        Marker nextMarker;
        if(latestHistory.getMyPlaces() != null && latestHistory.getMyPlaces().length == 1) {
            marker = markerFactory.createCurrentMyPlaceMarker(null, latestHistory, myPlaces, false, false);
            placesToShow = new ArrayList<>(myPlaces);
            for(int i = 0; i < placesToShow.size(); i ++) {
                if(placesToShow.get(i).getId() == latestHistory.getMyPlaces()[0]) {
                    placesToShow.remove(i);
                    break;
                }
            }
            nextMarker = markerFactory.createCurrentBackgroundMarker(latestHistory, true);
        } else {
            marker = markerFactory.createCurrentLocationMarker(null, latestHistory, false);
            placesToShow = new ArrayList<>(myPlaces);
            nextMarker = markerFactory.createCurrentBackgroundMarker(latestHistory, false);
        }
        marker.setOnClickListener(this);
        marker.setMap(naverMap);
        markers.add(marker);
        nextMarker.setMap(naverMap);
        markers.add(nextMarker);
        lastMarker = marker;
    }

    /**
     * Adds a clickable marker for each merged history. The last position also gets a non-clickable
     * background marker and becomes lastMarker; a history inside exactly one saved place uses the
     * my-place style.
     */
    private void addHistoryMarkers() {
        Marker marker;
        Marker nextMarker;
        for(LocationHistoryV2Data history : displayHistories) {
            if(history.isLastPosition()) {
                if(history.getMyPlaces() != null && history.getMyPlaces().length == 1) {
                    marker = markerFactory.createCurrentMyPlaceMarker(null, history, myPlaces, false, false);
                    nextMarker = markerFactory.createCurrentBackgroundMarker(history, true);
                } else {
                    marker = markerFactory.createCurrentLocationMarker(null, history, false);
                    nextMarker = markerFactory.createCurrentBackgroundMarker(history, false);
                }
                lastMarker = marker;
                nextMarker.setMap(naverMap);
                markers.add(nextMarker);
            } else {
                if(history.getMyPlaces() != null && history.getMyPlaces().length == 1) {
                    marker = markerFactory.createMyPlaceMarker(null, history, myPlaces, false);
                } else {
                    marker = markerFactory.createHistoryMarker(null, history, false);
                }
            }
            marker.setOnClickListener(this);
            marker.setMap(naverMap);
            markers.add(marker);
        }
    }

    /**
     * Must run after the history markers and addNextSchedulePath, because those remove from
     * placesToShow the places they already draw.
     */
    private void addPlaceMarkers() {
        if(placesToShow != null && placesToShow.size() > 0) {
            Marker marker;
            for(PlaceData place : placesToShow) {
                marker = markerFactory.createPlaceMarker(null, place, false, false);
                marker.setOnClickListener(this);
                marker.setMap(naverMap);
                markers.add(marker);
            }
        }
    }

    /**
     * Picks the first place in myPlaces order that is away from the latest position and has
     * minutes left to a schedule, then draws a dashed two-point path to it, a next-style marker
     * and an info window on lastMarker. lastMarker must already be set by the marker methods
     * called before this.
     */
    private void addNextSchedulePath() {
        nextPlace = null;
        for(PlaceData place : myPlaces) {
            if(place.getDistanceFromLastest() > 0 && place.getLeftMinutesToSchedule() != 0) {
                nextPlace = place;
                break;
            }
        }
        if(nextPlace == null) {
            return;
        }

        nextPathPoints = new ArrayList<>();
        nextPathPoints.add(new LatLng(latestHistory.getLatitudeRepresent(), latestHistory.getLongitudeRepresent()));
        // Place coordinates are strings parsed with Double.valueOf, which throws
        // NumberFormatException for text that is not a number.
        nextPathPoints.add(new LatLng(Double.valueOf(nextPlace.getLatitude()), Double.valueOf(nextPlace.getLongitude())));
        // Extending the bounds lets "view all" on the expand button include the next place.
        boundsBuilder.extend(Double.valueOf(nextPlace.getLatitude()), Double.valueOf(nextPlace.getLongitude()));

        nextPath = new PathOverlay();
        nextPath.setOutlineWidth(0);
        nextPath.setOutlineColor(getResources().getColor(R.color.color_path_00ffffff));
        nextPath.setWidth(getResources().getDimensionPixelSize(R.dimen.path_next_schedule_width));
        nextPath.setCoords(nextPathPoints);
        nextPath.setPatternImage(OverlayImage.fromResource(R.drawable.map_line_dash));
        nextPath.setPatternInterval(getResources().getDimensionPixelSize(R.dimen.path_interval_width));
        nextPath.setTag("nextpath");
        nextPath.setColor(getResources().getColor(R.color.color_path_00ffffff));
        nextPath.setMap(naverMap);
        // The next place is removed from placesToShow so addPlaceMarkers does not draw it again in
        // plain style.
        for(int i = 0; i < placesToShow.size(); i ++) {
            if(placesToShow.get(i).getId() == nextPlace.getId()) {
                placesToShow.remove(i);
                break;
            }
        }
        Marker marker = markerFactory.createPlaceMarker(null, nextPlace, false, true);
        marker.setOnClickListener(this);
        marker.setMap(naverMap);
        markers.add(marker);
        // The marker was just appended, so its index is the last one; setMarkersVisible uses it.
        nextPathIndex = markers.size() -1;

        infoWindow = new InfoWindow();
        // The info window is tagged with the latest history's id and anchored on the current
        // marker, where the camera gesture listener reopens it.
        infoWindow.setTag(latestHistory.getId());
        infoWindow.setAdapter(new PlaceInfoWindowAdapter(getActivity(), nextPlace));
        infoWindow.open(lastMarker);
    }

    /**
     * Rebuilds all overlays from histories and myPlaces: it clears old overlays, trims the
     * histories, draws the path and merged markers, adds the next-schedule path and place markers,
     * restores the camera, and schedules a re-tap of the saved marker and a one-time redraw of the
     * current marker.
     */
    private void populateMap() {
        boundsBuilder = new MarkerBounds();
        if(markers != null) {
            for(Marker marker : markers) {
                marker.setMap(null);
            }
        }
        if(historyPath != null) {
            historyPath.setMap(null);
        }
        // Dropping infoWindow also makes setMarkersVisible and the expand button treat the map as
        // having no next place until it is drawn again.
        if(nextPath != null) {
            nextPath.setMap(null);
            nextPlace = null;
            nextPathPoints = null;
            infoWindow = null;
        }
        binding.bottomLayout.setVisibility(View.GONE);
        // With no history the old markers are already off the map and lastMarker is cleared, so
        // moveToLastMarker and the info window have nothing to act on.
        if(histories == null || histories.size() == 0) {
            lastMarker = null;
            return;
        }

        markers = new ArrayList<>();
        placesToShow = null;
        // The server list is taken as oldest first, so its last element is the current position.
        latestHistory = histories.get(histories.size()-1);
        latestHistory.setIsLastPosition(true);
        lastLatLng = new LatLng(latestHistory.getLatitudeRepresent(), latestHistory.getLongitudeRepresent());

        if(!latestHistory.getState().equalsIgnoreCase("STAY_MY_PLACE")) {

            // 마지막 위치와 다른 곳에 머문 가장 최근의 '내 장소' 이력부터만 남긴다.
            int removeIndex = -1;
            // Scans backwards from the second-to-last entry. For example, states MOVE,
            // STAY_MY_PLACE at A, MOVE, MOVE (latest not at A): i=0 checks index 2, i=1 finds
            // index 1, so histories becomes entries 1 to 3.
            for (int i = 0; i < histories.size() -1; i ++) {
                if (histories.get(histories.size() -2 - i).getState().equalsIgnoreCase("STAY_MY_PLACE")) {
                    if(latestHistory.getLatitudeRepresent() == histories.get(histories.size() -2 - i).getLatitudeRepresent()
                            && latestHistory.getLongitudeRepresent() == histories.get(histories.size() -2 - i).getLongitudeRepresent()) {
                        // A my-place stay at exactly the latest coordinates is skipped, so the
                        // kept part starts at a different place.
                        continue;
                    }
                    removeIndex = histories.size() - 2 - i;
                    break;
                }
            }
            if (removeIndex != -1) {
                ArrayList<LocationHistoryV2Data> lastHistories = new ArrayList<>();
                for(int i = removeIndex; i < histories.size(); i ++) {
                    lastHistories.add(histories.get(i));
                }
                histories = lastHistories;
            }
        }

        historyPoints = new ArrayList<>();
        for(LocationHistoryV2Data history : histories) {
            historyPoints.add(new LatLng(history.getLatitudeRepresent(), history.getLongitudeRepresent()));
            boundsBuilder.extend(history.getLatitudeRepresent(), history.getLongitudeRepresent());
        }
        // A path needs at least two points; a single point goes to addLatestMarker instead.
        if(historyPoints.size() > 1) {
            historyPath = new PathOverlay();
            historyPath.setOutlineWidth(0);
            historyPath.setOutlineColor(getResources().getColor(R.color.color_path_9a1ef0ce));
            historyPath.setWidth(getResources().getDimensionPixelSize(R.dimen.path_width));
            historyPath.setCoords(historyPoints);
            historyPath.setTag("path");
            historyPath.setColor(getResources().getColor(R.color.color_path_9a1ef0ce));
            // Raising the path by 15000 keeps it above default overlays but below a selected
            // marker raised by 50000.
            historyPath.setZIndex(historyPath.getZIndex() + 15000);
            historyPath.setMap(naverMap);

            LocationHistoryV2Data clusterData;
            displayHistories = new ArrayList<>();
            placesToShow = new ArrayList<>(myPlaces);
            for(int i = 0; i < histories.size(); i ++) {
                // 중복 처리
                if(i == histories.size() -1) {
                    histories.get(i).setIsLastPosition(true);
                }
                // Entries without a dup id always start a new display entry. An entry with a dup
                // id joins the first display entry with the same id, ignoring case; for example
                // dup ids null, x, x give two display entries, the third joining the second.
                if(displayHistories.size() == 0 || histories.get(i).getDupId() == null) {
                    displayHistories.add(histories.get(i));
                    clusterData = displayHistories.get(displayHistories.size() -1);
                    // Every entry, merged or not, is passed as a copy to setDuplicateLocation of
                    // its representative, which onClick(Overlay) and showWatchFriends later read.
                    clusterData.setDuplicateLocation(new LocationHistoryV2Data(histories.get(i)));
                } else {
                    int index = -1;
                    for(int j = 0; j < displayHistories.size(); j ++) {
                        if(histories.get(i).getDupId().equalsIgnoreCase(displayHistories.get(j).getDupId())) {
                            index = j;
                            break;
                        }
                    }
                    if(index == -1) {
                        displayHistories.add(histories.get(i));
                        clusterData = displayHistories.get(displayHistories.size() -1);
                        clusterData.setDuplicateLocation(new LocationHistoryV2Data(histories.get(i)));
                    } else {
                        // Merging concatenates point lists, adopts the member's saved places when
                        // the representative has an empty array, and carries the last-position
                        // flag to the representative.
                        if(histories.get(i).getPoints() != null) {
                            ArrayList<String> points;
                            if(displayHistories.get(index).getPoints() == null) {
                                points = new ArrayList<>();
                            } else {
                                points = displayHistories.get(index).getPoints();
                            }
                            points.addAll(histories.get(i).getPoints());
                            displayHistories.get(index).setPoints(points);
                        }
                        if(displayHistories.get(index).getMyPlaces() != null && histories.get(i).getMyPlaces() != null) {
                            if(displayHistories.get(index).getMyPlaces().length == 0
                                    && histories.get(i).getMyPlaces().length > 0) {
                                displayHistories.get(index).setMyPlaces(histories.get(i).getMyPlaces());
                            }
                        }
                        if(histories.get(i).isLastPosition()) {
                            displayHistories.get(index).setIsLastPosition(true);
                        }
                        clusterData = displayHistories.get(index);
                        clusterData.setDuplicateLocation(new LocationHistoryV2Data(histories.get(i)));
                    }
                }
                // A history inside exactly one saved place already shows that place through its
                // marker, so the place is removed from placesToShow.
                if(histories.get(i) != null) {
                    if(histories.get(i).getMyPlaces() != null && histories.get(i).getMyPlaces().length == 1) {
                        for(int j = 0; j < placesToShow.size(); j ++) {
                            if(placesToShow.get(j).getId() == histories.get(i).getMyPlaces()[0]) {
                                placesToShow.remove(j);
                                break;
                            }
                        }
                    }
                }
            }

            // When the wearer is staying at a saved place, the path is hidden and cleared, only
            // the current marker and its background are drawn, and the saved places of the other
            // histories are added back as plain place markers.
            if(historyPath != null && latestHistory.getState().equalsIgnoreCase("STAY_MY_PLACE")
                    && latestHistory.getMyPlaces() != null && latestHistory.getMyPlaces().length > 0) {
                historyPath.setMap(null);
                historyPoints.clear();

                for(LocationHistoryV2Data history : displayHistories) {
                    if(history.isLastPosition()) {
                        Marker nextMarker;
                        if(history.getMyPlaces() != null && history.getMyPlaces().length == 1) {
                            Marker marker = markerFactory.createCurrentMyPlaceMarker(null, history, myPlaces, false, false);
                            marker.setOnClickListener(this);
                            marker.setMap(naverMap);
                            markers.add(marker);
                            nextMarker = markerFactory.createCurrentBackgroundMarker(history, true);
                            lastMarker = marker;
                        } else {
                            Marker marker = markerFactory.createCurrentLocationMarker(null, history, false);
                            marker.setOnClickListener(this);
                            marker.setMap(naverMap);
                            markers.add(marker);
                            nextMarker = markerFactory.createCurrentBackgroundMarker(history, false);
                            lastMarker = marker;
                        }
                        nextMarker.setMap(naverMap);
                        markers.add(nextMarker);
                    } else {
                        if(history.getMyPlaces() != null && history.getMyPlaces().length == 1) {
                            for (PlaceData placeData : myPlaces) {
                                if (placeData.getId() == history.getMyPlaces()[0]) {
                                    placesToShow.add(placeData);
                                }
                            }
                        }
                    }

                }
            } else {
                addHistoryMarkers();
            }
        } else {
            // Single-point case: no merging happens and the list is shown as is.
            displayHistories = histories;
            addLatestMarker();
        }

        // A next-schedule path is drawn only while the wearer is not staying at a saved place.
        if(!latestHistory.getState().equalsIgnoreCase("STAY_MY_PLACE")) {
            addNextSchedulePath();
        }
        addPlaceMarkers();

        // A saved selection restores the exact saved camera; without one, the saved zoom is kept
        // but centred on the latest position. With nothing saved, today's view centres on the
        // latest position at zoom 17.
        if(savedCameraPosition != null) {
            if(savedMarkerTag != null) {
                naverMap.moveCamera(savedCameraPosition);
            } else {
                naverMap.moveCamera(new CameraPosition(lastLatLng, savedCameraPosition.zoom));
            }
        } else if(isToday) {
            if(lastLatLng != null) {
                naverMap.moveCamera(new CameraPosition(lastLatLng, defaultZoom));
            }
        }
        if(focusHandler != null && focusRunnable != null) {
            focusHandler.removeCallbacks(focusRunnable);
        }
        focusHandler = new Handler();
        // The 300 ms delay lets the new markers be placed before the saved one is tapped;
        // performClick goes through onClick(Overlay), which selects it and moves the camera again.
        focusRunnable = new Runnable() {
            @Override
            public void run() {
                if(savedMarkerTag != null) {
                    for(Marker marker : markers) {
                        if(savedMarkerTag.equalsIgnoreCase((String) marker.getTag())) {
                            marker.performClick();
                            return;
                        }
                    }
                }
            }
        };
        focusHandler.postDelayed(focusRunnable, 300);

        if(needsCameraUpdate == true) {
            needsCameraUpdate = false;
            // Runs once per updateContact or first load, 5 seconds later, redrawing the current
            // marker in selected style only if the selected marker sits exactly at the latest
            // coordinates. It reads latestHistory and lastMarker as they are when it runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (latestHistory.getMyPlaces() != null && latestHistory.getMyPlaces().length == 1) {
                        if(selectedMarker != null && latestHistory.getLatitudeRepresent() == selectedMarker.getPosition().latitude
                                && latestHistory.getLongitudeRepresent() == selectedMarker.getPosition().longitude) {
                            markerFactory.createCurrentMyPlaceMarker(lastMarker, latestHistory, myPlaces, true, false);
                        }  else {
                            markerFactory.createCurrentMyPlaceMarker(lastMarker, latestHistory, myPlaces, false, false);
                        }
                    } else {
                        markerFactory.createCurrentLocationMarker(lastMarker, latestHistory, false);
                    }
                }
            }, 5000);
        }
    }

    private void requestLocationByDate() {
        // Cancels the earlier call when its isExecuted() check holds, so a slower earlier response cannot
        // repopulate the map after a newer request.
        if(locationCall != null && locationCall.isExecuted()) {
            locationCall.cancel();
        }
        // The request uses the contact's user id and selectedDate, so contactData must be non-null
        // here; refreshMap checks that before calling.
        locationCall = WatchApp.getInstance().getApiClient().getLocationApi().getLocationByDateV2(contactData.getUserId(), selectedDate);
        locationCall.enqueue(new WatchCallback<LocationByDateV2Response>(getContext()) {
            @Override
            public void onError(Call<LocationByDateV2Response> call, Throwable t) {
                // Both failure paths show the same snackbar and restore the refresh button.
                RedSnackbar.makeSnackbar(binding.mapView, MapFragment.this.getString(R.string.map_snack_guide_request_fail), Snackbar.LENGTH_SHORT).show();
                setLoadingState("MAP_BUTTON_TYPE_LOADING_FINISH");
            }
            @Override
            public void handleError(Response<LocationByDateV2Response> response, W1ServerError error) {
                RedSnackbar.makeSnackbar(binding.mapView, MapFragment.this.getString(R.string.map_snack_guide_request_fail), Snackbar.LENGTH_SHORT).show();
                setLoadingState("MAP_BUTTON_TYPE_LOADING_FINISH");
            }

            @Override
            public void onSuccess(Call<LocationByDateV2Response> call, Response<LocationByDateV2Response> response) {
                // The body is assumed present on success. The map is populated before loading
                // finishes, so the spinner hides only after overlays are drawn.
                locationData = response.body().getData();
                histories = locationData.getHistories();
                myPlaces = locationData.getMyPlaces();
                populateMap();
                setLoadingState("MAP_BUTTON_TYPE_LOADING_FINISH");
                if(histories.size() == 0) {
                    // With no histories it simulates a tap on firstButton, handled by
                    // onClick(View).
                    binding.firstButton.performClick();
                }
            }
        });
    }

    /**
     * Asks the server to locate the watch now. Success only sets refreshDone; the map reloads when
     * the broadcast arrives or the timeout in onClick(View) fires.
     */
    private void requestForceLocation() {
        if(forceLocationCall != null && forceLocationCall.isExecuted()) {
            forceLocationCall.cancel();
        }
        forceLocationCall = WatchApp.getInstance().getApiClient().getLocationApi().forcePositioning(contactData.getUserId());
        forceLocationCall.enqueue(new WatchCallback<ForceLocationResponse>(getActivity()) {

            @Override
            public void handleError(Response<ForceLocationResponse> response, W1ServerError error) {
                // Failures may arrive after the fragment is detached, so the UI is touched only
                // while it is added.
                if(MapFragment.this.isAdded()) {
                    Logger.info("onError ForceLocationResponse : " + error.getErrorMessage());
                    setLoadingState("MAP_BUTTON_TYPE_LOADING_FINISH");
                    RedSnackbar.makeSnackbar(binding.mapView, MapFragment.this.getString(R.string.map_snack_guide_request_fail), Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call<ForceLocationResponse> call, Throwable t) {
                if(MapFragment.this.isAdded()) {
                    Logger.info("onFail ForceLocationResponse : " + t.getMessage());
                    setLoadingState("MAP_BUTTON_TYPE_LOADING_FINISH");
                    RedSnackbar.makeSnackbar(binding.mapView, MapFragment.this.getString(R.string.map_snack_guide_request_fail), Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(Call<ForceLocationResponse> call, Response<ForceLocationResponse> response) {
                refreshDone = true;
                Logger.debug("onSuccess ForceLocationResponse: " + response.body().getCmdId());
            }
        });
    }

    /**
     * Needs selectedHistory to be set, as onClick(Overlay) ensures. Friends come from the history
     * itself when it has no duplicate list, otherwise from all its duplicate entries combined.
     * When there are none, the bottom layout stays hidden, as clearSelection left it.
     */
    private void showWatchFriends() {
        if(selectedHistory.getDuplicateLocation() == null && selectedHistory.getWatchFriends() != null) {
            binding.bottomLayout.setVisibility(View.VISIBLE);
            friendsAdapter = new WatchFriendAdapter(getActivity(), selectedHistory.getWatchFriends(), true, false);
        } else if(selectedHistory.getDuplicateLocation() != null && selectedHistory.getDuplicateLocation().size() > 0) {
            ArrayList<WatchFriend> friends = new ArrayList<>();
            for(LocationHistoryV2Data data : selectedHistory.getDuplicateLocation()) {
                if(data.getWatchFriends() != null) {
                    friends.addAll(data.getWatchFriends());
                }
            }
            if(friends.size() <= 0) {
                return;
            }

            binding.bottomLayout.setVisibility(View.VISIBLE);
            friendsAdapter = new WatchFriendAdapter(getActivity(), friends, true, false);
        } else {
            return;
        }
        // The adapter is rebuilt for each selection, so the notify call only refreshes the newly
        // attached list.
        binding.recyclerList.setAdapter(friendsAdapter);
        binding.messageText.setText(getActivity().getString(R.string.map_with_watch_friends));
        friendsAdapter.notifyDataSetChanged();
        ((HomeActivity) getActivity()).setTitleBackground(true);
    }

    /**
     * Public entry point that selects the current-position marker as if tapped, once the map and
     * markers exist.
     */
    public void moveToLastMarker() {
        if(naverMap != null && lastMarker != null) {
            lastMarker.performClick();
        }
    }
}
