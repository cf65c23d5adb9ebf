package app.webview2;

/**
 * Handler of an HTTP authentication request, as passed to HttpAuthListener.
 */
public interface HttpAuthHandler2 {
}
