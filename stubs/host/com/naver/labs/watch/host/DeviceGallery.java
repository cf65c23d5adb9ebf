/*
 * Answers each query with every listed picture, ignoring the selection, its arguments and any id
 * in the URI, where MediaStore's provider returns only the matching rows.
 */
package com.naver.labs.watch.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stands in for the phone's media store (a device part the host lacks): the gallery's pictures are
 * the image files the setting "watch.gallery.images" names (paths separated by File.pathSeparator,
 * ':' here), each taken when its file was last written. Queries of MediaStore.Images answer the
 * columns asked for, in the order asked for by DATE_TAKEN; a picture's content URI
 * (…/images/media/<id>, its place in the setting from 1) opens its file. Installed at MediaStore's
 * authority by DeviceApps for every start of the app.
 */
public class DeviceGallery extends ContentProvider {

    private static List<File> pictures() {
        List<File> pictures = new ArrayList<>();
        for (String path : System.getProperty("watch.gallery.images", "").split(File.pathSeparator)) {
            if (!path.isEmpty()) {
                pictures.add(new File(path));
            }
        }
        return pictures;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final List<File> pictures = pictures();
        List<Integer> ids = new ArrayList<>();
        for (int i = 1; i <= pictures.size(); i++) {
            ids.add(i);
        }
        // Only a sort on DATE_TAKEN is applied; any other sort order keeps the setting's order,
        // where MediaStore sorts by the column named.
        if (sortOrder != null && sortOrder.startsWith(MediaStore.Images.Media.DATE_TAKEN)) {
            final boolean descending = sortOrder.toUpperCase().endsWith("DESC");
            Collections.sort(ids, new Comparator<Integer>() {
                @Override
                public int compare(Integer a, Integer b) {
                    int order = Long.compare(pictures.get(a - 1).lastModified(), pictures.get(b - 1).lastModified());
                    return descending ? -order : order;
                }
            });
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int id : ids) {
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                row[c] = column(projection[c], id, pictures.get(id - 1));
            }
            cursor.addRow(row);
        }
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    private Object column(String name, int id, File file) {
        switch (name) {
            case MediaStore.Images.Media._ID:
                return id;
            case MediaStore.Images.Media.DATA:
                return file.getAbsolutePath();
            case MediaStore.Images.Media.MIME_TYPE:
                return getType(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
            case MediaStore.Images.Media.DATE_TAKEN:
                return file.lastModified();
            default:
                return 0;
        }
    }

    private static File picture(long id) {
        List<File> pictures = pictures();
        return id >= 1 && id <= pictures.size() ? pictures.get((int) id - 1) : null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = picture(ContentUris.parseId(uri));
        if (file == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        File file = picture(ContentUris.parseId(uri));
        return file == null ? null : file.getName().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert throws here, and delete and update change nothing and report 0 rows, where
        // MediaStore's provider changes its rows.
        throw new UnsupportedOperationException("the gallery holds the pictures of watch.gallery.images");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
