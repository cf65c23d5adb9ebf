package com.naver.labs.watch.host;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ClipDescription;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PatternMatcher;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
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
 * The chooser (ACTION_CHOOSER) hands the request to its main target (EXTRA_INTENT), as a user
 * taking it would. The file picker takes ACTION_GET_CONTENT of any type: as a user picking from the
 * gallery's recent pictures would, it returns the newest picture of the type asked for (its content
 * URI as the result's data, readable by the app) with RESULT_OK, or RESULT_CANCELED with none.
 * The phone book (DeviceContacts) answers at ContactsContract's authority, and the contacts app
 * takes ACTION_PICK of its phone numbers: as a user tapping a row of its list (by name) would, it
 * returns the row named by the setting "watch.contacts.pick" (without one, the first by name) as the
 * result's data with RESULT_OK, or RESULT_CANCELED when there is no such row.
 * Any other app's screen that the app starts (the phone's settings, the dialer, the store, a browser
 * or mail app) comes in front of the app's task (DeviceTask) until the device's Back key closes it,
 * and gives RESULT_CANCELED where it was started for a result.
 * Registered as a Robolectric shadow of android.app.Instrumentation (the system's side of starting
 * the app and its activities).
 */
@Implements(Instrumentation.class)
public class DeviceApps extends ShadowInstrumentation {
    private static final ComponentName CAMERA = new ComponentName("com.android.camera", "com.android.camera.Camera");
    private static final ComponentName CHOOSER = new ComponentName("android", "com.android.internal.app.ChooserActivity");
    private static final ComponentName FILE_PICKER = new ComponentName("com.android.documentsui", "com.android.documentsui.picker.PickActivity");
    private static final ComponentName CONTACTS = new ComponentName("com.android.contacts", "com.android.contacts.activities.ContactSelectionActivity");
    @RealObject
    private Instrumentation instrumentation;

    @Implementation
    protected void callApplicationOnCreate(Application app) {
        Robolectric.setupContentProvider(DeviceGallery.class, MediaStore.AUTHORITY);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(CAMERA);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(CAMERA, capture);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(CHOOSER);
        IntentFilter choose = new IntentFilter(Intent.ACTION_CHOOSER);
        choose.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(CHOOSER, choose);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(FILE_PICKER);
        IntentFilter pick = IntentFilter.create(Intent.ACTION_GET_CONTENT, "*/*");
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(FILE_PICKER, pick);
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(CONTACTS);
        IntentFilter pickContact = new IntentFilter(Intent.ACTION_PICK);
        pickContact.addCategory(Intent.CATEGORY_DEFAULT);
        pickContact.addDataScheme(Phone.CONTENT_URI.getScheme());
        pickContact.addDataAuthority(Phone.CONTENT_URI.getAuthority(), null);
        pickContact.addDataPath(Phone.CONTENT_URI.getPath(), PatternMatcher.PATTERN_LITERAL);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(CONTACTS, pickContact);
        reflector(InstrumentationReflector.class, instrumentation).callApplicationOnCreate(app);
    }

    @Override
    @Implementation
    protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
            Activity target, Intent intent, int requestCode, Bundle options) {
        Instrumentation.ActivityResult result = super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
        if (requestCode < 0) {
            return otherApp(who, target, intent, requestCode, result);
        }
        ComponentName app = intent.resolveActivity(who.getPackageManager());
        if (CHOOSER.equals(app)) {
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            app = intent == null ? null : intent.resolveActivity(who.getPackageManager());
        }
        if (CAMERA.equals(app)) {
            return takePicture(who, intent);
        }
        if (FILE_PICKER.equals(app)) {
            return pickPicture(who, intent.getType());
        }
        if (CONTACTS.equals(app)) {
            return pickContact(who);
        }
        return otherApp(who, target, intent, requestCode, result);
    }

    /** A screen of another app, which none of these answers, comes in front of the app's task (DeviceTask) until Back. */
    private static Instrumentation.ActivityResult otherApp(Context who, Activity target, Intent intent, int requestCode,
            Instrumentation.ActivityResult result) {
        ComponentName app = intent == null ? null : intent.resolveActivity(who.getPackageManager());
        if (app == null || !app.getPackageName().equals(who.getPackageName())) {
            DeviceTask.otherAppStarted(target, requestCode, intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
        return result;
    }

    private static Instrumentation.ActivityResult takePicture(Context who, Intent intent) {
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

    private static Instrumentation.ActivityResult pickPicture(Context who, String type) {
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.MIME_TYPE};
        try (Cursor pictures = who.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_TAKEN + " DESC")) {
            while (pictures.moveToNext()) {
                if (ClipDescription.compareMimeTypes(pictures.getString(1), type)) {
                    return picked(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pictures.getLong(0)));
                }
            }
        }
        return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, null);
    }

    private static Instrumentation.ActivityResult pickContact(Context who) {
        String tapped = System.getProperty("watch.contacts.pick", "");
        String[] columns = {Phone._ID, Phone.DISPLAY_NAME};
        try (Cursor rows = who.getContentResolver().query(Phone.CONTENT_URI, columns, null, null, Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC")) {
            while (rows.moveToNext()) {
                if (tapped.isEmpty() || tapped.equals(rows.getString(1))) {
                    return picked(ContentUris.withAppendedId(Phone.CONTENT_URI, rows.getLong(0)));
                }
            }
        }
        return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, null);
    }

    /** What a picker returns for the item the user tapped: its URI, readable by the app. */
    private static Instrumentation.ActivityResult picked(Uri item) {
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, new Intent().setData(item).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    @ForType(Instrumentation.class)
    interface InstrumentationReflector {
        @Direct
        void callApplicationOnCreate(Application app);
    }
}
