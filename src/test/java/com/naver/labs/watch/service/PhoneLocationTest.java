/*
 * Checks that the phone's own position is sent to /api/location/mobile/update_geo_location, with
 * Robolectric's location manager shadow supplying the fixes. Setup signs a parent in without
 * pairing a watch and enables the GPS provider. The service started by intent sends the last known
 * fix when location permission is granted. The fused helper sends each simulated fix until its
 * updates are removed. Without the permission, no request is sent.
 */
package com.naver.labs.watch.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.component.home.setting.SettingsTestBase;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class PhoneLocationTest extends SettingsTestBase {
    private LocationManager locationManager;

    /** A parent who signed in, with no watch. */
    @Override
    @Before
    public void signInAndPair() throws Exception {
        // Overrides the base setup, so no watch is paired; drain() runs before any location is
        // prepared.
        signIn();
        drain();
        locationManager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private static Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private RecordedRequest nextRequest() throws InterruptedException {
        // Up to 100 polls of 20 ms each, idling the looper first so posted work runs; null means
        // no request arrived, which the negative tests assert.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            RecordedRequest request = server.getServer().takeRequest(20, TimeUnit.MILLISECONDS);
            if (request != null) {
                return request;
            }
        }
        return null;
    }

    @Test
    public void serviceStartedByHomeSendsThePhonesLastPosition() throws Exception {
        shadowOf(WatchApp.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(37.5, 127.0));

        app().startService(new Intent(app(), AKILocationApiService.class));

        // The coordinates appear as Java double text, so 127.0 rather than 127.
        assertEquals("/api/location/mobile/update_geo_location?latitude=37.5&longitude=127.0", nextRequest().getPath());
    }

    @Test
    public void autoPositioningSendsEachFixUntilItIsTurnedOff() throws Exception {
        shadowOf(WatchApp.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AkiFusedApiService fused = new AkiFusedApiService(WatchApp.getInstance());

        fused.requestLocationUpdates();
        shadowOf(locationManager).simulateLocation(at(37.1, 127.1));
        assertEquals("/api/location/mobile/update_geo_location?latitude=37.1&longitude=127.1", nextRequest().getPath());

        // Once updates are removed, the next simulated fix must not reach the server.
        fused.removeLocationUpdates();
        shadowOf(locationManager).simulateLocation(at(37.2, 127.2));
        assertNull(nextRequest());
    }

    @Test
    public void withoutLocationPermissionNothingIsSent() throws Exception {
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(37.5, 127.0));

        app().startService(new Intent(app(), AKILocationApiService.class));

        assertNull(nextRequest());
    }
}
