package app.network.interceptor;

import f.a0;
import f.c0;
import f.u;

import java.io.IOException;

/**
 * Adds the same three headers to every request, whatever its host, using the values fixed at
 * construction.
 */
public class WatchHeaderInterceptor implements u {
    private String watchVersion = null;
    private String apiVersion = null;
    private String contentType = null;

    public WatchHeaderInterceptor(String watchVersion, String apiVersion, String contentType) {
        this.watchVersion = watchVersion;
        this.contentType = contentType;
        this.apiVersion = apiVersion;
    }

    @Override
    public c0 a(u.a_2 chain) throws IOException {
        a0.a_2 builder = chain.d().f();
        // contentType goes under X-W1-CTYPE and watchVersion under X-W1-CVER, so the header names
        // do not follow the field order.
        builder.a("X-W1-CTYPE", this.contentType);
        builder.a("X-W1-CVER", this.watchVersion);
        builder.a("X-W1-APIVER", this.apiVersion);
        return chain.a(builder.a());
    }
}
