/*
 * Converts any Serializable object to Java serialization bytes wrapped in single-line Base64, and
 * back. Strings passed to deserialize must be Base64 made with the same NO_WRAP flag.
 */
package com.nhn.android.navernotice;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a notice into a string that fits in SharedPreferences, and back.
 */
public class NoticeSerializer {

    public static String serialize(Serializable object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(object);
        // Closing flushes the object stream's buffered bytes into the array, so it must come
        // before toByteArray.
        out.close();
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public static Object deserialize(String str) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
        try {
            return in.readObject();
        } finally {
            // The finally block closes the stream even when readObject throws.
            in.close();
        }
    }
}
