package com.naver.labs.watch.component.home.chat;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.util.VersionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickerRepository {

    /**
     * Sticker URIs per type code, in the order AssetManager.list returned the file names.
     */
    private Map<String, ArrayList<Uri>> stickerUris;
    /**
     * Thumbnail paths per type code, relative to the assets root so they can be passed straight to
     * AssetManager.open.
     */
    private Map<String, ArrayList<String>> thumbPaths;
    private List<String> stickerTypes;
    private Context context;
    private static StickerRepository instance;

    /**
     * If listing fails partway, types already scanned keep their entries and later ones are absent
     * from both maps. stickerTypes still lists all six codes.
     */
    private StickerRepository(Context context) {
        this.context = context;
        stickerTypes = new ArrayList<>();
        stickerUris = new HashMap<>();
        thumbPaths = new HashMap<>();

        AssetManager assets = this.context.getAssets();
        try {
            stickerTypes = Arrays.asList(
                    "rol",
                    "psh",
                    "jdo",
                    "kuk",
                    "pun",
                    "hey");
            for (String stickerType : stickerTypes) {
                ArrayList<Uri> uris = new ArrayList<>();
                String[] files = assets.list("sticker" + File.separator + stickerType);
                for (String file : files) {
                    if (file.equals("thumb")) {
                        String[] thumbs = assets.list("sticker" + File.separator + stickerType + File.separator + "thumb");
                        ArrayList<String> thumbUris = new ArrayList<>();
                        for (String thumb : thumbs) {
                            // Names without "On" are inserted at the front and names with "On" are
                            // appended. With one of each, index 0 is the unselected image and
                            // index 1 the selected one, which is how StickerTypeView reads them.
                            if (!thumb.contains("On")) {
                                thumbUris.add(0, "sticker" +
                                        File.separator + stickerType + File.separator + "thumb" + File
                                        .separator + thumb);
                            } else {
                                thumbUris.add("sticker" +
                                        File.separator + stickerType + File.separator + "thumb" + File
                                        .separator + thumb);
                            }
                        }
                        thumbPaths.put(stickerType, thumbUris);
                    } else {
                        uris.add(Uri.parse(String.format("file:///android_asset/%s/%s/%s", "sticker",
                                stickerType, file)));
                    }
                }
                stickerUris.put(stickerType, uris);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn(e.getMessage());
        }
    }


    /**
     * Only the first caller's context is used, and only its application context is stored, so the
     * singleton holds no Activity.
     */
    public static StickerRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (StickerRepository.class) {
                if (instance == null) {
                    instance = new StickerRepository(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Matches "img_<type>_<sticker>" as a substring of each file name and returns the first hit in
     * list order. Because it is a substring match, a code of 1 also matches img_rol_12.png if that
     * file comes first. Returns null for an unknown type or when nothing matches.
     */
    public Uri findStickerUri(String stickerType, String sticker) {
        ArrayList<Uri> uris = stickerUris.get(stickerType);
        if(uris == null) {
            return null;
        }
        sticker = "img_" + stickerType + "_" + sticker;
        for(Uri uri: uris) {
            if(uri.getLastPathSegment().contains(sticker)) {
                return uri;
            }
        }
        return null;
    }

    /**
     * Returns the stored list itself, or null for an unknown type; changes made by a caller show
     * up in the repository.
     */
    public ArrayList<Uri> getStickerUris(String stickerType) {
        return stickerUris.get(stickerType);
    }

    /**
     * Fixed-size list from Arrays.asList; add and remove throw UnsupportedOperationException.
     */
    public List<String> getStickerTypes() {
        return stickerTypes;
    }

    /**
     * Independent of the scanned assets: returns all six codes when VersionUtil accepts the
     * version, otherwise only the first four.
     */
    public List<String> getAvailableStickerTypes(String app_version) {
        if (VersionUtil.isVersionAtLeast(app_version)) {
            return Arrays.asList(
                    "rol",
                    "psh",
                    "jdo",
                    "kuk",
                    "pun",
                    "hey");
        } else {
            return Arrays.asList(
                    "rol",
                    "psh",
                    "jdo",
                    "kuk");
        }
    }

    /**
     * Null when the type had no thumb folder or was not scanned.
     */
    public List<String> getThumbPaths(String stickerType) {
        return thumbPaths.get(stickerType) != null ? thumbPaths.get(stickerType) : null;
    }
}
