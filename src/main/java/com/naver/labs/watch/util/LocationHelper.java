/*
 * Wraps the caller's listener in a platform listener and registers it with the GPS and network
 * providers that are enabled at construction. Updates come at most once a second on the main
 * looper. stop removes both registrations. Providers enabled later are not picked up.
 */
package com.naver.labs.watch.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Reports the phone's position from the platform's location providers until stopped.
 */
public class LocationHelper {

    public interface LocationListener {
        void onLocationChanged(Location location);
    }

    private final LocationManager locationManager;
    /**
     * Kept as a field, so stop removes exactly the instance that was registered.
     */
    private final android.location.LocationListener platformListener;

    @SuppressLint("MissingPermission")
    public LocationHelper(Context context, final LocationListener listener) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        platformListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // The caller must already hold the location permission. The annotation only silences lint;
        // without the permission the platform throws a SecurityException here.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                locationManager.requestLocationUpdates(provider, 1000, 0, platformListener, Looper.getMainLooper());
            }
        }
    }

    public void stop() {
        locationManager.removeUpdates(platformListener);
    }
}
