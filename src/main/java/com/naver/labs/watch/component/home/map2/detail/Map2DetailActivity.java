/*
 * Shows one location-history entry on a map with a detail panel below it. createIntent packs the
 * entry and its duplicate-location list as two extras, and onCreate reads them back, reattaches
 * the list and sets up the map view and both list layouts. Nothing that needs the map runs until
 * onMapReady: it configures and centres the map, then bindLocationInfo fills the panel and ends in
 * addDuplicateMarkers, which draws markers and the radius circle. When there are two or more
 * duplicates, marker taps and list-row taps both end in onClick(Overlay). That method shares
 * selectedMarker and selectedIndex to keep exactly one numbered marker highlighted and the list
 * selection in step.
 */
package com.naver.labs.watch.component.home.map2.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.binding.AbstractMapPageBinding;
import com.naver.labs.watch.component.WebviewActivity;
import com.naver.labs.watch.component.home.map.WatchFriendAdapter;
import com.naver.labs.watch.component.home.map2.MarkerFactory;
import com.naver.labs.watch.util.DateUtil;
import com.naver.labs.watch.util.DisplayUtil;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.CameraAnimation;
import com.naver.maps.map.CameraPosition;
import com.naver.maps.map.CameraUpdate;
import com.naver.maps.map.MapView;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.OnMapReadyCallback;
import com.naver.maps.map.overlay.Marker;
import com.naver.maps.map.overlay.Overlay;
import com.naver.maps.map.overlay.PolygonOverlay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import watch.labs.naver.com.watchclient.model.location.LocationHistoryV2Data;

/**
 * Handles four kinds of callback: map readiness, view clicks, marker clicks and duplicate-list row
 * clicks.
 */
public class Map2DetailActivity extends AppCompatActivity
        implements OnMapReadyCallback, View.OnClickListener, Overlay.OnClickListener, OnLocationItemClickListener {

    private AbstractMapPageBinding binding;
    private NaverMap naverMap;
    private MapView mapView;
    private LocationHistoryV2Data locationHistory;
    private LocationHistoryAdapter duplicateAdapter;
    private WatchFriendAdapter watchFriendsAdapter;
    private MarkerFactory markerHelper;
    /**
     * Numbered markers in the same order as the duplicate list, so one position indexes both the
     * list and the markers; stays empty when there are fewer than two duplicates.
     */
    private ArrayList<Marker> duplicateMarkers;
    /**
     * Together with selectedIndex, records the marker drawn as selected; null here and -1 there
     * mean nothing is selected.
     */
    private Marker selectedMarker;
    private int selectedIndex = -1;

    /**
     * The duplicate list is put in its own extra, and onCreate reads it back and sets it on the
     * entry again.
     */
    public static Intent createIntent(Context context, LocationHistoryV2Data map2Item) {
        Intent intent = new Intent(context, Map2DetailActivity.class);
        intent.putExtra("EXTRA_NAME_MAP_POINT_INFO", map2Item);
        intent.putParcelableArrayListExtra("EXTRA_NAME_MAP_POINT_INFO_DUPL", map2Item.getDuplicateLocation());
        return intent;
    }

    private void drawRadiusCircle() {
        // One vertex every 4 degrees of bearing, giving 360 / 4 = 90 vertices.
        int count = (int) Math.floor((double) 360 / 4);
        double radLatitude = locationHistory.getLatitudeRepresent() * Math.PI / 180.0;
        double radLongitude = locationHistory.getLongitudeRepresent() * Math.PI / 180.0;
        LatLng[] coords = new LatLng[count];
        // 원의 각반경(라디안)
        double rotateRadius = 1.098728614032334e-05;
        // For each bearing, applies the spherical destination-point formula to step the angular
        // radius away from the centre. For example, at i = 0 the bearing is 0, so the latitude
        // becomes asin(sin(lat0 + r)) = lat0 + r and the atan2 term is atan2(0, …) = 0: the first
        // vertex lies due north on the same longitude.
        for (int i = 0; i < count; i++) {
            double radial = i * 4 * Math.PI / 180.0;
            double latitudeRad = Math.asin(Math.sin(radLatitude) * Math.cos(rotateRadius)
                    + Math.cos(radLatitude) * Math.sin(rotateRadius) * Math.cos(radial));
            double longitudeRad = radLongitude + Math
                    .atan2(Math.sin(radial) * Math.sin(rotateRadius) * Math.cos(radLatitude),
                            Math.cos(rotateRadius) - Math.sin(radLatitude) * Math.sin(latitudeRad));
            coords[i] = new LatLng(latitudeRad * 180.0 / Math.PI,
                    longitudeRad * 180.0 / Math.PI);
        }
        List<LatLng> polygon = Arrays.asList(coords);

        // Fill and outline use the same colour resource, so the circle has no visible border.
        PolygonOverlay polygonOverlay = new PolygonOverlay();
        polygonOverlay.setCoords(polygon);
        polygonOverlay.setColor(getResources().getColor(R.color.color_196ed9d1));
        polygonOverlay.setOutlineColor(getResources().getColor(R.color.color_196ed9d1));
        polygonOverlay.setMap(naverMap);
    }

    /**
     * Numbered markers are made only for two or more duplicates, and each gets this activity as
     * its click listener. The representative marker and the circle are drawn whenever the entry
     * and its duplicate list are non-null.
     */
    private void addDuplicateMarkers() {
        duplicateMarkers = new ArrayList<>();

        if (locationHistory != null && locationHistory.getDuplicateLocation() != null) {
            if (locationHistory.getDuplicateLocation() != null
                    && locationHistory.getDuplicateLocation().size() >= 2) {
                for (int i = 0; i < locationHistory.getDuplicateLocation().size(); i++) {
                    Marker marker = markerHelper.createNumberedMarker(null,
                            locationHistory.getDuplicateLocation().get(i), false, i);
                    marker.setOnClickListener(this);
                    marker.setMap(naverMap);
                    duplicateMarkers.add(marker);
                }
                // Selects the first duplicate at start. This goes through onClick(Overlay), which
                // uses duplicateAdapter, so bindLocationInfo must create the adapter before
                // calling this method.
                duplicateMarkers.get(0).performClick();
            }

            markerHelper.createLocationMarker(null, locationHistory).setMap(naverMap);

            // 스팟 주변 원형 영역 표시
            drawRadiusCircle();
        }
    }

    private void bindLocationInfo() {

        // With more than three duplicates the route list is fixed at 243dp so that it scrolls;
        // otherwise it wraps its rows.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.routeList.getLayoutParams();
        if (locationHistory.getDuplicateLocation() != null && locationHistory
                .getDuplicateLocation().size() > 3) {
            params.height = DisplayUtil.dpToPx(this, 243);
        } else {
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }

        binding.detailBinding.locationText.setText(locationHistory.getLocation());
        binding.detailBinding.addressText.setText(locationHistory.getAddress());
        // An empty address hides the address line. That visibility is checked again below to
        // decide the spacer.
        binding.detailBinding.addressText.setVisibility(locationHistory.getAddress().length() == 0 ? View.GONE : View.VISIBLE);

        // "group" entries show a start–end range with its duration; "one" entries show a single
        // timestamp. Any other type leaves all three texts unchanged.
        if (locationHistory.getType().equalsIgnoreCase("group")) {
            if (locationHistory.getPoints() != null && locationHistory.getPoints().size() > 0) {
                binding.detailBinding.timeText.setText(DateUtil.formatIsoTime(locationHistory.getStartTime()) + " ~ " + DateUtil
                        .formatIsoTime(locationHistory.getEndTime()) + " (" + DateUtil
                        .formatDuration(locationHistory.getStartTime(), locationHistory.getEndTime()) + ")");
                binding.detailBinding.batteryText.setText("배터리" + " " + locationHistory.getBattery() + "%");
                binding.detailBinding.positionText.setText(locationHistory.getPosMethod());
            } else {
                binding.detailBinding.batteryText.setText("");
                binding.detailBinding.positionText.setText("");
            }
        } else if (locationHistory.getType().equalsIgnoreCase("one")) {
            binding.detailBinding.timeText.setText(DateUtil.formatIsoTime(locationHistory.getPosAt()));
            binding.detailBinding.batteryText.setText("배터리 " + locationHistory.getBattery() + "%");
            binding.detailBinding.positionText.setText(locationHistory.getPosMethod());
        }

        // Uses the same two-or-more threshold as addDuplicateMarkers, so the adapter exists
        // exactly when clickable numbered markers do.
        if (locationHistory.getDuplicateLocation() != null
                && locationHistory.getDuplicateLocation().size() >= 2) {
            duplicateAdapter = new LocationHistoryAdapter(this, locationHistory.getDuplicateLocation()
            , this);
            binding.routeList.setAdapter(duplicateAdapter);

            binding.detailBinding.reportErrorButton.setVisibility(View.GONE);
            binding.detailBinding.reportErrorButton.setVisibility(View.GONE);
            binding.headerLayout.setVisibility(View.GONE);
        } else {
            binding.detailBinding.reportErrorButton.setVisibility(View.VISIBLE);
            binding.detailBinding.reportErrorButton.setVisibility(View.VISIBLE);
            // With fewer than two duplicates, the watch-friends header and horizontal list appear
            // only when the friends list is non-null.
            if (locationHistory.getWatchFriends() != null) {
                binding.headerLayout.setVisibility(View.VISIBLE);
                watchFriendsAdapter = new WatchFriendAdapter(this,
                                locationHistory.getWatchFriends(), true, true);
                binding.placeList.setAdapter(watchFriendsAdapter);

                binding.headerText.setText(getString(R.string.map_with_watch_friends));
            }
        }

        // The spacer is shown only when both the address line and the report button are hidden.
        if (binding.detailBinding.addressText.getVisibility() == View.GONE &&
                binding.detailBinding.reportErrorButton.getVisibility() == View.GONE) {
            binding.detailBinding.addressEmptyMargin.setVisibility(View.VISIBLE);
        } else {
            binding.detailBinding.addressEmptyMargin.setVisibility(View.GONE);
        }

        // Runs last, so the duplicate adapter is already set when the first marker is
        // auto-clicked.
        addDuplicateMarkers();
    }

    @Override
    public void onMapReady(NaverMap map) {
        naverMap = map;
        naverMap.setLocale(Locale.KOREA);
        naverMap.setMaxZoom(19.0);
        naverMap.setMinZoom(6.0);

        naverMap.getSettings().setFadeDuration(500);
        naverMap.getSettings().setZoomControlEnabled(false);
        naverMap.getSettings().setRotateGesturesEnabled(false);
        naverMap.getSettings().setTiltGesturesEnabled(false);
        naverMap.getSettings().setScrollGesturesEnabled(false);
        naverMap.setLayerGroupEnabled("building", true);

        if (locationHistory.getDuplicateLocation() == null
                || locationHistory.getDuplicateLocation().size() < 2) {
            naverMap.getSettings().setAllGesturesEnabled(false);
        }

        // Centres on the representative coordinate at zoom 17, inside the 6–19 limits set above.
        naverMap.moveCamera(new CameraPosition(
                new LatLng(locationHistory.getLatitudeRepresent(), locationHistory.getLongitudeRepresent()),
                17.0));

        // Binding waits for the map because the markers and the circle are attached to naverMap.
        bindLocationInfo();
    }

    @Override
    public boolean onClick(Overlay overlay) {
        if (selectedMarker != null && selectedIndex != -1) {
            markerHelper.createNumberedMarker(selectedMarker,
                    locationHistory.getDuplicateLocation().get(selectedIndex), false, selectedIndex);
            selectedMarker.setZIndex(0);
            selectedMarker = null;
            selectedIndex = -1;
        }
        selectedMarker = (Marker) overlay;
        // The marker's tag is read as a String and matched case-insensitively against each
        // duplicate's id to find selectedIndex.
        String locationHistoryId = (String) selectedMarker.getTag();

        selectedMarker.setZIndex(1000);
        for (int i = 0; i < locationHistory.getDuplicateLocation().size(); i++) {
            if (locationHistoryId.equalsIgnoreCase(
                    String.valueOf(locationHistory.getDuplicateLocation().get(i).getId()))) {
                selectedIndex = i;
                break;
            }
        }

        // Pans to the marker but keeps the current zoom.
        CameraUpdate cameraUpdate = CameraUpdate.fromPosition(new CameraPosition(
                new LatLng(selectedMarker.getPosition().latitude, selectedMarker.getPosition().longitude),
                naverMap.getCameraPosition().zoom));
        cameraUpdate.setAnimation(CameraAnimation.Easing);
        naverMap.animateCamera(cameraUpdate);

        markerHelper.createNumberedMarker(selectedMarker, locationHistory.getDuplicateLocation().get(selectedIndex),
                true, selectedIndex);
        // Keeps the list highlight on the same index as the highlighted marker.
        duplicateAdapter.setSelectedPosition(selectedIndex);
        // Returning false leaves the click unconsumed by this listener.
        return false;
    }

    @Override
    public void onItemClick(int pos) {
        if (duplicateMarkers != null && pos >= 0) {
            duplicateMarkers.get(pos).performClick();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.map2_detail_report_error:
                startActivity(Map2ErrorReportActivity.createIntent(this, locationHistory));
                break;
            case R.id.navi_detail_image:
                startActivity(WebviewActivity.newIntent(this, "https://support.example/help/webview/faq/location/423103", getString(R.string.aki_help_desk)));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_map2_detail);
        markerHelper = new MarkerFactory(this, binding.bottomBinding);

        locationHistory = getIntent().getParcelableExtra("EXTRA_NAME_MAP_POINT_INFO");
        locationHistory.setArrDuplicateLocation((ArrayList<LocationHistoryV2Data>) getIntent().getSerializableExtra(
                "EXTRA_NAME_MAP_POINT_INFO_DUPL"));

        mapView = binding.mapView;
        mapView.restoreState(savedInstanceState);
        // Only the "dev" flavour, compared case-insensitively, gets the dev map style; every other
        // flavour gets the other style.
        if (WatchApp.getInstance().getConfig().getFlavor().equalsIgnoreCase("dev")) {
            mapView.setStyleUrl("https://support.example/help/json/android_MapStyling_dev_0.json");
        } else {
            mapView.setStyleUrl("https://support.example/help/json/android_MapStyling_op_0.json");
        }
        mapView.whenMapReady(this);

        binding.navigationBar.tvTitle.setText(getString(R.string.map_detail_info_title));
        binding.navigationBar.btnBack.setOnClickListener(this);

        binding.navigationBar.imgIcon.setVisibility(View.VISIBLE);
        binding.navigationBar.imgIcon.setOnClickListener(this);

        binding.detailBinding.reportErrorButton.setOnClickListener(this);

        // The horizontal layout serves the watch-friends list; the vertical one serves the
        // duplicate route list.
        LinearLayoutManager horizontal = new LinearLayoutManager(this);
        horizontal.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.placeList.setLayoutManager(horizontal);

        LinearLayoutManager vertical = new LinearLayoutManager(this);
        vertical.setOrientation(LinearLayoutManager.VERTICAL);
        binding.routeList.setLayoutManager(vertical);
    }

    @Override
    public void onDestroy() {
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
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.saveState(outState);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }
}
