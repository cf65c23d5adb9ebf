/*
 * Null-tolerant string helpers in which empty means null or length zero, so a whitespace-only
 * string counts as non-empty.
 */
package com.nhncorp.nelo2.android.util;

import java.util.UUID;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static String defaultIfEmpty(String str, String defaultStr) {
        return isEmpty(str) ? defaultStr : str;
    }

    public static String defaultIfNull(Object obj, String defaultStr) {
        // A non-null object's toString is used even when it returns an empty string.
        return obj == null ? defaultStr : obj.toString();
    }

    public static boolean isDigit(char c) {
        // Only ASCII '0' to '9' pass, unlike Character.isDigit, which accepts other Unicode
        // digits.
        return c >= '0' && c <= '9';
    }

    public static String trim(String str) {
        return str == null ? null : str.trim();
    }

    /** The UUID's text with its dashes replaced by separator. */
    public static String getId(UUID uuid, String separator) {
        // For example, separator "" yields 32 hex characters, while "-" leaves the text unchanged.
        return uuid.toString().replace("-", separator);
    }
}
