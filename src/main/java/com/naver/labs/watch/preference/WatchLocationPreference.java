/*
 * Keeps each watch's list of saved locations as one object under a key built from a prefix and the
 * watch id, in a dedicated store.
 */
package com.naver.labs.watch.preference;

import android.content.Context;

import com.naver.labs.watch.component.home.setting.watch.mylocation.SavedLocation;
import com.naver.labs.watch.storage.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class WatchLocationPreference {
    private PrefsHelper preferences;

    private static final String PREF_KEY_LOCATION_KEY_PREFIX = "PREF_KEY_LOCATION_KEY_PREFIX_";

    public WatchLocationPreference(Context context) {
        this.preferences = new PrefsHelper(context, "watch_location_preference");
    }

    public ArrayList<SavedLocation> getLocations(String watchId) {
        ArrayList<SavedLocation> savedLocations = (ArrayList<SavedLocation>) preferences.getObject(PREF_KEY_LOCATION_KEY_PREFIX + watchId, SavedLocation[].class);
        // A missing entry becomes an empty list, so callers never receive null.
        if (savedLocations == null) {
            savedLocations = new ArrayList<>();
        }
        return savedLocations;
    }

    /**
     * Replaces the whole stored list for this watch, so callers must pass the full list, not just
     * the additions.
     */
    public void saveLocations(String watchId, List<SavedLocation> locations) {
        preferences.putObject(PREF_KEY_LOCATION_KEY_PREFIX + watchId, locations);
    }
}
