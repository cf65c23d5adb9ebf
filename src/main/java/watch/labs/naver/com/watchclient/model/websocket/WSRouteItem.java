package watch.labs.naver.com.watchclient.model.websocket;

/**
 * The route server's answer: the URL of the socket to open.
 */
public class WSRouteItem {
    private String url;

    public String getUrl() {
        return url;
    }
}
