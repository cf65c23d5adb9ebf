/*
 * Lets the user drag the map to a corrected position and report it as a wrong location for the
 * entry passed in. onMapReady centres the map on the entry and installs a camera gesture listener.
 * After each gesture, the listener reverse-geocodes the new camera target into the address texts
 * and enables the report button only if the target differs from the original at four decimals. A
 * button tap builds the completion dialog and then calls submitReport, which sends the entry id
 * and camera target. On success the dialog appears, and any way of closing it finishes the
 * activity. geocodeCall and reportCall each keep one request at a time; an earlier request is
 * cancelled before a new one is made.
 */
package com.naver.labs.watch.component.home.map2.detail;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.binding.Map2Binding;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.component.view.dialog.BaseDialog;
import com.naver.labs.watch.component.view.dialog.TitleBodyOneButtonDialog;
import com.naver.labs.watch.util.AddressFormatter;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.CameraPosition;
import com.naver.maps.map.MapView;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.OnMapReadyCallback;


import java.util.ArrayList;
import java.util.Locale;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.CommonResponse;
import watch.labs.naver.com.watchclient.model.location.LocationHistoryV2Data;
import watch.labs.naver.com.watchclient.model.naver.geocode.ReverseGeocodeItem;
import watch.labs.naver.com.watchclient.model.naver.geocode.ReverseGeocodeResponse;
import retrofit2.Call;
import retrofit2.Response;

public class Map2ErrorReportActivity extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener {
    private LocationHistoryV2Data locationHistory;

    private Map2Binding binding;
    private NaverMap naverMap;
    private MapView mapView;

    /**
     * The most recently made request of each kind, kept so it can be cancelled when a newer one
     * replaces it.
     */
    private Call<ReverseGeocodeResponse> geocodeCall;
    private Call<CommonResponse> reportCall;
    /**
     * Built again on each report-button tap, before submitReport runs, because the success
     * callback shows it.
     */
    private BaseDialog completeDialog;

    public static Intent createIntent(Context context, LocationHistoryV2Data locationHistory) {
        Intent intent = new Intent(context, Map2ErrorReportActivity.class);
        intent.putExtra("EXTRA_NAME_MAP_POINT_INFO", locationHistory);
        return intent;
    }

    /**
     * Requests the address for a coordinate and shows the result. A failed request, a non-"ok"
     * status, null results or an empty formatted result all fall back to the guide strings.
     */
    private void reverseGeocode(LatLng latLng) {
        // The service takes longitude first, so latitude 37.5 and longitude 127.0 become
        // "127.0,37.5".
        String coords = latLng.longitude + "," + latLng.latitude;

        // Cancels the previous lookup so only the one for the latest camera position stays
        // outstanding.
        if (geocodeCall != null && geocodeCall.isExecuted()) {
            geocodeCall.cancel();
        }
        // Coordinates are in EPSG:4326 (WGS84 degrees) and the reply is JSON, asking for lot,
        // road, legal-code and administrative-code results.
        geocodeCall = WatchApp.getInstance().getApiClient().getGeocodeService()
                .reverseGeocode("w1_android", "coordsToaddr", "epsg:4326", "json",
                        coords, "addr,roadaddr,legalcode,admcode", "1.0");
        geocodeCall.enqueue(new WatchCallback<ReverseGeocodeResponse>(this) {
            @Override
            public void handleError(Response<ReverseGeocodeResponse> response,
                    W1ServerError error) {
                showAddress(getString(R.string.my_place_map_guide_location),
                        getString(R.string.my_place_map_guide_address));
            }

            @Override
            public void onSuccess(Call<ReverseGeocodeResponse> call, Response<ReverseGeocodeResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().getName().equals("ok") &&
                            response.body().getResults() != null) {
                        ArrayList<ReverseGeocodeItem> resultArray = response.body().getResults();

                        // Index 0 is used as the place text and index 1 as the full address. Only
                        // when both are empty does the guide text replace them.
                        String[] address = AddressFormatter.format(Map2ErrorReportActivity.this, resultArray);
                        if (address[0].length() == 0 && address[1].length() == 0) {
                            showAddress(getString(R.string.my_place_map_guide_location),
                                    getString(R.string.my_place_map_guide_address));
                        } else {
                            showAddress(address[0], address[1]);
                        }
                    } else {
                        showAddress(getString(R.string.my_place_map_guide_location),
                                getString(R.string.my_place_map_guide_address));
                        Logger.error("reverse geocode status not ok");
                    }
                }
            }

            @Override
            public void onError(Call<ReverseGeocodeResponse> call, Throwable t) {
                showAddress(getString(R.string.my_place_map_guide_location),
                        getString(R.string.my_place_map_guide_address));
            }
        });
    }

    /**
     * An empty full address hides the address line instead of showing blank space.
     */
    private void showAddress(String location, String addressFull) {
        binding.errorLocation.setText(location);

        if (addressFull.isEmpty()) {
            binding.errorAddress.setVisibility(View.GONE);
        } else {
            binding.errorAddress.setText(addressFull);
            binding.errorAddress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the entry id with the camera's current centre, not the original point, as the
     * corrected position. Latitude and longitude are turned into strings by concatenation.
     */
    private void submitReport() {
        if (reportCall != null && reportCall.isExecuted()) {
            reportCall.cancel();
        }
        reportCall = WatchApp.getInstance().getApiClient().getLocationApi()
                .reportWrongLocation(locationHistory.getId(), "" + naverMap.getCameraPosition().target.latitude
                        , "" + naverMap.getCameraPosition().target.longitude);
        reportCall.enqueue(new WatchCallback<CommonResponse>(this) {
            // Failures are ignored, so the screen stays as it was and the dialog does not appear.
            @Override
            public void handleError(Response<CommonResponse> response,
                    W1ServerError error) {

            }

            @Override
            public void onSuccess(Call<CommonResponse> call, Response<CommonResponse> response) {
                // Safe to show only because onClick assigns completeDialog before calling
                // submitReport.
                completeDialog.show();
            }

            @Override
            public void onError(Call<CommonResponse> call, Throwable t) {

            }
        });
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

        naverMap.setLayerGroupEnabled("building", true);

        naverMap.moveCamera(new CameraPosition(
                new LatLng(locationHistory.getLatitudeRepresent(), locationHistory.getLongitudeRepresent()),
                17.0));

        // Fires for camera moves caused by gestures; each one starts a new address lookup for the
        // camera centre.
        naverMap.addOnCameraGestureListener(new NaverMap.OnCameraGestureListener() {
            @Override
            public void onCameraGesture(int reason, boolean animated) {
                reverseGeocode(naverMap.getCameraPosition().target);
                // Both coordinates are rounded to four decimals with Locale.US, so the text always
                // has a '.' that parseDouble accepts. For example, 37.56661 and 37.56659 both
                // become 37.5666, so a move that small counts as unchanged and keeps the button
                // disabled.
                if (Double.parseDouble(String
                        .format(Locale.US, "%.4f", locationHistory.getLatitudeRepresent())) == Double
                        .parseDouble(String.format(Locale.US, "%.4f", naverMap.getCameraPosition().target.latitude))
                        && Double.parseDouble(String
                        .format(Locale.US, "%.4f", locationHistory.getLongitudeRepresent())) == Double
                        .parseDouble(String.format(Locale.US, "%.4f", naverMap.getCameraPosition().target.longitude))) {
                    binding.errorReportButton.setEnabled(false);
                } else {
                    binding.errorReportButton.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                onBackPressed();
                break;
            case R.id.map2_error_report_btn:
                // Builds the completion dialog before the request is sent, so it exists when the
                // success callback shows it.
                completeDialog = TitleBodyOneButtonDialog.create(this,
                        getString(R.string.dialog_map_error_report_complete_title),
                        getString(R.string.dialog_map_error_report_complete_desc),
                        getString(R.string.btn_confirm));

                completeDialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, int buttonIndex) {
                        dialog.dismiss();
                        finish();
                    }
                });
                // Finishing on dismiss as well closes the screen however the dialog is closed, not
                // only through its button.
                completeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
                submitReport();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        locationHistory = getIntent().getParcelableExtra("EXTRA_NAME_MAP_POINT_INFO");

        binding = DataBindingUtil.setContentView(this, R.layout.activity_map2_error_report);
        binding.navigationBar.leftText.setText(getString(R.string.map_error_report_title));
        binding.navigationBar.closeButton.setOnClickListener(this);
        binding.errorReportButton.setOnClickListener(this);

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
