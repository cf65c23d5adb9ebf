/*
 * Maps a location-history entry to the marker code that MapMarkerProvider turns into an icon. A
 * last position timestamped today yields 301 or 302, depending on whether more than 15 minutes
 * have passed since it. Otherwise an entry linked to exactly one saved place yields 304–316 by tab
 * type and academy type, several places yield 318, and anything else yields 303.
 */
package com.naver.labs.watch.component.home.map;

import com.naver.labs.watch.component.home.setting.watch.mylocation.MyPlaceActivity;
import com.naver.labs.watch.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import watch.labs.naver.com.watchclient.model.location.LocationHistoryData;
import watch.labs.naver.com.watchclient.model.place.PlaceData;

public class MarkerTypeResolver {

    public static int getMarkerType(LocationHistoryData location) {
        if(location.isLastPosition()) {
            GregorianCalendar gregor = new GregorianCalendar();
            // Formats the current time in the same ISO pattern, with a numeric zone offset, so it
            // can be compared against the entry's time string.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            if (location.getType().equalsIgnoreCase("group")
                    && DateUtil.isTodayIso(location.getEndTime())) {

                // A group is measured from its end time and a single fix from posAt. A last
                // position not from today falls through to the place rules below.
                if(DateUtil.isGapOver15Minutes(location.getEndTime(), sdf.format(gregor.getTime()))) {
                    return 302;
                } else {
                    return 301;
                }
            } else if (location.getType().equalsIgnoreCase("one")
                    && DateUtil.isTodayIso(location.getPosAt())) {
                if(DateUtil.isGapOver15Minutes(location.getPosAt(), sdf.format(gregor.getTime()))) {
                    return 302;
                } else {
                    return 301;
                }
            }
        }

        if(location.isMyPlace() && location.getMyPlaces()!=null) {
            if(location.getMyPlaces().size() == 1) {
                if(((PlaceData) location.getMyPlaces().get(0)).getTabType().equalsIgnoreCase("home")) {
                    return 304;
                } else if(((PlaceData) location.getMyPlaces().get(0)).getTabType().equalsIgnoreCase("school")) {
                    return 305;
                } else if(((PlaceData) location.getMyPlaces().get(0)).getTabType().equalsIgnoreCase("academy")) {
                    if(((PlaceData) location.getMyPlaces().get(0)).getAcademyType()!=null) {
                        // The academy type's index in PLACE_TYPES picks the code, for example
                        // index 2 gives 309. An academy with no type or no match gets 306.
                        for (int i = 0; i < MyPlaceActivity.PLACE_TYPES.size(); i++) {
                            if (((PlaceData) location.getMyPlaces().get(0)).getAcademyType().equalsIgnoreCase(MyPlaceActivity.PLACE_TYPES.get(i).first)) {
                                return 307 + i;
                            }
                        }
                    }
                    return 306;
                } else {
                    return 303;
                }
            } else {
                return 318;
            }
        }
        return 303;
    }

    /**
     * Any code above 300 counts, which covers every code returned above as well as the 5001+ and
     * 6000+ codes the provider draws.
     */
    public static boolean isTimeMarker(int markerType) {
        return markerType > 300;
    }

}
