/*
 * Plain holder pairing a response body stream with its MIME type and encoding.
 */
package app.webview2;

import java.io.InputStream;

public class StreamResponse {

    public String mimeType;
    public String encoding;
    public InputStream content;

}
