package com.naver.speech.clientapi;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stands in for the device loading the native library the app bundles (lib/<abi>/lib<name>.so):
 * it loads target/native/lib<name>.so, which the build makes from stubs/native (the system property
 * "speech.library.dir" may name another directory).
 */
final class NativeLibrary {

    private NativeLibrary() {
    }

    static synchronized void load(String name) {
        File library = new File(System.getProperty("speech.library.dir", "target/native"), System.mapLibraryName(name));
        try {
            System.load(library.getAbsolutePath());
        } catch (UnsatisfiedLinkError e) {
            // A library is bound to one class loader; another test sandbox loads its own copy.
            if (!library.exists()) {
                throw e;
            }
            try {
                File copy = File.createTempFile(name, ".so");
                copy.deleteOnExit();
                Files.copy(library.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                System.load(copy.getAbsolutePath());
            } catch (IOException io) {
                throw e;
            }
        }
    }
}
