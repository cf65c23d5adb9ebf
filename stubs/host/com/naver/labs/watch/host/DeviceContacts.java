package com.naver.labs.watch.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stands in for the phone's contacts provider (a device part the host lacks): the phone book is the
 * setting "watch.contacts", entries separated by ':', each a name and a number joined by '='
 * (e.g. "Grandma=010-2222-3333:Uncle=010-5555-6666"); each entry is one contact with one phone
 * number, its _ID and CONTACT_ID its place in the setting from 1, with no photo. Queries of
 * Phone.CONTENT_URI answer every number, and of one row's URI (Phone.CONTENT_URI/<id>) that row,
 * in the columns asked for (without a projection: _ID, CONTACT_ID, DISPLAY_NAME, NUMBER,
 * PHOTO_URI), ordered by DISPLAY_NAME in the locale's collation when asked. Installed at
 * ContactsContract's authority by DeviceApps for every start of the app.
 */
public class DeviceContacts extends ContentProvider {
    private static final String[] COLUMNS = {Phone._ID, Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_URI};

    /** The phone book's entries, each {name, number}. */
    private static List<String[]> entries() {
        List<String[]> entries = new ArrayList<>();
        for (String entry : System.getProperty("watch.contacts", "").split(":")) {
            if (!entry.isEmpty()) {
                entries.add(entry.split("=", 2));
            }
        }
        return entries;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final List<String[]> entries = entries();
        List<Integer> ids = new ArrayList<>();
        if (uri.equals(Phone.CONTENT_URI)) {
            for (int i = 1; i <= entries.size(); i++) {
                ids.add(i);
            }
        } else if (ContentUris.parseId(uri) >= 1 && ContentUris.parseId(uri) <= entries.size()) {
            ids.add((int) ContentUris.parseId(uri));
        }
        if (sortOrder != null && sortOrder.startsWith(Phone.DISPLAY_NAME)) {
            final Collator collator = Collator.getInstance();
            Collections.sort(ids, new Comparator<Integer>() {
                @Override
                public int compare(Integer a, Integer b) {
                    return collator.compare(entries.get(a - 1)[0], entries.get(b - 1)[0]);
                }
            });
        }
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (int id : ids) {
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                row[c] = column(columns[c], id, entries.get(id - 1));
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static Object column(String name, int id, String[] entry) {
        switch (name) {
            case Phone._ID:
            case Phone.CONTACT_ID:
                return id;
            case Phone.DISPLAY_NAME:
                return entry[0];
            case Phone.NUMBER:
                return entry[1];
            default:
                return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return uri.equals(Phone.CONTENT_URI) ? Phone.CONTENT_TYPE : Phone.CONTENT_ITEM_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the phone book holds the contacts of watch.contacts");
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
