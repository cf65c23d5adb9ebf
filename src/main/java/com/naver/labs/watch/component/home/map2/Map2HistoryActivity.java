/*
 * Shows one contact's recorded locations for a single day on a map: a path line, merged location
 * markers, markers for saved places not visited that day, and an info window and companion list
 * for a tapped marker. onCreate reads the requested day and an optional point id, calls setDate
 * and asks for the map. onMapReady configures the map and calls reload, whose request callback
 * stores histories and myPlaces and calls renderHistory to rebuild every overlay. Marker taps go
 * through onClick(Overlay), which restyles the tapped marker through MarkerFactory and fills the
 * info window, while button taps go through onClick(View), which replays the path, refits the
 * camera or changes the day. Camera position and the selected marker's tag survive pause and
 * recreation and are reapplied by renderHistory after the next reload.
 */
package com.naver.labs.watch.component.home.map2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.binding.ActivityMapBaseBinding;
import com.naver.labs.watch.component.BaseActivity;
import com.naver.labs.watch.component.home.map.WatchFriendAdapter;
import com.naver.labs.watch.component.home.map2.infowindow.LocationInfoPresenter;
import com.naver.labs.watch.component.view.RedSnackbar;
import com.naver.labs.watch.component.view.dialog.CalendarDialog;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.util.DateUtil;
import com.naver.labs.watch.util.ImageLoader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.geometry.LatLngBounds;
import com.naver.maps.map.CameraPosition;
import com.naver.maps.map.CameraUpdate;
import com.naver.maps.map.CameraAnimation;
import com.naver.maps.map.MapView;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.OnMapReadyCallback;
import com.naver.maps.map.overlay.Marker;
import com.naver.maps.map.overlay.Overlay;
import com.naver.maps.map.overlay.PathOverlay;


import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.contact.ContactData;
import watch.labs.naver.com.watchclient.model.location.LocationByDateV2Data;
import watch.labs.naver.com.watchclient.model.location.LocationByDateV2Response;
import watch.labs.naver.com.watchclient.model.location.LocationHistoryV2Data;
import watch.labs.naver.com.watchclient.model.place.PlaceData;
import watch.labs.naver.com.watchclient.model.watchfriend.WatchFriend;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the map-ready callback, the marker click listener and the button click listener, and all
 * three roles share the fields below, so markers, pathPoints and boundsBuilder are only meaningful
 * after renderHistory has run at least once.
 */
public class Map2HistoryActivity extends BaseActivity implements OnMapReadyCallback, Overlay.OnClickListener, View.OnClickListener {

    /**
     * Set by renderHistory just before it clicks the replay button when no marker tag is
     * remembered; the replay branch reads and clears it, and skips the expand click only when it
     * was set and a saved camera exists.
     */
    private boolean autoSelectFirst = false;
    /**
     * Bundle passed to onCreate, kept so the camera, the selected tag and the MapView state can be
     * restored from it; null on a fresh start.
     */
    private Bundle savedState;
    private ActivityMapBaseBinding binding;

    /**
     * Camera taken in onPause or rebuilt from the saved bundle; when non-null renderHistory moves
     * here instead of fitting the path, and setDate nulls it so a newly chosen day is fitted.
     */
    private CameraPosition savedCameraPosition;
    /**
     * Tag of the marker selected before a pause or recreation; renderHistory clicks the marker
     * carrying this tag 500 ms after drawing and then nulls it.
     */
    private String selectedMarkerTag;
    /**
     * Runs the delayed marker clicks posted by renderHistory; onDestroy drops every pending
     * message on it.
     */
    private Handler markerHandler;
    private Runnable markerRunnable;

    private NaverMap naverMap;
    private WatchFriendAdapter friendAdapter;
    /**
     * Day being shown; the previous-day and next-day buttons shift this same object in place
     * before passing it back to setDate.
     */
    private Calendar calendar;
    private boolean isToday;
    private ContactData contactData;
    /**
     * Compact date string sent with the history request, rebuilt from the calendar in every
     * setDate.
     */
    private String dateKey;

    private LocationByDateV2Data historyData;
    /**
     * Raw history entries in server order; the last one is treated as the latest position.
     */
    private ArrayList<LocationHistoryV2Data> histories;
    private ArrayList<PlaceData> myPlaces;
    /**
     * One entry per dupId, holding the same objects as histories rather than copies, so merging
     * into an entry also changes that history entry.
     */
    private ArrayList<LocationHistoryV2Data> dedupedLocations;
    /**
     * Saved places that no history entry matches through exactly one saved place; each one gets
     * its own place marker.
     */
    private ArrayList<PlaceData> remainingPlaces;
    private LocationHistoryV2Data lastLocation;
    /**
     * Every marker created for the current day, background markers included, so they can all be
     * detached or re-attached in one pass.
     */
    private ArrayList<Marker> markers;
    /**
     * Path coordinates, reversed to newest first before being handed to pathOverlay.
     */
    private ArrayList<LatLng> pathPoints;
    private PathOverlay pathOverlay;
    private Handler replayHandler;
    private Runnable replayRunnable;
    /**
     * Progress value fed to pathOverlay during a replay; it starts at 1 and drops by 0.001 per
     * step.
     */
    private double replayScale = 1;

    /**
     * After onClick(Overlay), at most one of selectedLocation and selectedPlace is non-null, and
     * it describes selectedMarker.
     */
    private Marker selectedMarker;
    private LocationHistoryV2Data selectedLocation;
    private PlaceData selectedPlace;

    /**
     * Called with null to obtain a new marker, and with an existing marker when a selection is
     * made or undone.
     */
    private MarkerFactory overlayFactory;

    /**
     * Most recent history request; cancelled before a new one is sent and in onDestroy.
     */
    private Call<LocationByDateV2Response> historyCall;
    private MapView mapView;
    /**
     * Point id from the intent, looked up once after the first render and then cleared.
     */
    private String mapId;

    /**
     * Coordinates of the last history entry, used as the camera target when the day has only one
     * point.
     */
    private LatLng lastPosition;

    /**
     * Zoom used when centring on a single point or on the marker picked through mapId.
     */
    private double markerZoom = 17;
    /**
     * A camera gesture that leaves the zoom above this value shows every marker; at or below it
     * only the subset chosen in updateMarkerVisibility. For example, zoom 13.5 shows all markers,
     * while 13.0 does not.
     */
    private double zoomThreshold = 13;

    /**
     * Collects every history coordinate for fitBounds; renderHistory replaces it on each call, so
     * it always covers only the current day.
     */
    private MarkerBounds boundsBuilder;

    /**
     * Starts the screen with no extras, so onCreate falls back to DateUtil.now() and no point is
     * preselected.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, Map2HistoryActivity.class);
    }

    /**
     * The date must be in the compact form read by DateUtil.parseCompactCalendar; pointId is
     * stored as "mapId" and matched once against history points or ids after the first load.
     */
    public static Intent createIntentForDate(Context context, String date, String pointId) {
        Intent intent = new Intent(context, Map2HistoryActivity.class);
        intent.putExtra("date", date);
        intent.putExtra("mapId", pointId);
        return intent;
    }

    /**
     * Clearing first restores the previously selected marker's normal style and hides the panels
     * before the asynchronous fetch replaces the data and calls renderHistory.
     */
    private void reload() {
        clearSelection();
        loadLocationHistory();
    }

    /**
     * Detaches every marker, then re-attaches them according to zoom. Any marker whose exact
     * coordinates match none of the cases below stays hidden while zoomed out. Coordinates are
     * compared as exact doubles against m.getPosition(), so every marker sharing a position is shown or
     * hidden together. Requires lastLocation and dedupedLocations to be set, which renderHistory
     * does whenever markers is non-null.
     */
    private void updateMarkerVisibility(boolean zoomIn) {

        // Before the map is ready or before the first non-empty render, there are no markers to
        // show.
        if (markers == null || naverMap == null) {
            return;
        }

        // Detaching everything first means each branch below only has to attach the markers it
        // wants.
        for (Marker m : markers) {
            m.setMap(null);
        }

        if (zoomIn) {
            for (Marker m : markers) {
                m.setMap(naverMap);
            }
        } else {
            // For today the latest position always stays visible, plus each saved-place location
            // whose latitude and longitude both differ from the latest position's; for past days
            // only the saved-place locations are shown.
            if (isToday) {
                for (Marker m : markers) {
                    if (lastLocation.getLatitudeRepresent() == m.getPosition().latitude &&
                            lastLocation.getLongitudeRepresent() == m.getPosition().longitude) {
                        m.setMap(naverMap);
                    }
                }

                for (LocationHistoryV2Data data : dedupedLocations) {
                    if (data.getMyPlaces() != null && data.getMyPlaces().length > 0) {
                        for (Marker m : markers) {
                            if (data.getLatitudeRepresent() == m.getPosition().latitude && data.getLongitudeRepresent() == m.getPosition().longitude) {
                                if (lastLocation.getLatitudeRepresent() != data.getLatitudeRepresent() && lastLocation.getLongitudeRepresent() != data.getLongitudeRepresent()) {
                                    m.setMap(naverMap);
                                }
                            }
                        }
                    }
                }
            } else {
                for (LocationHistoryV2Data data : dedupedLocations) {

                    if ((data.getMyPlaces() != null && data.getMyPlaces().length > 0)) {
                        for (Marker m : markers) {
                            if (data.getLatitudeRepresent() == m.getPosition().latitude && data.getLongitudeRepresent() == m.getPosition().longitude) {
                                m.setMap(naverMap);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Requires markers to be non-null, which renderHistory ensures before calling it; isInfoOpened
     * is passed to the factory for every place marker.
     */
    private void addPlaceOverlays(boolean isInfoOpened) {
        if (remainingPlaces != null && remainingPlaces.size() > 0) {
            for (PlaceData place : remainingPlaces) {
                Marker marker = overlayFactory.createPlaceMarker(null, place, isInfoOpened, false);
                marker.setOnClickListener(this);
                marker.setMap(naverMap);
                markers.add(marker);
            }
        }
    }

    /**
     * Hides the info window and the friends list, then returns the selected marker to its
     * unselected style by taking the same factory branch that drew it, with the selected flag
     * false. selectedLocation and selectedPlace are left as they are; onClick(Overlay) resets
     * them. With no selection, only the panels are hidden.
     */
    private void clearSelection() {
        binding.mapInfoWindowContainer.setVisibility(View.GONE);
        binding.mapFriendsLayout.setVisibility(View.GONE);

        if (selectedMarker != null) {
            // Undoes the +50000 lift from onClick(Overlay); because selectedMarker is nulled
            // below, a second call cannot lower the marker twice.
            selectedMarker.setZIndex(selectedMarker.getZIndex() - 50000);

            if (selectedLocation != null) {
                // Today's last position keeps its current-position style; a location with exactly
                // one saved place uses the place style, and any other location uses the plain
                // history style.
                if (isToday && selectedLocation.isLastPosition()) {
                    if (selectedLocation.getMyPlaces() != null && selectedLocation.getMyPlaces().length == 1) {
                        overlayFactory.createCurrentMyPlaceMarker(selectedMarker, selectedLocation, myPlaces, false, true);
                    } else {
                        overlayFactory.createCurrentLocationMarker(selectedMarker, selectedLocation, true);
                    }
                } else {
                    if (selectedLocation.getMyPlaces() != null && selectedLocation.getMyPlaces().length == 1) {
                        overlayFactory.createMyPlaceMarker(selectedMarker, selectedLocation, myPlaces, false);
                    } else {
                        overlayFactory.createHistoryMarker(selectedMarker, selectedLocation, false);
                    }
                }
            } else if (selectedPlace != null) {
                overlayFactory.createPlaceMarker(selectedMarker, selectedPlace, false, false);
            }

            selectedMarker = null;
        }
    }


    /**
     * Used when the day has exactly one history point: draws lastLocation alone, adds a background
     * marker for today, and sets remainingPlaces to the saved places without the matched one. For
     * example, with saved place ids 3 and 7 and lastLocation matching place 7, only a marker for
     * place 3 is added later.
     */
    private void addLastLocationOverlays() {
        Marker marker;
        Marker background = null;
        if (lastLocation.getMyPlaces() != null && lastLocation.getMyPlaces().length == 1) {
            if (isToday) {
                marker = overlayFactory.createCurrentMyPlaceMarker(null, lastLocation, myPlaces, false, true);
                background = overlayFactory.createCurrentBackgroundMarker(lastLocation, true);
            } else {
                marker = overlayFactory.createMyPlaceMarker(null, lastLocation, myPlaces, false);
            }
            // 남은 플레이스만 두기
            remainingPlaces = new ArrayList<>(myPlaces);
            // Only the first place with the matching id is removed.
            for (int i = 0; i < remainingPlaces.size(); i++) {
                if (remainingPlaces.get(i).getId() == lastLocation.getMyPlaces()[0]) {
                    remainingPlaces.remove(i);
                    break;
                }
            }
        } else {
            if (isToday) {
                marker = overlayFactory.createCurrentLocationMarker(null, lastLocation, true);
                background = overlayFactory.createCurrentBackgroundMarker(lastLocation, false);
            } else {
                marker = overlayFactory.createHistoryMarker(null, lastLocation, false);
            }

            // With zero or several matched places, every saved place keeps its own marker.
            remainingPlaces = new ArrayList<>(myPlaces);
        }

        marker.setOnClickListener(this);
        marker.setMap(naverMap);
        markers.add(marker);
        // A background marker exists only for today, and it is tracked in markers so later passes
        // detach it too.
        if (background != null) {
            background.setMap(naverMap);
            markers.add(background);
        }
    }

    /**
     * Draws one marker per deduped entry; the entry flagged as last position is drawn in
     * current-position style with a background marker when the day is today. The flag may arrive
     * on an earlier entry through a dupId merge in renderHistory.
     */
    private void addLocationOverlays() {
        for (LocationHistoryV2Data data : dedupedLocations) {
            Marker marker;
            // 현재 위치
            if (isToday && data.isLastPosition()) {
                Marker background = null;
                if (data.getMyPlaces() != null && data.getMyPlaces().length == 1) {
                    marker = overlayFactory.createCurrentMyPlaceMarker(null, data, myPlaces, false, true);
                    background = overlayFactory.createCurrentBackgroundMarker(data, true);
                } else {
                    marker = overlayFactory.createCurrentLocationMarker(null, data, true);
                    background = overlayFactory.createCurrentBackgroundMarker(data, false);
                }
                background.setMap(naverMap);
                markers.add(background);
            } else {
                if (data.getMyPlaces() != null && data.getMyPlaces().length == 1) {
                    marker = overlayFactory.createMyPlaceMarker(null, data, myPlaces, false);
                } else {
                    marker = overlayFactory.createHistoryMarker(null, data, false);
                }
            }

            marker.setOnClickListener(this);
            marker.setMap(naverMap);
            markers.add(marker);
        }
    }

    /**
     * Rebuilds every overlay from histories and myPlaces, then positions the camera and restores
     * or starts a selection. Old markers and the old path are detached first, so nothing from the
     * previous day remains even when the new day is empty and the method returns early.
     */
    private void renderHistory() {
        boundsBuilder = new MarkerBounds();

        if (markers != null) {
            for (Marker m : markers) {
                m.setMap(null);
            }
        }

        if (pathOverlay != null) {
            pathOverlay.setMap(null);
        }

        binding.mapFriendsLayout.setVisibility(View.GONE);

        if (histories == null || histories.size() == 0) {
            return;
        }

        markers = new ArrayList<>();
        // The last entry counts as the current position; the flag makes overlay drawing and
        // clearSelection pick the current-position style for today.
        lastLocation = histories.get(histories.size() - 1);
        lastLocation.setIsLastPosition(true);
        lastPosition = new LatLng(lastLocation.getLatitudeRepresent(), lastLocation.getLongitudeRepresent());

        // A new path is created each time, but it is only styled and attached when there are at
        // least two points.
        pathPoints = new ArrayList<>();
        pathOverlay = new PathOverlay();
        for (LocationHistoryV2Data data : histories) {
            pathPoints.add(new LatLng(data.getLatitudeRepresent(), data.getLongitudeRepresent()));
            boundsBuilder.extend(data.getLatitudeRepresent(), data.getLongitudeRepresent());
        }
        if (pathPoints.size() > 1) {
            // The coordinates end up newest first; the replay in onClick(View) then moves
            // setProgress from 1 toward 0 along this order.
            Collections.reverse(pathPoints);
            pathOverlay.setOutlineWidth(0);
            pathOverlay.setOutlineColor(getResources().getColor(R.color.color_path_9a1ef0ce));
            pathOverlay.setWidth(getResources().getDimensionPixelSize(R.dimen.path_width));
            pathOverlay.setCoords(pathPoints);
            pathOverlay.setTag("path");
            pathOverlay.setColor(getResources().getColor(R.color.color_path_9a1ef0ce));
            // Lifted by 15000 from its default z-index; a selected marker is lifted by 50000.
            pathOverlay.setZIndex(pathOverlay.getZIndex() + 15000);
            pathOverlay.setMap(naverMap);

            // The first entry, and any entry with a null dupId, always starts a new deduped entry.
            // Otherwise the first deduped entry with the same dupId, ignoring case, absorbs it.
            // For example, dupIds A, null, A give two deduped entries: the first A entry, merged
            // with the third, which also gives it the last-position flag, and the null entry.
            dedupedLocations = new ArrayList<>();

            // 남은 플레이스만 두기
            remainingPlaces = new ArrayList<>(myPlaces);

            int index;
            for (int i = 0; i < histories.size(); i++) {

                if (i == histories.size() - 1) {
                    histories.get(i).setIsLastPosition(true);
                }

                // 같은 dupId 위치는 하나로 합치기
                if (dedupedLocations.size() == 0 || histories.get(i).getDupId() == null) {
                    dedupedLocations.add(histories.get(i));
                    // Every entry, this first one included, is passed as a copy to
                    // setDuplicateLocation of its deduped entry; showWatchFriends later reads
                    // getDuplicateLocation() as a collection to gather companions.
                    dedupedLocations.get(dedupedLocations.size() - 1).setDuplicateLocation(new LocationHistoryV2Data(histories.get(i)));
                } else {
                    index = -1;
                    for (int j = 0; j < dedupedLocations.size(); j++) {
                        if (histories.get(i).getDupId().equalsIgnoreCase(dedupedLocations.get(j).getDupId())) {
                            index = j;
                            break;
                        }
                    }
                    if (index == -1) {
                        dedupedLocations.add(histories.get(i));
                        dedupedLocations.get(dedupedLocations.size() - 1).setDuplicateLocation(new LocationHistoryV2Data(histories.get(i)));
                    } else {
                        // Points are appended to the surviving entry's own list, or to a new list
                        // when it had none; because that entry is also in histories, the mapId
                        // search below sees the merged points.
                        if (histories.get(i).getPoints() != null) {
                            ArrayList<String> points;
                            if (dedupedLocations.get(index).getPoints() == null) {
                                points = new ArrayList<>();
                            } else {
                                points = dedupedLocations.get(index).getPoints();
                            }
                            points.addAll(histories.get(i).getPoints());
                            dedupedLocations.get(index).setPoints(points);
                        }
                        // The saved places are taken over only when the surviving entry has an
                        // empty, non-null array and this entry has a non-empty one.
                        if (dedupedLocations.get(index).getMyPlaces() != null && histories.get(i).getMyPlaces() != null && dedupedLocations.get(index).getMyPlaces().length == 0 && histories.get(i).getMyPlaces().length > 0) {
                            dedupedLocations.get(index).setMyPlaces(histories.get(i).getMyPlaces());
                        }
                        if (histories.get(i).isLastPosition()) {
                            dedupedLocations.get(index).setIsLastPosition(true);
                        }
                        dedupedLocations.get(index).setDuplicateLocation(new LocationHistoryV2Data(histories.get(i)));
                    }
                }

                // Every entry with exactly one saved place removes that place from
                // remainingPlaces, first match only; an id already removed has no further effect.
                if (histories.get(i) != null && histories.get(i).getMyPlaces() != null && histories.get(i).getMyPlaces().length == 1) {
                    for (int j = 0; j < remainingPlaces.size(); j++) {
                        if (remainingPlaces.get(j).getId() == histories.get(i).getMyPlaces()[0]) {
                            remainingPlaces.remove(j);
                            break;
                        }
                    }
                }
            }

            addLocationOverlays();
        } else {

            // Only one point is possible here, since an empty list returned earlier; no path is
            // drawn and the raw list serves as the deduped list.
            dedupedLocations = histories;
            addLastLocationOverlays();

        }

        addPlaceOverlays(false);

        // A saved camera wins. Otherwise several points are fitted to their bounds, and a single
        // point gets an immediate move to zoom 12 followed by a non-animated update to markerZoom
        // at the same spot.
        if (savedCameraPosition != null) {
            naverMap.moveCamera(savedCameraPosition);
        } else {
            if (pathPoints.size() > 1) {
                naverMap.animateCamera(CameraUpdate.fitBounds(new LatLngBounds(boundsBuilder.getSouthWest(), boundsBuilder.getNorthEast())));
            } else {
                naverMap.moveCamera(new CameraPosition(lastPosition, 12));
                CameraUpdate cameraUpdate = CameraUpdate.fromPosition(new CameraPosition(lastPosition, markerZoom));
                cameraUpdate.setAnimation(CameraAnimation.None);
                naverMap.animateCamera(cameraUpdate);
            }
        }

        // Without a remembered selection, the replay button is clicked in code, which runs
        // onClick(View) right away with autoSelectFirst set. With one, any earlier pending lookup
        // is cancelled and the marker whose tag matches, ignoring case, is clicked after 500 ms.
        if (selectedMarkerTag == null) {
            autoSelectFirst = true;
            binding.mapBtnReplay.performClick();
        } else {
            if (markerHandler != null && markerRunnable != null) {
                markerHandler.removeCallbacks(markerRunnable);
            }
            markerHandler = new Handler();
            markerRunnable = new Runnable() {
                @Override
                public void run() {
                    if (selectedMarkerTag != null) {
                        for (Marker m : markers) {
                            if (selectedMarkerTag.equalsIgnoreCase((String) m.getTag())) {
                                m.performClick();
                                selectedMarkerTag = null;
                                break;
                            }
                        }
                    }
                }
            };
            markerHandler.postDelayed(markerRunnable, 500);
        }

        // mapId is set only in onCreate and cleared after its first lookup, so later reloads keep
        // the current camera and selection. Every marker at the matched coordinates is centred and
        // clicked after 300 ms.
        if (mapId != null) {
            LocationHistoryV2Data selected = null;
            for (LocationHistoryV2Data history : histories) {

                // Only the first history in list order that matches is used.
                if ((history.getPoints() != null && history.getPoints().indexOf(mapId) != -1) || (history.getPoints() == null && history.getId().equalsIgnoreCase(mapId))) {
                    selected = history;
                    break;
                }
            }

            // Cleared before the match check, so an id that matches nothing is dropped as well,
            // and later reloads leave the camera alone.
            mapId = null;
            if (selected != null) {
                if (markerHandler == null) {
                    markerHandler = new Handler();
                }
                for (Marker m : markers) {
                    if (m.getPosition().latitude == selected.getLatitudeRepresent() && m.getPosition().longitude == selected.getLongitudeRepresent()) {

                        CameraUpdate cameraUpdate = CameraUpdate.fromPosition(new CameraPosition(m.getPosition(), markerZoom));
                        cameraUpdate.setAnimation(CameraAnimation.None);
                        naverMap.animateCamera(cameraUpdate);

                        markerHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // m is the loop variable captured by this runnable, so each posted
                                // click goes to its own marker.
                                m.performClick();
                            }
                        }, 300);
                    }
                }
            }
        }
    }

    /**
     * Gathers the companions for selectedLocation: its own list when no duplicate copies are
     * attached, otherwise the concatenated lists of all copies. When nothing is found, it returns
     * with the list left hidden by the preceding clearSelection, and that includes a duplicate
     * collection that exists but is empty.
     */
    private void showWatchFriends() {
        if (selectedLocation.getDuplicateLocation() == null && selectedLocation.getWatchFriends() != null) {
            binding.mapFriendsLayout.setVisibility(View.VISIBLE);
            friendAdapter = new WatchFriendAdapter(this, selectedLocation.getWatchFriends(), true, false);
        } else if (selectedLocation.getDuplicateLocation() != null && selectedLocation.getDuplicateLocation().size() > 0) {
            ArrayList<WatchFriend> friends = new ArrayList<>();
            for (LocationHistoryV2Data data : selectedLocation.getDuplicateLocation()) {
                if (data.getWatchFriends() != null) {
                    friends.addAll(data.getWatchFriends());
                }
            }
            if (friends.size() > 0) {
                binding.mapFriendsLayout.setVisibility(View.VISIBLE);
                friendAdapter = new WatchFriendAdapter(this, friends, true, false);
            } else {
                return;
            }
        } else {
            return;
        }

        // A new adapter is built for every selection, so the list never shows the previous
        // marker's companions.
        binding.mapFriends.setAdapter(friendAdapter);
        binding.mapFriendsText.setText(getString(R.string.map_with_watch_friends));
        friendAdapter.notifyDataSetChanged();
    }

    /**
     * Any previously enqueued request is cancelled first, since isExecuted() is true once enqueue
     * has been called. This way a slow answer for an earlier day does not render over the current
     * one.
     */
    private void loadLocationHistory() {
        if (historyCall != null && historyCall.isExecuted()) {
            historyCall.cancel();
        }

        // The request is keyed by the contact's user id and dateKey, so setDate must have run
        // before this.
        historyCall = getWatchApp().getApiClient().getLocationApi().getLocationByDateV2(contactData.getUserId(), dateKey);
        historyCall.enqueue(new WatchCallback<LocationByDateV2Response>(this) {
            @Override
            public void handleError(Response<LocationByDateV2Response> response, W1ServerError e) {
                RedSnackbar.makeSnackbar(binding.mapView, getString(R.string.map_snack_guide_request_fail), Snackbar.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Call<LocationByDateV2Response> call, Response<LocationByDateV2Response> response) {
                // The body is read without a null check; the stored data then feeds renderHistory
                // and the marker lookups in onClick(Overlay).
                historyData = response.body().getData();

                histories = historyData.getHistories();
                myPlaces = historyData.getMyPlaces();
                renderHistory();

                // Switched after rendering: with no entries the empty-state view is shown and the
                // map is hidden.
                binding.mapDataEmpty.setVisibility(histories.size() != 0 ? View.GONE : View.VISIBLE);
                binding.mapView.setVisibility(histories.size() != 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Call<LocationByDateV2Response> call, Throwable t) {
                RedSnackbar.makeSnackbar(binding.mapView, getString(R.string.map_snack_guide_request_fail), Snackbar.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onMapReady(NaverMap naverMap) {
        this.naverMap = naverMap;
        this.naverMap.setLocale(Locale.KOREA);

        this.naverMap.setMaxZoom(19.0);
        this.naverMap.setMinZoom(6.0);

        this.naverMap.getSettings().setFadeDuration(500);
        this.naverMap.getSettings().setZoomControlEnabled(false);
        this.naverMap.getSettings().setRotateGesturesEnabled(false);
        this.naverMap.getSettings().setTiltGesturesEnabled(false);

        this.naverMap.setLayerGroupEnabled("building", true);

        if (contactData.getLastestLocation() != null) {
            this.naverMap.moveCamera(new CameraPosition(new LatLng(contactData.getLastestLocation().getLatitude(), contactData.getLastestLocation().getLongitude()), 12));
        }

        this.naverMap.addOnCameraGestureListener(new NaverMap.OnCameraGestureListener() {
            @Override
            public void onCameraGesture(int reason, boolean animated) {
                // Every camera gesture compares the new zoom with zoomThreshold and shows or hides
                // markers to match.
                double zoom = naverMap.getCameraPosition().zoom;
                updateMarkerVisibility(zoom > zoomThreshold);
            }
        });

        reload();
    }

    /**
     * Works out isToday from the date itself; the calendar dialog passes its own flag to the other
     * overload instead.
     */
    public void setDate(Calendar date) {
        setDate(date, DateUtil.isToday(date));
    }

    /**
     * Updates the date fields, the header and the day buttons, and once the map exists, detaches
     * every overlay and reloads. currentDate is built from the watch's recovery time, or from its
     * pairing time when that is null, or from its phone verification time when both are null.
     */
    public void setDate(Calendar date, boolean isToday) {
        // Cleared so that a newly chosen day fits its own path instead of reusing the previous
        // camera.
        savedCameraPosition = null;
        this.isToday = isToday;
        this.calendar = date;
        this.dateKey = DateUtil.formatCompactDate(date.getTime());

        Calendar currentDate = new GregorianCalendar();
        currentDate.setTime(DateUtil.parseIsoDate(WatchApp.getInstance().getAuthManager().getLastWatch().getRecoveredAt() != null ?
                WatchApp.getInstance().getAuthManager().getLastWatch().getRecoveredAt() : (WatchApp.getInstance().getAuthManager().getLastWatch().getPairedAt() != null ?
                WatchApp.getInstance().getAuthManager().getLastWatch().getPairedAt() : WatchApp.getInstance().getAuthManager().getLastWatch().getPhoneVerifiedAt())));

        // Every ".0" in the formatted text becomes ". ", so a zero-padded month or day such as
        // ".03" shows as ". 3", while ".12" is left as it is.
        String text = DateUtil.formatDate("yyyy.MM.dd", this.calendar.getTime()).replace(".0", ". ");
        if (isToday) {
            binding.tvDate.setText(getString(R.string.today));
        } else {
            binding.tvDate.setText(text);
        }

        // Day buttons, traced by case: today equal to currentDate disables both; any other today
        // enables previous only; a past day equal to currentDate enables next only; any other past
        // day enables both. Comparison uses year, month and day of month only.
        if (isToday && date.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR) && date.get(Calendar.MONTH) == currentDate.get(Calendar.MONTH) && date.get(Calendar.DAY_OF_MONTH) == currentDate.get(Calendar.DAY_OF_MONTH)) {
            binding.btnPrevDate.setEnabled(false);
            binding.btnNextDate.setEnabled(false);
        } else {
            if (!isToday) {
                if (date.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR) && date.get(Calendar.MONTH) == currentDate.get(Calendar.MONTH) && date.get(Calendar.DAY_OF_MONTH) == currentDate.get(Calendar.DAY_OF_MONTH)) {
                    binding.btnPrevDate.setEnabled(false);
                } else {
                    binding.btnPrevDate.setEnabled(true);
                }
                binding.btnNextDate.setEnabled(true);
            } else {
                binding.btnPrevDate.setEnabled(true);
                binding.btnNextDate.setEnabled(false);
            }
        }

        // During onCreate the map is not ready, so only the header and buttons change here;
        // onMapReady loads the data later.
        if (binding == null || naverMap == null) {
            return;
        }

        // Overlays are detached right away so the old day does not stay on screen while the new
        // request is pending.
        if (markers != null) {
            for (Marker m : markers) {
                m.setMap(null);
            }
        }

        if (pathOverlay != null) {
            pathOverlay.setMap(null);
        }

        clearSelection();
        reload();
    }

    /**
     * Handles a marker tap: undoes the previous selection, eases the camera toward the marker,
     * resolves the tag to a deduped location or else a saved place, restyles the marker as
     * selected, lifts it by 50000 and binds the info window. It returns true in every case, so the
     * map counts the tap as handled.
     */
    @Override
    public boolean onClick(Overlay overlay) {
        clearSelection();

        selectedMarker = (Marker) overlay;
        // Marker tags must be strings that match String.valueOf of a location or place id.
        String tag = (String) selectedMarker.getTag();

        // The camera target is moved north by 0.12 of the visible bounds' height, so the marker
        // sits below the centre, under the info window.
        LatLngBounds mapBounds = naverMap.getContentBounds();
        // Shifts the camera target north by 0.12 times (getNorth() - getSouth()) of the visible bounds, so the
        // marker sits below the centre. For a difference of 0.05, the offset is 0.006.
        LatLng contextCenterPosition = new LatLng(selectedMarker.getPosition().latitude + (mapBounds.getNorth() - mapBounds.getSouth()) * 0.12, selectedMarker.getPosition().longitude);

        CameraUpdate cameraUpdate = CameraUpdate.fromPosition(new CameraPosition(contextCenterPosition, naverMap.getCameraPosition().zoom));
        cameraUpdate.setAnimation(CameraAnimation.Easing);
        naverMap.animateCamera(cameraUpdate);

        selectedLocation = null;
        selectedPlace = null;

        // Locations are searched first, and places only when no location matches, so an id shared
        // by both resolves to the location.
        for (LocationHistoryV2Data data : dedupedLocations) {
            if (tag.equalsIgnoreCase(String.valueOf(data.getId()))) {
                selectedLocation = data;
                break;
            }
        }

        if (selectedLocation == null) {
            for (PlaceData place : historyData.getMyPlaces()) {
                if (tag.equalsIgnoreCase(String.valueOf(place.getId()))) {
                    selectedPlace = place;
                    break;
                }
            }
        }

        // mapCenterPoint1 is the default indicator; mapCenterPoint2 replaces it only for a plain
        // history marker that is neither today's last position nor tied to exactly one saved
        // place.
        binding.mapCenterPoint1.setVisibility(View.VISIBLE);
        binding.mapCenterPoint2.setVisibility(View.GONE);

        if (selectedLocation != null) {
            if (isToday && selectedLocation.isLastPosition()) {
                if (selectedLocation.getMyPlaces() != null && selectedLocation.getMyPlaces().length == 1) {
                    overlayFactory.createCurrentMyPlaceMarker(selectedMarker, selectedLocation, myPlaces, true, true);
                } else {
                    overlayFactory.createCurrentLocationMarker(selectedMarker, selectedLocation, true);
                }
            } else {
                if (selectedLocation.getMyPlaces() != null && selectedLocation.getMyPlaces().length == 1) {
                    overlayFactory.createMyPlaceMarker(selectedMarker, selectedLocation, myPlaces, true);
                } else {
                    binding.mapCenterPoint1.setVisibility(View.GONE);
                    binding.mapCenterPoint2.setVisibility(View.VISIBLE);
                    overlayFactory.createHistoryMarker(selectedMarker, selectedLocation, true);
                }
            }
            showWatchFriends();
        } else if (selectedPlace != null) {
            overlayFactory.createPlaceMarker(selectedMarker, selectedPlace, true, false);
        }

        // Keeps the selected marker above the other markers and the path; clearSelection subtracts
        // the same amount.
        selectedMarker.setZIndex(selectedMarker.getZIndex() + 50000);

        binding.mapCenterPointLayout.invalidate();

        LocationInfoPresenter presenter;

        if (selectedLocation != null) {
            binding.mapInfoWindowContainer.setVisibility(View.VISIBLE);
            presenter = new LocationInfoPresenter(this, binding.mapInfoContentView1, selectedLocation, myPlaces);
        } else if (selectedPlace != null) {
            binding.mapInfoWindowContainer.setVisibility(View.VISIBLE);
            presenter = new LocationInfoPresenter(this, binding.mapInfoContentView1, selectedPlace);
        } else {
            // A tag that matches neither a location nor a place leaves the marker lifted but opens
            // no info window.
            return true;
        }

        presenter.bindView();

        return true;
    }

    /**
     * Closes the screen when a local broadcast carries message type 1; any other value, including
     * a missing extra read as 0, is ignored. It is registered in onCreate and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int msgType = intent.getIntExtra("BRODCAST_M2HISTORY_MSG_TYPE", 0);

            if (msgType == 1) {
                finish();
            }
        }
    };

    /**
     * Dispatches the header and map buttons; previous and next only shift the calendar and set
     * changeDate, and setDate is called once after the switch.
     */
    @Override
    public void onClick(View view) {
        boolean changeDate = false;
        switch (view.getId()) {
            case R.id.map2_btn_replay:
                WatchApp.getInstance().getDeviceInfo().logEvent("map_history","location","historyview_play");

                // The flag is copied and then cleared, so only the first replay after
                // renderHistory's click in code counts as automatic.
                boolean autoReplay = autoSelectFirst;
                if (autoSelectFirst) {
                    autoSelectFirst = false;
                }

                // A replay needs a drawn path of at least two points; the event is still logged
                // before this check.
                if (pathOverlay == null || pathPoints == null || pathPoints.size() <= 1) {
                    return;
                }

                // Manual replays, and automatic ones without a saved camera, first click expand to
                // fit the whole path and clear any selection.
                if (!autoReplay || savedCameraPosition == null) {
                    binding.mapBtnExpand.performClick();
                }

                // Restarts from progress 1 and removes any earlier pending step. Each run applies
                // the current progress and then subtracts 0.001, and reposts itself with a 1 ms
                // delay while the value stays above 0, which makes about 1000 runs, the last one
                // applying a progress near 0.001.
                replayScale = 1;
                pathOverlay.setMap(null);
                if (replayHandler != null && replayRunnable != null) {
                    replayHandler.removeCallbacks(replayRunnable);
                }
                replayHandler = new Handler();
                replayRunnable = new Runnable() {
                    @Override
                    public void run() {
                        pathOverlay.setProgress(replayScale);
                        pathOverlay.setMap(naverMap);

                        replayScale = (replayScale - 0.001);

                        if (replayScale > 0) {
                            replayHandler.postDelayed(replayRunnable, 1);
                        }
                    }
                };
                replayHandler.post(replayRunnable);
                break;
            case R.id.map2_btn_expand:
                // Fits the camera to the whole path, or centres lastPosition at markerZoom for a
                // single point, then clears the selection; with no data it does nothing beyond
                // logging.
                WatchApp.getInstance().getDeviceInfo().logEvent("map_history","location","historyview_all");

                if (histories == null || histories.size() == 0) {
                    return;
                }

                if (pathPoints.size() > 1) {
                    naverMap.animateCamera(CameraUpdate.fitBounds(new LatLngBounds(boundsBuilder.getSouthWest(), boundsBuilder.getNorthEast())));
                } else {
                    CameraUpdate cameraUpdate = CameraUpdate.fromPosition(new CameraPosition(lastPosition, markerZoom));
                    cameraUpdate.setAnimation(CameraAnimation.Easing);
                    naverMap.animateCamera(cameraUpdate);
                }

                clearSelection();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_prev_date:
                // A running replay is stopped and the path is left at progress 0 before the day
                // changes; the handler fields are nulled so the touch listener and the other
                // buttons skip this step afterwards.
                if (replayHandler != null && replayRunnable != null && pathOverlay != null && pathPoints.size() > 1) {
                    replayHandler.removeCallbacks(replayRunnable);
                    pathOverlay.setProgress(0.0);
                    pathOverlay.setMap(naverMap);

                    replayHandler = null;
                    replayRunnable = null;
                }

                WatchApp.getInstance().getDeviceInfo().logEvent("map_history","location","go_past");

                // Moves the shared calendar back one day; setDate(calendar) below then works out
                // again whether it is today.
                calendar.add(Calendar.DATE, -1);
                changeDate = true;
                break;
            case R.id.btn_next_date:
                if (replayHandler != null && replayRunnable != null && pathOverlay != null && pathPoints.size() > 1) {
                    replayHandler.removeCallbacks(replayRunnable);
                    pathOverlay.setProgress(0.0);
                    pathOverlay.setMap(naverMap);

                    replayHandler = null;
                    replayRunnable = null;
                }

                WatchApp.getInstance().getDeviceInfo().logEvent("map_history","location","go_future");

                // Moves the shared calendar forward one day; the next button is disabled while
                // today is shown, so this does not normally go past today.
                calendar.add(Calendar.DATE, 1);
                changeDate = true;
                break;
            case R.id.tv_date:
                if (replayHandler != null && replayRunnable != null && pathOverlay != null && pathPoints.size() > 1) {
                    replayHandler.removeCallbacks(replayRunnable);
                    pathOverlay.setProgress(0.0);
                    pathOverlay.setMap(naverMap);

                    replayHandler = null;
                    replayRunnable = null;
                }

                WatchApp.getInstance().getDeviceInfo().logEvent("map_history","location","show_calender");

                // The dialog starts on the current calendar, and its callback goes straight to
                // setDate with the dialog's own isToday flag.
                CalendarDialog dialog = CalendarDialog.newInstance(calendar);
                dialog.setOnDatePickListener(new CalendarDialog.OnDatePickListener() {
                    @Override
                    public void onDatePicked(Calendar newDate, boolean isToday) {
                        setDate(newDate, isToday);
                    }
                });
                dialog.show(getSupportFragmentManager(), "CalendarDialogFragment");
                break;
        }

        if (changeDate) {
            setDate(calendar);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restores the camera and selection, binds the layout, prepares the marker factory and the
        // map, wires the buttons, and applies the requested day. The map arrives asynchronously
        // through whenMapReady, so the data load waits for onMapReady.
        super.onCreate(savedInstanceState);

        savedState = savedInstanceState;

        if (savedState != null) {
            if (savedState.containsKey("SAVE_STATE_ZOOM")) {
                // The camera is rebuilt only when the zoom key exists; onSaveInstanceState writes
                // latitude, longitude and zoom together, and only when the map was ready.
                savedCameraPosition = new CameraPosition(
                        new LatLng(savedState.getDouble("SAVE_STATE_LATITUDE"), savedState.getDouble("SAVE_STATE_LONGITUDE")), savedState.getDouble("SAVE_STATE_ZOOM"));
            }
            selectedMarkerTag = savedState.getString("SAVE_STATE_SELECTED_MARKER");
        }

        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_none);

        // Every request, the date limits and the marker images use this watch contact.
        contactData = WatchApp.getInstance().getAuthManager().getLastWatch();
        binding = androidx.databinding.DataBindingUtil.setContentView(this, R.layout.activity_map2_history);
        // The factory draws markers with the shared info view, which is why the contact picture is
        // loaded into that view next.
        overlayFactory = new MarkerFactory(this, contactData, binding.mapLocationMarkerInfoView);

        ImageLoader.loadImage(this, binding.mapLocationMarkerInfoView.currentTempImage, contactData.getPictureUrl());

        mapView = binding.mapView;
        // On a fresh start the bundle is null.
        mapView.restoreState(savedState);

        // The "dev" flavor, ignoring case, gets one map style; every other flavor gets the other.
        if (WatchApp.getInstance().getConfig().getFlavor().equalsIgnoreCase("dev")) {
            mapView.setStyleUrl("https://assets.example/help/json/android_MapStyling_dev_0.json");
        } else {
            mapView.setStyleUrl("https://assets.example/help/json/android_MapStyling_op_0.json");
        }

        mapView.whenMapReady(this);

        binding.mapBtnReplay.setOnClickListener(this);
        binding.mapBtnExpand.setOnClickListener(this);
        binding.btnBack.setOnClickListener(this);
        binding.btnPrevDate.setOnClickListener(this);
        binding.tvDate.setOnClickListener(this);
        binding.btnNextDate.setOnClickListener(this);

        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(RecyclerView.HORIZONTAL);
        binding.mapFriends.setLayoutManager(layout);

        // Defaults that the setDate call below overwrites right away.
        isToday = true;
        dateKey = DateUtil.formatCompactDate(new Date());

        String date = getIntent().getStringExtra("date");
        mapId = getIntent().getStringExtra("mapId");

        // A compact date string from the intent is parsed; without one the screen opens on the
        // current day.
        Calendar desiredCalendar = (date != null ? DateUtil.parseCompactCalendar(date) : DateUtil.now());
        setDate(desiredCalendar);

        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("BRODCAST_M2HISTORY_MSG"));

        // A finger-down on the map closes an open info window and stops a running replay, leaving
        // the path at progress 0. It returns false so the map still receives the gesture.
        binding.mapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && binding.mapInfoWindowContainer.isShown()) {
                    clearSelection();
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && replayHandler != null && replayRunnable != null && pathOverlay != null && pathPoints.size() > 1) {

                    replayHandler.removeCallbacks(replayRunnable);
                    pathOverlay.setProgress(0.0);
                    pathOverlay.setMap(naverMap);

                    replayHandler = null;
                    replayRunnable = null;
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);

        if (historyCall != null && historyCall.isExecuted()) {
            historyCall.cancel();
        }

        if (replayHandler != null && replayRunnable != null) {
            replayHandler.removeCallbacks(replayRunnable);
        }
        if (markerHandler != null) {
            markerHandler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();

        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mapView != null && naverMap != null) {
            mapView.onPause();
            savedCameraPosition = naverMap.getCameraPosition();
            selectedMarkerTag = selectedMarker != null ? (String) selectedMarker.getTag() : null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }

        if (naverMap != null) {
            reload();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mapView != null) {
            mapView.saveState(outState);
            if (naverMap != null) {
                outState.putDouble("SAVE_STATE_LATITUDE", naverMap.getCameraPosition().target.latitude);
                outState.putDouble("SAVE_STATE_LONGITUDE", naverMap.getCameraPosition().target.longitude);
                outState.putDouble("SAVE_STATE_ZOOM", naverMap.getCameraPosition().zoom);
            }
            if (selectedMarker != null) {
                outState.putString("SAVE_STATE_SELECTED_MARKER", (String) selectedMarker.getTag());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }
}
