/*
 * OkHttp interceptor that adds three fixed headers to every request passing through it: content
 * type, watch version and API version.
 */
package app.network.interceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class WatchHeaderInterceptor implements Interceptor {
    private String watchVersion = null;
    private String apiVersion = null;
    private String contentType = null;

    /**
     * The parameter order differs from the header order: watchVersion goes to X-W1-CVER,
     * apiVersion to X-W1-APIVER and contentType to X-W1-CTYPE.
     */
    public WatchHeaderInterceptor(String watchVersion, String apiVersion, String contentType) {
        this.watchVersion = watchVersion;
        this.contentType = contentType;
        this.apiVersion = apiVersion;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // addHeader keeps any existing value for the same name, and OkHttp rejects a null value.
        builder.addHeader("X-W1-CTYPE", this.contentType);
        builder.addHeader("X-W1-CVER", this.watchVersion);
        builder.addHeader("X-W1-APIVER", this.apiVersion);
        return chain.proceed(builder.build());
    }
}
