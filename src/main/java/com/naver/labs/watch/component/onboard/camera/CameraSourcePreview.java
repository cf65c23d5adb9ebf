/*
 * The constructor adds a SurfaceView child, and its surface callbacks keep surfaceAvailable
 * current, while start records the source and sets startRequested. startIfReady starts the camera
 * only when both flags are set, so whichever event comes second, start or surfaceCreated, starts
 * it. onLayout makes the surface big enough to cover this view, keeping the preview's aspect ratio
 * and centring it, so the overflow is cut off at the edges.
 */
package com.naver.labs.watch.component.onboard.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Size;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * Shows a CameraSource's preview, scaled to fill this view and centred. The preview starts once both
 * start has been called and the surface exists.
 */
public class CameraSourcePreview extends ViewGroup {

    private final SurfaceView surfaceView;

    /**
     * Cleared once the camera starts, so a surface that is destroyed and then recreated does not
     * restart the camera unless start is called again.
     */
    private boolean startRequested;

    private boolean surfaceAvailable;

    private CameraSource cameraSource;

    public CameraSourcePreview(Context context) {
        this(context, null);
    }

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceAvailable = true;
                try {
                    startIfReady();
                } catch (IOException e) {
                    // A failure to start is only logged here, because the surface callback cannot
                    // throw IOException.
                    Log.e("[NELO2]", "Could not start camera source.", e);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceAvailable = false;
            }
        });
        addView(surfaceView);
    }

    /**
     * Passing null stops the current source and then forgets it.
     */
    public void start(CameraSource cameraSource) throws IOException {
        if (cameraSource == null) {
            stop();
        }
        this.cameraSource = cameraSource;
        if (cameraSource != null) {
            startRequested = true;
            startIfReady();
        }
    }

    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }

    private void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable) {
            cameraSource.start(surfaceView.getHolder());
            startRequested = false;
            // The layout is requested again because the camera's preview size is known only once
            // it has opened.
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        int previewWidth = width;
        int previewHeight = height;
        Size size = cameraSource == null ? null : cameraSource.getPreviewSize();
        if (size != null) {
            // Camera sizes are landscape; in portrait the preview is turned.
            boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            // Without a preview size, the child takes the view's own size, and the scale is 1.
            previewWidth = portrait ? size.getHeight() : size.getWidth();
            previewHeight = portrait ? size.getWidth() : size.getHeight();
        }
        // max makes the surface cover the view, not fit inside it. A portrait view of 1080x1920
        // with a 960x720 preview uses 720x960: scale = max(1.5, 2.0) = 2.0, the child is
        // 1440x1920, and childLeft = (1080-1440)/2 = -180, so 180 px are cut off on each side.
        float scale = Math.max(width / (float) previewWidth, height / (float) previewHeight);
        int childWidth = Math.round(previewWidth * scale);
        int childHeight = Math.round(previewHeight * scale);
        int childLeft = (width - childWidth) / 2;
        int childTop = (height - childHeight) / 2;
        surfaceView.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
    }
}
