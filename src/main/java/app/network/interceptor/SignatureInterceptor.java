package app.network.interceptor;

import f.a0;
import f.c0;
import f.u;

import java.io.IOException;
import java.util.HashMap;

import javax.crypto.Mac;

/**
 * Replaces the URL of requests to the two gateway hosts with a signed one; every other request
 * passes through unchanged.
 */
public class SignatureInterceptor implements u {
    private String hmacKey = null;

    public SignatureInterceptor(String apiName) {
        // Result is not kept
        new HashMap<>();
        this.hmacKey = apiName;
        init();
    }

    /**
     * Every "%2C" becomes a literal comma before signing. If signing throws, the original URL is
     * returned, still encoded and unsigned.
     */
    private String signUrl(Mac mac, String url) {
        try {
            return c.h.a.a.a_2.b(mac, url.replaceAll("%2C", ","));
        } catch (Exception e) {
            return url;
        }
    }

    /**
     * Returns null rather than throwing; signUrl's catch then returns the URL unsigned if signing
     * with it fails.
     */
    private Mac createMac() {
        try {
            return c.h.a.a.a_2.a(this.hmacKey);
        } catch (Exception e) {
            return null;
        }
    }

    private void init() {
    }

    @Override
    public c0 a(u.a_2 chain) throws IOException {
        a0 request = chain.d();
        String host = request.g().g();
        // Only requests to the API gateways get a signed URL
        if (host.contains("apis.naver.com") || host.contains("apis2.naver.com")) {
            // A new Mac is built for each request, so no Mac instance is shared between concurrent
            // calls.
            Mac mac = createMac();
            a0.a_2 builder = request.f();
            builder.b(signUrl(mac, request.g().toString()));
            request = builder.a();
        }
        return chain.a(request);
    }
}
