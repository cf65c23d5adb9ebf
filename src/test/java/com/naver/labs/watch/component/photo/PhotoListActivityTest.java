package com.naver.labs.watch.component.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.host.DeviceGallery;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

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
    private DeviceGallery gallery;

    @Before
    public void phone() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        gallery = Robolectric.setupContentProvider(DeviceGallery.class, MediaStore.AUTHORITY);
    }

    private Uri picture(String name, long takenAt) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8});
        }
        file.setLastModified(takenAt);
        return gallery.add(file);
    }

    private PhotoListActivity open() {
        PhotoListActivity list = Robolectric.buildActivity(PhotoListActivity.class).setup().get();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    /** The gallery shows newest first; a picked picture goes to the cropper and the crop back to the caller. */
    @Test
    public void pickedPictureIsCroppedAndHandedBack() throws Exception {
        picture("old.jpg", 1_000_000L);
        Uri newest = picture("new.jpg", 2_000_000L);
        PhotoListActivity list = open();
        assertEquals("Photo list title (2)", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        GridView grid = list.findViewById(R.id.gv_photo_list);
        assertEquals(2, grid.getAdapter().getCount());

        Finger.tap(grid.getChildAt(0));
        Intent crop = shadowOf(list).getNextStartedActivity();
        assertEquals(ImageCropperActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(newest, crop.getData());

        // too large: the user stays on the grid
        shadowOf(list).receiveResult(crop, 2, null);
        Dialog tooLarge = ShadowDialog.getLatestDialog();
        assertTrue(tooLarge.isShowing());
        assertFalse(list.isFinishing());

        Uri cropped = Uri.fromFile(new File(app.getCacheDir(), "CROP_1.jpg"));
        shadowOf(list).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(cropped));
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(cropped, shadowOf(list).getResultIntent().getData());
    }

    /** The camera writes into a file of the app it was given, and that photo goes to the cropper. */
    @Test
    public void cameraPhotoGoesToTheCropper() throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        PhotoListActivity list = open();

        Finger.tap(list.findViewById(R.id.btn_camera));
        Intent capture = shadowOf(list).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.naver.labs.watch.fileprovider", output.getAuthority());
        assertTrue((capture.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8});
        }

        shadowOf(list).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadowOf(list).getNextStartedActivity();
        assertEquals(new ComponentName(app, ImageCropperActivity.class), crop.getComponent());
        assertEquals(output, crop.getData());
        assertTrue(new File(app.getFilesDir(), "images/" + output.getLastPathSegment()).length() > 0);
    }
}
