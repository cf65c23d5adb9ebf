/*
 * Wraps one private SharedPreferences file chosen by name at construction. Writes go through
 * apply, except clear, which commits. Objects are stored as Gson JSON strings and read back by
 * class. Missing keys read as 0, false, "" or null, depending on the getter.
 */
package com.naver.labs.watch.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * One named SharedPreferences store; objects are kept as Gson JSON.
 */
public class PrefsHelper {
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public PrefsHelper(Context context, String name) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after this returns the new value.
        prefs.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putStringSet(String key, Set<String> value) {
        prefs.edit().putStringSet(key, value).apply();
    }

    public void putObject(String key, Object value) {
        putString(key, gson.toJson(value));
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public String getStringOrEmpty(String key) {
        return prefs.getString(key, "");
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public int getIntOrDefault(String key) {
        return prefs.getInt(key, 0);
    }

    public long getLongOrDefault(String key) {
        return prefs.getLong(key, 0);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public Set<String> getStringSet(String key) {
        // Returns null, not an empty set, when the key is missing.
        return prefs.getStringSet(key, null);
    }

    /** The stored JSON array as a list; empty when nothing is stored. */
    public <T> List<T> getObject(String key, Class<T[]> arrayClass) {
        // For example, "[{...},{...}]" read with Foo[].class gives a two-item list. Copying into
        // an ArrayList makes it resizable, which the Arrays.asList view is not.
        T[] items = getObjectOrNull(key, arrayClass);
        return items == null ? new ArrayList<T>() : new ArrayList<>(Arrays.asList(items));
    }

    public <T> T getObjectOrNull(String key, Class<T> type) {
        String json = prefs.getString(key, null);
        // A stored empty string counts as nothing stored and is not handed to Gson.
        return json == null || json.isEmpty() ? null : gson.fromJson(json, type);
    }

    public boolean clear() {
        // commit runs synchronously and reports whether the write reached disk. clearInBackground
        // uses apply and reports nothing.
        return prefs.edit().clear().commit();
    }

    public void clearInBackground() {
        prefs.edit().clear().apply();
    }
}
