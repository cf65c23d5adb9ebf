/*
 * Holds one string field per tile layer in a holder object that each result owns, and turns a URL
 * list into one comma-joined string.
 */
package com.nhn.android.maps.model;

import java.util.List;

/**
 * The tile hosts the map server names for each layer, each a comma-joined list of URLs.
 */
public class TileSet extends BaseResult {
    public final UrlSet urls = new UrlSet();

    public static class UrlSet {
        public String vectorUrls;
        public String overlayUrls;
        public String satelliteUrls;
        public String trafficUrls;
        public String bicycleUrls;
        public String panoramaUrls;
        public String oneOrMergedUrls;
        public String baseUrls;
    }

    /**
     * A null list gives null, and an empty or all-blank list gives an empty string. For [" a ",
     * null, "", "b"] the result is "a,b".
     */
    public static String toUrls(List<String> urls) {
        if (urls == null) {
            return null;
        }
        StringBuilder joined = new StringBuilder();
        for (String url : urls) {
            if (url == null || url.trim().isEmpty()) {
                continue;
            }
            if (joined.length() > 0) {
                joined.append(',');
            }
            joined.append(url.trim());
        }
        return joined.toString();
    }
}
