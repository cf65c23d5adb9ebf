package com.naver.labs.watch.component.onboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import watch.labs.naver.com.watchclient.model.contact.ContactData;

@RunWith(RobolectricTestRunner.class)
public class PairingTest extends OnboardingTestBase {

    /**
     * A new watch: its QR code starts pairing, the parent says they are the guardian and the phone's
     * position near the watch is checked, then the child's profile pairs the parent as legal parent.
     */
    @Test
    public void newWatchIsPairedByItsQrCode() throws Exception {
        String watchId = server.addWatch(null, null, 0, 0);
        server.reportPosition(watchId, 37.5663, 126.9779);
        String transactionId = server.newTransaction(watchId);
        OnBoardingActivity activity = scanAndSayGuardian(transactionId, 37.5665, 126.9780);
        List<RecordedRequest> sent = drain();
        assertEquals(transactionId, first(sent, "/api/pairing/mobile/start_pairing").getRequestUrl().queryParameter("transactionId"));
        HttpUrl check = first(sent, "/api/pairing/mobile/check_location").getRequestUrl();
        assertEquals(transactionId, check.queryParameter("transactionId"));
        assertEquals("37.5665", check.queryParameter("latitude"));
        assertShows(activity, "3/3");
        assertFalse(texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.tv_error)));

        type(activity, R.id.et_name, "Mina");
        touch(activity, R.id.et_birthday);
        clickInDialog(R.id.btn_confirm);
        touch(activity, R.id.et_relation);
        clickInDialog(R.id.btn_mother);
        clickInDialog(R.id.btn_confirm);
        ((ViewPager) activity.findViewById(R.id.vp_profile_picker)).setCurrentItem(1);
        settle();
        Finger.tap(activity.findViewById(R.id.btn_start));
        settle();

        RecordedRequest pairing = request("/api/pairing/mobile/do_pairing_as_lawparent");
        assertTrue(pairing.getBody().readUtf8().contains("name=\"picture\""));
        HttpUrl pair = pairing.getRequestUrl();
        assertEquals(transactionId, pair.queryParameter("transactionId"));
        assertEquals("Mina", pair.queryParameter("name"));
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(watchId, shadow.getResultIntent().getStringExtra("EXTRA_NAME_WATCH_USER_ID"));
        ContactData paired = app().getApiClient().getContactApi().getMyWatches().execute().body().getData().get(0);
        assertEquals("Mina", paired.getName());
        assertEquals(pair.queryParameter("relationName"), paired.getRelationName());
    }

    /**
     * A child paired before without a picture, whose watch was reset: its QR code pairs the parent again with
     * the profile kept from before, and no empty picture becomes the child's.
     */
    @Test
    public void childPairedAgainWithItsEarlierProfileGetsNoEmptyPicture() throws Exception {
        String watchId = app().getApiClient().getPairingApi().doPairingAsLawParent(server.newTransaction(null), "nn", "cc", 1111, "Mom", "Mina", "20150301", false,
                MultipartBody.Part.createFormData("dummy", "")).execute().body().getData().getWatchUserId();
        server.resetWatch(watchId);
        server.reportPosition(watchId, 37.5663, 126.9779);
        drain();
        scanAndSayGuardian(server.newTransaction(watchId), 37.5665, 126.9780);
        assertDialogShows("Mina");
        clickInDialog(R.id.btn_dialog_common_base_title_body_two_btn_left);
        waitFor(() -> !watches().isEmpty());

        assertFalse(request("/api/pairing/mobile/do_pairing_as_lawparent").getBody().readUtf8().contains("name=\"picture\""));
        assertNull(watches().get(0).getPictureUrl());
    }

    private static List<ContactData> watches() {
        try {
            return app().getApiClient().getContactApi().getMyWatches().execute().body().getData();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A phone far from the watch is not taken for the guardian's: a dialog says so and the profile step does not follow. */
    @Test
    public void phoneFarFromTheWatchIsRefused() throws Exception {
        String watchId = server.addWatch(null, null, 0, 0);
        server.reportPosition(watchId, 37.5663, 126.9779);
        OnBoardingActivity activity = scanAndSayGuardian(server.newTransaction(watchId), 35.1796, 129.0756);

        assertDialogShows(app().getString(R.string.onboarding_guardian_position_dialog_title));
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("CHILD"));
        assertTrue(app().getApiClient().getContactApi().getMyWatches().execute().body().getData().isEmpty());
    }

    /** A parent whom the watch's legal parent invited cannot pair by the QR code: a dialog says so and leads back to the no-watch screen. */
    @Test
    public void invitedParentIsNotPairedByQrCode() throws Exception {
        String watchId = server.addWatch("Mina", "20150301", 1, 0);
        server.invite(watchId, "Dad");
        pointCameraAt(server.qrCode(server.newTransaction(watchId)));
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        OnBoardingActivity activity = start(OnBoardingActivity.class, OnBoardingActivity.newIntent(app(), true, false));
        // the camera's frames are read on their own worker thread (CameraSource's frameWorker)
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertDialogShows(app().getString(R.string.dialog_not_lawparent_title));
        clickInDialog(R.id.btn_dialog_common_base_title_body_one_btn_right);
        assertEquals(NotConnectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("IK", app().getApiClient().getContactApi().getMyWatches().execute().body().getData().get(0).getType());
    }

    /** Scans the transaction's QR code, answers that the parent is the guardian, and the phone finds itself at the position. */
    private OnBoardingActivity scanAndSayGuardian(String transactionId, double latitude, double longitude) throws Exception {
        pointCameraAt(server.qrCode(transactionId));
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        OnBoardingActivity activity = start(OnBoardingActivity.class, OnBoardingActivity.newIntent(app(), true, false));
        // the camera's frames are read on their own worker thread (CameraSource's frameWorker)
        waitFor(() -> activity.findViewById(R.id.btn_guardian) != null);
        Finger.tap(activity.findViewById(R.id.btn_guardian));
        settle();
        phoneAt(latitude, longitude);
        settle();
        return activity;
    }
}
