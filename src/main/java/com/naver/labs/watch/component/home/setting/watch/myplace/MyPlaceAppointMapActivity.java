/*
 * Lets the user set a place's position on a map. The map opens on the PlaceData passed in the
 * intent, and each time the camera stops, a marker is dropped at the map center and that point is
 * reverse-geocoded to fill a place line and an address line. Camera gestures hide the marker and
 * show a fixed center image, so the pin appears to follow the drag. OK writes the camera target
 * back into the same PlaceData and returns it as the result, and back returns RESULT_CANCELED.
 * Each activity lifecycle callback is forwarded to the MapView.
 */
package com.naver.labs.watch.component.home.setting.watch.myplace;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.binding.AppointMapBinding;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.component.home.map2.MarkerFactory;
import com.naver.labs.watch.util.AddressFormatter;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.CameraPosition;
import com.naver.maps.map.MapView;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.OnMapReadyCallback;
import com.naver.maps.map.overlay.Marker;


import java.util.ArrayList;
import java.util.Locale;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.naver.geocode.ReverseGeocodeItem;
import watch.labs.naver.com.watchclient.model.naver.geocode.ReverseGeocodeResponse;
import watch.labs.naver.com.watchclient.model.place.PlaceData;
import retrofit2.Call;
import retrofit2.Response;

public class MyPlaceAppointMapActivity extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener {

    /**
     * Intent extra holding the PlaceData to edit; onCreate reads it.
     */
    public static final String EXTRA_MY_PLACE_DATA = "EXTRA_MY_PLACE_DATA";
    /**
     * Result extra holding the PlaceData with the chosen coordinates.
     */
    public static final String EXTRA_APPOINT_MY_PLACE_DATA = "EXTRA_APPOINT_MY_PLACE_DATA";

    private AppointMapBinding binding;
    private PlaceData placeData;
    private MarkerFactory markerFactory;

    private MapView mapView;
    private NaverMap naverMap;
    private Marker marker;

    /**
     * The most recent reverse-geocode request, kept so that a newer request or onDestroy can
     * cancel it.
     */
    private Call<ReverseGeocodeResponse> reverseGeocodeCall;

    /**
     * Builds the launch intent carrying the place under EXTRA_MY_PLACE_DATA. onMapReady later
     * parses that place's latitude and longitude strings as doubles to position the camera.
     */
    public static Intent createIntent(Context context, PlaceData placeData) {
        Intent intent = new Intent(context, MyPlaceAppointMapActivity.class);
        intent.putExtra(EXTRA_MY_PLACE_DATA, placeData);
        return intent;
    }

    /**
     * Asks the geocode service for the address of latLng and shows it through showAddress. An
     * error, a non-ok status, missing results or an empty formatted address each fall back to the
     * guide strings.
     */
    private void requestAddress(LatLng latLng) {

        // Coordinates are sent longitude first: latitude 37.5, longitude 127.0 becomes
        // "127.0,37.5".
        String location = latLng.longitude + "," + latLng.latitude;

        // A call already enqueued for an earlier camera stop is cancelled before the field is
        // replaced by the new one.
        if (reverseGeocodeCall != null && reverseGeocodeCall.isExecuted()) {
            reverseGeocodeCall.cancel();
        }

        reverseGeocodeCall = WatchApp.getInstance().getApiClient().getGeocodeService()
                .reverseGeocode("w1_android",
                        "coordsToaddr",
                        "epsg:4326",
                        "json",
                        location,
                        "addr,roadaddr,legalcode,admcode",
                        "1.0");

        reverseGeocodeCall.enqueue(new WatchCallback<ReverseGeocodeResponse>(this) {
            @Override
            public void handleError(Response<ReverseGeocodeResponse> response, W1ServerError error) {
                showAddress(getString(R.string.my_place_map_guide_location), getString(R.string.my_place_map_guide_address));
            }

            @Override
            public void onSuccess(Call<ReverseGeocodeResponse> call, Response<ReverseGeocodeResponse> response) {
                // A non-2xx response reaches neither branch below, so the labels keep their
                // previous text.
                if (response.isSuccessful()) {
                    if (!response.body().getStatus().getName().equals("ok") ||
                            response.body().getResults() == null) {
                        showAddress(getString(R.string.my_place_map_guide_location), getString(R.string.my_place_map_guide_address));
                        Logger.error("reverse geocode status not ok");
                        return;
                    }
                    ArrayList<ReverseGeocodeItem> reverseGeocodeItems = response.body().getResults();
                    // AddressFormatter returns two strings, used as the location line [0] and the
                    // address line [1]. The guide strings show only when both are empty.
                    String[] formattedAddress = AddressFormatter.format(MyPlaceAppointMapActivity.this, reverseGeocodeItems);
                    if (formattedAddress[0].length() == 0 && formattedAddress[1].length() == 0) {
                        showAddress(getString(R.string.my_place_map_guide_location), getString(R.string.my_place_map_guide_address));
                    } else {
                        showAddress(formattedAddress[0], formattedAddress[1]);
                    }
                }
            }

            @Override
            public void onError(Call<ReverseGeocodeResponse> call, Throwable t) {
                showAddress(getString(R.string.my_place_map_guide_location), getString(R.string.my_place_map_guide_address));
            }
        });
    }

    /**
     * An empty address hides the address line instead of showing it blank; the location line is
     * set in every case.
     */
    private void showAddress(String location, String address) {
        binding.appointMapLocation.setText(location);
        if (address.isEmpty()) {
            binding.appointMapAddress.setVisibility(View.GONE);
        } else {
            binding.appointMapAddress.setText(address);
            binding.appointMapAddress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMapReady(final NaverMap naverMap) {
        this.naverMap = naverMap;

        naverMap.setLocale(Locale.KOREA);
        // Zoom is kept between 6 and 19, and the map starts at zoom 17 on the stored place.
        naverMap.setMaxZoom(19.0);
        naverMap.setMinZoom(6.0);

        naverMap.getSettings().setFadeDuration(500);
        naverMap.getSettings().setCompassEnabled(false);
        naverMap.getSettings().setScaleBarEnabled(false);
        naverMap.getSettings().setZoomControlEnabled(false);

        naverMap.setLayerGroupEnabled("building", true);

        // The stored coordinates are strings and must parse as doubles here.
        CameraPosition cameraPosition = new CameraPosition(new LatLng(Double.valueOf(placeData.getLatitude()), Double.valueOf(placeData.getLongitude())), 17);
        naverMap.moveCamera(cameraPosition);

        // When a camera gesture starts, the marker is removed and the center image stands in for
        // it until the camera is idle again.
        naverMap.addOnCameraGestureListener(new NaverMap.OnCameraGestureListener() {
            @Override
            public void onCameraGesture(int reason, boolean animated) {
                if (marker != null) {
                    marker.setMap(null);
                }
                binding.appointMapCenterImage.setVisibility(View.VISIBLE);
            }
        });

        naverMap.addOnCameraIdleListener(new NaverMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // Swaps the center image for a stay marker at naverMap.getCameraPosition().target, then asks for that
                // point's address.
                binding.appointMapCenterImage.setVisibility(View.GONE);
                if (naverMap != null) {
                    if (marker != null) {
                        marker.setMap(null);
                    }
                    // createStayMarker takes latitude and longitude as strings, so they are built
                    // here by string concatenation.
                    marker = markerFactory.createStayMarker("" + naverMap.getCameraPosition().target.latitude, "" + naverMap.getCameraPosition().target.longitude);
                    marker.setMap(naverMap);
                    requestAddress(naverMap.getCameraPosition().target);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Back and OK each set a result and then fall through to finish; any other id returns
        // without finishing.
        switch (view.getId()) {
            case R.id.appoint_map_back_btn:
                setResult(Activity.RESULT_CANCELED);
                break;
            case R.id.appoint_map_ok_btn:
                // Until onMapReady sets naverMap, the stored coordinates are kept. The same PlaceData
                // object read from the intent is edited and sent back.
                if (naverMap != null) {
                    placeData.setLatitude(String.valueOf(naverMap.getCameraPosition().target.latitude));
                    placeData.setLongitude(String.valueOf(naverMap.getCameraPosition().target.longitude));
                }
                Intent intent = new Intent();
                intent.putExtra(EXTRA_APPOINT_MY_PLACE_DATA, placeData);
                setResult(Activity.RESULT_OK, intent);
                break;
            default:
                return;
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the map is requested, because onMapReady needs it to place the camera.
        placeData = getIntent().getParcelableExtra(EXTRA_MY_PLACE_DATA);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_my_place_appoint_map);

        markerFactory = new MarkerFactory(this, binding.markerManager);
        mapView = binding.appointMapView;
        // Restores map state saved in onSaveInstanceState; savedInstanceState is null on a first
        // launch.
        mapView.restoreState(savedInstanceState);

        // The map style follows the build flavor: "dev", in any letter case, gets the development
        // style, and any other flavor gets the production style.
        if (WatchApp.getInstance().getConfig().getFlavor().equalsIgnoreCase("dev")) {
            mapView.setStyleUrl("https://styles.example/help/json/android_MapStyling_dev_0.json");
        } else {
            mapView.setStyleUrl("https://styles.example/help/json/android_MapStyling_op_0.json");
        }

        // Map setup continues asynchronously in onMapReady.
        mapView.whenMapReady(this);
        binding.appointMapBackBtn.setOnClickListener(this);
        binding.appointMapOkBtn.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mapView != null) {
            mapView.onPause();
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

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The pending reverse-geocode request is cancelled before the map view is destroyed.
        if (reverseGeocodeCall != null) {
            reverseGeocodeCall.cancel();
        }

        if (mapView != null) {
            mapView.onDestroy();
        }
    }
}
