/*
 * Single-method contract for an operation that can be cancelled.
 */
package app.webview2;

public interface Cancelable {
    public void cancel();
}
