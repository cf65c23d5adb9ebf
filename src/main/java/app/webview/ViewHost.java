package app.webview;

/**
 * A view that hosts web content and can be driven by its web view client.
 */
public interface ViewHost {

    void hideCustomView();

    void removeFromParent();

    int getVisibleTitleHeight();

    void trackUrl(String url, boolean byScript);
}
