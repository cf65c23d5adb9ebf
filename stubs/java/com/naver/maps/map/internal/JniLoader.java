package com.naver.maps.map.internal;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stands in for the map SDK's loader of its native engine. It loads the engine stand-in that the
 * build makes from stubs/native (target/native/libmapengine.so; the system property
 * "mapengine.library" may name another path).
 */
public final class JniLoader {
    private static boolean loaded;

    private JniLoader() {
    }

    public static synchronized void load() {
        if (loaded) {
            return;
        }
        File library = new File(System.getProperty("mapengine.library", "target/native/libmapengine.so"));
        try {
            System.load(library.getAbsolutePath());
        } catch (UnsatisfiedLinkError e) {
            // A library is bound to one class loader; another test sandbox loads its own copy.
            if (!library.exists()) {
                throw e;
            }
            try {
                File copy = File.createTempFile("mapengine", ".so");
                copy.deleteOnExit();
                Files.copy(library.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                System.load(copy.getAbsolutePath());
            } catch (IOException io) {
                throw e;
            }
        }
        loaded = true;
    }
}
