package com.nhncorp.nelo2.android.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class HashUtil {

    /** MD5 of the text in hex, used as a file name. */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0 to 255, so -1 prints as "ff";
                // each of MD5's 16 bytes gives two digits, 32 in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // The fallback is String.hashCode in hex, which is shorter and has no leading zeros.
            return Integer.toHexString(text.hashCode());
        }
    }
}
