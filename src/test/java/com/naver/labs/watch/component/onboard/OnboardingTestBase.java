package com.naver.labs.watch.component.onboard;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.naver.labs.watch.Finger;
import com.naver.labs.watch.component.BaseActivity;
import com.naver.labs.watch.component.home.setting.SettingsTestBase;
import com.naver.labs.watch.component.onboard.view.EditTextWithError;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

/** A signed-in parent with no watch yet, as the sign-in leaves the watch list. */
public abstract class OnboardingTestBase extends SettingsTestBase {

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

    /** The phone's back camera looks at a QR code with this text. */
    protected static void pointCameraAt(String text) throws Exception {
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
