/*
 * Checks that CameraSource, built around a QR-only BarcodeDetector, passes a QR code to the
 * listener exactly once, with its text intact. Before starting, the test draws the code into a PNG
 * and sets the watch.camera.image property to that file's path, then clears the property after
 * each test. Detected items go from the detector through MultiProcessor and
 * ItemSelectCallbackFactory to the listener, which records the raw value and releases a latch. The
 * source is then stopped, started again and left to run briefly, so any second delivery of the
 * same code would also be counted.
 */
package com.naver.labs.watch.component.onboard.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.naver.labs.watch.component.onboard.n.ItemSelectCallbackFactory;
import com.naver.labs.watch.component.onboard.n.ItemSelectListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CameraSourceTest {

    @After
    public void tearDown() {
        // Clearing the property keeps the image path from reaching later tests in the same JVM.
        System.clearProperty("watch.camera.image");
    }

    /** A QR code in front of the camera reaches the scanner's listener once, with its text. */
    @Test
    public void qrCodeInViewIsReadOnce() throws Exception {
        // The payload has the JSON shape the pairing QR carries: a transaction id and a secret.
        String payload = "{\"transactionId\":\"tx1\",\"transactionSecret\":\"s1\"}";
        // The writer returns a 300×300 matrix; each set cell becomes a black pixel and every other
        // cell a white one, one pixel per cell.
        BitMatrix matrix = new QRCodeWriter().encode(payload, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        File file = File.createTempFile("watch-qr", ".png");
        ImageIO.write(image, "png", file);
        // The absolute path is stored so the file can be found from any working directory.
        System.setProperty("watch.camera.image", file.getAbsolutePath());

        final List<String> read = new ArrayList<>();
        // The latch lets the test wait for the first read, which arrives on the detector's
        // callback thread rather than the test thread.
        final CountDownLatch seen = new CountDownLatch(1);
        BarcodeDetector detector = new BarcodeDetector.Builder(RuntimeEnvironment.getApplication())
                .setBarcodeFormats(Barcode.QR_CODE).build();
        // MultiProcessor builds a tracker for each detected item through the factory, which hands
        // the item to this listener.
        detector.setProcessor(new MultiProcessor.Builder<>(new ItemSelectCallbackFactory(new ItemSelectListener() {
            @Override
            public void onItemSelected(Barcode item) {
                read.add(item.rawValue);
                seen.countDown();
            }
        })).build());
        CameraSource source = new CameraSource.CameraSourceBuilder(RuntimeEnvironment.getApplication(), detector)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setRequestedPreviewSize(640, 480)
                .build();

        // Started with null: no preview surface is given.
        source.start(null);
        // Waits up to ten seconds for the first read; a timeout returns false and fails the test.
        assertTrue(seen.await(10, TimeUnit.SECONDS));
        source.stop();
        // The restart runs for 500 ms, so a second delivery of the code would show up as a second
        // entry in the list.
        source.start(null);
        Thread.sleep(500);
        source.release();

        // One entry after both runs proves the code was delivered only once in that time.
        assertEquals(1, read.size());
        assertEquals(payload, read.get(0));
    }
}
