/*
 * The builder fills the fields of one fresh instance, and start uses those fields to open the
 * matching camera, apply the closest supported settings and attach a preview callback, all under
 * cameraLock. Each preview frame passes through readFrame, which wraps it with the chosen preview
 * size and queues it on a single worker thread. The readingFrame flag lets only one frame wait or
 * run at a time. stop detaches and releases the camera so start can open it again, while release
 * also queues the detector's release on the worker and then shuts the worker down.
 */
package com.naver.labs.watch.component.onboard.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Size;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Opens the camera facing the requested way and shows its preview on a surface, with the preview size,
 * frame rate, focus mode and flash mode closest to the requested ones that the camera supports.
 * Preview frames go to the detector, one at a time on a worker thread; frames that come while one
 * is being read are skipped.
 */
public class CameraSource {

    public static final int CAMERA_FACING_BACK = Camera.CameraInfo.CAMERA_FACING_BACK;

    public static final int CAMERA_FACING_FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT;

    /**
     * Guards camera so that start and stop never interleave.
     */
    private final Object cameraLock = new Object();

    private Camera camera;

    int facing = CAMERA_FACING_BACK;

    /**
     * The requested size, frame rate and modes are only targets; createCamera picks the nearest
     * values the opened camera supports.
     */
    int requestedPreviewWidth = 1024;

    int requestedPreviewHeight = 768;

    float requestedFps = 30.0f;

    /**
     * A null focus or flash mode leaves the camera's own default in place.
     */
    String focusMode;

    String flashMode;

    /**
     * Set only in createCamera, and only when the camera lists preview sizes; until then readFrame
     * drops every frame. stop does not clear it.
     */
    private Size previewSize;

    private Detector<?> detector;

    /**
     * With a single thread, frames are read in order, and the detector release queued by release
     * runs after any frame already queued.
     */
    private final ExecutorService frameWorker = Executors.newSingleThreadExecutor();

    /**
     * Volatile because the camera callback sets it and the worker thread clears it.
     */
    private volatile boolean readingFrame;

    public static class CameraSourceBuilder {
        /**
         * build returns this same object each time, so setter calls made after build still change
         * the built source.
         */
        private final CameraSource cameraSource = new CameraSource();

        public CameraSourceBuilder(Context context, Detector<?> detector) {
            cameraSource.detector = detector;
        }

        public CameraSourceBuilder setFacing(int facing) {
            cameraSource.facing = facing;
            return this;
        }

        public CameraSourceBuilder setRequestedPreviewSize(int width, int height) {
            cameraSource.requestedPreviewWidth = width;
            cameraSource.requestedPreviewHeight = height;
            return this;
        }

        public CameraSourceBuilder setRequestedFps(float fps) {
            cameraSource.requestedFps = fps;
            return this;
        }

        public CameraSourceBuilder setFocusMode(String mode) {
            cameraSource.focusMode = mode;
            return this;
        }

        public CameraSourceBuilder setFlashMode(String mode) {
            cameraSource.flashMode = mode;
            return this;
        }

        public CameraSource build() {
            return cameraSource;
        }
    }

    /**
     * A second start while the camera is open returns at once. It throws IOException when no
     * camera faces the requested way or when the preview surface cannot be set.
     */
    public CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        synchronized (cameraLock) {
            if (camera != null) {
                return this;
            }
            camera = createCamera();
            camera.setPreviewDisplay(surfaceHolder);
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    readFrame(data);
                }
            });
            // The callback is attached before the preview starts, so the first frames already
            // reach readFrame.
            camera.startPreview();
        }
        return this;
    }

    public void stop() {
        synchronized (cameraLock) {
            if (camera != null) {
                // The callback is cleared first, so no more frames reach readFrame while the
                // camera is being stopped and released.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
    }

    public void release() {
        stop();
        final Detector<?> releasing = detector;
        // The isShutdown check keeps a second release from submitting to a shut-down executor,
        // which would throw RejectedExecutionException.
        if (releasing != null && !frameWorker.isShutdown()) {
            frameWorker.execute(new Runnable() {
                @Override
                public void run() {
                    releasing.release();
                }
            });
        }
        // shutdown lets queued tasks, including the detector release, finish, but it accepts no
        // new ones.
        frameWorker.shutdown();
    }

    private void readFrame(byte[] data) {
        // Reads the field once, so the null check and the frame builder see the same size.
        final Size size = previewSize;
        if (readingFrame || detector == null || size == null || data == null) {
            return;
        }
        readingFrame = true;
        final Frame frame = new Frame.Builder()
                .setImageData(ByteBuffer.wrap(data), size.getWidth(), size.getHeight(), ImageFormat.NV21)
                .build();
        frameWorker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    detector.receiveFrame(frame);
                } finally {
                    readingFrame = false;
                }
            }
        });
    }

    public Size getPreviewSize() {
        return previewSize;
    }

    public int getCameraFacing() {
        return facing;
    }

    private Camera createCamera() throws IOException {
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Takes the first camera whose facing matches; with none, cameraId stays -1 and an
        // IOException follows.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
                break;
            }
        }
        if (cameraId == -1) {
            throw new IOException("No camera facing " + facing);
        }
        Camera camera = Camera.open(cameraId);
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = closestSize(parameters.getSupportedPreviewSizes());
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
            previewSize = new Size(size.width, size.height);
        }
        int[] fpsRange = closestFpsRange(parameters.getSupportedPreviewFpsRange());
        if (fpsRange != null) {
            parameters.setPreviewFpsRange(fpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                    fpsRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
        }
        // Unsupported or null modes are skipped without an error.
        if (focusMode != null && contains(parameters.getSupportedFocusModes(), focusMode)) {
            parameters.setFocusMode(focusMode);
        }
        if (flashMode != null && contains(parameters.getSupportedFlashModes(), flashMode)) {
            parameters.setFlashMode(flashMode);
        }
        // The size, frame rate range and modes are applied to the camera in one setParameters
        // call.
        camera.setParameters(parameters);
        return camera;
    }

    /**
     * Scores each size by the sum of its width and height differences from the request. For
     * 1024x768, 1280x720 scores 256+48=304 and 960x720 scores 64+48=112, so 960x720 wins. Because
     * of the strict less-than, ties keep the earlier size, and a null list gives null.
     */
    private Camera.Size closestSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                int diff = Math.abs(size.width - requestedPreviewWidth) + Math.abs(size.height - requestedPreviewHeight);
                if (diff < bestDiff) {
                    best = size;
                    bestDiff = diff;
                }
            }
        }
        return best;
    }

    // Ranges are in frames per second times 1000.
    private int[] closestFpsRange(List<int[]> ranges) {
        // With 30 fps, wanted is 30000: [15000,30000] scores 15000, [24000,30000] scores 6000 and
        // [30000,30000] scores 0, so the fixed 30 fps range is chosen.
        int wanted = (int) (requestedFps * 1000.0f);
        int[] best = null;
        int bestDiff = Integer.MAX_VALUE;
        if (ranges != null) {
            for (int[] range : ranges) {
                int diff = Math.abs(wanted - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX])
                        + Math.abs(wanted - range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
                if (diff < bestDiff) {
                    best = range;
                    bestDiff = diff;
                }
            }
        }
        return best;
    }

    private static boolean contains(List<String> modes, String mode) {
        return modes != null && modes.contains(mode);
    }
}
