package com.naver.labs.watch.host;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the system's part in the services the app starts (a device part: Robolectric only
 * records startService). As a phone does, on the main thread once the call has returned, a started
 * service is created the first time in the app's process (one of an earlier start, the previous test,
 * is gone with it) and gets each start's intent in onStartCommand; stopService destroys it. The
 * record stays, so getNextStartedService still answers. Registered as a Robolectric shadow of the
 * app's contexts (android.app.ContextImpl).
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class DeviceServices extends ShadowContextImpl {
    private static final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
    private static int startId;

    @Override
    @Implementation
    protected ComponentName startService(Intent service) {
        ComponentName name = super.startService(service);
        if (service.getComponent() != null) {
            final Intent intent = new Intent(service);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    start(intent);
                }
            });
        }
        return name;
    }

    @Override
    @Implementation
    protected boolean stopService(Intent service) {
        boolean stopped = super.stopService(service);
        if (service.getComponent() != null) {
            final String type = service.getComponent().getClassName();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ServiceController<? extends Service> controller = running.remove(type);
                    if (controller != null) {
                        controller.destroy();
                    }
                }
            });
        }
        return stopped;
    }

    private static void start(Intent intent) {
        String type = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = running.get(type);
        if (controller == null || controller.get().getApplication() != RuntimeEnvironment.getApplication()) {
            try {
                controller = Robolectric.buildService(Class.forName(type).asSubclass(Service.class), intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("no service " + type, e);
            }
            running.put(type, controller);
        }
        controller.withIntent(intent).startCommand(0, ++startId);
    }

    @Resetter
    public static void reset() {
        running.clear();
        startId = 0;
    }
}
