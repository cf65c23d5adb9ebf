/*
 * OkHttp interceptor that adds a device id header and an OS version header to every request before
 * passing it down the chain. Both values are fixed at construction and shared by every request
 * through this instance.
 */
package app.network.interceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class DeviceHeaderInterceptor implements Interceptor {
    private String deviceId = null;
    private String osVersion = null;

    public DeviceHeaderInterceptor(String deviceId, String osVersion) {
        this.deviceId = deviceId;
        this.osVersion = osVersion;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // addHeader appends instead of replacing, so a request that already has these headers ends
        // up with two values. OkHttp also throws if either value is null.
        builder.addHeader("X-W1-CID", this.deviceId);
        builder.addHeader("X-W1-OSVER", this.osVersion);
        return chain.proceed(builder.build());
    }
}
