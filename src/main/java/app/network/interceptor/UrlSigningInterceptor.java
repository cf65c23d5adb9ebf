package app.network.interceptor;

import f.a0;
import f.c0;
import f.u;

import java.io.IOException;

/**
 * Unlike SignatureInterceptor, this rewrites the URL of every request, with no host check.
 */
public class UrlSigningInterceptor implements u {
    private c.e.a.a.a_2 signer = null;

    public UrlSigningInterceptor() {
        this.signer = new c.e.a.a.a_2("w1.vendor.example", "LabsHMAC");
    }

    @Override
    public c0 a(u.a_2 chain) throws IOException {
        a0 request = chain.d();
        a0.a_2 builder = request.f();
        builder.b(signUrl(request.g().toString()));
        return chain.a(builder.a());
    }

    public String signUrl(String url) {
        // Reads the field once, so the null check and the call use the same signer. Without a
        // signer the URL is returned unchanged.
        c.e.a.a.a_2 currentSigner = this.signer;
        return currentSigner != null ? currentSigner.a(url) : url;
    }
}
