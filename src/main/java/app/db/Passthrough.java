package app.db;

public class Passthrough {
    /**
     * Returns its argument unchanged, null included.
     */
    public static String apply(String original) {
        return original;
    }
}
