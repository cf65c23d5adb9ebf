/*
 * Sets up a client for one normalized URL: the constructor installs a default HTTP configuration
 * with 10-second connect and read timeouts, then, through the overridable initParamRepo,
 * initializes WebView cookie sync and loads the last event time from SharedPreferences. Any
 * exception while creating the cookie repository disables the client. saveLastEventTime writes the
 * in-memory time back and does nothing when no repository was created.
 */
package app.webcache.ace;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import app.webcache.AceParams;
import app.webcache.WebkitCookieRepository;
import com.app.webcache.http.HttpConfig;
import com.app.webcache.http.HttpSettings;

import java.util.Locale;
import java.util.concurrent.ExecutorService;

public class AceClient {
    static {
        Locale.getDefault().toString();
    }

    private final String url;
    private boolean enabled;
    /**
     * -1 until initParamRepo loads the stored value, which itself defaults to -1.
     */
    private long lastEventTime = -1;
    private SharedPrefParamRepository paramRepo;

    public AceClient(Context context, String url, AceParams params,
        ExecutorService executor, boolean enabled) {

        this.url = normalizeUrl(url);

        buildUserAgent(params);
        params.getLanguage();
        params.getVersion();
        params.getLifeCate();
        params.getZoneInfo();

        HttpConfig config = new HttpConfig();
        config.setConnectTimeout(10000);
        config.setReadTimeout(10000);
        HttpSettings.setDefaultConfig(config);

        // Assigned before initParamRepo because initCookieRepository reads it; a subclass override
        // of initParamRepo runs here, before that subclass's own field initializers.
        this.enabled = enabled;
        initParamRepo(context);
    }

    private synchronized void initCookieRepository(Context context) {
        if (!enabled) {
            return;
        }

        try {
            new WebkitCookieRepository(url, context);
        } catch (Exception e) {
            Log.w("aceClient", "fail to init WebkitCookieRepository", e);
            enabled = false;
        }
    }

    protected String buildUserAgent(AceParams params) {
        String version = params.getVersion();
        String channelCode = params.getChannelCode();
        // Example: platform "android", model "X1", version "2.0" and channel "c" give "aceApps
        // (android; X1; 2.0; c)".
        String userAgent = String.format("aceApps (%s; %s; %s; %s)",
            params.getPlatform(), params.getDeviceModel(), version, channelCode);
        return userAgent;
    }

    protected String normalizeUrl(String url) {
        String lowerCaseUrl = url.toLowerCase();
        if (!lowerCaseUrl.startsWith("http://") && !lowerCaseUrl.startsWith("https://")) {
            return "http://" + url;
        } else {
            return url;
        }
    }

    public void saveLastEventTime() {
        if (paramRepo == null) {
            return;
        }
        paramRepo.saveTime(lastEventTime);
        Log.d("aceClient", "saveLastEventTime : " + lastEventTime);
    }

    protected void initParamRepo(Context context) {
        initCookieRepository(context);
        ConnectivityManager connMgr =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        paramRepo = new SharedPrefParamRepository(context);
        lastEventTime = paramRepo.getTime();
    }
}
