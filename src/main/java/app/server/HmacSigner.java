package app.server;

import android.util.Base64;

import java.net.URLEncoder;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a URL with an HMAC-SHA1 key: the signed URL carries the time of signing (server time,
 * from the local clock plus offsetMillis) and the signature of the URL followed by that time.
 */
public class HmacSigner {
    private static final String ALGORITHM = "HmacSHA1";

    public static Mac getMac(String key) throws Exception {
        Mac mac = Mac.getInstance(ALGORITHM);
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), ALGORITHM));
        return mac;
    }

    public static String sign(Mac mac, String url, long offsetMillis) throws Exception {
        String time = String.valueOf(System.currentTimeMillis() + offsetMillis);
        byte[] signature = mac.doFinal((url + time).getBytes("UTF-8"));
        String encoded = URLEncoder.encode(Base64.encodeToString(signature, Base64.NO_WRAP), "UTF-8");
        return url + (url.contains("?") ? "&" : "?") + "ts=" + time + "&sig=" + encoded;
    }
}
