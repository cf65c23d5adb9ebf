package com.naver.labs.watch.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import watch.labs.naver.com.watchclient.model.naver.geocode.ReverseGeocodeArea;
import watch.labs.naver.com.watchclient.model.naver.geocode.ReverseGeocodeItem;
import watch.labs.naver.com.watchclient.model.naver.geocode.ReverseGeocodeLand;
import watch.labs.naver.com.watchclient.model.naver.geocode.ReverseGeocodeRegion;

/**
 * Turns reverse geocode results into {location, address}: the road address when there is one
 * (location: the building's name, else the road and number), else the lot address (location: the
 * neighbourhood and lot number). Both are empty when nothing is known.
 */
public final class AddressFormatter {
    private AddressFormatter() {
    }

    public static String[] format(Context context, List<ReverseGeocodeItem> results) {
        ReverseGeocodeItem road = find(results, "roadaddr");
        ReverseGeocodeItem lot = find(results, "addr");
        if (road != null) {
            ReverseGeocodeLand land = road.getLand();
            String street = join(land.getName(), number(land));
            String building = land.getAddition0() == null ? null : land.getAddition0().getValue();
            return new String[]{TextUtils.isEmpty(building) ? street : building,
                    join(areas(road.getRegion(), 2), street)};
        }
        if (lot != null) {
            ReverseGeocodeLand land = lot.getLand();
            ReverseGeocodeRegion region = lot.getRegion();
            String place = join(name(region == null ? null : region.getArea3()), number(land));
            return new String[]{place, join(areas(region, 4), number(land))};
        }
        return new String[]{"", ""};
    }

    private static ReverseGeocodeItem find(List<ReverseGeocodeItem> results, String name) {
        if (results != null) {
            for (ReverseGeocodeItem item : results) {
                if (item != null && name.equals(item.getName()) && item.getLand() != null) {
                    return item;
                }
            }
        }
        return null;
    }

    private static String number(ReverseGeocodeLand land) {
        if (land == null || TextUtils.isEmpty(land.getNumber1())) {
            return "";
        }
        return TextUtils.isEmpty(land.getNumber2()) ? land.getNumber1() : land.getNumber1() + "-" + land.getNumber2();
    }

    private static String areas(ReverseGeocodeRegion region, int depth) {
        if (region == null) {
            return "";
        }
        ReverseGeocodeArea[] areas = {region.getArea1(), region.getArea2(), region.getArea3(), region.getArea4()};
        String text = "";
        for (int i = 0; i < depth; i++) {
            text = join(text, name(areas[i]));
        }
        return text;
    }

    private static String name(ReverseGeocodeArea area) {
        return area == null || area.getName() == null ? "" : area.getName();
    }

    private static String join(String first, String second) {
        first = first == null ? "" : first.trim();
        second = second == null ? "" : second.trim();
        if (first.isEmpty()) {
            return second;
        }
        return second.isEmpty() ? first : first + " " + second;
    }
}
