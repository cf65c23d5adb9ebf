/*
 * Checks that a wide picture picked in the photo list reaches the cropper and comes back as a
 * square JPEG. The test writes a 1600×1200 image that is red on its left half and blue on its
 * right, and sets the gallery property to it. It then taps the first grid cell and builds the
 * cropper from the intent the list started. It polls the main looper until loading and then saving
 * finish, and reads the saved file back to check its size and colours.
 */
package com.naver.labs.watch.component.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCropperActivityTest {

    @After
    public void putPicturesAway() {
        System.clearProperty("watch.gallery.images");
    }

    /** Runs the main looper until the condition holds (the cropper loads and saves on its own threads). */
    private void settleUntil(java.util.function.BooleanSupplier done) {
        // At most 250 rounds of 20 ms, about five seconds; on timeout it returns quietly and the
        // caller's assertions report the failure.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Rethrown unchecked so an interrupted wait fails the test instead of going on
                // with an unsettled screen.
                throw new IllegalStateException(e);
            }
            // Each round idles the main looper so callbacks posted from the background threads get
            // to run.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A wide gallery picture is cropped to its middle square, saved as a JPEG of at most 1000 px. */
    @Test
    public void savesTheSquareCropAsJpeg() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the list is built, so the list can read the gallery without asking for
        // storage.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The middle square is x 200 to 1400. Scaled from 1200 to 1000 px, crop x 100 maps to 200
        // + 100 × 1.2 = 320 (red), and crop x 900 maps to 200 + 900 × 1.2 = 1280 (blue).
        BufferedImage wide = new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = wide.createGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 800, 1200);
        g.setColor(Color.BLUE);
        g.fillRect(800, 0, 800, 1200);
        g.dispose();
        File file = new File(app.getCacheDir(), "wide.jpg");
        ImageIO.write(wide, "jpg", file);
        // The gallery holds just this file; the @After method clears the property.
        System.setProperty("watch.gallery.images", file.getPath());

        PhotoListActivity list = Robolectric.buildActivity(PhotoListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = list.findViewById(R.id.gv_photo_list);
        Finger.tap(grid.getChildAt(0));
        // Robolectric only records the start, so the cropper is built by hand from that recorded
        // intent.
        Intent cropIntent = shadowOf(list).getNextStartedActivity();
        final ImageCropperActivity cropper = Robolectric.buildActivity(ImageCropperActivity.class, cropIntent).setup().get();
        // the spinner shows while the picture loads
        final View spinner = ((ViewGroup) cropper.findViewById(R.id.v_crop_image_view)).getChildAt(0);
        // Save is tapped only once the picture has loaded, so there is something to crop.
        settleUntil(() -> spinner.getVisibility() != View.VISIBLE);
        Finger.tap(cropper.findViewById(R.id.btn_save));
        settleUntil(cropper::isFinishing);

        assertTrue(cropper.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Uri saved = shadowOf(cropper).getResultIntent().getData();
        // A file URI, so its path can be read straight off disk with ImageIO.
        assertEquals("file", saved.getScheme());
        BufferedImage crop = ImageIO.read(new File(saved.getPath()));
        // The 1200 px square, scaled down to the 1000 px limit.
        assertEquals(1000, crop.getWidth());
        assertEquals(1000, crop.getHeight());
        // the middle of the picture: red on the left, blue on the right
        assertTrue(new Color(crop.getRGB(100, 500)).getRed() > 200);
        assertTrue(new Color(crop.getRGB(900, 500)).getBlue() > 200);
    }
}
