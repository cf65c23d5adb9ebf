/*
 * OkHttp interceptor that rewrites the URL of every request, whatever its host, to the string
 * returned by its signer's a method. signUrl is public, so the same rewrite is also available
 * outside the chain.
 */
package app.network.interceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class UrlSigningInterceptor implements Interceptor {
    private c.e.a.a.a_2 signer = null;

    public UrlSigningInterceptor() {
        this.signer = new c.e.a.a.a_2("w1.vendor.example", "LabsHMAC");
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        builder.url(signUrl(request.url().toString()));
        return chain.proceed(builder.build());
    }

    /**
     * Falls back to the unchanged URL when no signer is set.
     */
    public String signUrl(String url) {
        c.e.a.a.a_2 currentSigner = this.signer;
        return currentSigner != null ? currentSigner.a(url) : url;
    }
}
