/*
 * Builds a map info window for either one location-history entry or one saved place, and handles
 * its clicks. bindView runs first: it wires clicks, shows a loading animation, sizes the layouts
 * and starts a reverse-geocode lookup. The lookup's callback calls showAddress, which picks the
 * icon, shows the location text, stops the animation and reveals the first row, so bindView must
 * run before any callback arrives. History entries also get a list of time rows and, for two or
 * more saved places, a place list. Clicks open the detail screen or pass a place id to
 * PlaceAdapter.checkPlaceAndOpen.
 */
package com.naver.labs.watch.component.home.map2.infowindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.component.home.map2.detail.Map2DetailActivity;
import com.naver.labs.watch.binding.MapInfoWindowBinding;
import com.naver.labs.watch.util.AddressFormatter;
import com.naver.labs.watch.util.ContactComparators;
import com.naver.labs.watch.util.DateUtil;
import com.naver.labs.watch.util.DisplayUtil;


import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.location.LocationHistoryV2Data;
import watch.labs.naver.com.watchclient.model.naver.geocode.ReverseGeocodeItem;
import watch.labs.naver.com.watchclient.model.naver.geocode.ReverseGeocodeResponse;
import watch.labs.naver.com.watchclient.model.place.PlaceData;
import retrofit2.Call;
import retrofit2.Response;

public class LocationInfoPresenter implements View.OnClickListener {
    private Context context;
    private MapInfoWindowBinding binding;

    /**
     * Each constructor sets only one of locationHistory and place; the methods branch on whichever
     * is non-null, checking locationHistory first.
     */
    private LocationHistoryV2Data locationHistory = null;
    /**
     * Maps the ids from getMyPlaces() to PlaceData for the icon and the place list; it is read
     * only in history mode.
     */
    private ArrayList<PlaceData> places = null;

    private PlaceData place = null;

    private PlaceAdapter placeAdapter;
    private LocationHistoryAdapter locationAdapter;

    private Call<ReverseGeocodeResponse> geocodeCall;

    /**
     * Assigned in bindView and stopped in showAddress.
     */
    private AnimationDrawable loadingAnimation;

    /**
     * History mode: places must hold the saved places the entry refers to, or their icons and list
     * items are skipped.
     */
    public LocationInfoPresenter(Context context, MapInfoWindowBinding binding, LocationHistoryV2Data location, ArrayList<PlaceData> places) {
        this.context = context;
        this.binding = binding;
        this.locationHistory = location;
        this.places = places;
    }

    /**
     * Place mode: no time list or place list is shown, and the arrow is hidden.
     */
    public LocationInfoPresenter(Context context, MapInfoWindowBinding binding, PlaceData place) {
        this.context = context;
        this.binding = binding;
        this.place = place;
    }

    /**
     * Picks a small icon from tabType, and from academyType for academies; a null or unknown
     * academy type falls back to ico_map_03_s, and any tabType other than home, school or academy
     * gets ico_map_14. Matching ignores case, so "Piano" matches "piano".
     */
    private Drawable getPlaceIcon(PlaceData place) {
        if(place.getTabType().equalsIgnoreCase("home")) {
            return context.getResources().getDrawable(R.drawable.ico_map_01_s);
        }

        else if(place.getTabType().equalsIgnoreCase("school")) {
            return context.getResources().getDrawable(R.drawable.ico_map_02_s);
        }

        else if(place.getTabType().equalsIgnoreCase("academy")) {
            if(place.getAcademyType() == null)
                return context.getResources().getDrawable(R.drawable.ico_map_03_s);

            if(place.getAcademyType().equalsIgnoreCase("piano")) {
                return context.getResources().getDrawable(R.drawable.ico_map_04_s);
            }

            else if(place.getAcademyType().equalsIgnoreCase("painting")) {
                return context.getResources().getDrawable(R.drawable.ico_map_05_s);
            }

            else if(place.getAcademyType().equalsIgnoreCase("taekwondo")) {
                return context.getResources().getDrawable(R.drawable.ico_map_06_s);
            }

            else if(place.getAcademyType().equalsIgnoreCase("soccer")) {
                return context.getResources().getDrawable(R.drawable.ico_map_07_s);
            }

            else if(place.getAcademyType().equalsIgnoreCase("math")) {
                return context.getResources().getDrawable(R.drawable.ico_map_08_s);
            }

            else if(place.getAcademyType().equalsIgnoreCase("english")) {
                return context.getResources().getDrawable(R.drawable.ico_map_09_s);
            }

            else if(place.getAcademyType().equalsIgnoreCase("essay")) {
                return context.getResources().getDrawable(R.drawable.ico_map_10_s);
            }

            else if(place.getAcademyType().equalsIgnoreCase("tutoring")) {
                return context.getResources().getDrawable(R.drawable.ico_map_11_s);
            }

            else if(place.getAcademyType().equalsIgnoreCase("swimming")) {
                return context.getResources().getDrawable(R.drawable.ico_map_12_s);
            }

            else if(place.getAcademyType().equalsIgnoreCase("gabe")) {
                return context.getResources().getDrawable(R.drawable.ico_map_13_s);
            }

            else {
                return context.getResources().getDrawable(R.drawable.ico_map_03_s);
            }
        }

        else {
            return context.getResources().getDrawable(R.drawable.ico_map_14);
        }
    }

    private void requestAddress(String lng, String lat) {
        // Longitude comes first, e.g. lng 127.1 and lat 37.4 give "127.1,37.4".
        String strCoord = lng + "," + lat;
        // One lookup is held per presenter. If an earlier call is held and isExecuted() is true, it is
        // cancelled before geocodeCall is replaced.
        if (geocodeCall != null && geocodeCall.isExecuted()) {
            geocodeCall.cancel();
        }

        // Asks for a json response for these coordinates, with the addr, roadaddr, legalcode and
        // admcode result kinds.
        geocodeCall = WatchApp.getInstance().getApiClient().getGeocodeService()
                .reverseGeocode("w1_android", "coordsToaddr", "epsg:4326", "json", strCoord, "addr,roadaddr,legalcode,admcode", "1.0");
        geocodeCall.enqueue(new WatchCallback<ReverseGeocodeResponse>(context) {
            @Override
            public void handleError(Response<ReverseGeocodeResponse> response, W1ServerError error) {
                // Server errors log the status and fall back to the guide location and address
                // strings, so the loading state still ends.
                Logger.error(response.code() + " // " + response.message());
                showAddress(context.getString(R.string.my_place_map_guide_location), context.getString(R.string.my_place_map_guide_address));
            }

            @Override
            public void onSuccess(Call<ReverseGeocodeResponse> call, Response<ReverseGeocodeResponse> response) {
                if (response.isSuccessful()) {
                    // Only a status named "ok" with a non-null result list is formatted; any other
                    // body falls back to the guide strings.
                    if (response.body().getStatus().getName().equals("ok") &&
                            response.body().getResults() != null) {
                        // 정상 처리 응답 받음
                        ArrayList<ReverseGeocodeItem> results = response.body().getResults();
                        // AddressFormatter returns two strings: index 0 becomes the shown location
                        // name and index 1 the address stored on the history entry.
                        String[] address = AddressFormatter.format(context, results);

                        if (address[0].length() == 0 && address[1].length() == 0) {
                            // 예외적인 케이스로 지번 도로명 모두 없는 경우 처리
                            showAddress(context.getString(R.string.my_place_map_guide_location), context.getString(R.string.my_place_map_guide_address));
                        } else {
                            showAddress(address[0], address[1]);
                        }
                    } else {
                        showAddress(context.getString(R.string.my_place_map_guide_location), context.getString(R.string.my_place_map_guide_address));
                        Logger.error("reverse geocode status not ok");
                    }
                }
            }

            @Override
            public void onError(Call<ReverseGeocodeResponse> call, Throwable t) {
                // Network failures also end in the guide strings, so the window leaves its loading
                // state.
                showAddress(context.getString(R.string.my_place_map_guide_location), context.getString(R.string.my_place_map_guide_address));
            }
        });
    }

    private void showAddress(String location, String address) {
        // The image starts hidden, and each branch below turns it on when it has an icon to show.
        binding.locationImage.setVisibility(View.GONE);

        if(locationHistory != null) {
            binding.locationImage.setVisibility(View.VISIBLE);

            if(locationHistory.getMyPlaces() != null) {
                binding.locationImage.setVisibility(View.VISIBLE);

                // Several saved places at one spot share the combined ico_map_15 icon.
                if(locationHistory.getMyPlaces().length > 1) {
                    binding.locationImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_map_15));
                }

                else if(locationHistory.getMyPlaces().length == 1) {
                    // A single saved place takes the icon of the matching PlaceData; if no entry
                    // in places has that id, the image stays visible with whatever drawable it
                    // already held.
                    for(PlaceData place : places) {
                        if(place.getId() == locationHistory.getMyPlaces()[0]) {
                            binding.locationImage.setImageDrawable(getPlaceIcon(place));
                        }
                    }
                }
            }

            else {
                binding.locationImage.setVisibility(View.GONE);
            }

            // The resolved strings are written back into the entry, so the object later passed to
            // Map2DetailActivity.createIntent carries them; the address is shown nowhere else in
            // this window.
            locationHistory.setLocation(location);
            locationHistory.setAddress(address);
        }

        else if(place != null) {
            binding.locationImage.setVisibility(View.VISIBLE);
            binding.locationImage.setImageDrawable(getPlaceIcon(place));
        }

        // When the location text equals the cannot_convert_address string, ico_map_16 replaces any
        // icon chosen above, in either mode.
        if(location.equalsIgnoreCase(context.getString(R.string.cannot_convert_address))) {
            binding.locationImage.setVisibility(View.VISIBLE);
            binding.locationImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_map_16));
        }

        binding.locationName.setText(location);

        // loadingAnimation is assigned in bindView, so this call must follow bindView.
        loadingAnimation.stop();
        binding.loadingAnim.setVisibility(View.GONE);
        binding.firstInfoLayout.setVisibility(View.VISIBLE);

        binding.firstInfoLayout.invalidate();
    }

    /**
     * Call once after construction; it starts the address lookup whose callback finishes the
     * layout.
     */
    public void bindView() {
        binding.locationImage.setOnClickListener(this);
        binding.locationName.setOnClickListener(this);
        binding.arrowImage.setOnClickListener(this);
        binding.firstInfoLayout.setOnClickListener(this);

        binding.arrowImage.setVisibility(View.VISIBLE);

        // Loading state: the animation stands in for the first row until showAddress swaps them.
        binding.loadingAnim.setVisibility(View.VISIBLE);
        binding.firstInfoLayout.setVisibility(View.GONE);

        loadingAnimation = (AnimationDrawable) binding.loadingAnim.getDrawable();
        loadingAnimation.start();

        if(locationHistory != null) {
            // Sized like the 250 by 48 dp first row that history mode uses, so the window keeps
            // its width when the row replaces the animation.
            ConstraintLayout.LayoutParams firstParams = new ConstraintLayout.LayoutParams(DisplayUtil.dpToPx(context, 250), DisplayUtil.dpToPx(context, 48));
            binding.loadingAnim.setLayoutParams(firstParams);

            // The entry's representative coordinates are the ones resolved to an address.
            requestAddress(String.valueOf(locationHistory.getLongitudeRepresent()), String.valueOf(locationHistory.getLatitudeRepresent()));

            binding.secondInfoLayout.setVisibility(View.VISIBLE);

            if(locationHistory.getDuplicateLocation() != null) {
                // Duplicates are sorted in place with locationHistoryV2Comparator before listing,
                // so the highlighted row 0 of the time list is the first entry in that order.
                Collections.sort(locationHistory.getDuplicateLocation(), ContactComparators.locationHistoryV2Comparator);
                locationAdapter = new LocationHistoryAdapter(context, locationHistory.getDuplicateLocation());
            }

            else {
                // Without duplicates, the entry itself is the only time row.
                locationAdapter = new LocationHistoryAdapter(context, locationHistory);
            }

            binding.timeList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            binding.timeList.setAdapter(locationAdapter);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            // more than three rows: fixed height so the list scrolls
            if(locationAdapter.getItemCount() > 3) {
                // A fourth row would make the window taller, so the list is capped at 72 dp and
                // scrolls instead.
                params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        DisplayUtil.dpToPx(context, 72));
            }

            binding.timeList.setLayoutParams(params);

            // The place list is hidden while the spot counts as moving: with no duplicates that
            // means the entry's own MOVE state, and with duplicates the MOVE state of the first
            // sorted duplicate. For example, a MOVE entry with no duplicates hides it, while a
            // non-MOVE entry with no duplicates, or duplicates whose first is not MOVE, falls
            // through to the place-count check.
            if((locationHistory.getDuplicateLocation() != null || locationHistory.getState().equalsIgnoreCase("MOVE")) &&
                    (locationHistory.getDuplicateLocation() == null || locationHistory.getDuplicateLocation().get(0).getState().equalsIgnoreCase("MOVE"))) {
                binding.thirdInfoLayout.setVisibility(View.GONE);
            }

            else if(locationHistory.getMyPlaces() != null && locationHistory.getMyPlaces().length >= 2) {
                // Shown only for two or more saved places; a single place is shown through the
                // icon instead.
                binding.thirdInfoLayout.setVisibility(View.VISIBLE);

                ArrayList<PlaceData> filterPlaces = new ArrayList<PlaceData>();

                // Places are collected in getMyPlaces() order; ids missing from places are
                // skipped, and an id that matches several entries adds each of them.
                for(int i = 0; i < locationHistory.getMyPlaces().length; i++) {
                    for(PlaceData place : places) {
                        if(place.getId() == locationHistory.getMyPlaces()[i]) {
                            filterPlaces.add(place);
                        }
                    }
                }

                placeAdapter = new PlaceAdapter(context, filterPlaces);
                binding.myPlaceList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                binding.myPlaceList.setAdapter(placeAdapter);
            }

            else {
                binding.thirdInfoLayout.setVisibility(View.GONE);
            }
        }

        else if(place != null){
            // Place mode shows only the first row, so the arrow and both lower sections are
            // hidden.
            binding.arrowImage.setVisibility(View.GONE);

            requestAddress(place.getLongitude(), place.getLatitude());
            binding.secondInfoLayout.setVisibility(View.GONE);
            binding.thirdInfoLayout.setVisibility(View.GONE);
        }

        ConstraintLayout.LayoutParams layoutParams;
        // Width is 250 dp when either lower section is visible and wraps the text otherwise;
        // history mode always shows the second section, so only place mode wraps.
        if(binding.secondInfoLayout.getVisibility() == View.VISIBLE || binding.thirdInfoLayout.getVisibility() == View.VISIBLE) {
            layoutParams = new ConstraintLayout.LayoutParams(DisplayUtil.dpToPx(context, 250),
                    DisplayUtil.dpToPx(context, 48));
        }

        else {
            layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    DisplayUtil.dpToPx(context, 48));
        }

        binding.firstInfoLayout.setLayoutParams(layoutParams);
        binding.firstInfoLayout.invalidate();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // The icon opens a place only when the entry has exactly one saved place, or in place
            // mode; several places at one spot do nothing here.
            case R.id.map2_infowindow1_location_image:
                if(locationHistory != null) {
                    if(locationHistory.getMyPlaces() != null && locationHistory.getMyPlaces().length == 1) {
                        // A PlaceAdapter with an empty list is created just to run the lookup;
                        // with no item view, it anchors its deleted-place snackbar on the
                        // activity's content view, so context must be an Activity.
                        placeAdapter = new PlaceAdapter(context, new ArrayList<PlaceData>());
                        placeAdapter.checkPlaceAndOpen(locationHistory.getMyPlaces()[0]);
                    }
                }

                else if(place != null){
                    placeAdapter = new PlaceAdapter(context, new ArrayList<PlaceData>());
                    placeAdapter.checkPlaceAndOpen(place.getId());
                }
                break;

            case R.id.map2_infowindow1_layout:
            case R.id.map2_infowindow1_location_name:
            case R.id.map2_infowindow1_arrow_image:
                if(locationHistory != null) {
                    Calendar lastTime = new GregorianCalendar();
                    // "one" entries are dated by posAt and others by endTime; today's entries log
                    // "now" and older ones log "past" before the detail screen opens.
                    lastTime.setTime(DateUtil.parseIsoDate(locationHistory.getType().equalsIgnoreCase("one")? locationHistory.getPosAt() : locationHistory.getEndTime()));

                    if(DateUtil.isToday(lastTime)) {
                        WatchApp.getInstance().getDeviceInfo().logEvent("map",
                                "location", "tooltip_location_detail", "now");
                    }
                    else {
                        WatchApp.getInstance().getDeviceInfo().logEvent("map",
                                "location", "tooltip_location_detail", "past");
                    }

                    Intent intent = Map2DetailActivity.createIntent(context, locationHistory);
                    context.startActivity(intent);
                }

                else if(place != null){
                    // In place mode every click target goes through the same existence check as
                    // the icon.
                    placeAdapter = new PlaceAdapter(context, new ArrayList<PlaceData>());
                    placeAdapter.checkPlaceAndOpen(place.getId());
                }
                break;

            default: break;
        }
    }
}
