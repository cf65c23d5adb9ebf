package com.naver.maps.map.storage;

import android.content.Context;

/**
 * Stands in for the map SDK's tile and style file source (HTTP and cache of the native engine).
 * Nothing is fetched: it only knows whether the map is active.
 */
public class FileSource {
    private static FileSource instance;

    private int activeCount;

    public static synchronized FileSource getInstance(Context context) {
        if (instance == null) {
            instance = new FileSource();
        }
        return instance;
    }

    public synchronized void activate() {
        activeCount++;
    }

    public synchronized void deactivate() {
        if (activeCount > 0) {
            activeCount--;
        }
    }

    public synchronized boolean isActivated() {
        return activeCount > 0;
    }
}
