package com.naver.labs.watch.host;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.LinkedHashSet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Stands in for the asset listing of the app's package, as a phone lists it: AssetManager.list of a
 * folder gives its own files and each subfolder's name once. Robolectric's listing gives every file
 * below the folder by its path from there (thumb/rolOff.png) instead of the subfolder's name.
 * Registered as a Robolectric shadow of AssetManager.
 */
@Implements(AssetManager.class)
public class DeviceAssets extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] names = ShadowArscAssetManager14.nativeList(ptr, path);
        if (names == null) return null;
        LinkedHashSet<String> own = new LinkedHashSet<>();
        for (String name : names) own.add(name.split("/", 2)[0]);
        return own.toArray(new String[0]);
    }
}
