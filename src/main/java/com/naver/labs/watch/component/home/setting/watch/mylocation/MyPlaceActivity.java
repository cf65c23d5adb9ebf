/*
 * Shows a watch user's saved places as horizontal tabs above a display-only map, with an address,
 * weekday and time panel for the selected tab and controls to add or edit, delete, and switch
 * focus or vacation mode through the place API. onCreate reads the intent extras, which also seed
 * the home, school and academy default slots, then binds the views and tab adapter, then restores
 * the last tab; if any step fails, the activity finishes. Each onResume refetches the list, merges
 * it into those slots and redraws the panel. Every successful change calls onResume itself to
 * reload. The places list, the adapter's selected index and two preference files (saved tab and
 * vacation tooltip) are the state these steps share.
 */
package com.naver.labs.watch.component.home.setting.watch.mylocation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Switch;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.component.MapBaseActivity;
import com.naver.labs.watch.component.view.ButtonWithFont;
import com.naver.labs.watch.component.view.RedSnackbar;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.labs.watch.storage.PrefsHelper;
import com.naver.labs.watch.util.AddressFormatter;
import com.naver.labs.watch.util.DateUtil;
import com.nhn.android.maps.NMapView;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.CommonResponse;
import watch.labs.naver.com.watchclient.model.naver.geocode.ReverseGeocodeItem;
import watch.labs.naver.com.watchclient.model.naver.geocode.ReverseGeocodeResponse;
import watch.labs.naver.com.watchclient.model.place.PlaceData;
import watch.labs.naver.com.watchclient.model.place.PlaceListResponse;
import retrofit2.Call;
import retrofit2.Response;

/**
 * 장소관리 액티비티
 */
public class MyPlaceActivity extends MapBaseActivity implements View.OnClickListener {

  /**
   * Ten academy subtypes in display order, each keyed by its type string.
   */
  public static final ArrayList<Pair<String, Pair<String, Integer>>> PLACE_TYPES;

  static {
    PLACE_TYPES = new ArrayList<>(Arrays.asList(
      //타입명, <이름, 선택형 아이콘리소스id>
      new Pair<>("piano", new Pair<>("피아노학원", R.drawable.selector_icon_my_place_tab_type_3_1)),
      new Pair<>("painting", new Pair<>("미술학원", R.drawable.selector_icon_my_place_tab_type_3_2)),
      new Pair<>("taekwondo", new Pair<>("태권도학원", R.drawable.selector_icon_my_place_tab_type_3_3)),
      new Pair<>("soccer", new Pair<>("축구교실", R.drawable.selector_icon_my_place_tab_type_3_4)),
      new Pair<>("math", new Pair<>("수학학원", R.drawable.selector_icon_my_place_tab_type_3_5)),
      new Pair<>("english", new Pair<>("영어학원", R.drawable.selector_icon_my_place_tab_type_3_6)),
      new Pair<>("essay", new Pair<>("논술학원", R.drawable.selector_icon_my_place_tab_type_3_7)),
      new Pair<>("tutoring", new Pair<>("보습학원", R.drawable.selector_icon_my_place_tab_type_3_8)),
      new Pair<>("swimming", new Pair<>("수영교실", R.drawable.selector_icon_my_place_tab_type_3_9)),
      new Pair<>("gabe", new Pair<>("가베교실", R.drawable.selector_icon_my_place_tab_type_3_10))
    ));
  }

  //Object
  private Call<ReverseGeocodeResponse> reverseGeocodeCall;
  private Call<PlaceListResponse> placeListCall;
  /**
   * Each request is kept so that a newer request of the same kind can cancel it and onDestroy can
   * cancel it; focus and vacation changes both go through modiCall.
   */
  private Call<CommonResponse> deleteCall, modiCall;
  private ImageButton backButton;

  //View
  private FrameLayout emptyLayout;
  private TextViewWithFont emptyTitleText;
  private TextViewWithFont emptyDescText;
  private TextViewWithFont emptyAddButton;

  private FrameLayout contentLayout;
  private TextViewWithFont addressLine1;
  private TextViewWithFont addressLine2;

  private View weekTimeFocusContainer;
  private TextViewWithFont weekText;
  private TextViewWithFont timeText;
  private TextViewWithFont focusButton;
  private ButtonWithFont deleteButton, modifyButton;

  private ConstraintLayout vacationTooltipLayout, vacationSwitchLayout;
  private Switch vacationSwitch;
  /**
   * Holds "vacation_key", written as true once the tooltip has been dismissed or passed by, after
   * which the tooltip stays hidden.
   */
  private PrefsHelper vacationPrefs;
  /**
   * Created only by restoreLastTab; onActivityResult saves the tab to reopen only when this is
   * already set.
   */
  private PrefsHelper lastTabPrefs;

  private RecyclerView recyclerView;
  private LinearLayoutManager layoutManager;
  private MyPlaceTabAdapter adapter;

  private NMapView mapView;
  private com.nhn.android.maps.MapController mapController;

  //Data
  private List<PlaceData> places;
  private String userId;
  private int defaultTab = 0;
  /**
   * -1 means no place is waiting to be focused; the first successful list fetch consumes the value
   * and resets it to -1.
   */
  private int initialPlaceId = -1;
  /**
   * Cleared after the first successful fetch, so the saved tab is restored against server data
   * only once per activity instance.
   */
  private boolean firstResume = true;
  private boolean skipMapCenterChange = false;


  /**
   * The three overloads chain, each adding one extra: the watch user id, the place to focus first,
   * and whether to warn when that place is no longer in the list.
   */
  public static Intent createIntent(Context context, String watchUserId) {
    return new Intent(context, MyPlaceActivity.class).putExtra("EXTRA_NAME_WATCH_USER_ID", watchUserId);
  }

  public static Intent createIntent(Context context, String watchUserId, int placeId) {
    return createIntent(context, watchUserId).putExtra("EXTRA_NAME_WATCH_USER_INIT_PLACE_ID", placeId);
  }

  public static Intent createIntent(Context context, String watchUserId, int placeId, boolean checkPlaceId) {
    return createIntent(context, watchUserId, placeId).putExtra("EXTRA_NAME_WATCH_USER_INIT_PLACE_ID_CHECK", checkPlaceId);
  }

  /**
   * Does nothing until bindViews has created the adapter.
   */
  private void selectTab(int position) {
    if (adapter != null) {
      adapter.setSelectedIndex(position);
    }
  }

  ///////////////////////////////////////////////////////////////////////////////////////////////////////////
  private final MyPlaceTabAdapter.TabListener placeListener = new MyPlaceTabAdapter.TabListener() {
    @Override
    public void onTabSelected(int position, PlaceData place) {
      refreshView();
    }

    @Override
    public void onAddClicked(int position, PlaceData place) {
      // The tapped slot's own object gets the empty name before it is passed to the add screen;
      // request code 1001 routes the result to onActivityResult.
      place.setName("");
      startActivityForResult(MyPlaceAddModiActivity.createIntent(MyPlaceActivity.this, userId, place), 1001);
    }
  };

  //네이버 지도
  private final NMapView.OnMapStateChangeListener mapStateListener = new NMapView.OnMapStateChangeListener() {
    @Override
    public void onMapInitialized(NMapView nMapView) {
    }

    @Override
    public void onZoomLevelChanged(NMapView nMapView, int level) {
    }

    @Override
    public void onCenterChanged(NMapView nMapView, int animType, int animState) {
    }

    @Override
    public void onOverlayItemSelected(NMapView mapView, com.nhn.android.maps.projection.GeoCoordinate point) {
      // Reverse-geocodes the current map centre unless skipMapCenterChange is set, in which case
      // exactly one request is skipped and the flag clears itself.
      Logger.infoWithTag(tag, "onMapCenterChange");
      if(skipMapCenterChange){
        skipMapCenterChange = false;
        return;
      }
      //지도 중심 변경 시: 리버스지오코딩 갱신
      requestReverseGeocode(mapController.getCenterPoint());
    }
    @Override
    public void onCalloutTapped(NMapView mapView, com.nhn.android.maps.model.ApiError error) {
      Logger.infoWithTag(tag, "onMapInitHandler");
      // A null error counts as success; only then is the centre's address requested, otherwise the
      // error is just logged.
      if (error == null) { // success
        requestReverseGeocode(mapController.getCenterPoint());
      } else {
        Logger.warnWithTag(tag, "onMapInitHandler : " + error.toString());
      }
    }
  };

  //////////////////////////////////////////////////////////////////////////////////////////
  //리버스 지오코딩
  private void requestReverseGeocode(com.nhn.android.maps.projection.GeoCoordinate point) {
    // Longitude comes first: longitude 127.1 and latitude 37.4 give "127.1,37.4".
    String center = point.getLongitude() + "," + point.getLatitude();
    // Replacing the field drops the only reference to the earlier call, so it is cancelled here
    // first when isExecuted() holds.
    if (reverseGeocodeCall != null && reverseGeocodeCall.isExecuted()) {
      reverseGeocodeCall.cancel();
    }
    // The fixed arguments ask for a coordinate-to-address lookup in EPSG:4326 (WGS84
    // longitude/latitude) as JSON, with the four listed result kinds.
    reverseGeocodeCall = getWatchApp().getApiClient().getGeocodeService().reverseGeocode("w1_android", "coordsToaddr", "epsg:4326", "json", center, "addr,roadaddr,legalcode,admcode", "1.0");
    reverseGeocodeCall.enqueue(reverseGeocodeCallback);
  }

  private WatchCallback<ReverseGeocodeResponse> reverseGeocodeCallback = new WatchCallback<ReverseGeocodeResponse>(this) {
    @Override
    public void onSuccess(Call<ReverseGeocodeResponse> call, Response<ReverseGeocodeResponse> response) {
      //리버스지오코딩 성공
      if (response.isSuccessful()) {
        // Only an "ok" status with a non-null result list updates the address; any other answer
        // leaves the previous two lines on screen and is logged.
        if (response.body().getStatus().getName().equals("ok") && response.body().getResults() != null) {
          //성공
          ArrayList<ReverseGeocodeItem> list = response.body().getResults();
          // Only the first two strings from the formatter are shown, as the two address lines.
          final String[] addr = AddressFormatter.format(MyPlaceActivity.this, list);
          showAddress(addr[0], addr[1]);
        } else {
          //실패
          Logger.error("reverse geocode status not ok");
        }
      }
    }

    // Transport failures leave the current address text unchanged.
    @Override
    public void onError(Call<ReverseGeocodeResponse> call, Throwable t) {
    }

    @Override
    public void handleError(Response<ReverseGeocodeResponse> response, W1ServerError error) {
      Logger.error(response.code() + " // " + response.message());
    }
  };

  //역지오코딩 표시
  private void showAddress(String line1, String line2) {
    addressLine1.setText(line1);
    addressLine2.setText(line2);
  }

  //PlaceData 업데이트
  private void applyPlaces(List<PlaceData> networkList) {
    // Merges the server list into the three fixed slots: home goes to 0, school to 1, the first
    // academy to 2, and everything else is appended in server order.
    int checker = 1;
    // Starting from fresh default slots on each fetch means a place removed on the server
    // disappears rather than surviving from the previous list.
    loadDefaultPlaces();
    for (PlaceData place : networkList) {
      // Tab types match regardless of case; a later home or school entry replaces an earlier one
      // in the same slot.
      if (place.getTabType().equalsIgnoreCase("home")) {
        places.set(0, place);
      } else if (place.getTabType().equalsIgnoreCase("school")) {
        places.set(1, place);
      } else if (place.getTabType().equalsIgnoreCase("academy") && checker == 1) {
        places.set(2, place);
        checker = 0;
      } else {
        places.add(places.size(), place);
      }
    }
    // refreshView reads this list by the adapter's selected index, so this list and the adapter's
    // must keep the same order.
    adapter.setPlaces(places);
  }

  //기본 장소 (집/학교/학원 추가 버튼) 세팅
  private void loadDefaultPlaces() {
    // Always exactly three entries at 0, 1 and 2; applyPlaces, refreshView and onActivityResult
    // depend on these fixed positions for home, school and academy.
    places = new ArrayList<>();
    places.add(0, new PlaceData(getString(R.string.my_location_home), "home"));
    places.add(1, new PlaceData(getString(R.string.my_location_school), "school"));
    places.add(2, new PlaceData(getString(R.string.my_location_academy), "academy"));
  }

  private void setupToolbar() {
    // The title view may be absent; a missing back button throws on the next lines, which
    // bindViews catches and turns into finishing the activity.
    if ((TextViewWithFont) findViewById(R.id.tv_title) != null) {
      ((TextViewWithFont) findViewById(R.id.tv_title)).setText(getWatchApp().getAuthManager().getLastWatch().getName());
    }
    backButton = findViewById(R.id.btn_back);
    backButton.setOnClickListener(this);
  }

  //기타 등등 정신없는 뷰 세팅
  private boolean bindViews() {
    // Any exception while binding makes this return false, and onCreate then finishes the
    // activity.
    try {
      //상단툴바
      setupToolbar();
      //입력이 필요한 뷰
      //빈화면
      emptyLayout = findViewById(R.id.fl_activity_my_place_body_empty);
      emptyTitleText = findViewById(R.id.tv_empty_view_my_place_text_1);
      emptyDescText = findViewById(R.id.tv_empty_view_my_place_text_2);
      emptyAddButton = findViewById(R.id.btn_empty_view_my_place_add);
      //상세화면
      contentLayout = findViewById(R.id.fl_activity_my_place_body_empty_not);
      addressLine1 = findViewById(R.id.tv_activity_my_place_address_1);
      addressLine2 = findViewById(R.id.tv_activity_my_place_address_2);

      weekTimeFocusContainer = findViewById(R.id.cl_activity_my_place_week_time_focus_contatiner);
      weekText = findViewById(R.id.tv_activity_my_place_week_contents);
      timeText = findViewById(R.id.tv_activity_my_place_time_contents);
      focusButton = findViewById(R.id.btn_activity_my_place_focus);

      deleteButton = findViewById(R.id.btn_activity_my_place_delete);
      modifyButton = findViewById(R.id.btn_activity_my_place_modify);

      vacationTooltipLayout = findViewById(R.id.myplace_vacation_tooltip_layout);
      vacationSwitchLayout = findViewById(R.id.myplace_vacation_switch_layout);
      vacationSwitch = findViewById(R.id.btn_vacation_switch);

      //온클릭 리스너
      emptyAddButton.setOnClickListener(this);
      focusButton.setOnClickListener(this);
      deleteButton.setOnClickListener(this);
      modifyButton.setOnClickListener(this);

      vacationTooltipLayout.setOnClickListener(this);
      vacationSwitchLayout.setOnClickListener(this);
      vacationSwitch.setOnClickListener(this);

      //방학 툴팁
      if (vacationPrefs != null) {
        // refreshView repeats this same check on every redraw, so the tooltip follows the stored
        // flag.
        if (vacationPrefs.getBoolean("vacation_key"))
          vacationTooltipLayout.setVisibility(View.GONE);
        else
          vacationTooltipLayout.setVisibility(View.VISIBLE);
      }


      layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

      recyclerView = findViewById(R.id.rv_activity_my_place_listview);
      recyclerView.setLayoutManager(layoutManager);

      //지도 설정
      mapView = findViewById(R.id.nmv_activity_my_place_map);
      mapView.setClientId(WatchApp.getInstance().getConfig().getClientId());
      // Clicks, focus and zoom controls are all off, so the map only moves when refreshView
      // recentres it on the selected place.
      mapView.setClickable(false);
      mapView.setEnabled(false);
      mapView.setFocusable(false);
      mapView.setFocusableInTouchMode(false);
      mapView.setMapScale(3.2f, true);
      mapView.setZoomControlsEnabled(false, null);
      mapView.setBuiltInAppControl(false);
      mapView.setOnMapStateChangeListener(mapStateListener);
      mapController = mapView.getMapController();
      // Zoom 14 is reapplied on every onResume as well.
      mapController.trySetZoom(14);


      //리스트 어댑터
      adapter = new MyPlaceTabAdapter(this, places);
      adapter.setListener(placeListener);
      recyclerView.setAdapter(adapter);


      return true;
    } catch (Exception e) {
      return false;
    }
  }

  //장소 삭제
  private void deletePlace() {
    // An executed earlier delete is cancelled before the field is replaced, so only the newest
    // delete remains tracked.
    if (deleteCall != null && deleteCall.isExecuted()) {
      deleteCall.cancel();
    }

    // The place id is read when the snackbar action fires, so it deletes whatever tab is selected
    // at that moment.
    deleteCall = getWatchApp().getApiClient().getPlaceApi().deleteMyPlace(userId, adapter.getSelectedPlace().getId());
    deleteCall.enqueue(new WatchCallback<CommonResponse>(MyPlaceActivity.this) {
      @Override
      public void onSuccess(Call<CommonResponse> call, Response<CommonResponse> response) {
        //성공
        setResult(RESULT_OK);
        // Only tabs after the three fixed slots move the selection; with 6 items, index 3 stays
        // (6-3=3 > 2) and index 5 becomes 4 (6-5=1).
        if (adapter != null && adapter.getSelectedIndex() > 2) {
          if (adapter.getItemCount() - adapter.getSelectedIndex() > 2) {
            adapter.setSelectedIndex(adapter.getSelectedIndex());
          } else {
            adapter.setSelectedIndex(adapter.getSelectedIndex() - 1);
          }
        }
        // Calling onResume starts the list reload, which rebuilds the tabs without the deleted
        // place and redraws.
        onResume();
      }

      @Override
      public void onError(Call<CommonResponse> call, Throwable t) {
        //실패
      }

      @Override
      public void handleError(Response<CommonResponse> response, W1ServerError error) {
        //실패
      }
    });
  }


  /**
   * Reloads the user's places; both success and failure end in refreshView, so the panel is always
   * redrawn.
   */
  private void fetchPlaceList() {
    //장소 정보 최신화
    if (placeListCall != null && placeListCall.isExecuted()) {
      placeListCall.cancel();
    }

    placeListCall = getWatchApp().getApiClient().getPlaceApi().getMyPlaces(userId);
    placeListCall.enqueue(new WatchCallback<PlaceListResponse>(MyPlaceActivity.this) {
      @Override
      public void onSuccess(Call<PlaceListResponse> call, Response<PlaceListResponse> response) {
        //설정한 장소에 반영
        applyPlaces(response.body().getData());

        //작업이 처음 딱 끝난 직후에만 하는 것
        if (firstResume) {
          // Runs again against the server list because in onCreate only three slots existed, so
          // any saved tab above 1 was reset to 0 there.
          restoreLastTab();
          firstResume = false;
        }

        //초기 포커스 세팅
        if (initialPlaceId != -1) {
          List<PlaceData> placeList = adapter.getPlaces();
          boolean isClearAllChain = true;
          for (int index = 0; index < placeList.size(); index++) {
            if (placeList.get(index).getId() == initialPlaceId) {
              selectTab(index);
              isClearAllChain = false;
              break;
            }
          }
          // Reset whether or not a tab matched, so the search happens on the first successful
          // fetch only.
          initialPlaceId = -1;

          // The warning needs both no matching tab and the check flag set by the four-argument
          // createIntent.
          if (isClearAllChain && getIntent().getBooleanExtra("EXTRA_NAME_WATCH_USER_INIT_PLACE_ID_CHECK", false)) {
            RedSnackbar.makeSnackbar(
              recyclerView, getString(R.string.map_alreay_deleted_location), Snackbar.LENGTH_SHORT).show();
          }

        }

        //화면 업데이트
        refreshView();
      }

      @Override
      public void onError(Call<PlaceListResponse> call, Throwable t) {
        // Failures redraw with whatever list is already held, which on the first load is just the
        // three default slots.
        Logger.debug("MyPlaceActivity networkPlaceList onFail : " + t.getMessage());
        //실패
        refreshView();
      }

      @Override
      public void handleError(Response<PlaceListResponse> response, W1ServerError error) {
        Logger.debug("MyPlaceActivity networkPlaceList onError : " + error.getDebugMessage());
        //에러
        refreshView();
      }
    });
  }

  private void modifyFocusMode() {
    // Shares modiCall with toggleVacation, so either change cancels an executed request of the
    // other.
    if (modiCall != null && modiCall.isExecuted()) {
      modiCall.cancel();
    }

    // Resends every field of the selected place unchanged except the school-mode flag, which is
    // inverted, with an empty list as the final argument.
    modiCall = getWatchApp().getApiClient().getPlaceApi().modifyMyPlace(userId, adapter.getSelectedPlace().getId(), adapter.getSelectedPlace().getName(),
      adapter.getSelectedPlace().getTabType(), adapter.getSelectedPlace().getAcademyType(), adapter.getSelectedPlace().isMon(), adapter.getSelectedPlace().isTue(),
      adapter.getSelectedPlace().isWed(), adapter.getSelectedPlace().isThu(), adapter.getSelectedPlace().isFri(), adapter.getSelectedPlace().isSat(), adapter.getSelectedPlace().isSun(),
      adapter.getSelectedPlace().getLatitude(), adapter.getSelectedPlace().getLongitude(), adapter.getSelectedPlace().getStartHour(), adapter.getSelectedPlace().getStartMinute(),
      adapter.getSelectedPlace().getEndHour(), adapter.getSelectedPlace().getEndMinute(), !adapter.getSelectedPlace().isSchoolMode(), adapter.getSelectedPlace().isVacationMode(),
      adapter.getSelectedPlace().isDiffWeekSchedule(), new ArrayList<Map<String, Object>>());
    modiCall.enqueue(new WatchCallback<CommonResponse>(MyPlaceActivity.this) {
      @Override
      public void onSuccess(Call<CommonResponse> call, Response<CommonResponse> response) {
        //성공
        onResume();
        RedSnackbar.makeSnackbar(focusButton, getString(R.string.my_place_snack_guide_modi), Snackbar.LENGTH_SHORT).show();
        setResult(RESULT_OK);
      }

      @Override
      public void onError(Call<CommonResponse> call, Throwable t) {
        //실패
      }

      @Override
      public void handleError(Response<CommonResponse> response, W1ServerError error) {
        //실패
      }
    });
  }

  private void toggleVacation() {
    if (modiCall != null && modiCall.isExecuted()) {
      modiCall.cancel();
    }

    // Same request as modifyFocusMode, except that here school mode is sent as is and the vacation
    // flag is inverted.
    modiCall = getWatchApp().getApiClient().getPlaceApi().modifyMyPlace(userId, adapter.getSelectedPlace().getId(), adapter.getSelectedPlace().getName(),
      adapter.getSelectedPlace().getTabType(), adapter.getSelectedPlace().getAcademyType(), adapter.getSelectedPlace().isMon(), adapter.getSelectedPlace().isTue(),
      adapter.getSelectedPlace().isWed(), adapter.getSelectedPlace().isThu(), adapter.getSelectedPlace().isFri(), adapter.getSelectedPlace().isSat(), adapter.getSelectedPlace().isSun(),
      adapter.getSelectedPlace().getLatitude(), adapter.getSelectedPlace().getLongitude(), adapter.getSelectedPlace().getStartHour(), adapter.getSelectedPlace().getStartMinute(),
      adapter.getSelectedPlace().getEndHour(), adapter.getSelectedPlace().getEndMinute(), adapter.getSelectedPlace().isSchoolMode(), !adapter.getSelectedPlace().isVacationMode(),
      adapter.getSelectedPlace().isDiffWeekSchedule(), new ArrayList<Map<String, Object>>());
    modiCall.enqueue(new WatchCallback<CommonResponse>(MyPlaceActivity.this) {
      @Override
      public void onSuccess(Call<CommonResponse> call, Response<CommonResponse> response) {
        //성공
        if (!adapter.getSelectedPlace().isVacationMode()) {
          RedSnackbar.makeSnackbar(vacationSwitch, getString(R.string.my_place_snack_vacation_modi), Snackbar.LENGTH_LONG).show();
        }

        onResume();
        setResult(RESULT_OK);
      }

      @Override
      public void onError(Call<CommonResponse> call, Throwable t) {
        //실패
      }

      @Override
      public void handleError(Response<CommonResponse> response, W1ServerError error) {
        //실패
      }
    });
  }


  ///////////////////////////////////////////////////////////////////////////////////////
  private boolean readIntentExtras() {
    // Returns true only when the intent has extras; userId is read without a check and may still
    // be null.
    boolean result = false;
    try {
      if (getIntent().getExtras() != null) {
        userId = getIntent().getStringExtra("EXTRA_NAME_WATCH_USER_ID");
        // Defaults to 0, not -1, when the extra is absent.
        initialPlaceId = getIntent().getIntExtra("EXTRA_NAME_WATCH_USER_INIT_PLACE_ID", 0);
        // Creating the default slots here is what lets bindViews build the adapter over a non-null
        // list.
        loadDefaultPlaces();
        result = true;
      }
    } catch (Exception e) {
    }
    return result;
  }

  // 선택된 탭에 맞게 화면 갱신
  private void refreshView() {
    // Redraws the tabs, then the panel for the selected index; an index above 10 or outside the
    // list leaves the panel as it was.
    adapter.notifyDataSetChanged();
    if (adapter.getSelectedIndex() > 10) return;
    if (places != null && adapter.getSelectedIndex() < places.size()) {
      PlaceData place = places.get(adapter.getSelectedIndex());

      if (vacationPrefs != null) {
        if (vacationPrefs.getBoolean("vacation_key"))
          vacationTooltipLayout.setVisibility(View.GONE);
        else
          vacationTooltipLayout.setVisibility(View.VISIBLE);
      }

      //위치 추가 전이면 상단 텍스트/스위치/툴팁 필요없음
      if (adapter.getSelectedIndex() != 0) {
        weekTimeFocusContainer.setVisibility(View.VISIBLE);
        vacationSwitchLayout.setVisibility(View.VISIBLE);
      } else {
        // For tab 0 the detail branch below can make weekTimeFocusContainer visible again when the
        // place has any weekday set.
        weekTimeFocusContainer.setVisibility(View.GONE);
        vacationSwitchLayout.setVisibility(View.GONE);
        vacationTooltipLayout.setVisibility(View.GONE);
      }
      // An id of -1 marks a slot with no saved place, which gets the empty panel instead of the
      // details.
      if (place != null && place.getId() != -1) { //상세화면
        emptyLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        // The map takes longitude before latitude, matching the order used for reverse geocoding.
        mapController.setCenterAndZoom(Double.valueOf(place.getLongitude()), Double.valueOf(place.getLatitude()));

        // With no weekday set there is no schedule, so it is hidden and the vacation switch is
        // forced off and disabled.
        if (!place.isMon() && !place.isTue() && !place.isWed() && !place.isThu() && !place.isFri() && !place.isSat() && !place.isSun()) {
          weekTimeFocusContainer.setVisibility(View.GONE);

          vacationSwitch.setChecked(false);
          vacationSwitch.setClickable(false);
          vacationSwitch.setEnabled(false);
          vacationSwitchLayout.setEnabled(false);
        } else {
          weekTimeFocusContainer.setVisibility(View.VISIBLE);

          vacationSwitch.setChecked(place.isVacationMode());
          vacationSwitch.setClickable(true);
          vacationSwitch.setEnabled(true);
          vacationSwitchLayout.setEnabled(true);
          // Focus is disabled during vacation; its selected state mirrors school mode and picks
          // the on or off label.
          focusButton.setEnabled(!place.isVacationMode());
          focusButton.setSelected(place.isSchoolMode());
          focusButton.setText(getString(focusButton.isSelected() ? R.string.focus_mode_on : R.string.focus_mode_off));
          timeText.setText(DateUtil.formatHourMinute(place.getStartHour(), place.getStartMinute()) + " ~ " + DateUtil.formatHourMinute(place.getEndHour(), place.getEndMinute()));
          // The time range is drawn in the lighter colour while vacation mode is on.
          timeText.setTextColor(getResources().getColor(place.isVacationMode() ? R.color.gr05 : R.color.gr03));

          if (!place.isVacationMode()) {
            // Each chosen day is wrapped in a teal font tag and the rest stay plain; with only
            // Monday and Wednesday set, 월 and 수 are teal and the other five are not.
            String allDay = (place.isMon() ? "<font color=\"#21bfbf\">월</font>" : "월") + " " +
              (place.isTue() ? "<font color=\"#21bfbf\">화</font>" : "화") + " " +
              (place.isWed() ? "<font color=\"#21bfbf\">수</font>" : "수") + " " +
              (place.isThu() ? "<font color=\"#21bfbf\">목</font>" : "목") + " " +
              (place.isFri() ? "<font color=\"#21bfbf\">금</font>" : "금") + " " +
              (place.isSat() ? "<font color=\"#21bfbf\">토</font>" : "토") + " " +
              (place.isSun() ? "<font color=\"#21bfbf\">일</font>" : "일");
            weekText.setText(Html.fromHtml(allDay));
          } else {
            // During vacation all seven days are grey, whatever the schedule.
            String allDay = "<font color=\"#cccccc\">월</font> <font color=\"#cccccc\">화</font> <font color=\"#cccccc\">수</font> <font color=\"#cccccc\">목</font> <font color=\"#cccccc\">금</font> <font color=\"#cccccc\">토</font> <font color=\"#cccccc\">일</font>";
            weekText.setText(Html.fromHtml(allDay));
          }
        }
      } else { //빈화면
        // The empty panel's title and add button embed the selected slot's name through the format
        // strings.
        emptyLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        String.format(getResources().getString(R.string.my_place_empty_view_title), adapter.getSelectedPlace().getName());
        emptyTitleText.setText(String.format(getResources().getString(R.string.my_place_empty_view_title), adapter.getSelectedPlace().getName()));
        emptyDescText.setText("아이가 자주가는 장소를 등록해보세요!\n그 장소를 출발/도착할 때 알림을 받을 수 있고 \n정확한 장소측위에도 도움이 됩니다.");
        emptyAddButton.setText(String.format(getResources().getString(R.string.my_place_empty_view_add), adapter.getSelectedPlace().getName()));
      }
    }

  }

  private boolean restoreLastTab() {
    // A fresh helper is made on each call, which also sets the field that onActivityResult needs.
    lastTabPrefs = new PrefsHelper(this, "myplace_last_tab_preference");

    try {
      if (lastTabPrefs != null) {
        // Saved indices above size minus 2 fall back to tab 0; with five places the limit is 3, so
        // a saved 4 becomes 0 and a saved 3 is kept.
        if (lastTabPrefs.getInt("myplace_last_tab_key") > places.size() - 2) {
          adapter.setSelectedIndex(0);
        } else
          adapter.setSelectedIndex(lastTabPrefs.getInt("myplace_last_tab_key"));

      } else {
        adapter.setSelectedIndex(defaultTab); // 아니면 기본 탭 처리
      }

      // Returns false only if reading the preference or selecting throws.
      return true;
    } catch (Exception e) {
      return false;
    }
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    // Handles the add or modify screen's result by choosing and saving the tab to show; the reload
    // follows from onResume.
    switch (requestCode) {
      case 1001:
        if (resultCode == RESULT_OK) {
          if (data.hasExtra("EXTRA_NAME_MY_PLACE_ADD_OR_MODIFY_TAB_TYPE")) {
            // Home and school only save their fixed index, 0 or 1; the selection itself is not
            // changed here.
            if (data.getStringExtra("EXTRA_NAME_MY_PLACE_ADD_OR_MODIFY_TAB_TYPE").equalsIgnoreCase("home")) {
              if (lastTabPrefs != null)
                lastTabPrefs.putInt("myplace_last_tab_key", 0);
            } else if (data.getStringExtra("EXTRA_NAME_MY_PLACE_ADD_OR_MODIFY_TAB_TYPE").equalsIgnoreCase("school")) {
              if (lastTabPrefs != null)
                lastTabPrefs.putInt("myplace_last_tab_key", 1);
            } else if (data.getStringExtra("EXTRA_NAME_MY_PLACE_ADD_OR_MODIFY_TAB_TYPE").equalsIgnoreCase("academy")) {
              // 학원은 아직 추가하지 않으면 추가버튼 자리
              if (adapter.getPlace(2).getId() == -1) {
                // A still-empty academy slot means the academy just added fills slot 2.
                selectTab(2);
                if (lastTabPrefs != null)
                  lastTabPrefs.putInt("myplace_last_tab_key", 2);
              } else {
                if (data.hasExtra("EXTRA_NAME_MY_PLACE_ADD_OR_MODIFY_WHICH")) {
                  // A value other than -1 keeps the current tab; -1 selects the last tab by the
                  // item count held before the reload.
                  if (data.getIntExtra("EXTRA_NAME_MY_PLACE_ADD_OR_MODIFY_WHICH", -1) != -1) {
                    if (lastTabPrefs != null)
                      lastTabPrefs.putInt("myplace_last_tab_key", adapter.getSelectedIndex());  //현재탭으로 세팅
                  } else {
                    selectTab(adapter.getItemCount() - 1);
                    if (lastTabPrefs != null)
                      lastTabPrefs.putInt("myplace_last_tab_key", adapter.getItemCount() - 1);
                  }
                }
              }
            } else if (data.getStringExtra("EXTRA_NAME_MY_PLACE_ADD_OR_MODIFY_TAB_TYPE").equalsIgnoreCase("custom")) {
              // Custom places follow the same rule as additional academies.
              if (data.getIntExtra("EXTRA_NAME_MY_PLACE_ADD_OR_MODIFY_WHICH", -1) != -1) {
                if (lastTabPrefs != null)
                  lastTabPrefs.putInt("myplace_last_tab_key", adapter.getSelectedIndex());  //현재탭으로 세팅
              } else {
                selectTab(adapter.getItemCount() - 1);
                if (lastTabPrefs != null)
                  lastTabPrefs.putInt("myplace_last_tab_key", adapter.getItemCount() - 1);
              }
            }
          }
          // A result message is shown and RESULT_OK passed back to the caller, so it can tell
          // something changed.
          if (data.hasExtra("EXTRA_NAME_MY_PLACE_ADD_OR_MODIFY_RESULT_MSG")) {
            RedSnackbar.makeSnackbar(modifyButton, data.getStringExtra("EXTRA_NAME_MY_PLACE_ADD_OR_MODIFY_RESULT_MSG"), Snackbar.LENGTH_SHORT).show();
            setResult(RESULT_OK);
          }
        }
        break;

      default:
        // Other request codes go to the base class unchanged.
        super.onActivityResult(requestCode, resultCode, data);
    }
  }

  //==================================================================================================


  ///////////////////////////////////////////////////////////////////////////////////////
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_back:
        finish();
        break;

      case R.id.btn_empty_view_my_place_add:
      case R.id.btn_activity_my_place_modify:
        // Opening the editor while the tooltip is visible counts as having seen it.
        if (vacationTooltipLayout.isShown()) {
          if (vacationPrefs == null)
            vacationPrefs = new PrefsHelper(this, "myplace_vacation_preference");
          vacationPrefs.putBoolean("vacation_key", true);
        }

        PlaceData place = adapter.getSelectedPlace();
        // The empty-slot add button and the modify button both open the same screen with the
        // selected place.
        startActivityForResult(MyPlaceAddModiActivity.createIntent(this, userId, place), 1001);
        break;
      case R.id.btn_activity_my_place_focus:
        modifyFocusMode();
        break;
      case R.id.btn_activity_my_place_delete:
        // Deletion only happens from the snackbar's action, so a single tap on delete just asks
        // for confirmation.
        Snackbar snackbar = RedSnackbar.makeSnackbar(deleteButton, getString(R.string.my_place_snack_guide_delete), Snackbar.LENGTH_SHORT);
        snackbar.setAction(getString(R.string.btn_delete_do), new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            deletePlace();
          }
        });
        snackbar.show();
        break;


      case R.id.myplace_vacation_switch_layout:
      case R.id.btn_vacation_switch:
        // Any touch on the vacation controls dismisses the tooltip for good, then sends the
        // toggle.
        vacationTooltipLayout.setVisibility(View.GONE);
        if (vacationPrefs == null)
          vacationPrefs = new PrefsHelper(this, "myplace_vacation_preference");
        vacationPrefs.putBoolean("vacation_key", true);
        toggleVacation();
        break;
      // Tapping the tooltip only dismisses it and stores that choice.
      case R.id.myplace_vacation_tooltip_layout:
        vacationTooltipLayout.setVisibility(View.GONE);
        if (vacationPrefs == null)
          vacationPrefs = new PrefsHelper(this, "myplace_vacation_preference");
        vacationPrefs.putBoolean("vacation_key", true);
        break;
    }
  }

  //////////////////////////////////////////////////////////////////////////////////////////
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_place);
    // Created before bindViews, so the tooltip check there has the stored flag available.
    vacationPrefs = new PrefsHelper(this, "myplace_vacation_preference");

    // The order matters: the adapter needs the list from readIntentExtras, and restoreLastTab
    // needs the adapter; the first failure short-circuits to finish.
    if (!readIntentExtras() || !bindViews() || !restoreLastTab()) {
      finish();
    }
  }

  @Override
  protected void onDestroy() {
    // Each tracked call is cancelled if it has executed.
    if (reverseGeocodeCall != null && reverseGeocodeCall.isExecuted()) {
      reverseGeocodeCall.cancel();
    }
    if (placeListCall != null && placeListCall.isExecuted()) {
      placeListCall.cancel();
    }
    if (deleteCall != null && deleteCall.isExecuted()) {
      deleteCall.cancel();
    }
    if (modiCall != null && modiCall.isExecuted()) {
      modiCall.cancel();
    }

    // A tooltip still visible when the screen closes is stored as seen, so it will not be shown
    // again.
    if (vacationTooltipLayout != null && vacationTooltipLayout.isShown()) {
      if (vacationPrefs == null)
        vacationPrefs = new PrefsHelper(this, "myplace_vacation_preference");
      vacationPrefs.putBoolean("vacation_key", true);
    }

    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Every resume, including the direct calls made by success callbacks, reloads the places and
    // then redraws.
    fetchPlaceList();
    if (mapController != null) mapController.trySetZoom(14);
  }
}
