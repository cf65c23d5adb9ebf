/*
 * Static guard helpers: isOutsideRange is true unless mixVal <= inVal < outVal (for example 5, 5,
 * 0 gives true), and isNotNull can throw NullPointerException on null instead of returning false.
 */
package app.util;

public class Checks {

    public static boolean isOutsideRange(int inVal, int outVal, int mixVal) {
        return !(inVal < outVal && inVal >= mixVal);
    }

    public static boolean isNotNull(Object o) {
        return isNotNull(o, false);
    }
    public static boolean isNotNull(Object o, boolean doThrow) {
        if (o!=null) return true;
        if (doThrow) throw new NullPointerException();
        return false;
    }
}
