/*
 * Registers itself as a LocationListener with every enabled provider except passive, with updates
 * delivered on the main looper. Each fix goes through sendLocation, which posts latitude and
 * longitude as decimal strings to the location API's updateGeoLocation. requestLocationUpdates and
 * removeLocationUpdates are called as a pair. The static sendLocation also serves
 * AKILocationApiService's one-off send. Server replies and failures are ignored.
 */
package com.naver.labs.watch.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.util.PermissionUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import watch.labs.naver.com.watchclient.model.CommonResponse;

/**
 * The phone's own position while auto positioning is on: location updates from the platform's
 * providers, each fix sent to the server.
 */
public class AkiFusedApiService implements LocationListener {
    /**
     * Minimum time between updates for each provider, 60,000 ms. The distance threshold passed
     * with it is 0, so time alone limits the rate.
     */
    private static final long INTERVAL_MS = 60 * 1000;

    private final LocationManager locationManager;
    private final Context context;

    public AkiFusedApiService(Context context) {
        // The application context is kept, so the listener holds no activity.
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public void requestLocationUpdates() {
        // Without the manager or the permission it returns silently, and nothing retries later.
        if (locationManager == null || !PermissionUtil.hasLocationPermission(context)) {
            return;
        }
        for (String provider : locationManager.getProviders(true)) {
            // The passive provider only relays fixes that other requests produce, so it is left
            // out.
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                locationManager.requestLocationUpdates(provider, INTERVAL_MS, 0, this, Looper.getMainLooper());
            }
        }
    }

    public void removeLocationUpdates() {
        if (locationManager != null) {
            // A single removeUpdates(this) drops the registrations on all providers, because every
            // one used the same listener.
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        sendLocation(location);
    }

    /**
     * Package-private and static, so AKILocationApiService can send one fix without an instance.
     */
    static void sendLocation(Location location) {
        Logger.info("phone location " + location.getLatitude() + "," + location.getLongitude());
        // Sent asynchronously with enqueue. Both callbacks are empty, so the result is neither
        // logged nor retried.
        WatchApp.getInstance().getApiClient().getLocationApi()
                .updateGeoLocation(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()))
                .enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                    }

                    @Override
                    public void onFailure(Call<CommonResponse> call, Throwable t) {
                    }
                });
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
}
