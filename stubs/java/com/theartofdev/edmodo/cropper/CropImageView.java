// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (android-image-cropper, not served on Maven
// Central): shows an image fitted to the view with a crop window of a fixed aspect ratio that the user
// drags over it, and writes the cropped part, scaled to fit the requested size, to a file.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unlike the library's view, this one only lets the user drag the crop window whole over the
 * image, never resize it from its edges or corners, and loading an image reports nothing back.
 */
public class CropImageView extends FrameLayout {

    public enum CropShape {
        RECTANGLE, OVAL
    }

    /**
     * The library also has ON_TOUCH, its default, which shows the lines only while the window is
     * touched; here ON is the default.
     */
    public enum Guidelines {
        OFF, ON
    }

    /**
     * The library also offers CENTER, CENTER_CROP and CENTER_INSIDE; here the only option is
     * fitting the whole image centred in the view.
     */
    public enum ScaleType {
        FIT_CENTER
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public boolean isSuccessful() {
            return error == null;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }

    private static final int MAX_DECODE_SIZE = 2048;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ProgressBar progressBar;
    private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix imageMatrix = new Matrix();

    private Bitmap bitmap;
    // the crop window in bitmap pixels
    private final RectF cropRect = new RectF();
    private int aspectX = 1;
    private int aspectY = 1;
    private boolean fixAspectRatio;
    private CropShape cropShape = CropShape.RECTANGLE;
    private Guidelines guidelines = Guidelines.ON;
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private boolean showProgressBar = true;
    private OnCropImageCompleteListener onCropImageCompleteListener;
    private float lastTouchX;
    private float lastTouchY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        dimPaint.setColor(0x99000000);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        aspectX = aspectRatioX;
        aspectY = aspectRatioY;
        fixAspectRatio = true;
        resetCropRect();
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        this.fixAspectRatio = fixAspectRatio;
        resetCropRect();
    }

    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape;
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        invalidate();
    }

    // This stand-in never zooms into the crop window, which is what a disabled auto zoom asks for.
    public void setAutoZoomEnabled(boolean autoZoomEnabled) {
    }

    public void setShowProgressBar(boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
        if (!showProgressBar) {
            progressBar.setVisibility(GONE);
        }
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        onCropImageCompleteListener = listener;
    }

    public void setImageUriAsync(final Uri uri) {
        setBusy(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap decoded = decode(uri);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setBusy(false);
                        bitmap = decoded;
                        resetCropRect();
                    }
                });
            }
        }, "CropImageView-load").start();
    }

    public void saveCroppedImageAsync(final Uri saveUri, final Bitmap.CompressFormat format, final int quality,
            final int reqWidth, final int reqHeight) {
        final Bitmap source = bitmap;
        final Rect crop = new Rect();
        cropRect.round(crop);
        setBusy(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Exception error = null;
                try {
                    save(source, crop, saveUri, format, quality, reqWidth, reqHeight);
                } catch (Exception e) {
                    error = e;
                }
                final CropResult result = new CropResult(error == null ? saveUri : null, error);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setBusy(false);
                        if (onCropImageCompleteListener != null) {
                            onCropImageCompleteListener.onCropImageComplete(CropImageView.this, result);
                        }
                    }
                });
            }
        }, "CropImageView-save").start();
    }

    private void save(Bitmap source, Rect crop, Uri saveUri, Bitmap.CompressFormat format, int quality,
            int reqWidth, int reqHeight) throws IOException {
        if (source == null || crop.isEmpty()) {
            throw new IOException("No image to crop");
        }
        Bitmap cropped = Bitmap.createBitmap(source, crop.left, crop.top, crop.width(), crop.height());
        // A reqWidth or reqHeight of 0 gives a scale of 0 here, so the saved image is 1 by 1
        // pixel; the library leaves the crop unscaled unless both sizes are positive.
        float scale = Math.min(1f, Math.min(reqWidth / (float) crop.width(), reqHeight / (float) crop.height()));
        if (scale < 1f) {
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(crop.width() * scale)),
                    Math.max(1, Math.round(crop.height() * scale)), true);
        }
        OutputStream out = getContext().getContentResolver().openOutputStream(saveUri);
        if (out == null) {
            throw new IOException("Cannot write " + saveUri);
        }
        try {
            if (!cropped.compress(format, quality, out)) {
                throw new IOException("Cannot encode the cropped image");
            }
        } finally {
            out.close();
        }
    }

    /**
     * A URI that cannot be opened or decoded leaves the view empty with no error given, where the
     * library hands the error to its set-image listener; the EXIF rotation that the library
     * applies is not applied here either.
     */
    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            while (options.outWidth / options.inSampleSize > MAX_DECODE_SIZE
                    || options.outHeight / options.inSampleSize > MAX_DECODE_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = getContext().getContentResolver().openInputStream(uri);
            Bitmap decoded = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return decoded;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private void setBusy(boolean busy) {
        progressBar.setVisibility(busy && showProgressBar ? VISIBLE : GONE);
    }

    // The largest window of the aspect ratio, centred on the image; the whole image when the ratio is free.
    private void resetCropRect() {
        if (bitmap == null) {
            cropRect.setEmpty();
        } else {
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();
            // The library's first window keeps a tenth of the image free on each side; here the
            // window touches the image's edges on at least one axis, and on both when the ratio is
            // free.
            if (fixAspectRatio && aspectX > 0 && aspectY > 0) {
                float ratio = aspectX / (float) aspectY;
                if (width / height > ratio) {
                    width = height * ratio;
                } else {
                    height = width / ratio;
                }
            }
            float left = (bitmap.getWidth() - width) / 2;
            float top = (bitmap.getHeight() - height) / 2;
            cropRect.set(left, top, left + width, top + height);
        }
        invalidate();
    }

    private void updateImageMatrix() {
        imageMatrix.reset();
        if (bitmap != null && scaleType == ScaleType.FIT_CENTER) {
            imageMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        updateImageMatrix();
        canvas.drawBitmap(bitmap, imageMatrix, imagePaint);
        RectF window = new RectF();
        imageMatrix.mapRect(window, cropRect);
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (cropShape == CropShape.OVAL) {
            outside.addOval(window, Path.Direction.CW);
            canvas.drawPath(outside, dimPaint);
            canvas.drawOval(window, borderPaint);
        } else {
            outside.addRect(window, Path.Direction.CW);
            canvas.drawPath(outside, dimPaint);
            canvas.drawRect(window, borderPaint);
        }
        if (guidelines == Guidelines.ON) {
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3;
                float y = window.top + window.height() * i / 3;
                canvas.drawLine(x, window.top, x, window.bottom, borderPaint);
                canvas.drawLine(window.left, y, window.right, y, borderPaint);
            }
        }
    }

    // Dragging moves the crop window over the image, kept inside it.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || !isEnabled()) {
            return false;
        }
        // Touches only move the window; the library also resizes it when an edge or a corner is
        // dragged.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                updateImageMatrix();
                float scale = imageMatrix.mapRadius(1f);
                float dx = (event.getX() - lastTouchX) / scale;
                float dy = (event.getY() - lastTouchY) / scale;
                dx = Math.max(-cropRect.left, Math.min(bitmap.getWidth() - cropRect.right, dx));
                dy = Math.max(-cropRect.top, Math.min(bitmap.getHeight() - cropRect.bottom, dy));
                cropRect.offset(dx, dy);
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
