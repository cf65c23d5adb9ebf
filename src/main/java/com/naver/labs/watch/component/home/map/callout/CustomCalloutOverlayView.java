/*
 * Fills a map callout for one location-history point and handles taps on it. The constructor
 * inflates the layout and starts a loading animation. For a PoiItem whose tag is a
 * LocationHistoryData, it fills the time list, saved-place icons and time text, then starts a
 * reverse-geocode request. The callback later passes the title and address to showAddress, which
 * stops the loader and reveals the top section. Taps on the body or a time row go to the listener
 * stored by the base class. A tap on a saved-place icon re-checks the place list before opening
 * MyPlaceActivity. The tap paths cast the context to HomeActivity.
 */
package com.naver.labs.watch.component.home.map.callout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.google.android.material.snackbar.Snackbar;
import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.component.home.HomeActivity;
import com.naver.labs.watch.component.home.map.LocationHistoryAdapter;
import com.naver.labs.watch.component.home.map.MapFragment;
import com.naver.labs.watch.component.home.map.PlaceListAdapter;
import com.naver.labs.watch.component.home.setting.watch.mylocation.MyPlaceActivity;
import com.naver.labs.watch.component.view.RedSnackbar;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.labs.watch.util.AddressFormatter;
import com.naver.labs.watch.util.DateUtil;
import com.naver.labs.watch.util.DisplayUtil;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.MapOverlay;
import com.nhn.android.maps.OverlayItem;
import com.nhn.android.maps.projection.GeoCoordinate;
import com.nhn.android.maps.path.PoiItem;

import java.util.ArrayList;
import java.util.List;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.location.LocationHistoryData;
import watch.labs.naver.com.watchclient.model.naver.geocode.ReverseGeocodeItem;
import watch.labs.naver.com.watchclient.model.naver.geocode.ReverseGeocodeResponse;
import watch.labs.naver.com.watchclient.model.place.PlaceData;
import watch.labs.naver.com.watchclient.model.place.PlaceListResponse;
import retrofit2.Call;
import retrofit2.Response;

public class CustomCalloutOverlayView extends CalloutOverlayView {
    /**
     * Pending reverse-geocode request, kept so a new request can cancel an earlier one that was
     * already enqueued.
     */
    private Call<ReverseGeocodeResponse> reverseGeocodeCall;
    private LinearLayout topLayout;
    private LinearLayout bodyLayout;

    private RecyclerView iconList;
    private PlaceListAdapter iconAdapter;

    private RecyclerView timeList;
    private LocationHistoryAdapter timeAdapter;

    private ImageView iconImage;
    private TextViewWithFont titleText;
    private TextViewWithFont subText;
    private Context context;

    /**
     * DATA_TYPE_MORE when the point merges two or more records, otherwise DATA_TYPE_ONE; it stays
     * null for items that are not PoiItem.
     */
    private String dataType;
    private ImageView loadingImage;
    private AnimationDrawable loadingAnim;
    private View content1;
    private View content2;
    private View content3;
    private Call<PlaceListResponse> placeListCall;

    /**
     * Id of the place last tapped. The place-list callbacks read this field when they finish, so a
     * second tap before completion replaces the id they use.
     */
    private int selectedPlaceId = -1;
    /**
     * A tap anywhere on the body reports the whole callout to the tap listener, always with null
     * as the first argument.
     */
    private final View.OnClickListener bodyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onTap(null, overlay, overlayItem);
            }
        }
    };

    /**
     * A time-row tap acts like a body tap; the row position and data are ignored.
     */
    private LocationHistoryAdapter.OnTimeClickListener locationClickListener = new LocationHistoryAdapter.OnTimeClickListener() {
        @Override
        public void onTimeClick(int position, LocationHistoryData data) {
            if (clickListener != null) {
                clickListener.onTap(null, overlay, overlayItem);
            }
        }
    };

    private PlaceListAdapter.OnPlaceClickListener placeItemListener = new PlaceListAdapter.OnPlaceClickListener() {
        @Override
        public void onPlaceClick(int position, PlaceData placeData) {

            // Without location-view permission for the current contact, a snackbar replaces
            // navigation to the place screen.
            if (!((HomeActivity) context).currentContact.isLocationViewPermission()) {
                RedSnackbar.makeSnackbar(bodyLayout, context.getString(R.string.map_empty_view_desc), Snackbar.LENGTH_SHORT).show();
            } else {
                checkMyPlaceAndMove(placeData.getId());
            }
        }
    };

    public CustomCalloutOverlayView(Context context, MapOverlay overlay, OverlayItem overlayItem, Rect rect) {
        super(context, overlay, overlayItem, rect);
        this.context = context;
        LayoutInflater.from(this.getContext()).inflate(R.layout.custom_map_callout_overlay_view, this, true);
        bodyLayout = findViewById(R.id.ll_custom_map_callout_overlay_view_content_body);
        bodyLayout.setOnClickListener(bodyClickListener);
        topLayout = findViewById(R.id.map_callout_overlay_layout_top);
        loadingImage = findViewById(R.id.map_callout_loading_anim);
        // The loading image's drawable must be an AnimationDrawable; it keeps running until
        // showAddress stops it.
        loadingAnim = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnim.start();

        content1 = findViewById(R.id.cl_custom_map_callout_overlay_view_content_1);
        content2 = findViewById(R.id.cl_custom_map_callout_overlay_view_content_2);

        timeAdapter = new LocationHistoryAdapter(context);
        timeAdapter.setOnTimeClickListener(locationClickListener);
        timeList = findViewById(R.id.rv_custom_map_callout_overlay_view_time_list);
        timeList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        timeList.setAdapter(timeAdapter);

        content3 = findViewById(R.id.cl_custom_map_callout_overlay_view_content_3);

        iconAdapter = new PlaceListAdapter(context);
        iconAdapter.setOnPlaceClickListener(placeItemListener);
        iconList = findViewById(R.id.rv_custom_map_callout_overlay_view_icon_list);
        iconList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        iconList.setAdapter(iconAdapter);

        iconImage = (ImageView) findViewById(R.id.iv_custom_map_callout_overlay_view_icon);
        titleText = (TextViewWithFont) findViewById(R.id.tv_custom_map_callout_overlay_view_text_1);
        subText = (TextViewWithFont) findViewById(R.id.tv_custom_map_callout_overlay_view_text_2);


        NMapView.NMapLayoutParams layoutParams = (NMapView.NMapLayoutParams) getLayoutParams();

        // Only PoiItem items are filled in, and their tag must be a LocationHistoryData. Other items
        // keep the inflated defaults with the loader still running.
        if (overlayItem instanceof PoiItem) {
            LocationHistoryData locationHistoryData = (LocationHistoryData) ((PoiItem) overlayItem).getTag();

            // A null or single-entry duplicate list counts as one record.
            if (locationHistoryData.getDuplicationForId() != null && locationHistoryData.getDuplicationForId().size() >= 2) {
                dataType = "DATA_TYPE_MORE";
            } else {
                dataType = "DATA_TYPE_ONE";
            }

            // GeoCoordinate takes longitude first here, matching the longitude,latitude query
            // built in requestReverseGeocode.
            requestReverseGeocode(new GeoCoordinate(locationHistoryData.getLongitudeRepresent(), locationHistoryData.getLatitudeRepresent()));

            timeAdapter.setLocations(locationHistoryData.getDuplicationForId());

            // More than four time rows caps the list at 89 dp so it scrolls; four or fewer wrap
            // their content.
            timeList.setLayoutParams(timeAdapter.getItemCount() > 4 ?
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(getContext(), 89)) :
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            content2.setVisibility(dataType.equalsIgnoreCase("DATA_TYPE_MORE") ? VISIBLE : GONE);

            iconAdapter.setPlaces(locationHistoryData.getMyPlaces());
            // The saved-place row is hidden when the place list is null or empty.
            content3.setVisibility(locationHistoryData.getMyPlaces() == null || locationHistoryData.getMyPlaces().size() == 0 ? GONE : VISIBLE);

            // More than one matching saved place picks ico_map_15; zero, one or a null list picks
            // ico_map_14.
            iconImage.setBackground(locationHistoryData.getMyPlaces() != null && locationHistoryData.getMyPlaces().size() > 1 ? context.getResources().getDrawable(R.drawable.ico_map_15) : context.getResources().getDrawable(R.drawable.ico_map_14));

            // Group entries show start ~ end followed by the duration; any other type shows the
            // single position time.
            if (locationHistoryData.getType().equalsIgnoreCase("group")) {
                subText.setText(DateUtil.formatIsoTime(locationHistoryData.getStartTime()) + " ~ " + DateUtil.formatIsoTime(locationHistoryData.getEndTime()) + ", " + DateUtil.formatDuration(locationHistoryData.getStartTime(), locationHistoryData.getEndTime()));
            } else {
                subText.setText(DateUtil.formatIsoTime(locationHistoryData.getPosAt()));
            }

            // Merged points hide this line, since their times appear in the time list instead.
            subText.setVisibility(dataType.equalsIgnoreCase("DATA_TYPE_MORE") ? GONE : VISIBLE);
        }
    }

    private void checkMyPlaceAndMove(int myPlaceId) {
        selectedPlaceId = myPlaceId;
        // Cancels a place-list request that was already enqueued before starting a new one.
        if (placeListCall != null && placeListCall.isExecuted()) {
            placeListCall.cancel();
        }

        placeListCall = WatchApp.getInstance().getApiClient().getPlaceApi().getMyPlaces(((HomeActivity) context).currentContact.getUserId());

        // Only onSuccess checks the id; handleError and onError open MyPlaceActivity regardless.
        placeListCall.enqueue(new WatchCallback<PlaceListResponse>(context) {

            @Override
            public void handleError(Response<PlaceListResponse> apiResponse, W1ServerError error) {
                Logger.debug("MapCustomCalloutOverlayView moveSeletedMyPlace onError : " + error.getDebugMessage());
                Intent intent = MyPlaceActivity.createIntent(context, ((HomeActivity) context).currentContact.getUserId(), selectedPlaceId, true);
                ((HomeActivity) context).startActivityFromFragment((((HomeActivity) context).getSupportFragmentManager()).findFragmentByTag("MapFragment"), intent, 411);
            }

            @Override
            public void onSuccess(Call<PlaceListResponse> call, Response<PlaceListResponse> response) {
                // Scans the fresh list for the tapped id. A match opens MyPlaceActivity with
                // request code 411 through the fragment tagged MapFragment, then stops the scan.
                List<PlaceData> items = response.body().getData();
                boolean isSame = false;
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getId() == selectedPlaceId) {
                        isSame = true;

                        Intent intent = MyPlaceActivity.createIntent(context, ((HomeActivity) context).currentContact.getUserId(), selectedPlaceId, true);
                        ((HomeActivity) context).startActivityFromFragment((((HomeActivity) context).getSupportFragmentManager()).findFragmentByTag("MapFragment"), intent, 411);

                        break;
                    }
                }
                // No match shows the already-deleted message instead of navigating.
                if (isSame == false) {
                    RedSnackbar.makeSnackbar(content1, context.getString(R.string.map_alreay_deleted_location), Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call<PlaceListResponse> call, Throwable error) {
                Logger.debug("MapCustomCalloutOverlayView moveSeletedMyPlace onFail : " + error.getMessage());
                Intent intent = MyPlaceActivity.createIntent(context, ((HomeActivity) context).currentContact.getUserId(), selectedPlaceId, true);
                ((HomeActivity) context).startActivityFromFragment((((HomeActivity) context).getSupportFragmentManager()).findFragmentByTag("MapFragment"), intent, 411);
            }
        });
    }

    private void requestReverseGeocode(GeoCoordinate point) {

        // The query is the point's longitude and latitude joined by a comma.
        String param = point.getLongitude() + "," + point.getLatitude();
        // Cancels a geocode request that was already enqueued, so one callout issues at most one
        // live request through this field.
        if (reverseGeocodeCall != null && reverseGeocodeCall.isExecuted()) {
            reverseGeocodeCall.cancel();
        }
        // Asks for the address of a coordinate in EPSG:4326 as JSON, requesting the addr,
        // roadaddr, legalcode and admcode result orders; the response goes to
        // reverseGeocodeCallback.
        reverseGeocodeCall = WatchApp.getInstance().getApiClient().getGeocodeService().reverseGeocode("YOUR_CLIENT_ID", "coordsToaddr", "epsg:4326", "json", param, "addr,roadaddr,legalcode,admcode", "1.0");
        reverseGeocodeCall.enqueue(reverseGeocodeCallback);
    }

    // The view's own context: this initializer runs before the constructor sets the context field,
    // and the callback's strings come from the context it is given.
    private WatchCallback<ReverseGeocodeResponse> reverseGeocodeCallback = new WatchCallback<ReverseGeocodeResponse>(getContext()) {

        @Override
        public void handleError(Response<ReverseGeocodeResponse> response, W1ServerError error) {
            // A server error logs the status and falls back to the guide location and address
            // strings.
            Logger.error(response.code() + " // " + response.message());
            showAddress(context.getString(R.string.my_place_map_guide_location), context.getString(R.string.my_place_map_guide_address));
        }

        @Override
        public void onSuccess(Call<ReverseGeocodeResponse> call, Response<ReverseGeocodeResponse> response) {
            // Only a successful HTTP response is processed; a status other than ok or a null
            // result list falls back to the guide strings.
            if (response.isSuccessful()) {
                if (response.body().getStatus().getName().equals("ok") && response.body().getResults() != null) {
                    ArrayList<ReverseGeocodeItem> data = response.body().getResults();

                    // The formatter returns the location at index 0 and the address at index 1; if
                    // both are empty, the guide strings are used instead.
                    String[] locationArray = AddressFormatter.format(context, data);
                    if (locationArray[0].length() == 0 && locationArray[1].length() == 0) {
                        showAddress(context.getString(R.string.my_place_map_guide_location), context.getString(R.string.my_place_map_guide_address));
                    } else {
                        showAddress(locationArray[0], locationArray[1]);
                    }
                } else {
                    showAddress(context.getString(R.string.my_place_map_guide_location), context.getString(R.string.my_place_map_guide_address));
                    Logger.error("reverse geocode status not ok");
                }
            }
        }

        @Override
        public void onError(Call<ReverseGeocodeResponse> call, Throwable error) {
            // A network failure also ends in showAddress, so the loader stops and the top layout
            // appears.
            showAddress(context.getString(R.string.my_place_map_guide_location), context.getString(R.string.my_place_map_guide_address));
        }
    };

    /**
     * Every completed geocode path ends here. It fills the title, stores the strings back into the
     * item's LocationHistoryData, stops the loader and reveals the top layout. overlayItem must be
     * a PoiItem.
     */
    private void showAddress(String location, String address) {
        // 주소가 변환이 되지 않았을 경우 아이콘 변경
        if (location.equalsIgnoreCase(context.getString(R.string.cannot_convert_address))) {
            // This icon replaces the one chosen in the constructor.
            iconImage.setBackground(context.getResources().getDrawable(R.drawable.ico_map_16));
        }

        titleText.setText(location);
        ((LocationHistoryData) (((PoiItem) overlayItem).getTag())).setLocation(location);
        ((LocationHistoryData) (((PoiItem) overlayItem).getTag())).setAddress(address);

        loadingAnim.stop();
        loadingImage.setVisibility(GONE);

        topLayout.setVisibility(VISIBLE);
    }
}
