/*
 * Lets the user place and keep saved locations for one watch user on a map. The screen switches
 * between REGIST, VIEW and EDIT modes. initViews loads the list from WatchLocationPreference and
 * wires the map view and a horizontal RecyclerView. Picking a row sets selectedLocation and the
 * mode, then updateScreenByMode redraws the buttons, tooltip and map. Outside VIEW, each map
 * center change starts a reverse geocode that fills the name and address texts; the save handler
 * copies those texts and the map center into selectedLocation and writes the whole list back. The
 * search and schedule screens report back through onActivityResult, which either moves the map or
 * attaches a DaySchedule and saves.
 */
package com.naver.labs.watch.component.home.setting.watch.mylocation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.component.MapBaseActivity;
import com.naver.labs.watch.component.home.setting.watch.mylocation.search.SearchItem;
import com.naver.labs.watch.component.view.BlueSnackbar;
import com.naver.labs.watch.component.view.ButtonWithFont;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.labs.watch.component.view.dialog.AcademyPlaceNameDialog;
import com.naver.labs.watch.component.view.dialog.EditNameDialog;
import com.naver.labs.watch.preference.WatchLocationPreference;
import com.naver.labs.watch.util.AddressFormatter;
import com.nhn.android.maps.NMapView;


import java.util.ArrayList;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.naver.geocode.ReverseGeocodeItem;
import watch.labs.naver.com.watchclient.model.naver.geocode.ReverseGeocodeResponse;
import retrofit2.Call;
import retrofit2.Response;
import watch.labs.naver.com.watchclient.model.place.PlaceData;

public class MyLocationActivity extends MapBaseActivity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult uses to tell the search result from the schedule result.
     */
    private static final int REQ_CODE_SEARCH_LOCATION = 408;
    /**
     * Intent key for the watch user id; initViews reads it before any preference lookup, since
     * locations are loaded and saved per user.
     */
    private static final String EXTRA_NAME_WATCH_USER_ID = "EXTRA_NAME_WATCH_USER_ID";
    private static final int REQ_CODE_SET_SCHEDULE = 409;

    /**
     * REGIST is chosen for an entry whose slot is still -1, VIEW for a stored entry, and EDIT
     * after edit or modify is pressed. Only VIEW disables the map, search and current buttons, and
     * only VIEW skips reverse geocoding on center moves.
     */
    private enum Mode {
        REGIST,
        VIEW,
        EDIT
    }

    /**
     * Set by moveMap so that the next center-change callback skips reverse geocoding and keeps the
     * search result's title and road address. That callback resets it, so it suppresses exactly
     * one geocode.
     */
    private boolean ignoreCenterChange;

    private Mode mode;
    /**
     * Map center captured when the map reports a successful init; REGIST recenters here. It stays
     * null if init fails or has not happened yet, and then REGIST keeps the current center.
     */
    private com.nhn.android.maps.projection.GeoCoordinate initialCenter;

    private ImageButton backButton;
    private View descContainer;
    private Button searchButton;
    private Button currentButton;
    private TextViewWithFont locationNameText;
    private TextViewWithFont addressText;
    private ButtonWithFont saveButton;
    private View moreButton;
    private View viewModeContainer;
    private View editModeContainer;
    private TextViewWithFont tooltipText;
    private View editButton;
    private View scheduleButton;
    private TextViewWithFont scheduleText;
    private ButtonWithFont cancelButton;
    private ButtonWithFont modifyButton;
    private RecyclerView locationList;
    private NMapView mapView;
    private com.nhn.android.maps.MapController mapController;
    private LinearLayoutManager layoutManager;
    private LocationAdapter adapter;
    /**
     * Entry shown and edited on screen, set only by the adapter's select listener.
     * updateScreenByMode reads it in every mode, so it must be set before that method runs.
     */
    private SavedLocation selectedLocation;
    private ArrayList<SavedLocation> locations;
    private WatchLocationPreference repository;
    private String watchUserId;

    /**
     * Latest reverse-geocode request, kept so that a newer request can cancel it.
     */
    private Call<ReverseGeocodeResponse> reverseGeocodeCall;

    private final LocationAdapter.LocationSelectListener itemClickListener = (position, location) -> {
        // A slot of -1 means the entry has never been saved (the save handler assigns a slot in
        // that case), so it opens in REGIST; any other slot opens in VIEW.
        mode = location.getSlot() == -1 ? Mode.REGIST : Mode.VIEW;
        selectedLocation = location;

        updateScreenByMode();
    };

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

        // 지도 중심 변경
        @Override
        public void onOverlayItemSelected(NMapView nMapView, com.nhn.android.maps.projection.GeoCoordinate point) {
            Logger.infoWithTag(tag, "onMapCenterChange");
            // In VIEW the stored address stays on screen, so center moves are ignored.
            if (mode != Mode.VIEW) {
                if (ignoreCenterChange) {
                    ignoreCenterChange = false;
                    return;
                }

                // Texts are cleared before the request so an old address is not shown while the
                // new one loads; if the request fails they stay empty.
                locationNameText.setText("");
                addressText.setText("");

                // Uses the controller's current center rather than the point passed to the
                // callback.
                reverseGeocode(mapController.getCenterPoint());
            }
        }

        // 지도 초기화 결과, 오류가 없으면 null
        @Override
        public void onCalloutTapped(NMapView nMapView, com.nhn.android.maps.model.ApiError nMapError) {
            Logger.infoWithTag(tag, "onMapInitHandler");
            // Only a successful init records initialCenter and refreshes the empty-state hint.
            if (nMapError == null) {
                initialCenter = mapController.getCenterPoint();
                updateEmptyState();
            } else {
                Logger.warnWithTag(tag, "onMapInitHandler : " + nMapError.toString());
            }
        }
    };

    /**
     * Keeps the current zoom level and shows the search title and road address right away;
     * ignoreCenterChange stops the resulting center change from replacing them with geocoded text.
     */
    private void moveMap(double mapX, double mapY, String address, String detail) {
        ignoreCenterChange = true;
        mapController.setCenterAndZoom(mapX, mapY, mapController.getZoomLevel());
        setLocationText(address, detail);
    }

    private void reverseGeocode(com.nhn.android.maps.projection.GeoCoordinate point) {
        // Built from getLongitude() then getLatitude(), the same getters the save handler stores as latitude and
        // longitude.
        String coord = point.getLongitude() + "," + point.getLatitude();

        // A call that passes the isExecuted() check is cancelled, so only the newest request delivers a
        // result.
        if (reverseGeocodeCall != null && reverseGeocodeCall.isExecuted()) {
            reverseGeocodeCall.cancel();
        }

        // Asks for a coordinates-to-address lookup in epsg:4326 with JSON output, using the
        // longitude,latitude string built above.
        reverseGeocodeCall = getWatchApp()
                .getApiClient()
                .getGeocodeService()
                .reverseGeocode("w1_android",
                        "coordsToaddr",
                        "epsg:4326",
                        "json",
                        coord,
                        "roadaddr,addr",
                        "1.0");

        reverseGeocodeCall.enqueue(reverseGeocodeCallback);
    }

    /**
     * Only onSuccess updates the screen. HTTP errors are just logged and transport failures are
     * dropped, so the texts keep whatever the center-change handler left in them.
     */
    private WatchCallback<ReverseGeocodeResponse> reverseGeocodeCallback = new WatchCallback<ReverseGeocodeResponse>(this) {
        @Override
        public void handleError(Response<ReverseGeocodeResponse> response, W1ServerError w1Error) {
            Logger.error(response.code() + " // " + response.message());
        }

        @Override
        public void onError(Call<ReverseGeocodeResponse> call, Throwable t) {

        }

        @Override
        public void onSuccess(Call<ReverseGeocodeResponse> call, Response<ReverseGeocodeResponse> response) {
            if (response.isSuccessful()) {
                // Needs both status "ok" and a non-null result list. AddressFormatter returns an
                // array whose first entry becomes the location name and whose second becomes the
                // detail line.
                if (response.body().getStatus().getName().equals("ok") && response.body().getResults() != null) {
                    ArrayList<ReverseGeocodeItem> reverseGeocodeItem = response.body().getResults();
                    String[] address = AddressFormatter.format(
                            MyLocationActivity.this,
                            reverseGeocodeItem);

                    setLocationText(address[0], address[1]);
                } else {
                    Logger.error("reverse geocode status not ok");
                }
            }
        }
    };

    private void setLocationText(String address, String detail) {
        locationNameText.setText(address);
        addressText.setText(detail);
    }

    /**
     * Order matters: watchUserId is read before the repository lookup, and locations must be
     * loaded before the adapter is built from them.
     */
    private void initViews() {
        setTitleText();

        watchUserId = getIntent().getStringExtra(EXTRA_NAME_WATCH_USER_ID);

        repository = new WatchLocationPreference(this);
        locations = repository.getLocations(watchUserId);

        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        ImageButton addButton = findViewById(R.id.btn_add);

        descContainer = findViewById(R.id.ll_desc);
        descContainer.setVisibility(View.INVISIBLE);
        tooltipText = findViewById(R.id.tv_location_tooltip);
        tooltipText.setOnClickListener(this);
        currentButton = findViewById(R.id.btn_current);

        searchButton = findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);

        locationNameText = findViewById(R.id.tv_location);
        locationNameText.setText("");
        addressText = findViewById(R.id.tv_address);
        addressText.setText("");

        moreButton = findViewById(R.id.btn_more);

        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        // Long-pressing save drops the in-memory list and closes the screen without writing
        // anything to the preference.
        saveButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                locations = null;
                finish();
                return true;
            }
        });

        viewModeContainer = findViewById(R.id.v_view_mode_btn_container);
        editButton = viewModeContainer.findViewById(R.id.btn_edit);
        editButton.setOnClickListener(this);
        scheduleButton = viewModeContainer.findViewById(R.id.btn_schedule);
        scheduleButton.setOnClickListener(this);
        scheduleText = scheduleButton.findViewById(R.id.tv_schedule);

        editModeContainer = findViewById(R.id.v_edit_mode_btn_container);
        cancelButton = editModeContainer.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        modifyButton = editModeContainer.findViewById(R.id.btn_modify);
        modifyButton.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        locationList = findViewById(R.id.rv_location_list);
        locationList.setLayoutManager(layoutManager);

        mapView = findViewById(R.id.map_view);
        mapView.setClientId(WatchApp.getInstance().getConfig().getClientId());
        mapView.setClickable(true);
        mapView.setEnabled(true);
        mapView.setFocusable(true);
        mapView.setFocusableInTouchMode(true);
        mapView.setZoomControlsEnabled(false, null);
        mapView.setBuiltInAppControl(false);
        // Registering this listener routes map init and center changes into the handlers above.
        mapView.setOnMapStateChangeListener(mapStateListener);
        mapController = mapView.getMapController();
        // Starts at the maximum zoom; moveMap and later centering keep whatever zoom level is
        // current.
        mapController.trySetZoom(mapController.getMaxZoom());

        adapter = new LocationAdapter(this, locations);
        adapter.setOnLocationSelectedListener(itemClickListener);
        locationList.setAdapter(adapter);
    }

    private void setTitleText() {
        TextViewWithFont toolbar = findViewById(R.id.tv_title);
        if (toolbar != null) {
            toolbar.setText(getString(R.string.my_location_title, "테스트"));
        }
    }

    /**
     * Called after map init, after a name change and after a save. It shows the description when
     * the list is empty, and re-selecting the current index before notifyDataSetChanged redraws
     * the rows with their updated data.
     */
    private void updateEmptyState() {
        descContainer.setVisibility(locations.size()==0 ? View.VISIBLE : View.INVISIBLE);

        adapter.selectLocation(adapter.getSelectedIndex());
        adapter.notifyDataSetChanged();
    }

    private void saveLocations() {
        repository.saveLocations(watchUserId, locations);
    }

    /**
     * Sets the shared enabled state first and hides all three bottom button groups, then each mode
     * shows only its own controls.
     */
    private void updateScreenByMode() {
        Logger.infoWithTag(tag, "setScreenByMode:" + mode.toString());

        boolean enabled = mode != Mode.VIEW;
        searchButton.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        currentButton.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        mapView.setEnabled(enabled);

        saveButton.setVisibility(View.INVISIBLE);
        editModeContainer.setVisibility(View.INVISIBLE);
        viewModeContainer.setVisibility(View.INVISIBLE);

        // REGIST keeps the map where it is; the other modes show the stored address texts and
        // center on the stored coordinates.
        if (mode == Mode.REGIST) {
            mapController.setCenter(mapController.getCenterPoint());
        } else {
            locationNameText.setText(selectedLocation.getAddress());
            addressText.setText(selectedLocation.getDetail());
            mapController.setCenterAndZoom(selectedLocation.getLatitude(), selectedLocation.getLongitude());
        }

        switch (mode) {
            case REGIST: {
                if (initialCenter != null) {
                    mapController.setCenter(initialCenter);
                }
                // Kinds 2 and 3 show a default prompt with an arrow to suggest the name can be
                // set; other kinds show the current name with no icon.
                if (selectedLocation.getKind() == 2
                        || selectedLocation.getKind() == 3) {
                    tooltipText.setText(selectedLocation.getKind() == 2
                            ? R.string.my_location_academy_default
                            : R.string.my_location_other_default);
                    tooltipText.setCompoundDrawablePadding(2 * screenMode);
                    tooltipText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_arrow_small, 0);
                } else {
                    tooltipText.setText(selectedLocation.getName());
                    tooltipText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                tooltipText.setActivated(false);
                moreButton.setVisibility(View.GONE);
                // Kind 0 gets a plain save label. For other kinds the save handler returns early
                // until a schedule (extra) exists.
                saveButton.setText(selectedLocation.getKind() == 0
                        ? R.string.btn_save
                        : R.string.my_location_btn_save_schedule);
                saveButton.setVisibility(View.VISIBLE);
                break;
            }

            case EDIT: {
                tooltipText.setText(selectedLocation.getName());
                tooltipText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_arrow_small, 0);
                tooltipText.setActivated(true);
                moreButton.setVisibility(View.VISIBLE);
                editModeContainer.setVisibility(View.VISIBLE);
                break;
            }

            case VIEW: {
                tooltipText.setText(selectedLocation.getName());
                tooltipText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tooltipText.setActivated(true);

                // For kind 0 the save button is relabeled as modify, and the save handler treats a
                // press in VIEW as a switch to EDIT. Other kinds show the edit and schedule
                // container instead, labeled by whether a schedule exists, with the icon showing
                // its isEnabled state.
                if (selectedLocation.getKind() == 0) {
                    saveButton.setText(R.string.btn_modify);
                    saveButton.setVisibility(View.VISIBLE);
                } else {
                    if (selectedLocation.getExtra() == null) {
                        scheduleText.setText(R.string.my_location_btn_edit_schedule);
                        scheduleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    } else {
                        scheduleText.setText(R.string.my_location_btn_set_focus_mode);
                        scheduleText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                selectedLocation.getExtra().isEnabled() ? R.drawable.icn_concent_on : R.drawable.icn_concent_off , 0);
                    }
                    viewModeContainer.setVisibility(View.VISIBLE);
                }
                moreButton.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_CODE_SEARCH_LOCATION:
                // resultCode is checked first, so data is only read when the result is RESULT_OK.
                if (resultCode == RESULT_OK && data.hasExtra("EXTRA_NAME_LOCATION_INFO")) {
                    SearchItem location = data.getParcelableExtra(
                            "EXTRA_NAME_LOCATION_INFO");
                    // The SearchItem's x and y go straight to moveMap as its mapX and mapY.
                    moveMap(location.getX(), location.getY(), location.getTitle(), location.getRoadAddress());
                }
                break;

            // 스케쥴 설정 결과
            case REQ_CODE_SET_SCHEDULE:
                if (resultCode == RESULT_OK && data.hasExtra("EXTRA_NAME_SCHEDULE_INFO")) {
                    DaySchedule daySchedule =  data.getParcelableExtra("EXTRA_NAME_SCHEDULE_INFO");
                    // Attaches the schedule. In VIEW the list is written directly; in REGIST or
                    // EDIT the save handler runs synchronously and stores the entry.
                    selectedLocation.setExtra(daySchedule);
                    if (mode == Mode.VIEW) {
                        saveLocations();
                        updateScreenByMode();
                    } else {
                        saveButton.performClick();
                    }
                }
                // The base class sees schedule results and unknown codes; search results are
                // handled here only.
                super.onActivityResult(requestCode, resultCode, data);
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_location_tooltip:
                // Names can only be changed outside VIEW; kind 2 uses the AcademyPlaceNameDialog
                // variant.
                if (mode != Mode.VIEW) {
                    EditNameDialog editNameDialog =
                            selectedLocation.getKind() == 2
                                    ? new AcademyPlaceNameDialog(this, selectedLocation.getName())
                                    : new EditNameDialog(this, selectedLocation.getName());
                    editNameDialog.setListener(new EditNameDialog.OnNameConfirmListener() {
                        @Override
                        public void onNameConfirmed(String name) {
                            selectedLocation.setName(name);
                            tooltipText.setText(name);
                            // Refreshes the list so that the new name appears in the row as well
                            // as in the tooltip.
                            updateEmptyState();
                        }
                    });
                    showDialog(editNameDialog);
                }
                break;

            case R.id.btn_edit:
                mode = Mode.EDIT;
                updateScreenByMode();
                break;

            case R.id.btn_cancel:
                mode = Mode.VIEW;
                updateScreenByMode();
                break;

            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_modify:
            case R.id.btn_save:
                // In VIEW, both modify and save act as a switch into EDIT.
                if (mode == Mode.VIEW) {
                    mode = Mode.EDIT;
                    updateScreenByMode();
                } else {
                    // 등록/수정을 저장할 때, 스케쥴이 없을 경우 처리를 하지않음
                    if (selectedLocation.getKind() != 0
                            && selectedLocation.getExtra() == null) {
                        return;
                    }

                    // The stored address and detail come from the visible texts, so whatever the
                    // last geocode or search put there is what gets saved.
                    com.nhn.android.maps.projection.GeoCoordinate point = mapController.getCenterPoint();
                    selectedLocation.setAddress(locationNameText.getText().toString());
                    selectedLocation.setDetail(addressText.getText().toString());
                    // getLongitude() is stored through setLatitude and getLatitude() through
                    // setLongitude; updateScreenByMode passes getLatitude() then getLongitude()
                    // back to setCenterAndZoom in that same order.
                    selectedLocation.setLatitude(point.getLongitude());
                    selectedLocation.setLongitude(point.getLatitude());

                    // A slot is assigned only once. Kind 3 takes the current item count (with 4
                    // rows, slot 4), and other kinds use their kind as the slot (kind 1 gets slot
                    // 1).
                    if (selectedLocation.getSlot() == -1) {
                        selectedLocation.setSlot(selectedLocation.getKind() == 3
                                ? adapter.getItemCount()
                                : selectedLocation.getKind());
                    }

                    // Writes the whole list for watchUserId; the mode is left unchanged, so the
                    // snackbar below still reflects whether this was a registration or a
                    // modification.
                    saveLocations();

                    BlueSnackbar.makeSnackbar(saveButton,
                            mode == Mode.REGIST ? R.string.my_location_regist_msg : R.string.my_location_modify_msg,
                            Snackbar.LENGTH_SHORT).show();

                    updateEmptyState();
                }
                break;

            case R.id.btn_schedule:
                startActivityForResult(new Intent(this, ScheduleActivity.class).putExtra("EXTRA_NAME_MY_LOCATION", selectedLocation),
                        REQ_CODE_SET_SCHEDULE);
                break;

            case R.id.btn_search:
                // The search screen hands this place to the map picker, which starts at its position.
                PlaceData center = new PlaceData();
                center.setLatitude(String.valueOf(mapController.getCenterPoint().getLatitude()));
                center.setLongitude(String.valueOf(mapController.getCenterPoint().getLongitude()));
                startActivityForResult(SearchLocationActivity.createIntent(this, center),
                        REQ_CODE_SEARCH_LOCATION);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_location);
        initViews();
    }
}
