package com.naver.labs.watch.host;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stands in for the phone's own apps that the app calls on (the host has none). Before the app's
 * onCreate, as on a phone, the media store's provider (DeviceGallery) answers at MediaStore's
 * authority and the camera app takes MediaStore.ACTION_IMAGE_CAPTURE. Started for a result, the
 * camera app writes the camera's picture (the file the setting "watch.camera.image" names) to the
 * intent's EXTRA_OUTPUT and returns RESULT_OK; with no picture named it returns RESULT_CANCELED.
 * Registered as a Robolectric shadow of android.app.Instrumentation (the system's side of starting
 * the app and its activities).
 */
@Implements(Instrumentation.class)
public class DeviceApps extends ShadowInstrumentation {
    private static final ComponentName CAMERA = new ComponentName("com.android.camera", "com.android.camera.Camera");
    @RealObject
    private Instrumentation instrumentation;

    @Implementation
    protected void callApplicationOnCreate(Application app) {
        Robolectric.setupContentProvider(DeviceGallery.class, MediaStore.AUTHORITY);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(CAMERA);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(CAMERA, capture);
        reflector(InstrumentationReflector.class, instrumentation).callApplicationOnCreate(app);
    }

    @Override
    @Implementation
    protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
            Activity target, Intent intent, int requestCode, Bundle options) {
        Instrumentation.ActivityResult result = super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
        if (!CAMERA.equals(intent.resolveActivity(who.getPackageManager())) || requestCode < 0) {
            return result;
        }
        String picture = System.getProperty("watch.camera.image", "");
        if (picture.isEmpty()) {
            return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, null);
        }
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = who.getContentResolver().openOutputStream(output)) {
            Files.copy(Paths.get(picture), out);
        } catch (IOException e) {
            throw new IllegalStateException("camera picture " + picture, e);
        }
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, null);
    }

    @ForType(Instrumentation.class)
    interface InstrumentationReflector {
        @Direct
        void callApplicationOnCreate(Application app);
    }
}
