package com.naver.labs.watch.component.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.PixelCopy;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoListActivityTest {
    private Application app;

    @Before
    public void phone() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void putPicturesAway() {
        System.clearProperty("watch.gallery.images");
        System.clearProperty("watch.camera.image");
    }

    private File picture(String name, long takenAt) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        file.setLastModified(takenAt);
        return file;
    }

    private PhotoListActivity open() {
        PhotoListActivity list = Robolectric.buildActivity(PhotoListActivity.class).setup().get();
        loaded();
        return list;
    }

    /** Lets the screen's loader read the gallery on its thread. */
    private static void loaded() {
        for (int i = 0; i < 20; i++) {
            SystemClock.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The colour the screen shows at the view's centre, once the pictures have loaded and the frames have run for a second. */
    private static int onTheScreen(Activity activity, View view) throws Exception {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        Bitmap screen = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        PixelCopy.request(activity.getWindow(), screen, result -> assertEquals(PixelCopy.SUCCESS, result), new Handler(Looper.getMainLooper()));
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return screen.getPixel(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
    }

    /** The gallery shows newest first; a picked picture goes to the cropper (its crop back to the caller: WatchProfileActivityTest). */
    @Test
    public void pickedPictureGoesToTheCropper() throws Exception {
        File old = picture("old.jpg", 1_000_000L);
        File newest = picture("new.jpg", 2_000_000L);
        System.setProperty("watch.gallery.images", old + File.pathSeparator + newest);
        PhotoListActivity list = open();
        assertEquals("Photo list title (2)", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        GridView grid = list.findViewById(R.id.gv_photo_list);
        assertEquals(2, grid.getAdapter().getCount());
        // the screen shows the pictures (red), faded in on its frames
        assertEquals(Color.RED, onTheScreen(list, grid.getChildAt(0)));

        Finger.tap(grid.getChildAt(0));
        Intent crop = shadowOf(list).getNextStartedActivity();
        assertEquals(ImageCropperActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2), crop.getData());
    }

    /** The phone's question for storage, answered No for good: the screen is told so, and asks it in its own dialog. */
    private static void storageDeniedForGood(PhotoListActivity list) {
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(list).getNextStartedActivity().getAction());
        list.onRequestPermissionsResult(302, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Without storage access the phone asks for it; denied for good, the screen asks in front of the grid, and Back there answers it: the screen closes. */
    @Test
    public void storageQuestionIsInFront() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PhotoListActivity list = open();
        storageDeniedForGood(list);
        Finger.back(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(list.isFinishing());
    }

    /** Its Settings open the phone's settings of the app; storage allowed there, Back brings the screen back, which shows the gallery. */
    @Test
    public void storageAllowedInThePhonesSettingsShowsTheGallery() throws Exception {
        PhotoListActivity list = allowedInItsSettings();
        Finger.back();
        assertShowsTheGallery(list);
    }

    /** The phone's settings, opened in a task of their own, stay behind when Home and the app's icon bring the list back, which reloads. */
    @Test
    public void theAppsIconBringsTheListBackFromItsSettings() throws Exception {
        PhotoListActivity list = allowedInItsSettings();
        Finger.home();
        assertSame(list, Finger.tapAppIcon());
        assertShowsTheGallery(list);
    }

    /** The list opened without storage, its question's Settings tapped: the phone's settings of the app, where storage is allowed. */
    private PhotoListActivity allowedInItsSettings() throws Exception {
        System.setProperty("watch.gallery.images", picture("photo.jpg", 1_000_000L).getPath());
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PhotoListActivity list = open();
        storageDeniedForGood(list);
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_common_base_title_body_two_btn_right));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(list).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return list;
    }

    /** The list back shows the gallery and has the keys again: the phone's Back, pressed twice on the app's first screen, closes it. */
    private void assertShowsTheGallery(PhotoListActivity list) throws Exception {
        loaded();
        GridView grid = list.findViewById(R.id.gv_photo_list);
        assertEquals(Color.RED, onTheScreen(list, grid.getChildAt(0)));
        Finger.back(grid);
        Finger.back(grid);
        assertTrue(list.isFinishing());
    }

    /** The camera app writes its photo into a file of the app it was given, and that photo goes to the cropper. */
    @Test
    public void cameraPhotoGoesToTheCropper() throws Exception {
        System.setProperty("watch.camera.image", picture("photo.jpg", 3_000_000L).getPath());
        PhotoListActivity list = open();

        Finger.tap(list.findViewById(R.id.btn_camera));
        shadowOf(Looper.getMainLooper()).idle();
        // the camera app was asked for a photo, then the cropper opened (the latest start comes first)
        Intent crop = shadowOf(list).getNextStartedActivity();
        Intent capture = shadowOf(list).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.naver.labs.watch.fileprovider", output.getAuthority());
        assertTrue((capture.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);

        assertEquals(new ComponentName(app, ImageCropperActivity.class), crop.getComponent());
        assertEquals(output, crop.getData());
        assertTrue(new File(app.getFilesDir(), "images/" + output.getLastPathSegment()).length() > 0);
    }
}
