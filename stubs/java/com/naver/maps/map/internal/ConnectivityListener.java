package com.naver.maps.map.internal;

/**
 * Stands in for the map SDK's connectivity callback.
 */
public interface ConnectivityListener {
    void onNetworkStateChanged(boolean connected);
}
