package app.network.interceptor;

import f.a0;
import f.c0;
import f.u;

import java.io.IOException;

/**
 * Adds the device id and OS version headers to every request, with the values fixed at
 * construction.
 */
public class DeviceHeaderInterceptor implements u {
    private String deviceId = null;
    private String osVersion = null;

    public DeviceHeaderInterceptor(String deviceId, String osVersion) {
        this.deviceId = deviceId;
        this.osVersion = osVersion;
    }

    @Override
    public c0 a(u.a_2 chain) throws IOException {
        a0.a_2 builder = chain.d().f();
        builder.a("X-W1-CID", this.deviceId);
        builder.a("X-W1-OSVER", this.osVersion);
        return chain.a(builder.a());
    }
}
