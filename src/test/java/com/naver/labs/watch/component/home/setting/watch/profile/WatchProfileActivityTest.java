package com.naver.labs.watch.component.home.setting.watch.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.SettingsTestBase;
import com.naver.labs.watch.component.onboard.view.EditTextWithError;
import com.naver.labs.watch.component.photo.ImageCropperActivity;
import com.naver.labs.watch.component.photo.PhotoListActivity;
import com.naver.labs.watch.component.view.dialog.DateWheelPickerDialog;
import com.naver.labs.watch.component.view.dialog.RelationNameDialog;
import com.shawnlin.numberpicker.NumberPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import watch.labs.naver.com.watchclient.model.contact.ContactData;

@RunWith(RobolectricTestRunner.class)
public class WatchProfileActivityTest extends SettingsTestBase {

    /** The child's profile edited as a parent does it: the birthday, the relation, the name and a picture picked in the album and cropped reach the watch. */
    @Test
    public void renamingTheChildReachesTheWatch() throws Exception {
        File photo = new File(app().getCacheDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("watch.gallery.images", photo.getPath());
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        WatchProfileActivity activity = start(WatchProfileActivity.class, WatchProfileActivity.createIntent(app(), watchId));
        EditTextWithError name = activity.findViewById(R.id.et_name);
        assertEquals("Mina", name.getmBinding().editText.getText().toString());

        // the birthday is picked, and the relation in its dialog: a word of the parent's own or a button's
        Finger.tap(((EditTextWithError) activity.findViewById(R.id.et_birthday)).getmBinding().editText);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DateWheelPickerDialog);
        // a tap on the row under the month wheel's middle (Mina's March) turns the wheel to April
        NumberPicker month = ShadowDialog.getLatestDialog().findViewById(R.id.np_month);
        tapBelowTheMiddle(month);
        assertEquals(4, month.getValue());
        ShadowDialog.getLatestDialog().dismiss();
        Finger.tap(((EditTextWithError) activity.findViewById(R.id.et_relation)).getmBinding().editText);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RelationNameDialog);
        Finger.type(ShadowDialog.getLatestDialog().findViewById(R.id.et_input), "Aunt");
        // the dialog's confirm, below its field, stays under the keyboard: Back takes it away first
        Finger.back(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));

        Finger.type(name.getmBinding().editText, "");
        assertFalse(activity.findViewById(R.id.btn_save).isEnabled());
        Finger.type(name.getmBinding().editText, "Minah");
        // the photo taken off, the camera page shows its hint
        Finger.tap(((View) activity.findViewById(R.id.vp_activity_watch_profile_image)).findViewWithTag(0));
        clickInDialog(R.id.btn_dialog_common_base_verti_item_3_third);
        assertShows(activity, activity.getString(R.string.tv_error));
        // tapped again, it opens the album: the picture picked there and cropped comes back to the profile
        Finger.tap(((View) activity.findViewById(R.id.vp_activity_watch_profile_image)).findViewWithTag(0));
        PhotoListActivity album = start(PhotoListActivity.class, shadowOf(activity).getNextStartedActivity());
        Finger.tap(((GridView) album.findViewById(R.id.gv_photo_list)).getChildAt(0));
        ImageCropperActivity cropper = start(ImageCropperActivity.class, shadowOf(album).getNextStartedActivity());
        Finger.tap(cropper.findViewById(R.id.btn_save));
        waitFor(album::isDestroyed);
        Finger.tap(activity.findViewById(R.id.btn_save));
        settle();

        assertTrue(request("/api/profile/modify_watch_profile").getBody().readUtf8().contains("name=\"picture\"; filename=\"CROP_"));
        ContactData saved = app().getApiClient().getContactApi().getMyWatches().execute().body().getData().get(0);
        assertEquals("Minah", saved.getName());
        assertEquals("Aunt", saved.getRelationName());
        assertNotEquals("the picked picture is the watch's", watch.getPictureUrl(), saved.getPictureUrl());
        assertTrue(activity.isFinishing());
    }

    /** A parent who is not the legal one, of a child with no picture yet, renames their relation: it reaches the watch, with no picture. */
    @Test
    public void aNormalParentRenamesTheRelationOfAChildWithoutAPicture() throws Exception {
        String joon = server.addWatch("Joon", "20170505", 1, 0);
        app().getApiClient().getPairingApi().doPairingAsNormalParent(server.invite(joon, "Aunt"), "Joon", "20170505", "Aunt", false).execute();
        drain();
        WatchProfileActivity activity = start(WatchProfileActivity.class, WatchProfileActivity.createIntent(app(), joon));

        Finger.tap(((EditTextWithError) activity.findViewById(R.id.et_relation)).getmBinding().editText);
        Finger.type(ShadowDialog.getLatestDialog().findViewById(R.id.et_input), "Godmother");
        Finger.back(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        Finger.tap(activity.findViewById(R.id.btn_save));
        settle();

        assertFalse(request("/api/profile/modify_watch_profile").getBody().readUtf8().contains("name=\"picture\""));
        for (ContactData saved : app().getApiClient().getContactApi().getMyWatches().execute().body().getData()) {
            if (saved.getUserId().equals(joon)) {
                assertEquals("Godmother", saved.getRelationName());
            }
        }
        assertTrue(activity.isFinishing());
    }

    /** A quick tap on the wheel at 7/10 of its height, the row under its middle, then a second of frames. */
    private static void tapBelowTheMiddle(View wheel) {
        int[] at = new int[2];
        wheel.getLocationInWindow(at);
        float x = at[0] + wheel.getWidth() / 2f;
        float y = at[1] + wheel.getHeight() * 0.7f;
        long downTime = SystemClock.uptimeMillis();
        wheel.getRootView().dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.getRootView().dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A watch reset meanwhile: saving is refused and the screen stays, and the profile can no longer be opened. */
    @Test
    public void aWatchResetMeanwhileIsNoLongerFound() throws Exception {
        WatchProfileActivity activity = start(WatchProfileActivity.class, WatchProfileActivity.createIntent(app(), watchId));
        server.resetWatch(watchId);
        Finger.type(((EditTextWithError) activity.findViewById(R.id.et_name)).getmBinding().editText, "Minah");
        // Save at the bottom stays under the keyboard: Back takes it away first
        Finger.back(activity.findViewById(R.id.btn_save));
        Finger.tap(activity.findViewById(R.id.btn_save));
        settle();
        request("/api/profile/modify_watch_profile");
        assertFalse(activity.isFinishing());
        assertFalse("not a relation another parent has", ((EditTextWithError) activity.findViewById(R.id.et_relation)).hasError());

        start(WatchProfileActivity.class, WatchProfileActivity.createIntent(app(), watchId));
        assertEquals("no such user", ShadowToast.getTextOfLatestToast());
    }
}
