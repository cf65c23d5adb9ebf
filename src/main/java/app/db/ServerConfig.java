/*
 * Process-wide static settings for outgoing requests: API hosts, keys, client id, user agent,
 * referer and a logging switch. apiHost and openApiHost start on the last entry of their
 * four-entry tables. selectServer can later move apiHost to another index.
 */
package app.db;

public class ServerConfig {

    private static final String[] devHosts = {
            "dev.apis.naver.com",
            "test server",
            "staging server",
            "apis.naver.com"
    };

    private static final String[] openApiHosts = {
            "dev.openapi.naver.com",
            "test server",
            "staging server",
            "openapi.naver.com"
    };

    public static String apiHost = devHosts[3];
    public static String openApiHost = openApiHosts[3];

    public static String accessKey = null;
    public static String serviceKey = null;

    public static String appName = "NaverMap";
    public static String clientId = null;
    public static String userAgent = null;
    public static String referer = null;

    public static boolean logEnabled = true;

    /**
     * index must be 0 to 3 or the array access throws. It changes only apiHost and leaves
     * openApiHost as it was.
     */
    public static void selectServer(int index, String key) {
        apiHost = devHosts[index];
        accessKey = key;
    }

    public static void setAccessKey(String key) {
        accessKey = key;
    }

    public static String getClientId() {
        return clientId;
    }

    public static void setClientId(String id) {
        clientId = id;
    }

    public static void setServiceKey(String key) {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public static void setUserAgent(String ua) {
        userAgent = ua;
    }

    public static String getReferer() {
        return referer;
    }

    public static void setReferer(String ref) {
        referer = ref;
    }
}
