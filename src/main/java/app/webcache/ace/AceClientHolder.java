/*
 * Keeps one process-wide AceClient, a NoOpAceClient until replaced; volatile makes a replacement
 * visible to other threads.
 */
package app.webcache.ace;

public class AceClientHolder {
    private static volatile AceClient instance = new NoOpAceClient();

    public static AceClient getInstance() {
        return instance;
    }

    public static void setInstance(AceClient aceClient) {
        AceClientHolder.instance = aceClient;
    }
}
