package app.server.time;

/**
 * Stands in for the signer of the maker's map API requests (a keyed hash over the URL and the
 * server time, with a key that is not in the tree). URLs pass unsigned.
 */
public final class TimeSigner {
    private TimeSigner() {
    }

    public static String sign(String url) {
        return url;
    }
}
