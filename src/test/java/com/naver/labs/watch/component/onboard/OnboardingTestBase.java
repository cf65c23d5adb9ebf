package com.naver.labs.watch.component.onboard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.naver.labs.watch.Finger;
import com.naver.labs.watch.component.BaseActivity;
import com.naver.labs.watch.component.home.setting.SettingsTestBase;
import com.naver.labs.watch.component.onboard.view.EditTextWithError;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import watch.labs.naver.com.watchclient.model.auth.TokenData;

/** A signed-in parent with no watch yet, as the sign-in leaves the watch list. */
public abstract class OnboardingTestBase extends SettingsTestBase {
    /** The one colour of the child's picture that the legal parent sends. */
    protected static final int PICTURE_COLOR = 0xff3366cc;

    @Override
    @Before
    public void signInAndPair() throws Exception {
        signIn();
        BaseActivity.contacts = app().getApiClient().getContactApi().getMyWatches().execute().body().getData();
        drain();
    }

    @After
    public void putCameraAway() {
        System.clearProperty("watch.camera.image");
    }

    /**
     * The child's legal parent, of another account, pairs a new watch with the child's profile and
     * picture on their own phone; the app then acts as this test's parent again. Returns the watch's user id.
     */
    protected String pairedByLegalParent(String name, String birth) throws Exception {
        app().getApiClient().getAuthService().join("naver", "legal-parent", "Grandma", "", 1, 1, 1, 1, 1,
                MultipartBody.Part.createFormData("dummy", "")).execute();
        actAs("legal-parent");
        String watchId = app().getApiClient().getPairingApi().doPairingAsLawParent(server.newTransaction(null), "nn", "cc", 1111, "Grandma", name, birth, false,
                MultipartBody.Part.createFormData("picture", "child.png", RequestBody.create(MediaType.parse("image/png"), picture()))).execute().body().getData().getWatchUserId();
        actAs("oauth-token");
        return watchId;
    }

    /** The app's calls act as the parent of this provider account, signed in again. */
    protected void actAs(String account) throws Exception {
        TokenData token = app().getApiClient().getAuthService().login("naver", account, "").execute().body().getData();
        app().getAuthManager().saveSession(token.getToken(), token.getTid(), token.getUserId(), token.getType());
    }

    /** The child's picture that the legal parent sends: one colour, as a PNG. */
    protected static byte[] picture() {
        Bitmap child = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        child.eraseColor(PICTURE_COLOR);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        child.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** The bytes of the picture that the watch list of the app's parent shows for its first child. */
    protected static byte[] listedPicture() throws Exception {
        return new URL(app().getApiClient().getContactApi().getMyWatches().execute().body().getData().get(0).getPictureUrl()).openStream().readAllBytes();
    }

    /** The dialog on top shows the text. */
    protected static void assertDialogShows(String text) {
        List<String> shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(text + " not in " + shown, shown.contains(text));
    }

    protected static RecordedRequest first(List<RecordedRequest> requests, String pathStart) {
        for (RecordedRequest request : requests) {
            if (request.getPath().startsWith(pathStart)) {
                return request;
            }
        }
        throw new AssertionError("no request to " + pathStart);
    }

    protected void type(Activity activity, int field, String text) {
        Finger.type(((EditTextWithError) activity.findViewById(field)).getmBinding().editText, text);
        settle();
    }

    /** A touch on a field that opens its picker. */
    protected void touch(Activity activity, int field) {
        ((EditTextWithError) activity.findViewById(field)).getmBinding().editText
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        settle();
    }

    /** The phone's location finds it at this position, now. */
    public static void phoneAt(double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /** The phone's back camera looks at a QR code with this text. */
    public static void pointCameraAt(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        File file = File.createTempFile("watch-qr", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        System.setProperty("watch.camera.image", file.getAbsolutePath());
    }
}
