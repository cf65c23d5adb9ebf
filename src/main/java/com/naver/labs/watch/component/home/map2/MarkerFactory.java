/*
 * Builds Naver Map Marker overlays for places, location-history points and the watch's current
 * location. Simple markers use a decoded drawable as the icon. Richer ones fill views held by a
 * shared BaseMapLocationBinding (text, colours, visibility, images), measure and lay out the
 * enclosing layout, and copy its drawing cache into a bitmap icon. Because every such call
 * rewrites the same views, each marker's icon reflects the binding's state at the moment it was
 * built. Most creators reuse a passed-in marker, or make a new one when it is null, and set its
 * position, an id tag, an anchor and a z-index.
 */
package com.naver.labs.watch.component.home.map2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.binding.BaseMapLocationBinding;
import com.naver.labs.watch.util.DisplayUtil;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.overlay.Marker;
import com.naver.maps.map.overlay.OverlayImage;

import java.util.ArrayList;
import java.util.GregorianCalendar;

import watch.labs.naver.com.watchclient.model.contact.ContactData;
import watch.labs.naver.com.watchclient.model.location.LocationHistoryV2Data;
import watch.labs.naver.com.watchclient.model.place.PlaceData;

/**
 * Z-index layers, from low to high: history 5000, plain place 10000, place in my-place mode 20000,
 * my-place 29000, current background 29999, then current location, current my-place and
 * multi-place history at 30000. The current marker therefore draws just above its background.
 */
public class MarkerFactory {

    /**
     * Used to reach resources for drawables, colours and dimension sizes.
     */
    private Context context;
    /**
     * Watch contact, taken from the auth manager's last watch unless one is passed in. The
     * current-location methods reload it when it is null.
     */
    private ContactData contact;
    /**
     * Views that the snapshot methods write into. It is null with the one-argument constructor;
     * only the knob, location, history and stay creators avoid touching it.
     */
    private BaseMapLocationBinding binding;

    public MarkerFactory(Context context) {
        this.context = context;
        contact = WatchApp.getInstance().getAuthManager().getLastWatch();
        binding = null;
    }

    public MarkerFactory(Context context, BaseMapLocationBinding binding) {
        this.context = context;
        contact = WatchApp.getInstance().getAuthManager().getLastWatch();
        this.binding = binding;
    }

    public MarkerFactory(Context context, ContactData contact, BaseMapLocationBinding binding) {
        this.context = context;
        this.contact = contact;
        this.binding = binding;
    }


    /**
     * Maps a place to a drawable id by tab type. Academy places are further split by academy type.
     * grayOn takes priority and returns the _gs variant; otherwise isSelected picks the plain
     * variant and unselected picks _g. Matching ignores case, so "Home" and "HOME" both give
     * mapcon_01.
     */
    private int getNodeIconRes(PlaceData node, boolean isSelected,boolean grayOn){

        if(node.getTabType().equalsIgnoreCase("home")){

            if(grayOn){
                return R.drawable.map_node_mapcon_01_gs;
            }else{
                return isSelected ? R.drawable.map_node_mapcon_01 :  R.drawable.map_node_mapcon_01_g;
            }


        }else if(node.getTabType().equalsIgnoreCase("school")){
            if(grayOn){
                return R.drawable.map_node_mapcon_02_gs;
            }else {
                return isSelected? R.drawable.map_node_mapcon_02 : R.drawable.map_node_mapcon_02_g;
            }


        }else if(node.getTabType().equalsIgnoreCase("academy")){


            // An academy with no academy type uses the generic academy icon, mapcon_03.
            if(node.getAcademyType()==null){
                if(grayOn){
                    return R.drawable.map_node_mapcon_03_gs;
                }else{
                    return isSelected ? R.drawable.map_node_mapcon_03 :  R.drawable.map_node_mapcon_03_g;
                }

            }else{

                if(node.getAcademyType().equalsIgnoreCase("piano")) {

                    if(grayOn){
                        return R.drawable.map_node_mapcon_04_gs;
                    }else {
                        return isSelected? R.drawable.map_node_mapcon_04 : R.drawable.map_node_mapcon_04_g;
                    }

                }else if(node.getAcademyType().equalsIgnoreCase("painting")){

                    if(grayOn){
                        return R.drawable.map_node_mapcon_05_gs;
                    }else {
                        return isSelected? R.drawable.map_node_mapcon_05 : R.drawable.map_node_mapcon_05_g;
                    }

                }else if(node.getAcademyType().equalsIgnoreCase("taekwondo")){
                    if(grayOn){
                        return R.drawable.map_node_mapcon_06_gs;
                    }else {
                        return isSelected? R.drawable.map_node_mapcon_06 : R.drawable.map_node_mapcon_06_g;
                    }

                }else if(node.getAcademyType().equalsIgnoreCase("soccer")){
                    if(grayOn){
                        return R.drawable.map_node_mapcon_07_gs;
                    }else {
                        return isSelected? R.drawable.map_node_mapcon_07 : R.drawable.map_node_mapcon_07_g;
                    }

                }else if(node.getAcademyType().equalsIgnoreCase("math")){
                    if(grayOn){
                        return R.drawable.map_node_mapcon_08_gs;
                    }else {
                        return isSelected? R.drawable.map_node_mapcon_08 : R.drawable.map_node_mapcon_08_g;
                    }

                }else if(node.getAcademyType().equalsIgnoreCase("english")){
                    if(grayOn){
                        return R.drawable.map_node_mapcon_09_gs;
                    }else {
                        return isSelected? R.drawable.map_node_mapcon_09 : R.drawable.map_node_mapcon_09_g;
                    }

                }else if(node.getAcademyType().equalsIgnoreCase("essay")){
                    if(grayOn){
                        return R.drawable.map_node_mapcon_10_gs;
                    }else {
                        return isSelected? R.drawable.map_node_mapcon_10 : R.drawable.map_node_mapcon_10_g;
                    }

                }else if(node.getAcademyType().equalsIgnoreCase("tutoring")){
                    if(grayOn){
                        return R.drawable.map_node_mapcon_11_gs;
                    }else {
                        return isSelected? R.drawable.map_node_mapcon_11 : R.drawable.map_node_mapcon_11_g;
                    }

                }else if(node.getAcademyType().equalsIgnoreCase("swimming")){
                    if(grayOn){
                        return R.drawable.map_node_mapcon_12_gs;
                    }else {
                        return isSelected? R.drawable.map_node_mapcon_12 : R.drawable.map_node_mapcon_12_g;
                    }

                }else if(node.getAcademyType().equalsIgnoreCase("gabe")){
                    if(grayOn){
                        return R.drawable.map_node_mapcon_13_gs;
                    }else {
                        return isSelected? R.drawable.map_node_mapcon_13 : R.drawable.map_node_mapcon_13_g;
                    }

                }else{
                    // Any unrecognised academy type falls back to the same mapcon_03 icon used
                    // when the type is null.
                    if(grayOn){
                        return R.drawable.map_node_mapcon_03_gs;
                    }else{
                        return isSelected ? R.drawable.map_node_mapcon_03 :  R.drawable.map_node_mapcon_03_g;
                    }

                }


            }



        }else{

            // Every tab type other than home, school or academy shares mapcon_14.
            if(grayOn){
                return R.drawable.map_node_mapcon_14_gs;
            }else {
                return isSelected? R.drawable.map_node_mapcon_14 : R.drawable.map_node_mapcon_14_g;
            }
        }


    }


    public Marker createPlaceKnobMarker(PlaceData place) {

        Marker marker = new Marker();
        // Latitude and longitude arrive as strings; Double.valueOf throws NumberFormatException on
        // non-numeric text.
        marker.setPosition(new LatLng(Double.valueOf(place.getLatitude()), Double.valueOf(place.getLongitude())));

        // An anchor y of 0.6 puts the map point slightly below the icon's centre.
        marker.setAnchor(new PointF(0.5f, 0.6f));
        Bitmap iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ico_map_knob_01);
        marker.setIcon(OverlayImage.fromBitmap(iconBitmap));
        return marker;

    }


    /**
     * Returns a fresh knob marker at the history point's representative coordinates, tagged with
     * its id as a string.
     */
    public Marker createLocationMarker(Marker marker, LocationHistoryV2Data locationHistoryV2) {
        Marker markerKnob = new Marker();
        markerKnob.setPosition(new LatLng(locationHistoryV2.getLatitudeRepresent(), locationHistoryV2.getLongitudeRepresent()));
        markerKnob.setTag(String.valueOf(locationHistoryV2.getId()));

        markerKnob.setAnchor(new PointF(0.5f, 0.6f));
        Bitmap iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ico_map_knob_01);
        markerKnob.setIcon(OverlayImage.fromBitmap(iconBitmap));

        return markerKnob;
    }

    /**
     * Picks a history icon by priority: selected first, then linked to two or more places, then a
     * duplicate group, then the point's own state. The default z-index of 5000 is raised only in
     * the linked case.
     */
    public Marker createHistoryMarker(Marker marker, LocationHistoryV2Data locationHistoryV2, Boolean isSelected) {

        Marker historyMarker = new Marker();
        // When no marker is passed in, the new one is configured and returned; otherwise the
        // caller's marker is updated in place.
        if (marker == null) {
            marker = historyMarker;
        }
        marker.setPosition(new LatLng(locationHistoryV2.getLatitudeRepresent(), locationHistoryV2.getLongitudeRepresent()));
        marker.setTag(String.valueOf(locationHistoryV2.getId()));
        marker.setAnchor(new PointF(0.5f, 0.5f));

        marker.setZIndex(5000);

        Bitmap iconBitmap;

        if (isSelected) {
            iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ico_marker_bl);

        } else if (locationHistoryV2.getMyPlaces() != null && locationHistoryV2.getMyPlaces().length >= 2) {
            // A point linked to at least two places is lifted to 30000 so it draws above ordinary
            // history and place markers.
            marker.setZIndex(30000);
            iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ico_marker_link);

        } else {
            // A group of more than one duplicate uses the move icon only if every member is in the
            // MOVE state. For example, [MOVE, STAY] stops at the second member and gets the stay
            // icon. Both branches return early, so the point's own state is ignored.
            if (locationHistoryV2.getDuplicateLocation() != null && locationHistoryV2.getDuplicateLocation().size() > 1) {
                boolean allMoving = true;
                for (LocationHistoryV2Data duplicate : locationHistoryV2.getDuplicateLocation()) {
                    if (!duplicate.getState().equalsIgnoreCase("MOVE")) {
                        allMoving = false;
                        break;
                    }
                }
                if (allMoving) {
                    iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.marker_bl_move);
                    marker.setIcon(OverlayImage.fromBitmap(iconBitmap));
                    return marker;
                } else {
                    iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.marker_stay);
                    marker.setIcon(OverlayImage.fromBitmap(iconBitmap));
                    return marker;
                }
            }

            // For a single point, state "MOVE" (in any case) gives the move icon; any other state
            // gives the stay icon.
            if (locationHistoryV2.getState().equalsIgnoreCase("MOVE")) {
                iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.marker_bl_move);
            } else {
                iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.marker_stay);
            }
        }
        marker.setIcon(OverlayImage.fromBitmap(iconBitmap));
        return marker;
    }

    /**
     * Renders a numbered badge from the binding's detail layout. pos is zero-based, so pos 0 shows
     * "1". Unlike the other history markers, it is placed at getLatitude/getLongitude rather than
     * the representative coordinates.
     */
    public Marker createNumberedMarker(Marker marker, LocationHistoryV2Data locationHistoryV2, Boolean isSelected, int pos) {

        Marker historyMarker = new Marker();
        if (marker == null) {
            marker = historyMarker;
        }
        marker.setPosition(new LatLng(locationHistoryV2.getLatitude(), locationHistoryV2.getLongitude()));
        marker.setTag(String.valueOf(locationHistoryV2.getId()));
        marker.setAnchor(new PointF(0.5f, 0.5f));

        // Only the height is fixed here; the width follows the snapshot bitmap.
        marker.setHeight(context.getResources().getDimensionPixelSize(R.dimen.marker_detail_height));


        // Selected badges get wt text and unselected ones 555555. The layout's selected flag set
        // below lets selector backgrounds switch with it.
        if (isSelected) {
            binding.detailLocationInfoText.setTextColor(context.getResources().getColor(R.color.wt));
        } else {
            binding.detailLocationInfoText.setTextColor(context.getResources().getColor(R.color.color_555555));
        }
        binding.detailLocationInfoText.setText(String.valueOf(pos + 1));
        binding.detailLocationInfoText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        binding.detailLocationInfoLayout.setSelected(isSelected);

        LinearLayout myplaceLayout = binding.detailLocationInfoLayout;
        // Measuring with UNSPECIFIED specs and laying out at the origin sizes the layout to its
        // current content before the cache is built. The bitmap is taken before the cache is
        // disabled again.
        myplaceLayout.setDrawingCacheEnabled(true);
        myplaceLayout.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        myplaceLayout.layout(0, 0, myplaceLayout.getMeasuredWidth(), myplaceLayout.getMeasuredHeight());
        myplaceLayout.buildDrawingCache(true);
        Bitmap bitmap = Bitmap.createBitmap(myplaceLayout.getDrawingCache());
        myplaceLayout.setDrawingCacheEnabled(false);
        marker.setIcon(OverlayImage.fromBitmap(bitmap));


        return marker;
    }



    /**
     * Renders a my-place label for a history point, using the first id in its linked places.
     * getMyPlaces() must be non-null with at least one entry, and the binding must be present.
     */
    public Marker createMyPlaceMarker(Marker marker, final LocationHistoryV2Data locationHistoryV2, ArrayList<PlaceData> myplaceList, Boolean isSelected) {

        Marker myplaceMarker = new Marker();
        if (marker == null) {
            marker = myplaceMarker;
        }
        marker.setPosition(new LatLng(locationHistoryV2.getLatitudeRepresent(), locationHistoryV2.getLongitudeRepresent()));
        marker.setTag(String.valueOf(locationHistoryV2.getId()));
        marker.setAnchor(new PointF(0.5f, 0.5f));

        // 29000 sits below the current background (29999) and the current markers (30000), but
        // above places and ordinary history.
        marker.setZIndex(29000);

        marker.setWidth(context.getResources().getDimensionPixelSize(R.dimen.marker_myplace_width));
        marker.setHeight(context.getResources().getDimensionPixelSize(R.dimen.marker_myplace_height));
        // Stops at the first place whose id matches. If none matches, the text and image keep
        // whatever an earlier call left in the shared views.
        for (PlaceData myPlace : myplaceList) {
            if (locationHistoryV2.getMyPlaces()[0] == myPlace.getId()) {
                binding.myplaceText.setText(myPlace.getName());
                binding.myplaceImage.setImageDrawable(context.getResources().getDrawable(getNodeIconRes(myPlace,true,false)));
                break;
            }
        }

        // Selected labels use bl01 text and unselected ones wt.
        if (isSelected) {
            binding.myplaceText.setTextColor(context.getResources().getColor(R.color.bl01));
        } else {
            binding.myplaceText.setTextColor(context.getResources().getColor(R.color.wt));
        }

        binding.myplaceText.setVisibility(View.VISIBLE);
        // Always uses the "start" background, unlike createPlaceMarker, which picks arrival or
        // non-arrival styles.
        binding.myplaceText.setBackground(context.getResources().getDrawable(R.drawable.selector_bg_map2_myplace_start));
        binding.myplaceText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        binding.myplaceText.setPadding(DisplayUtil.dpToPx(context, 8), 0, DisplayUtil.dpToPx(context, 8), 0);
        binding.myplaceLayout.setSelected(isSelected);
        LinearLayout myplaceLayout = binding.myplaceLayout;
        myplaceLayout.setDrawingCacheEnabled(true);
        myplaceLayout.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        myplaceLayout.layout(0, 0, myplaceLayout.getMeasuredWidth(), myplaceLayout.getMeasuredHeight());
        myplaceLayout.buildDrawingCache(true);
        Bitmap bitmap = Bitmap.createBitmap(myplaceLayout.getDrawingCache());
        myplaceLayout.setDrawingCacheEnabled(false);
        marker.setIcon(OverlayImage.fromBitmap(bitmap));


        return marker;
    }


    /**
     * Renders the current-location label for a point that sits at a my-place. inPlace chooses
     * between the history image and the current image layout.
     */
    public Marker createCurrentMyPlaceMarker(Marker marker, LocationHistoryV2Data locationHistoryV2, ArrayList<PlaceData> myplaceList, boolean isSelected, boolean inPlace) {

        Marker myplaceMarker = new Marker();
        if (marker == null) {
            marker = myplaceMarker;
        }
        marker.setPosition(new LatLng(locationHistoryV2.getLatitudeRepresent(), locationHistoryV2.getLongitudeRepresent()));
        marker.setTag(String.valueOf(locationHistoryV2.getId()));

        // Both images are hidden first so that no visibility left by an earlier call carries into
        // this snapshot.
        binding.myplaceCurrentImageLayout.setVisibility(View.GONE);
        binding.myplaceCurrentHistoryImage.setVisibility(View.GONE);
        if (isSelected) {
            binding.myplaceCurrentText.setTextColor(context.getResources().getColor(R.color.bl01));
        } else {
            binding.myplaceCurrentText.setTextColor(context.getResources().getColor(R.color.wt));
        }
        // Outside the place, the current image copies the drawable from currentTempImage, and the
        // views are invalidated before the snapshot is drawn.
        if(inPlace){
            binding.myplaceCurrentHistoryImage.setVisibility(View.VISIBLE);
            binding.myplaceCurrentImageLayout.setVisibility(View.GONE);
        }else{
            binding.myplaceCurrentHistoryImage.setVisibility(View.GONE);
            binding.myplaceCurrentImageLayout.setVisibility(View.VISIBLE);
            binding.currentImage.invalidate();

            binding.myplaceCurrentImage.setImageDrawable(binding.currentTempImage.getDrawable());
            binding.myplaceCurrentImage.invalidate();
            binding.myplaceCurrentImageLayout.invalidate();

        }

        marker.setWidth(context.getResources().getDimensionPixelSize(R.dimen.marker_current_myplace_width));
        marker.setHeight(context.getResources().getDimensionPixelSize(R.dimen.marker_current_myplace_height));
        marker.setAnchor(new PointF(0.5f, 0.5f));
        marker.setZIndex(30000);


        // The name is written only when exactly one place is linked. With two or more, the label
        // keeps its previous text.
        if(locationHistoryV2.getMyPlaces().length == 1){
            for(PlaceData myPlace : myplaceList){
                if (locationHistoryV2.getMyPlaces()[0] == myPlace.getId()) {
                    binding.myplaceCurrentText.setText(myPlace.getName());
                }
            }
        }

        binding.myplaceCurrentText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        binding.myplaceCurrentText.setPadding(DisplayUtil.dpToPx(context, 8), 0, DisplayUtil.dpToPx(context, 8), 0);
        binding.myplaceCurrentLayout.setSelected(isSelected);
        LinearLayout myplaceLayout = binding.myplaceCurrentLayout;
        myplaceLayout.setDrawingCacheEnabled(true);
        myplaceLayout.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        myplaceLayout.layout(0, 0, myplaceLayout.getMeasuredWidth(), myplaceLayout.getMeasuredHeight());
        myplaceLayout.buildDrawingCache(true);
        Bitmap bitmap = Bitmap.createBitmap(myplaceLayout.getDrawingCache());
        myplaceLayout.setDrawingCacheEnabled(false);
        marker.setIcon(OverlayImage.fromBitmap(bitmap));


        return marker;
    }


    /**
     * Renders the current-location marker from map2CurrentImageLayout at z-index 30000.
     * directionOn decides which child view is visible in the snapshot.
     */
    public Marker createCurrentLocationMarker(Marker marker, LocationHistoryV2Data locationHistoryV2, boolean directionOn) {

        if(contact== null){
            contact = WatchApp.getInstance().getAuthManager().getLastWatch();
        }

        // Both variants are hidden first, then exactly one is shown by the directionOn branch
        // below.
        binding.currentHistoryImage.setVisibility(View.GONE);
        binding.currentImageLayout.setVisibility(View.GONE);


        Marker currentMarker = new Marker();
        if (marker == null) {
            marker = currentMarker;
        }
        marker.setPosition(new LatLng(locationHistoryV2.getLatitudeRepresent(), locationHistoryV2.getLongitudeRepresent()));
        marker.setTag(String.valueOf(locationHistoryV2.getId()));

        marker.setWidth(context.getResources().getDimensionPixelSize(R.dimen.marker_current_width));
        marker.setHeight(context.getResources().getDimensionPixelSize(R.dimen.marker_current_height));
        marker.setAnchor(new PointF(0.5f, 0.5f));
        marker.setZIndex(30000);
        RelativeLayout locationLayout;
        // With direction on, the image layout is shown. Otherwise the history image is shown and
        // currentImage takes currentTempImage's drawable.
        if (directionOn) {
            binding.currentImageLayout.setVisibility(View.VISIBLE);
            binding.currentHistoryImage.setVisibility(View.GONE);
        } else {
            binding.currentImageLayout.setVisibility(View.GONE);
            binding.currentHistoryImage.setVisibility(View.VISIBLE);
            binding.currentImage.setImageDrawable(binding.currentTempImage.getDrawable());
        }

        locationLayout = binding.map2CurrentImageLayout;
        locationLayout.setDrawingCacheEnabled(true);
        locationLayout.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        locationLayout.layout(0, 0, locationLayout.getMeasuredWidth(), locationLayout.getMeasuredHeight());
        locationLayout.buildDrawingCache(true);
        Bitmap bitmap = Bitmap.createBitmap(locationLayout.getDrawingCache());
        locationLayout.setDrawingCacheEnabled(false);
        marker.setIcon(OverlayImage.fromBitmap(bitmap));


        return marker;
    }


    /**
     * Renders a place label. In my-place mode its style depends on whether today's start time has
     * passed; otherwise selection decides between a gray labelled icon and a bare icon.
     */
    public Marker createPlaceMarker(Marker marker, PlaceData node, boolean isSelected, boolean isMyplaceMode) {
        Marker placeMarker = new Marker();
        if (marker == null) {
            marker = placeMarker;
        }
        marker.setPosition(new LatLng(Double.valueOf(node.getLatitude()), Double.valueOf(node.getLongitude())));
        marker.setTag(String.valueOf(node.getId()));
        marker.setAnchor(new PointF(0.5f, 0.5f));

        marker.setWidth(context.getResources().getDimensionPixelSize(R.dimen.marker_myplace_width));
        marker.setHeight(context.getResources().getDimensionPixelSize(R.dimen.marker_myplace_height));
        if (isMyplaceMode) {
            marker.setZIndex(20000);
            binding.myplaceImage.setImageDrawable(context.getResources().getDrawable(getNodeIconRes(node,true,false)));
            binding.myplaceText.setVisibility(View.VISIBLE);

            // arrival is today's date with now's seconds and milliseconds, but with the hour and
            // minute set to the place's start. Example: start 15:30 and now 14:00 gives the
            // scheduled style; at 15:30:20 the two times are equal, so the non-arrival style
            // applies.
            GregorianCalendar now = new GregorianCalendar();
            GregorianCalendar arrival = (GregorianCalendar) now.clone();
            arrival.set(GregorianCalendar.HOUR_OF_DAY,node.getStartHour());
            arrival.set(GregorianCalendar.MINUTE,node.getStartMinute());

            if(now.getTimeInMillis() < arrival.getTimeInMillis()) {//예정
                if (isSelected) {
                    // Scheduled places show 1ecce6 text when selected, wt otherwise, on the
                    // arrival background.
                    binding.myplaceText.setTextColor(context.getResources().getColor(R.color.color_1ecce6));
                } else {
                    binding.myplaceText.setTextColor(context.getResources().getColor(R.color.wt));
                }
                binding.myplaceText.setBackground(context.getResources().getDrawable(R.drawable.selector_bg_map2_myplace_arrival));
            }else{//미도착
                if (isSelected) {
                    // Places whose start time has passed show red01 text when selected, wt
                    // otherwise, on the non-arrival background.
                    binding.myplaceText.setTextColor(context.getResources().getColor(R.color.red01));
                } else {
                    binding.myplaceText.setTextColor(context.getResources().getColor(R.color.wt));
                }
                binding.myplaceText.setBackground(context.getResources().getDrawable(R.drawable.selector_bg_map2_myplace_non_arrival));
            }


        } else {
            // Outside my-place mode, places sit at 10000, below my-place-mode places at 20000.
            marker.setZIndex(10000);


            // Selected shows the gray (_gs) icon with a gr03 label. Unselected shows the
            // unselected icon with the label hidden, so the snapshot narrows to the icon alone.
            if (isSelected) {
                binding.myplaceImage.setImageDrawable(context.getResources().getDrawable(getNodeIconRes(node,false,true)));
                binding.myplaceText.setVisibility(View.VISIBLE);
                binding.myplaceText.setTextColor(context.getResources().getColor(R.color.gr03));
                binding.myplaceText.setBackground(context.getResources().getDrawable(R.drawable.selector_bg_map2_myplace_non_place));
            } else {
                binding.myplaceImage.setImageDrawable(context.getResources().getDrawable(getNodeIconRes(node,false,false)));
                binding.myplaceText.setVisibility(View.GONE);
            }
        }

        // The name is written in every branch, even when the label is hidden.
        binding.myplaceText.setText(node.getName());
        binding.myplaceText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        binding.myplaceText.setPadding(DisplayUtil.dpToPx(context, 8), 0, DisplayUtil.dpToPx(context, 8), 0);
        binding.myplaceLayout.setSelected(isSelected);

        LinearLayout myplaceLayout = binding.myplaceLayout;
        myplaceLayout.setDrawingCacheEnabled(true);
        myplaceLayout.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        myplaceLayout.layout(0, 0, myplaceLayout.getMeasuredWidth(), myplaceLayout.getMeasuredHeight());
        myplaceLayout.buildDrawingCache(true);
        Bitmap bitmap = Bitmap.createBitmap(myplaceLayout.getDrawingCache());
        myplaceLayout.setDrawingCacheEnabled(false);
        marker.setIcon(OverlayImage.fromBitmap(bitmap));

        return marker;
    }



    /**
     * Same knob icon and anchor as createPlaceKnobMarker, but from raw string coordinates;
     * non-numeric text throws NumberFormatException.
     */
    public Marker createKnobMarker(String lat, String lng) {

        Marker markerKnob = new Marker();
        markerKnob.setPosition(new LatLng(Double.valueOf(lat), Double.valueOf(lng)));

        markerKnob.setAnchor(new PointF(0.5f, 0.6f));
        Bitmap iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ico_map_knob_01);
        markerKnob.setIcon(OverlayImage.fromBitmap(iconBitmap));
        return markerKnob;

    }




    /**
     * Always returns a new marker from the binding's currentImageBackground. Its z-index of 29999
     * keeps it just under the current-location marker at 30000.
     */
    public Marker createCurrentBackgroundMarker(LocationHistoryV2Data location, boolean directionOn) {

        if(contact== null){
            contact = WatchApp.getInstance().getAuthManager().getLastWatch();
        }
        Marker currentMarker = new Marker();
        currentMarker.setPosition(new LatLng(location.getLatitudeRepresent(), location.getLongitudeRepresent()));
        currentMarker.setWidth(context.getResources().getDimensionPixelSize(R.dimen.marker_current_bg_width));
        currentMarker.setHeight(context.getResources().getDimensionPixelSize(R.dimen.marker_current_bg_height));
        currentMarker.setZIndex(29999);

        // With direction on, the anchor moves to 0.64 down the image, so the bitmap shifts upward
        // relative to the map point.
        if (directionOn) {
            currentMarker.setAnchor(new PointF(0.5f, 0.64f));
        } else {
            currentMarker.setAnchor(new PointF(0.5f, 0.5f));
        }

        RelativeLayout locationLayout;

        locationLayout = binding.currentImageBackground;
        locationLayout.setDrawingCacheEnabled(true);
        locationLayout.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        locationLayout.layout(0, 0, locationLayout.getMeasuredWidth(), locationLayout.getMeasuredHeight());
        locationLayout.buildDrawingCache(true);
        Bitmap bitmap = Bitmap.createBitmap(locationLayout.getDrawingCache());
        locationLayout.setDrawingCacheEnabled(false);
        currentMarker.setIcon(OverlayImage.fromBitmap(bitmap));
        return currentMarker;
    }

    /**
     * Decodes the stay icon at string coordinates with the knob's 0.6 anchor; parsing has the same
     * NumberFormatException rule.
     */
    public Marker createStayMarker(String lat, String lng) {

        Marker marker = new Marker();
        marker.setPosition(new LatLng(Double.valueOf(lat), Double.valueOf(lng)));


        marker.setAnchor(new PointF(0.5f, 0.6f));
        Bitmap iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_marker_stay);
        marker.setIcon(OverlayImage.fromBitmap(iconBitmap));
        return marker;

    }

}
