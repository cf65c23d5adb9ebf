package com.naver.labs.watch.host;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stands in for the phone's camera (a device): the phone has one camera, on its back. Once the
 * preview starts it shows the picture in the file the setting "watch.camera.image" names, as NV21
 * preview frames of the preview size, e.g. a watch's QR code the user points the camera at.
 * Registered as a Robolectric shadow of android.hardware.Camera.
 */
@Implements(Camera.class)
public class DeviceCamera extends ShadowCamera {

    @Implementation
    protected static int getNumberOfCameras() {
        return 1;
    }

    @Implementation
    protected static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
    }

    @Override
    @Implementation
    protected void startPreview() {
        super.startPreview();
        String path = System.getProperty("watch.camera.image");
        if (path == null || path.isEmpty()) {
            return;
        }
        try {
            Camera.Size size = getParameters().getPreviewSize();
            invokePreviewCallback(toNv21(ImageIO.read(new File(path)), size.width, size.height));
        } catch (IOException e) {
            throw new IllegalStateException("camera picture " + path, e);
        }
    }

    private static byte[] toNv21(BufferedImage picture, int width, int height) {
        BufferedImage frame = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = frame.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, width, height);
        int side = Math.min(width, height);
        g.drawImage(picture, (width - side) / 2, (height - side) / 2, side, side, null);
        g.dispose();
        byte[] nv21 = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int rgb = frame.getRGB(x, y);
                int luma = (299 * ((rgb >> 16) & 0xff) + 587 * ((rgb >> 8) & 0xff) + 114 * (rgb & 0xff)) / 1000;
                nv21[y * width + x] = (byte) luma;
            }
        }
        for (int i = width * height; i < nv21.length; i++) {
            nv21[i] = (byte) 128;
        }
        return nv21;
    }
}
