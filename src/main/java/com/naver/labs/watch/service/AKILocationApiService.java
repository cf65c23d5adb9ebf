/*
 * Hands the newest last-known fix from the enabled providers to AkiFusedApiService.sendLocation,
 * then stops. When the LocationManager or the permission is missing it sends nothing, but it still
 * stops.
 */
package com.naver.labs.watch.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;

import com.naver.labs.watch.util.PermissionUtil;

/**
 * Started once the location permission is granted: sends the phone's last known position to the
 * server, then stops.
 */
public class AKILocationApiService extends Service {

    @SuppressLint("MissingPermission")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (locationManager != null && PermissionUtil.hasLocationPermission(this)) {
            Location last = null;
            // Keeps the fix with the largest getTime. For example, gps at time 1000 and network at
            // 2000 gives the network fix. On equal times the first provider's fix stays.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            if (last != null) {
                AkiFusedApiService.sendLocation(last);
            }
        }
        // stopSelf(startId) stops the service only when this is the most recent start request, so
        // a newer start is not cut short. START_NOT_STICKY means the system does not restart it if
        // it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
