/*
 * The base getValue always throws NullPointerException instead of returning a value.
 */
package app.webview2;

public class ValueProvider {

    public String getValue(){
        throw new NullPointerException();
    }
}
