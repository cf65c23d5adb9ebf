/*
 * Makes one pass over the reverse-geocode items. The "roadaddr" item gives the road string and
 * "addr" gives the lot string, each built from region area names 1 to 4 followed by the land
 * parts, joined by single spaces. A building name comes only from roadaddr's land addition0 whose
 * type is "building". If a name appears twice, the later item overwrites the earlier one.
 */
package com.naver.labs.watch.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import watch.labs.naver.com.watchclient.model.naver.geocode.ReverseGeocodeAddition;
import watch.labs.naver.com.watchclient.model.naver.geocode.ReverseGeocodeItem;
import watch.labs.naver.com.watchclient.model.naver.geocode.ReverseGeocodeLand;
import watch.labs.naver.com.watchclient.model.naver.geocode.ReverseGeocodeRegion;

/**
 * Reverse-geocode results as {place, address}: the address is the road address when there is one,
 * else the lot address; the place is the building's name, else the address. Both "" when none.
 */
public class AddressFormatter {

    public static String[] format(Context context, List<ReverseGeocodeItem> results) {
        String road = "";
        String lot = "";
        String building = "";
        if (results != null) {
            for (ReverseGeocodeItem item : results) {
                if ("roadaddr".equals(item.getName())) {
                    // The building is read only here, so a result with only "addr" never has a
                    // building name.
                    road = join(item.getRegion(), item.getLand(), true);
                    ReverseGeocodeAddition addition = item.getLand() == null ? null : item.getLand().getAddition0();
                    if (addition != null && "building".equals(addition.getType()) && addition.getValue() != null) {
                        building = addition.getValue();
                    }
                } else if ("addr".equals(item.getName())) {
                    lot = join(item.getRegion(), item.getLand(), false);
                }
            }
        }
        // For example, road "" and lot "A B C 12-3" give {"A B C 12-3", "A B C 12-3"}. With a
        // building "X" and road "A B Road 5" the result is {"X", "A B Road 5"}.
        String address = road.length() > 0 ? road : lot;
        return new String[]{building.length() > 0 ? building : address, address};
    }

    /**
     * The road flag adds the land's name, the street, before the number. Lot addresses carry the
     * number only.
     */
    private static String join(ReverseGeocodeRegion region, ReverseGeocodeLand land, boolean road) {
        StringBuilder text = new StringBuilder();
        if (region != null) {
            append(text, region.getArea1() == null ? null : region.getArea1().getName());
            append(text, region.getArea2() == null ? null : region.getArea2().getName());
            append(text, region.getArea3() == null ? null : region.getArea3().getName());
            append(text, region.getArea4() == null ? null : region.getArea4().getName());
        }
        if (land != null) {
            if (road) {
                append(text, land.getName());
            }
            // For example, number1 "12" with number2 "3" gives "12-3", and with number2 empty
            // gives "12".
            String number = land.getNumber1();
            if (!TextUtils.isEmpty(land.getNumber2())) {
                number = number + "-" + land.getNumber2();
            }
            append(text, number);
        }
        return text.toString();
    }

    /**
     * Null and empty parts are skipped, and a space goes only between parts, so there are no
     * leading or doubled spaces.
     */
    private static void append(StringBuilder text, String part) {
        if (!TextUtils.isEmpty(part)) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(part);
        }
    }
}
