/*
 * Shows one contact's location history for one day on a map hosted by HomeActivity.
 * loadLocationHistory fetches the rows for selectedDate, groupDuplicates merges rows that share a
 * dup id, and drawRoutes draws a path through the groups with one marker per group. The overlay
 * callbacks either recenter on a selected marker and fill a horizontal friends strip, or open
 * MapDetailActivity, whose result decides whether the next refresh is skipped or only re-merges
 * data. For today's view, the refresh button asks the server to locate the watch. The spinner then
 * stays until a local broadcast arrives or a two-minute timer fires, and center, zoom and
 * selection survive pause and saved state.
 */
package com.naver.labs.watch.component.home.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.binding.MapFriendsBinding;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.component.home.Checkable;
import com.naver.labs.watch.component.home.HomeActivity;
import com.naver.labs.watch.component.home.map.callout.CustomCalloutOverlayView;
import com.naver.labs.watch.component.view.RedSnackbar;
import com.naver.labs.watch.util.ContactComparators;
import com.naver.labs.watch.util.DateUtil;
import com.naver.labs.watch.util.DisplayUtil;
import com.nhn.android.maps.NMapView;


import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.CommonResponse;
import watch.labs.naver.com.watchclient.model.contact.ContactData;
import watch.labs.naver.com.watchclient.model.location.ForceLocationResponse;
import watch.labs.naver.com.watchclient.model.location.LocationHistoryData;
import watch.labs.naver.com.watchclient.model.location.LocationHistoryResponse;
import watch.labs.naver.com.watchclient.model.location.Point;
import watch.labs.naver.com.watchclient.model.watchfriend.WatchFriend;
import retrofit2.Call;
import retrofit2.Response;

public class MapFragment extends Fragment implements View.OnClickListener, Checkable {

  /**
   * Host context captured in onAttach; used for adapters, the marker provider and the overlay
   * container.
   */
  private Context context;

  /**
   * Zoom to restore; -1 means none yet, and drawRoutes replaces -1 with defaultZoom when it finds
   * the last-position group.
   */
  private int zoomLevel = -1;
  /**
   * Index of the selected marker within the grouped marker list, or -1 when none; centerOnSelected
   * does nothing while it is -1.
   */
  private int selectedPosition = -1;
  /**
   * Marker to reselect after a pause; saved into the instance state and cleared by a null
   * selection or by applyDate when not paused.
   */
  private int lastSelectedMarker = -1;
  /**
   * Set in onPause so applyDate keeps lastSelectedMarker and onResume knows to reselect it.
   */
  private boolean wasPaused = false;
  /**
   * Center to apply later, filled by onPause, restored state or drawRoutes, and cleared once it is
   * applied.
   */
  private com.nhn.android.maps.projection.GeoCoordinate pendingCenter;
  /**
   * Marker index of the group flagged as the last position by drawRoutes, or -1 before any draw.
   */
  private int lastPosition = -1;

  /**
   * Default zoom, equal to the top of the 2..14 range set on the controller in onCreateView.
   */
  private int defaultZoom = 14;
  /**
   * Zoom read 200 ms after the overlays are drawn; the expand button reuses it when only one
   * marker exists.
   */
  private int loadedZoom = defaultZoom;

  /**
   * Set by onActivityResult so the next refreshViewState call only clears it and skips reloading.
   */
  private boolean resultReceived = false;
  /**
   * When set, the next drawRoutes only re-merges the selected marker's group data and leaves the
   * overlays as they are.
   */
  private boolean needsReload = false;

  /**
   * 위치 구하기 요청 여부
   */
  private boolean forceLocationRequested = false;

  /**
   * 타이머
   */
  private Handler timeoutHandler;
  /**
   * Runs 120000 ms (two minutes) after a forced location request is started unless the map message
   * broadcast removes it first.
   */
  private Runnable timeoutRunnable;

  /**
   * True until the first successful history load; an empty first result triggers an automatic
   * forced location request.
   */
  private boolean firstLoad = true;
  // debug mode.
  private int tapCount = 0;
  /**
   * Enabled after more than 20 taps on the spinner; makes drawRoutes show every history row in a
   * dialog.
   */
  private boolean debugMode = false;

  // view bind
  private MapFriendsBinding binding;

  // fragment
  private boolean isCurrent;
  /**
   * Contact whose history is shown; set in onCreate from HomeActivity.currentContact or later
   * through applyContact.
   */
  private ContactData contact;
  /**
   * Day in DateUtil's compact format, sent as the start date of the history request.
   */
  private String selectedDate;

  /**
   * Raw rows of the last successful response, before grouping; null until the first load.
   */
  private ArrayList<LocationHistoryData> historyList;
  private WatchFriendAdapter friendAdapter;

  // service
  private Call<LocationHistoryResponse> historyCall;
  private Call<CommonResponse> commonCall;
  private Call<ForceLocationResponse> forceLocationCall;

  /**
   * Map SDK objects; mapContext is built in onCreate, and the others are built in onCreateView or
   * drawRoutes, so each must be set before it is used.
   */
  private com.nhn.android.maps.MapViewLifecycle mapContext;
  private com.nhn.android.maps.MapController mapController;
  private app.map.callout.MapOverlayContainer overlayManager;
  private app.map.callout.PoiDataOverlay overlay;
  private app.map.callout.PoiResourceProvider dataProvider;

  /**
   * Only logs the map's callbacks; an ApiError passed to onCalloutTapped is logged as a warning.
   */
  private final NMapView.OnMapStateChangeListener mapStateListener =
    new NMapView.OnMapStateChangeListener() {
      @Override
      public void onMapInitialized(NMapView nMapView) {
        Logger.debug("onMapCenterChangeFine : ");
      }

      @Override
      public void onZoomLevelChanged(NMapView nMapView, int level) {
        Logger.debug("onZoomLevelChange : ");
      }

      @Override
      public void onCenterChanged(NMapView nMapView, int animType, int animState) {
        Logger.debug("onAnimationStateChange : ");
      }

      @Override
      public void onOverlayItemSelected(NMapView nMapView, com.nhn.android.maps.projection.GeoCoordinate geoPoint) {
        Logger.debug("onMapCenterChange : " + geoPoint.getLatitude() + " // " + geoPoint
          .getLongitude());

      }

      @Override
      public void onCalloutTapped(NMapView nMapView, com.nhn.android.maps.model.ApiError apiError) {
        Logger.info("MapFragment", "onMapInitHandler");

        if (apiError != null) {
          Logger.warn("MapFragment", "onMapInitHandler : " + apiError.toString());
        }
      }
    };

  // 맵 메시지 수신
  private BroadcastReceiver mapMessageReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {

      // Ends a forced location request: it cancels the timeout, shows a snackbar only when the
      // failure extra is set, then reloads the day. The FINISH call runs while
      // forceLocationRequested is still true, so the spinner stays; refreshViewState then starts a
      // new load, and the flag is cleared before that load's callback can hide the spinner.
      Logger.debug("Map Message Receive!!");
      if (timeoutHandler != null) {
        timeoutHandler.removeCallbacks(timeoutRunnable);
      }
      // 여기서 실패했을 때만 처리
      if (intent.getBooleanExtra("BRODCAST_MAP_EXTRA_FAILED", false)) {
        RedSnackbar.makeSnackbar(binding.mapView,
          getActivity().getString(R.string.map_snack_guide_request_fail),Snackbar.LENGTH_SHORT)
          .show();
      }

      setLoadingState("MAP_BUTTON_TYPE_LOADING_FINISH");
      zoomLevel = mapController.getZoomLevel();
      refreshViewState();
      forceLocationRequested = false;
    }
  };

  /**
   * Reacts to the overlay's two callbacks: onAdded opens the detail screen, and onRemoved handles
   * a selection change.
   */
  private final app.map.callout.PoiDataOverlay.OnPoiSelectionListener overlayListener =
      new app.map.callout.PoiDataOverlay.OnPoiSelectionListener() {

      @Override
      public void onAdded(app.map.callout.PoiDataOverlay poiDataOverlay, com.nhn.android.maps.path.PoiItem item) {
        // Logs the analytics event as "now" for today's view and "past" otherwise.
        if (isCurrent) {
          WatchApp.getInstance().getDeviceInfo().logEvent("map", "location", "tooltip_location_detail", "now");
        } else {
          WatchApp.getInstance().getDeviceInfo().logEvent("map", "location", "tooltip_location_detail", "past");
        }

        LocationHistoryData locationHistoryData = (LocationHistoryData) item.getTag();
        Intent intent = MapDetailActivity.createIntent(getContext(), locationHistoryData);
        // Request code 410 makes onActivityResult set resultReceived, so the reload that follows
        // the return is skipped.
        startActivityForResult(intent, 410);
      }

      // A non-null item becomes the selection and is centered; a null item hides the friends strip
      // and clears lastSelectedMarker. Any exception is printed and swallowed.
      @Override
      public void onRemoved(app.map.callout.PoiDataOverlay poiDataOverlay, com.nhn.android.maps.path.PoiItem item) {
        try {
          if (item != null) {
            // Stores getOrder() minus one; positions in this form are later passed to
            // overlay.getPoiData().getItem(...) and overlay.selectPoiAt(...).
            selectedPosition = item.getOrder() - 1;
            lastSelectedMarker = item.getOrder() - 1;
            // Relies on selectedPosition being set just above, because centerOnSelected reads the
            // marker at that index.
            centerOnSelected(true);

            LocationHistoryData locationHistoryData = (LocationHistoryData) item.getTag();

            // A row without a duplication list shows its own friends. A row with a non-empty list
            // shows the friends of every merged row. If neither case matches, the strip is left as
            // it was.
            if (locationHistoryData.getDuplicationForId() == null && locationHistoryData.getWatchFriends() != null) {
              binding.friendsLayout.setVisibility(View.VISIBLE);
              // set friend list
              friendAdapter = new WatchFriendAdapter(context, locationHistoryData.getWatchFriends(), true, false);
              binding.friendsList.setAdapter(friendAdapter);
              binding.friendsText.setText(context.getString(R.string.map_with_watch_friends));
              friendAdapter.notifyDataSetChanged();

              ((HomeActivity) getActivity()).setTitleBackground(true);
            } else if (locationHistoryData.getDuplicationForId() != null && locationHistoryData.getDuplicationForId().size() > 0) {
              // with watch friend case

              ArrayList<WatchFriend> arrWatchFriend = new ArrayList<>();
              // Collects friends from every merged row, skipping rows with none; the same friend
              // may appear more than once.
              for (LocationHistoryData data : locationHistoryData.getDuplicationForId()) {
                if (data.getWatchFriends() != null) {
                  arrWatchFriend.addAll(data.getWatchFriends());
                }
              }

              // When no member of the group has friends, the panel is hidden.
              if (arrWatchFriend.size() <= 0) {
                binding.friendsLayout.setVisibility(View.GONE);
                ((HomeActivity) getActivity()).setTitleBackground(false);
                return;
              }

              binding.friendsLayout.setVisibility(View.VISIBLE);
              // set friend list
              friendAdapter = new WatchFriendAdapter(context, arrWatchFriend, true, false);
              binding.friendsList.setAdapter(friendAdapter);
              binding.friendsText.setText(context.getString(R.string.map_with_watch_friends));
              friendAdapter.notifyDataSetChanged();
              ((HomeActivity) getActivity()).setTitleBackground(true);
            }
          } else {
            // The title background follows the strip: false when it is hidden, true wherever it is
            // shown.
            binding.friendsLayout.setVisibility(View.GONE);
            ((HomeActivity) getActivity()).setTitleBackground(false);
            lastSelectedMarker = -1;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };

  /**
   * 같은 Dup Id를 가진 데이터를 하나로 묶는다.
   *
   */
  private ArrayList<LocationHistoryData> groupDuplicates(ArrayList<LocationHistoryData> arrLocationList) {
    // Groups in first-seen order; each group is the first input row object, so the setters below
    // also change the caller's rows. Example: rows A(dup null), B(dup "x"), C(dup "X"), D(dup "x",
    // last) give [A, B]. B receives the points of C and D and is flagged as the last position,
    // because matching ignores case.
    ArrayList<LocationHistoryData> iProcData = new ArrayList<>();
    int lookupIdx = -1;
    for (int i = 0; i < arrLocationList.size(); i++) {
      // Flags the final input row so that, after merging, its group carries the last-position
      // flag.
      if (i == arrLocationList.size() - 1) {
        arrLocationList.get(i).setIsLastPosition(true);
      }

      // The first row and any row without a dup id always open a new group, and its own copy goes
      // to setDuplicationForId.
      if (iProcData.size() == 0 || arrLocationList.get(i).getDupId() == null) {
        // first data 또는 DUP ID가 없는 경우
        iProcData.add(arrLocationList.get(i));
        iProcData.get(iProcData.size() - 1).setDuplicationForId(new LocationHistoryData(arrLocationList.get(i)));

      } else {
        // compare dup id

        // Dup id를 찾아서 해당 필드에 추가 데이터만 더 넣어준다.
        lookupIdx = -1;
        // Linear search over the groups built so far; a group with a null dup id never matches,
        // because equalsIgnoreCase(null) is false.
        for (int j = 0; j < iProcData.size(); j++) {
          if (arrLocationList.get(i).getDupId().equalsIgnoreCase(iProcData.get(j).getDupId())) {
            lookupIdx = j;
            break;
          }
        }

        // First row seen with this dup id: it opens a new group just like a row without a dup id.
        if (lookupIdx == -1) {
          // 리스트에서 Dup Id를 찾지 못한 경우
          iProcData.add(arrLocationList.get(i));
          iProcData.get(iProcData.size() - 1).setDuplicationForId(new LocationHistoryData(arrLocationList.get(i)));

        } else {
          // 이미 리스트에 같은 Dup id가 있는 경우
          // 좌표를 리스트에 넣어 준다.

          if (arrLocationList.get(i).getPoints() != null) {
            // Appends the merged row's points to the group's list, creating the list when the
            // group has none.
            ArrayList<Point> tmpPointList = null;
            if (iProcData.get(lookupIdx).getPoints() == null) {
              tmpPointList = new ArrayList<>();
            } else {
              tmpPointList = iProcData.get(lookupIdx).getPoints();
            }
            tmpPointList.addAll(arrLocationList.get(i).getPoints());
            iProcData.get(lookupIdx).setPoints(tmpPointList);
          }

          // My-place status and the my-places list come from the first merged row that has it;
          // later ones do not overwrite them.
          if (!iProcData.get(lookupIdx).isMyPlace() && arrLocationList.get(i).isMyPlace()) {
            // DUP ID 중복된 데이터 중 하나라도 MY PLACE가 있다면
            // 정보를 갱신하고, 아니면 그대로 놔둠
            iProcData.get(lookupIdx).setMyPlace(arrLocationList.get(i).isMyPlace());

            iProcData.get(lookupIdx).setMyPlaces(arrLocationList.get(i).getMyPlaces());
          }

          // Keeps the last-position flag on the group when the final input row is merged into it.
          if (arrLocationList.get(i).isLastPosition()) {
            iProcData.get(lookupIdx).setIsLastPosition(true);
          }

          // Every merged row's copy also goes to the group through setDuplicationForId, as the
          // group's own row did.
          iProcData.get(lookupIdx).setDuplicationForId(new LocationHistoryData(arrLocationList.get(i)));
        }
      }
    }

    // Returns at most as many groups as there are input rows; an empty input gives an empty list.
    return iProcData;
  }

  /**
   * 로딩 상태에 따라 새로고침 버튼과 진행 표시를 전환한다.
   */
  private void setLoadingState(String msgType) {

    // Returns quietly before the views exist, although binding itself must already be set.
    if (binding.refreshButton == null || binding.loadingProgress == null) {
      return;
    }

    // While a forced location request is pending, even a FINISH message keeps the spinner, so
    // callers clear forceLocationRequested first to hide it. Showing the spinner also restarts the
    // hidden-menu tap count.
    if ((forceLocationRequested || msgType.equalsIgnoreCase("MAP_BUTTON_TYPE_LOADING_START"))) {
      binding.loadingProgress.setVisibility(View.VISIBLE);
      binding.refreshButton.setVisibility(View.GONE);

      // debug mode code.
      tapCount = 0;
    } else if (msgType.equalsIgnoreCase("MAP_BUTTON_TYPE_LOADING_FINISH")) {

      // The refresh icon depends on the view: today's refresh icon versus the icon that returns to
      // today. getResources needs the host activity.
      if (getActivity() != null) {
        binding.refreshButton.setBackground(isCurrent ? getResources().getDrawable(R.drawable.selector_icon_map_refresh)
            : getResources().getDrawable(R.drawable.selector_icon_map_refresh_today));
      }

      binding.refreshButton.setVisibility(View.VISIBLE);
      binding.loadingProgress.setVisibility(View.GONE);
    }
  }

  /**
   * Centers the map on the selected group's representative coordinate; GeoCoordinate takes
   * longitude first.
   */
  private void centerOnSelected(boolean isAnimation) {

    if (selectedPosition != -1) {

      LocationHistoryData clickedDataItem = (LocationHistoryData) overlay.getPoiData().getItem(selectedPosition).getTag();

      int duplicateOfMarker = 1;

      if (((LocationHistoryData) overlay.getPoiData().getItem(selectedPosition).getTag()).getDuplicationForId() != null &&
          ((LocationHistoryData) overlay.getPoiData().getItem(selectedPosition).getTag()).getDuplicationForId().size() < 6) {
        duplicateOfMarker = ((LocationHistoryData) overlay.getPoiData().getItem(selectedPosition).getTag()).getDuplicationForId().size();
      }

      boolean isMyPlace = ((LocationHistoryData) overlay.getPoiData().getItem(selectedPosition).getTag()).isMyPlace();

      int zoomlevel = (int) (Math.pow(2.0f, 15.0f - mapController.getZoomLevel()));

      com.nhn.android.maps.projection.GeoCoordinate selectedPoint = new com.nhn.android.maps.projection.GeoCoordinate(clickedDataItem.getLongitudeRepresent(),
        clickedDataItem.getLatitudeRepresent());

      if (isAnimation) {
        mapController.setCenter(selectedPoint);
      } else {
        mapController.setCenter(selectedPoint);
      }
    }
  }

  /**
   * Two modes: with needsReload it re-merges the data of the selected marker only; otherwise it
   * redraws the path and markers from historyList, and then moves to the last position 200 ms
   * later.
   */
  private void drawRoutes() {

    // Clears the flag first, so one detail result causes exactly one partial pass.
    if (needsReload) {
      needsReload = false;
      ArrayList<LocationHistoryData> locationHistoryDataList = historyList;
      ArrayList<LocationHistoryData> groupDuplicateList = new ArrayList<>();

      if (locationHistoryDataList == null || locationHistoryDataList.size() == 0) {
        return;
      }

      if (selectedPosition == -1) {
        // refresh하지 않고 같은 Dup Id를 가진 데이터들의 상태를 저장한다.
        // Dup Id를 기준으로 MY Place 여부, 연관 친구가 달라지기 때문.
        if (overlay.setHoverIndex(selectedPosition) == null) {
          return;
        }
      }

      // Regroups the raw rows to find the fresh group that matches the selected marker.
      groupDuplicateList = groupDuplicates(locationHistoryDataList);

      // A marker with a dup id is matched by dup id, ignoring case, and the loop stops at the
      // first match. A marker without one is matched by row id, and the loop continues.
      for (LocationHistoryData groupDuplicateData : groupDuplicateList) {

        if (((LocationHistoryData) overlay.getPoiData().getItem(selectedPosition).getTag())
            .getDupId() != null) {
          if (((LocationHistoryData) overlay.getPoiData().getItem(selectedPosition).getTag())
              .getDupId().equalsIgnoreCase(groupDuplicateData.getDupId())) {

            if (groupDuplicateData.getDuplicationForId() != null) {
              Collections.sort(groupDuplicateData.getDuplicationForId(), ContactComparators
                  .locationHistoryComparator);
            }

            ((LocationHistoryData) overlay.getPoiData().getItem(selectedPosition).getTag())
                    .setArrDuplicationForId(groupDuplicateData.getDuplicationForId());

            ((LocationHistoryData) overlay.getPoiData().getItem(selectedPosition).getTag())
                    .setMyPlaces(groupDuplicateData.getMyPlaces());

            break;
          }
        } else {
          // Copies the group's sorted duplication list and my-places onto the marker's own data,
          // so its callout shows current values without a full redraw.
          if (((LocationHistoryData) overlay.getPoiData().getItem(selectedPosition).getTag())
              .getId().equalsIgnoreCase(groupDuplicateData.getId())) {
            if (groupDuplicateData.getDuplicationForId() != null) {
              Collections.sort(groupDuplicateData.getDuplicationForId(), ContactComparators
                .locationHistoryComparator);
            }

            ((LocationHistoryData) overlay.getPoiData().getItem(selectedPosition).getTag())
                    .setArrDuplicationForId(groupDuplicateData.getDuplicationForId());

            ((LocationHistoryData) overlay.getPoiData().getItem(selectedPosition).getTag())
                    .setMyPlaces(groupDuplicateData.getMyPlaces());
          }
        }
      }

      // The partial pass never touches the overlays, the center or the zoom.
      return;
    }

// Show Debug Menu
    if (debugMode && historyList != null) {
      // Builds one dialog text with every raw row's fields, indexed by its position in
      // historyList.
      StringBuffer debugSB = new StringBuffer("");
      debugSB.append("LocationHistoryData Size : " + historyList.size() + "\n");
      for (int i = 0; i < historyList.size(); i++) {
        LocationHistoryData data = historyList.get(i);

        debugSB.append("\n\n\n" + "LocationData Index : " + i);
        debugSB.append("\n" + "id : " + data.getId());
        debugSB.append("\n" + "dupId : " + data.getDupId());
        debugSB.append("\n" + "type : " + data.getType());
        debugSB.append("\n" + "startTime : " + data.getStartTime());
        debugSB.append("\n" + "endTime : " + data.getEndTime());
        debugSB.append("\n" + "latitudeGroup : " + data.getLatitudeGroup());
        debugSB.append("\n" + "longitudeGroup : " + data.getLongitudeGroup());
        debugSB.append("\n" + "latitudeRepresent : " + data.getLatitudeRepresent());
        debugSB.append("\n" + "longitudeRepresent : " + data.getLongitudeRepresent());
        debugSB.append("\n" + "latitude : " + data.getLatitude());
        debugSB.append("\n" + "longitude : " + data.getLongitude());
        debugSB.append("\n" + "battery : " + data.getBattery());
        debugSB.append("\n" + "posMethod : " + data.getPosMethod());
        debugSB.append("\n" + "posAt : " + data.getPosAt());

        debugSB.append("\n" + "isMyPlace : " + data.isMyPlace());
        debugSB.append("\n" + "isEmptyNode : " + data.isEmptyNode());
      }
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      builder.setMessage(debugSB.toString());
      builder.show();
    } else if (debugMode && historyList == null) {

      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      builder.setMessage("LocationHistoryData is NULL");
      builder.show();
    }


    // Overlays are cleared before the empty check, so an empty day leaves a blank map.
    overlayManager.clearOverlays();

    ArrayList<LocationHistoryData> locationHistoryDataList = historyList;
    ArrayList<LocationHistoryData> groupDuplicateList = new ArrayList<>();

    if (locationHistoryDataList == null || locationHistoryDataList.size() == 0) {
      return;
    }

    // Grouping also flags the last raw row, which the marker loop below relies on.
    groupDuplicateList = groupDuplicates(locationHistoryDataList);

    // The pending center uses the last raw row's current coordinate, not its group's
    // representative one.
    LocationHistoryData lastPositionData = locationHistoryDataList.get(locationHistoryDataList.size() - 1);

    pendingCenter = new com.nhn.android.maps.projection.GeoCoordinate(lastPositionData.getCurrentLongitude(), lastPositionData
      .getCurrentLatitude());

    com.nhn.android.maps.path.PathLineStyle lineStyle = new com.nhn.android.maps.path.PathLineStyle(context);
    lineStyle.setColorAndAlpha(getResources().getColor(R.color.map_line_color), 255);
    lineStyle.setLineType(1);
    // Stroke is three quarters of 2 dp converted to pixels.
    lineStyle.setStrokeWidth((float) (DisplayUtil.dpToPx(context, 2) * 3 / 4));

    // Sized by the raw row count; the group count is never larger.
    com.nhn.android.maps.path.PathData pathOverlay = new com.nhn.android.maps.path.PathData(locationHistoryDataList.size());


    pathOverlay.setListener(lineStyle);
    pathOverlay.updateBounds();

    // The path runs through group representatives in first-seen order, so repeated stays at one
    // place become a single vertex.
    for (int i = 0; i < groupDuplicateList.size(); i++) {
      pathOverlay.addPoint(groupDuplicateList.get(i).getLongitudeRepresent(),
              groupDuplicateList.get(i).getLatitudeRepresent(),
              0);
    }
    pathOverlay.refresh();

    com.nhn.android.maps.path.PoiItemList poiItems = null;
    // Also sized by the raw count; prepare and release bracket the createItem calls.
    poiItems =
      new com.nhn.android.maps.path.PoiItemList(locationHistoryDataList.size(), dataProvider);
    poiItems.prepare(locationHistoryDataList.size());
    int poiIndex = 0;
    // poiIndex counts groups, so marker indices match selectedPosition and lastPosition.
    for (LocationHistoryData data : groupDuplicateList) {

      // The last-position group becomes both the selection and lastPosition, and its coordinate is
      // saved as the current location.
      if (data.isLastPosition()) {
        lastPosition = poiIndex;
        selectedPosition = poiIndex;

        if (zoomLevel == -1) {
          zoomLevel = defaultZoom;
        }

        WatchApp.getInstance().getAuthManager().saveCurrentLocation(data.getCurrentLongitude(), data.getCurrentLatitude());
      }

      // Sorts each group's merged rows with the shared comparator before they become the marker's
      // data.
      if (data.getDuplicationForId() != null) {
        Collections.sort(data.getDuplicationForId(), ContactComparators.locationHistoryComparator);
      }

      // The marker's tag is the group row itself, which the overlay callbacks later cast back to
      // LocationHistoryData.
      poiItems.createItem(new com.nhn.android.maps.projection.GeoCoordinate(data.getLongitudeRepresent(), data.getLatitudeRepresent()),
              data.getId(),
              MarkerTypeResolver.getMarkerType(data),
              data);

      poiIndex++;
    }
    poiItems.release();

    overlayManager.addPathOverlay(pathOverlay);

    // The selection listener is attached to the new overlay; earlier overlays were cleared above.
    overlay = overlayManager.createPoiDataOverlay(poiItems, null);
    overlay.setSelectionListener(overlayListener);

    // 그리고 마지막 데이터 포지션 기준으로 이동
    binding.mapView.postDelayed(new Runnable() {
      @Override
      public void run() {

        // Runs after a 200 ms delay so the new overlay is in place before any marker is selected.
        overlay.setTouchIndex(0);

        // Recorded before focusLastPosition changes the zoom, so loadedZoom is the level the map
        // had when the markers were added.
        loadedZoom = mapController.getZoomLevel();

        focusLastPosition();

        // For today's view, finishes on the last row's current coordinate at zoomLevel, then
        // clears pendingCenter.
        if (isCurrent && pendingCenter != null) {
          mapController.setCenter(pendingCenter);
          mapController.trySetZoom(zoomLevel);
          pendingCenter = null;
        }
      }
    }, 200);
  }

  private void requestForceLocation() {
    // service call
    if (forceLocationCall != null && forceLocationCall.isExecuted()) {
      forceLocationCall.cancel();
    }
    // Any earlier call is cancelled first, so only the newest request reports back.
    forceLocationCall = WatchApp.getInstance().getApiClient().getLocationApi()
      .forcePositioning(contact.getUserId());
    // Error paths hide the spinner and show a snackbar only while the fragment is attached; they
    // leave forceLocationRequested as it is.
    forceLocationCall.enqueue(new WatchCallback<ForceLocationResponse>(getActivity()) {
      @Override
      public void handleError(Response<ForceLocationResponse> response,
                              W1ServerError error) {
          // 예외처리 케이스에 대해 처리한다.
          if (isAdded()) {
          Logger.info("onError ForceLocationResponse : " + error.getErrorMessage());
          setLoadingState("MAP_BUTTON_TYPE_LOADING_FINISH");

          RedSnackbar.makeSnackbar(binding.mapView,
                  getString(R.string.map_snack_guide_request_fail),Snackbar.LENGTH_SHORT)
                  .show();
        }
      }

      @Override
      public void onSuccess(Call<ForceLocationResponse> call,
                            Response<ForceLocationResponse> response) {
        // Success leaves the spinner on; it ends with the map message broadcast or with the
        // timeout started by startForceTimeout.
        forceLocationRequested = true;
        Logger.debug("onSuccess ForceLocationResponse: " + response.body().getCmdId());
      }

      @Override
      public void onError(Call<ForceLocationResponse> call, Throwable t) {
          if (isAdded()) {
          Logger.info("onFail ForceLocationResponse : " + t.getMessage());
          setLoadingState("MAP_BUTTON_TYPE_LOADING_FINISH");
          RedSnackbar.makeSnackbar(binding.mapView,
                  getString(R.string.map_snack_guide_request_fail),Snackbar.LENGTH_SHORT)
                  .show();
        }
      }
    });
  }

  /**
   * Fetches the day's rows for the contact; a call already executed is cancelled before the new
   * one is enqueued.
   */
  private void loadLocationHistory() {
    String userId = contact.getUserId();
    String startDate = selectedDate;
    // service call
    if (historyCall != null && historyCall.isExecuted()) {
      historyCall.cancel();
    }
    historyCall = WatchApp.getInstance().getApiClient().getLocationApi()
      .getLocationByDate(userId, startDate);
    historyCall.enqueue(new WatchCallback<LocationHistoryResponse>(getContext(), true) {
      @Override
      public void handleError(Response<LocationHistoryResponse> response,
                              W1ServerError error) {
          if (isAdded()) {
          RedSnackbar.makeSnackbar(binding.mapView,
                  getString(R.string.map_snack_guide_request_fail),Snackbar.LENGTH_SHORT)
                  .show();

          setLoadingState("MAP_BUTTON_TYPE_LOADING_FINISH");
        }
      }

      @Override
      public void onSuccess(Call<LocationHistoryResponse> call,
                            Response<LocationHistoryResponse> response) {
        // Stores the raw rows and redraws right away; this path does not check isAdded.
        historyList = response.body().getData();
        drawRoutes();
        // block - Empty View
        binding.emptyText.setVisibility(historyList.size() == 0 ? View.VISIBLE : View.GONE);
        // An empty day shows the empty text and hides the map.
        binding.mapView.setVisibility(historyList.size() == 0 ? View.GONE : View.VISIBLE);

        setLoadingState("MAP_BUTTON_TYPE_LOADING_FINISH");

        // Only the first successful load can auto-request a location, and only when that load is
        // empty; firstLoad is cleared either way.
        if (firstLoad && historyList.size() == 0) {
          requestForceLocation();
          startForceTimeout();
        }
        firstLoad = false;
      }

      @Override
      public void onError(Call<LocationHistoryResponse> call, Throwable t) {
          if (isAdded()) {
          RedSnackbar.makeSnackbar(binding.mapView,
                  getString(R.string.map_snack_guide_request_fail),Snackbar.LENGTH_SHORT)
                  .show();
          setLoadingState("MAP_BUTTON_TYPE_LOADING_FINISH");
          Logger.debug(t.getMessage());
          Logger.debug(t.toString());
          Logger.debug(t.getLocalizedMessage());
        }
      }
    });
  }

  /**
   * Replaces any pending timeout, so only the most recent request is timed.
   */
  private void startForceTimeout() {
    if (timeoutHandler != null) {
      timeoutHandler.removeCallbacks(timeoutRunnable);
    }
    timeoutRunnable = new Runnable() {
      @Override
      public void run() {
        // Acts only if the request succeeded and no broadcast arrived, because both the broadcast
        // and error-free success paths depend on this flag.
        if (forceLocationRequested) {
          forceLocationRequested = false;
          setLoadingState("MAP_BUTTON_TYPE_LOADING_FINISH");
          if (isAdded()) {
            RedSnackbar.makeSnackbar(binding.mapView,
                    getActivity().getString(R.string.map_snack_guide_request_fail),Snackbar.LENGTH_SHORT)
                    .show();
          }
        }
      }
    };
    // The Handler binds to the calling thread's looper; the timer is cancelled again in the
    // receiver and in onDestroy.
    timeoutHandler = new Handler();
    timeoutHandler.postDelayed(timeoutRunnable, 120000);
  }

  /**
   * Only in today's view and after a draw has set lastPosition: zooms to zoomLevel, centers on
   * selectedPosition, then selects the last marker after 200 ms.
   */
  private void focusLastPosition() {

    if (!isCurrent) {
      return;
    }

    if (lastPosition == -1) {
      // 마지막 좌표가 없는 경우 패스
      return;
    }

    // 먼저 줌 처리 후
    mapController.trySetZoom(zoomLevel);
    // Centers on selectedPosition, which matches lastPosition right after drawRoutes.
    centerOnSelected(false);

    binding.mapView.postDelayed(new Runnable() {
      @Override
      public void run() {
        overlay.selectPoiAt(lastPosition, false);
      }
    }, 200);
  }

  /**
   * 현재 선택된 날짜와 연락처 기준으로 화면 상태를 갱신한다.
   */
  private void refreshViewState() {
    // One skip per detail result; for example, returning from MapDetailActivity triggers onStart,
    // which calls applyDate and then this method. That call is swallowed, so the map keeps its
    // state.
    if (resultReceived) {
      resultReceived = false;
      return;
    }

    // Shows the spinner; without a contact or permission no load runs, so nothing hides it here.
    setLoadingState("MAP_BUTTON_TYPE_LOADING_START");

    // Set Icon for Map
    binding.expandButton.setBackground(getResources().getDrawable(R.drawable.selector_icon_map_scale_reduce));

    // The expand button is reset to its collapsed icon and shown only for today's view.
    if (isCurrent) {
      binding.expandButton.setVisibility(View.VISIBLE);
    } else {
      binding.expandButton.setVisibility(View.GONE);
    }

    binding.friendsLayout.setVisibility(View.GONE);
    ((HomeActivity) getActivity()).setTitleBackground(false);
    if (contact != null) {
      binding.emptyBodyLayout.setVisibility(
        contact.isLocationViewPermission() ? View.VISIBLE : View.GONE);
      // The empty body layout follows the permission, and history is requested only with
      // permission.
      if (contact.isLocationViewPermission()) {
        loadLocationHistory();
      }
    }
  }

  /**
   * Restores saved map state into pendingCenter, zoomLevel and lastSelectedMarker for onResume,
   * and configures the map view. It needs mapContext from onCreate.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_map, container, false);
    WatchApp.getInstance().getDeviceInfo().trackScreen(getActivity(), "map");

    if (savedInstanceState != null) {
      Logger.info("MapFragment", "onRestoreInstanceState");
      pendingCenter = new com.nhn.android.maps.projection.GeoCoordinate(savedInstanceState.getDouble("STATE_KEY_LONGITUDE"), savedInstanceState.getDouble("STATE_KEY_LATITUDE"));
      zoomLevel = savedInstanceState.getInt("STATE_KEY_ZOOM_LEVEL");
      lastSelectedMarker = savedInstanceState.getInt("STATE_KEY_LAST_SELECTED_MARKER");
    }

    // corner button
    binding.expandButton.setOnClickListener(this);
    // The spinner shows from creation until the first load finishes.
    setLoadingState("MAP_BUTTON_TYPE_LOADING_START");
    binding.refreshButton.setOnClickListener(this); // 마지막 위치 요청


    // The map SDK's hosts, as MapBaseActivity sets them for the map screens.
    app.db.ServerConfig.apiHost = getString(R.string.map_api_host);
    app.db.ServerConfig.openApiHost = getString(R.string.map_api_host);
    // The client id and hosts are set before the view is attached to mapContext.
    binding.mapView.setClientId(WatchApp.getInstance().getConfig().getClientId());
    mapContext.attachMapView(binding.mapView);
    binding.mapView.setClickable(true);
    binding.mapView.setEnabled(true);
    binding.mapView.setFocusable(true);
    binding.mapView.setFocusableInTouchMode(true);
    binding.mapView.requestFocus();
    binding.mapView.setPanWithTouchMoveEvent(true);
    binding.mapView.setMapScale(3.2f, true);
    binding.mapView.setZoomControlsEnabled(false, null);
    binding.mapView.setBuiltInAppControl(false);

    mapController = binding.mapView.getMapController();
    // Zoom is limited to 2..14, so trySetZoom with defaultZoom goes to the maximum.
    mapController.setZoomRange(2, 14);

    binding.mapView.setOnMapStateChangeListener(mapStateListener);
    // The marker provider is shared by the overlay container and by each PoiItemList in
    // drawRoutes.
    dataProvider = new MapMarkerProvider(context);
    overlayManager = new app.map.callout.MapOverlayContainer(context, binding.mapView, dataProvider);

    overlayManager.setOverlayItemListener(new app.map.callout.MapOverlayContainer.OverlayItemListener() {
      @Override
      public View createView(com.nhn.android.maps.MapOverlay overlay, com.nhn.android.maps.OverlayItem item, Rect itemBounds) {
        WatchApp.getInstance().getDeviceInfo().logEvent("map", "location", "node");
        return new CustomCalloutOverlayView(context, overlay, item, itemBounds);
      }
    });

    // Starts on today; onStart replaces it with the title date through applyDate.
    selectedDate = DateUtil.formatCompactDate(new Date());

    LinearLayoutManager friendsListLayoutManager = new LinearLayoutManager(context);
    friendsListLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    binding.friendsList.setLayoutManager(friendsListLayoutManager);


    // debug mode.
    binding.loadingProgress.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only taps while the spinner is visible count, and a new loading start resets the count,
        // so 21 taps within one loading phase are needed.
        tapCount++;
        if (tapCount > 20 && !debugMode) {
          debugMode = true;
          Toast.makeText(getActivity(), "히든메뉴가 실행되었습니다.", Toast.LENGTH_SHORT).show();
        }
      }
    });
    return binding.getRoot();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Code 411 with RESULT_OK schedules a partial reload; any other 411 result falls through to
    // the 410 case and skips the next refresh.
    switch (requestCode) {
      case 411:
        if (resultCode == Activity.RESULT_OK) {
          // 다시 refresh한다.
          needsReload = true;
          break;
        }
      case 410:
        resultReceived = true;
        break;
    }
  }

  @Override
  public void onAttach(Context context) {
    Logger.info("mapFragment onAttach()");

    super.onAttach(context);
    this.context = context;
    // 호스트가 OnMapEventListener를 구현했는지 확인한다.
    try {
      // The cast only checks the host type; a host without the interface fails with a
      // ClassCastException naming the context.
      OnMapEventListener listener = (OnMapEventListener) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(context.toString()
        + " must instance of OnMapEventListener");
    }
  }

  /**
   * Sets the day and view mode; the selection is forgotten unless a pause is in progress, so
   * onResume can restore it. Refreshes only once the view exists.
   */
  public void applyDate(Calendar date, boolean isCurrent) {
    this.isCurrent = isCurrent;
    this.selectedDate = DateUtil.formatCompactDate(date.getTime());
    if (!wasPaused) {
      lastSelectedMarker = -1;
    }

    if (binding != null) {
      refreshViewState();
    }
  }

  /**
   * Replaces the contact; the screen reloads only when recreate is true.
   */
  public void applyContact(ContactData contact, boolean recreate) {
    this.contact = contact;

    if (recreate) {
      refreshViewState();
    }
  }

  @Override
  public void onDestroy() {
    Logger.info("mapFragment onDestroy()");

    // Stops the timer and cancels outstanding calls before the receiver registered in onCreate is
    // unregistered.
    mapContext.onDestroy();

    if (timeoutHandler != null) {
      timeoutHandler.removeCallbacks(timeoutRunnable);
    }

    if (historyCall != null && historyCall.isExecuted()) {
      historyCall.cancel();
    }

    if (commonCall != null && commonCall.isExecuted()) {
      commonCall.cancel();
    }

    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mapMessageReceiver);
    super.onDestroy();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    Logger.info("mapFragment onCreate()");

    super.onCreate(savedInstanceState);

    if (getActivity() != null) {
      // mapContext exists only if an activity is present here, and onCreateView and every
      // lifecycle method dereference it.
      mapContext = new com.nhn.android.maps.MapViewLifecycle(getActivity());
      mapContext.onStart();

      if (getActivity() instanceof HomeActivity) {
        contact = ((HomeActivity) getActivity()).currentContact;
      }
    }

    isCurrent = true;

    // Listens for the map message broadcast that ends a forced location request.
    LocalBroadcastManager.getInstance(getContext())
      .registerReceiver(mapMessageReceiver, new IntentFilter("BRODCAST_MAP_MSG_ACTION"));
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    Logger.info("MapFragment", "onSaveInstanceState");
    // Saves nothing before the view exists; otherwise saves the center, zoom and marker keys that
    // onCreateView reads back.
    if (binding == null || binding.mapView == null) {
      return;
    }

    com.nhn.android.maps.projection.GeoCoordinate centerPoint = mapController.getCenterPoint();
    outState.putDouble("STATE_KEY_LONGITUDE", centerPoint.getLongitude());
    outState.putDouble("STATE_KEY_LATITUDE", centerPoint.getLatitude());
    outState.putInt("STATE_KEY_ZOOM_LEVEL", mapController.getZoomLevel());
    outState.putInt("STATE_KEY_LAST_SELECTED_MARKER", lastSelectedMarker);
  }

  @Override
  public void onPause() {
    Logger.info("mapFragment onPause()");

    // Snapshot of the current view, so onResume can restore it after the map's own pause.
    pendingCenter = mapController.getCenterPoint();
    zoomLevel = mapController.getZoomLevel();
    wasPaused = true;


    super.onPause();
    mapContext.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    mapContext.onResume();

    Logger.info("mapFragment onResume()");

    // Applies a pending center and zoom once, then clears the center so it does not override later
    // moves.
    if (pendingCenter != null) {
      mapController.setCenter(pendingCenter);
      mapController.trySetZoom(zoomLevel);
      pendingCenter = null;
    }

    // Waits 600 ms before reselecting; wasPaused is cleared then, or at once when no marker is stored.
    if (wasPaused && lastSelectedMarker != -1) {
      binding.mapView.postDelayed(new Runnable() {
        @Override
        public void run() {
          overlay.selectPoiAt(lastSelectedMarker, false);

          wasPaused = false;
        }
      }, 600);
    } else {
      wasPaused = false;
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    mapContext.onReady();
    Logger.info("mapFragment onStart()");

    // Every start reloads the title's day, with today's view chosen by DateUtil.isToday.
    Calendar selectedDate = ((HomeActivity) getActivity()).getTitleDate();
    applyDate(selectedDate, DateUtil.isToday(selectedDate));
  }

  @Override
  public void onStop() {
    Logger.info("mapFragment onStop()");

    // Only the renderer is detached here; the map lifecycle is destroyed in onDestroy.
    mapContext.detachRenderer();
    super.onStop();
  }

  @Override
  public boolean isChecked() {
    // Always false for this fragment.
    return false;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // In today's view, the refresh button starts a forced location request with its timeout; on
      // another day, it clicks the title's today button instead.
      case R.id.btn_refresh:
        // last position을 요청한다.
        if (isCurrent) {
          WatchApp.getInstance().getDeviceInfo().logEvent("map", "location", "confirm_current_location");
          setLoadingState("MAP_BUTTON_TYPE_LOADING_START");
          requestForceLocation();
          startForceTimeout();
        } else {
          ((HomeActivity) getActivity()).findViewById(R.id.v_title).findViewById(R.id.btn_today).performClick();
        }
        break;

      case R.id.btn_expand:

        // Ignored when no history is loaded, because the code below needs the overlay from
        // drawRoutes.
        if (historyList == null || historyList.size() == 0) {
          return;
        }

        // Selected means the overview: one marker is centered at loadedZoom, several reset the
        // touch index, and any selection is dropped.
        v.setSelected(!v.isSelected());
        if (v.isSelected()) {
          WatchApp.getInstance().getDeviceInfo().logEvent("map", "location", "view_all");
          if (overlay.getPoiData().getItemCount() == 1) {
            selectedPosition = lastPosition;
            mapController.trySetZoom(loadedZoom);
            centerOnSelected(false);
          } else {
            overlay.setTouchIndex(0);
          }
          overlay.deselect();
          v.setBackground(getResources().getDrawable(R.drawable.selector_icon_map_scale_expand));
        } else {
          WatchApp.getInstance().getDeviceInfo().logEvent("map", "location", "view_current");
          // Going back goes to the last position through focusLastPosition, or otherwise to
          // defaultZoom on the previously selected marker.
          if (selectedPosition == lastPosition) {
            focusLastPosition();
          } else {
            // 마지막 위치가 아니면 처음 넣어준 줌 Level로 이동한다.
            mapController.trySetZoom(defaultZoom);
            centerOnSelected(false);

            // Reselects 200 ms later, after the zoom and center have been applied.
            binding.mapView.postDelayed(new Runnable() {
              @Override
              public void run() {
                overlay.selectPoiAt(selectedPosition, true);
              }
            }, 200);
          }
          v.setBackground(getResources().getDrawable(R.drawable.selector_icon_map_scale_reduce));
        }

        break;
    }
  }

  /**
   * Marker type that onAttach requires the host context to implement; it declares no methods.
   */
  public interface OnMapEventListener {
  }

}
