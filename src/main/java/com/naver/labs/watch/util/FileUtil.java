/*
 * Builds paths for files and writes them under the app's private storage. Image files get a
 * timestamped name in an images folder under files or cache. Voice files live under files/voice,
 * in a subfolder per sender name when one is given. getFilePath and fileExists compute the same
 * path that saveFile writes, so a download is found again by sender and name. It also covers MIME
 * lookup by extension, drawing a resource to a PNG, and byte unit conversion.
 */
package com.naver.labs.watch.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

/**
 * App files: the voice messages' download cache (files/voice/<sender>/<name>; own messages with no
 * sender) and the image files the camera and the cropper write.
 */
public class FileUtil {

    public static String getMimeType(String path) {
        // The path is turned into a file: URI because getFileExtensionFromUrl parses URLs. A
        // missing or unknown extension falls back to application/octet-stream.
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        return type == null ? "application/octet-stream" : type;
    }

    public static File createImageFile(Context context) {
        return imageFile(context.getFilesDir(), "IMG_");
    }

    public static File createTempImageFile(Context context) {
        return imageFile(context.getCacheDir(), "TMP_");
    }

    public static File createCameraOutputFile(Context context) {
        return imageFile(context.getFilesDir(), "CAMERA_");
    }

    public static File createCropOutputFile(Context context) {
        return imageFile(context.getCacheDir(), "CROP_");
    }

    private static File imageFile(File dir, String prefix) {
        File images = new File(dir, "images");
        // The mkdirs result is not checked; it returns false when the folder already exists.
        images.mkdirs();
        // A name is unique only to the millisecond for each prefix and folder, so two calls in the
        // same millisecond get the same file.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return new File(images, prefix + stamp + ".jpg");
    }

    /**
     * The resource drawn into a PNG file of that name in the cache.
     */
    public static File getResourceFile(Context context, int resId, String name) {
        File file = new File(context.getCacheDir(), name);
        // drawn rather than decoded, so that art given as a shape works too
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // Drawables without an intrinsic size report -1, which Bitmap.createBitmap rejects;
        // Math.max(1, …) turns that into a 1×1 bitmap instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // Returns null when the PNG could not be written.
            return null;
        }
        return file;
    }

    public static long toKilobytes(long bytes) {
        // Integer division truncates. For example, 1,535 bytes gives 1 KB, and 1,048,575 bytes
        // gives 0 MB.
        return bytes / 1024;
    }

    public static long toMegabytes(long bytes) {
        return bytes / (1024 * 1024);
    }

    /**
     * The last path segment of the URL, without its query; null for no URL.
     */
    public static String fileNameFromUrl(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        // Uri parsing keeps the query out of the path, so "/a/b.m4a?x=1" gives "b.m4a".
        return Uri.parse(url).getLastPathSegment();
    }

    public static String getFilePath(Context context, String fileName) {
        // An empty sender places the file directly in files/voice.
        return getFilePath(context, "", fileName);
    }

    public static String getFilePath(Context context, String senderName, String fileName) {
        return new File(voiceDir(context, senderName), fileName).getAbsolutePath();
    }

    public static boolean fileExists(Context context, String senderName, String fileName) {
        return new File(voiceDir(context, senderName), fileName).exists();
    }

    /**
     * Writes the downloaded body to the cache; false when it could not be written.
     */
    public static boolean saveFile(Context context, ResponseBody body, String senderName, String fileName) {
        File dir = voiceDir(context, senderName);
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            // Copies in 8 KB chunks, so the body is never held in memory all at once.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // The partial file is removed, so fileExists does not later report a broken download
            // as cached.
            file.delete();
            return false;
        }
        return true;
    }

    private static File voiceDir(Context context, String senderName) {
        File dir = new File(context.getFilesDir(), "voice");
        // A null or empty sender gives the voice folder itself.
        return senderName == null || senderName.length() == 0 ? dir : new File(dir, senderName);
    }
}
