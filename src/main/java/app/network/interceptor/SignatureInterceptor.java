/*
 * OkHttp interceptor that replaces the URL of requests to the two gateway hosts with one produced
 * by HmacSigner and leaves other hosts untouched. The key name given to the constructor is turned
 * into a Mac on each matching request, and the signed string becomes the new URL. An exception
 * from signing sends the request out with its original URL.
 */
package app.network.interceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.HashMap;

import javax.crypto.Mac;

import app.server.HmacSigner;

public class SignatureInterceptor implements Interceptor {
    private String hmacKey = null;

    public SignatureInterceptor(String apiName) {
        // Result is not kept
        new HashMap<>();
        this.hmacKey = apiName;
        init();
    }

    /**
     * Encoded commas are turned back into literal ones before signing, so coords=1%2C2 is signed
     * as coords=1,2.
     */
    private String signUrl(Mac mac, String url) {
        try {
            return HmacSigner.sign(mac, url.replaceAll("%2C", ","), 0);
        } catch (Exception e) {
            return url;
        }
    }

    /**
     * Returns null when getMac throws, and signUrl then passes that null on to HmacSigner.sign.
     */
    private Mac createMac() {
        try {
            return HmacSigner.getMac(this.hmacKey);
        } catch (Exception e) {
            return null;
        }
    }

    private void init() {
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String host = request.url().host();
        // Only requests to the API gateways get a signed URL
        if (host.contains("apis.naver.com") || host.contains("apis2.naver.com")) {
            // A new Mac is built for each signed request, so no Mac state is shared between
            // concurrent calls through this interceptor.
            Mac mac = createMac();
            Request.Builder builder = request.newBuilder();
            builder.url(signUrl(mac, request.url().toString()));
            request = builder.build();
        }
        return chain.proceed(request);
    }
}
