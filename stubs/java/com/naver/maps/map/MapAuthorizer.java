package com.naver.maps.map;

import android.content.Context;

/**
 * Stands in for the map SDK's client authorization against the maker's server. No request is
 * made: the client counts as authorized, and there is no default style (the app sets its own).
 */
public class MapAuthorizer {
    private static MapAuthorizer instance;

    public static synchronized MapAuthorizer getInstance(Context context) {
        if (instance == null) {
            instance = new MapAuthorizer();
        }
        return instance;
    }

    public void authorize(MapAuthorizerCallback callback) {
        callback.onAuthorized();
    }

    public String getDefaultStyleUrl() {
        return null;
    }

    public interface MapAuthorizerCallback {
        void onAuthorized();

        void onAuthorizationFailed(Exception e);
    }
}
