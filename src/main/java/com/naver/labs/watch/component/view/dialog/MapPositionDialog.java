/*
 * Shows a small map that cannot be moved, centred on a coordinate pair given as strings, with a
 * marker and the reverse-geocoded address under it. create stores the application context in a
 * static field before it builds the dialog. The geocode callback field reads that static field
 * while the instance is being built, so instances have to come from create. onCreate inflates the
 * layout and asks the MapView for its map. onMapReady then sets up the map, starts the address
 * request, moves the camera and places the marker. The callback writes either the formatted
 * address or a fallback message into the two address lines, and onStart and onStop pass the
 * lifecycle on to the MapView.
 */
package com.naver.labs.watch.component.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.binding.MapAddressBinding;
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
import retrofit2.Call;
import retrofit2.Response;

public class MapPositionDialog extends BaseDialog implements OnMapReadyCallback {

    protected final String tag = MapPositionDialog.class.getSimpleName();

    /**
     * Static, so every instance shares it and each call to create replaces it. It holds the
     * application context, not the context passed to create.
     */
    private static Context appContext;

    private MapAddressBinding binding;

    private NaverMap naverMap;

    private MarkerFactory mapHelper;

    private Marker marker;
    private MapView mapView;

    /**
     * Longitude and latitude are decimal strings. Double.valueOf parses them wherever they are
     * used, so a non-numeric value throws NumberFormatException.
     */
    private String lng;
    private String lat;

    private Call<ReverseGeocodeResponse> geocodeCall;

    /**
     * Built with appContext while the instance is being constructed, which is why create sets that
     * static field before it calls the constructor.
     */
    private WatchCallback<ReverseGeocodeResponse> geocodeCallback = new WatchCallback<ReverseGeocodeResponse>(appContext) {
        @Override
        public void handleError(Response<ReverseGeocodeResponse> response, W1ServerError error) {
            Logger.error(response.code()+" // "+response.message());
            showAddress(appContext.getString(R.string.cannot_convert_address), "");
        }

        @Override
        public void onSuccess(Call<ReverseGeocodeResponse> call, Response<ReverseGeocodeResponse> response) {
            if (response.isSuccessful()) {
                // Results are formatted only when the status is "ok" and the result list is not
                // null. Any other case falls through to the fallback message.
                if (response.body().getStatus().getName().equals("ok") && response.body().getResults() != null) {
                    ArrayList<ReverseGeocodeItem> items = response.body().getResults();

                    String[] add = AddressFormatter.format(appContext, items);

                    Logger.info("jdoe address[0]  :  "+ add[0]);
                    Logger.info("jdoe address[1]  :  "+ add[1]);
                    // Index 0 becomes the main line and index 1 the additional line. If both are
                    // empty, the fallback message is shown instead.
                    if (add[0].length() != 0 || add[1].length() != 0) {
                        showAddress(add[0], add[1]);
                        return;
                    }
                }
                showAddress(appContext.getString(R.string.cannot_convert_address), "");
            }
        }

        @Override
        public void onError(Call<ReverseGeocodeResponse> call, Throwable t) {
            showAddress(appContext.getString(R.string.cannot_convert_address), "");
        }
    };

    /**
     * binding is assigned in onCreate, and onCreate runs before the map is ready and the request
     * starts, so binding is set by the time any callback writes here.
     */
    private void showAddress(String main, String addition) {
        binding.addressText1.setText(main);
        binding.addressText2.setText(addition);
    }

    private MapPositionDialog(Context context, String lng, String lat) {
        super(context);
        this.lng = lng;
        this.lat = lat;
    }

    public static MapPositionDialog create(Context context, String lng, String lat) {
        appContext = context.getApplicationContext();
        return new MapPositionDialog(context, lng, lat);
    }

    private void requestAddress(){
        // Longitude goes first. For example, lng "127.1" and lat "37.5" give "127.1,37.5". Parsing
        // through Double also normalises how the numbers are written.
        String coords = Double.valueOf(lng) + "," + Double.valueOf(lat);

        // A call that has already started is cancelled before a new one replaces it, so a repeated
        // request does not leave two calls running.
        if (geocodeCall != null && geocodeCall.isExecuted()) {
            geocodeCall.cancel();
        }

        geocodeCall = WatchApp.getInstance().getApiClient().getGeocodeService().reverseGeocode(
                "YOUR_APP_ID",
                "coordsToaddr",
                "epsg:4326",
                "json",
                coords,
                "addr,roadaddr,legalcode,admcode",
                "1.0"
        );
        geocodeCall.enqueue(geocodeCallback);
    }

    @Override
    public void onMapReady(@NonNull NaverMap naverMap) {
        this.naverMap = naverMap;

        this.naverMap.setLocale(Locale.KOREA);

        // Zoom is limited to the range 6 to 19. The camera below uses 17.
        this.naverMap.setMaxZoom(19.0);
        this.naverMap.setMinZoom(6.0);

        this.naverMap.getSettings().setFadeDuration(500);
        this.naverMap.getSettings().setZoomControlEnabled(false);
        this.naverMap.getSettings().setRotateGesturesEnabled(false);

        this.naverMap.getSettings().setTiltGesturesEnabled(false);
        this.naverMap.getSettings().setScrollGesturesEnabled(false);
        // Turns off every gesture, including the ones switched off one by one just above, so the
        // map works as a fixed preview.
        this.naverMap.getSettings().setAllGesturesEnabled(false);

        this.naverMap.setLayerGroupEnabled("building", true);

        // The address request starts only once the map exists, and its text arrives on its own
        // schedule, separate from placing the marker.
        requestAddress();

        this.naverMap.moveCamera(new CameraPosition(
                new LatLng(Double.valueOf(lat), Double.valueOf(lng)), 17.0));
        // mapHelper is created in onCreate, which runs before the map is ready. The marker takes
        // lat before lng, while the request string puts lng first.
        marker = mapHelper.createKnobMarker(lat, lng);
        marker.setMap(this.naverMap);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Logger.info("ABC_android  " + tag);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_position_map, null, false);

        mapView = binding.mapView;
        // Restores with no saved state, because the map is rebuilt from lat and lng every time.
        mapView.restoreState((Bundle) null);

        // The dev build flavour loads a different map style from every other flavour.
        if (WatchApp.getInstance().getConfig().getFlavor().equalsIgnoreCase("dev")) {
            mapView.setStyleUrl("https://assets.example/help/json/android_MapStyling_dev_0.json");
        } else {
            mapView.setStyleUrl("https://assets.example/help/json/android_MapStyling_op_0.json");
        }

        // The map arrives asynchronously, so map setup and the geocode request happen in
        // onMapReady, not here.
        mapView.whenMapReady(this);

        mapHelper = new MarkerFactory(appContext);

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(binding.getRoot());
    }

    @Override
    public void onStart() {
        super.onStart();
        // MapView needs the host's lifecycle events passed to it. The null check covers a call
        // that comes before onCreate has assigned mapView.
        if (mapView != null) {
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

}
