/*
 * Builds the app-wide services once in onCreate and hands them to screens through the static
 * instance. A lifecycle callback counts started minus stopped activities, which isInForeground
 * reads. The badge count and the socket client are static and live outside the instance.
 * startApiClient can rebuild the HTTP client later with another log level. Crash-reporter setup is
 * posted from attachBaseContext to the main looper and reads its settings from resources.
 */
package com.naver.labs.watch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.naver.labs.watch.common.EventLogger;
import com.naver.labs.watch.common.network.ApiClient;
import com.naver.labs.watch.config.AppConfig;
import com.naver.labs.watch.preference.DeviceInfoPreference;
import com.naver.labs.watch.preference.SnsPreference;
import com.naver.labs.watch.preference.WatchUserPreference;
import com.naver.labs.watch.storage.FontManager;
import com.naver.labs.watch.util.AppInfoFactory;

import app.websocket.WebSocketClient;

/**
 * The application: owns the app-wide services that the screens reach through getInstance().
 */
public class WatchApp extends Application {
    /**
     * Assigned in onCreate; getInstance returns null before that.
     */
    private static WatchApp instance;
    private static int badgeCount;
    /**
     * Built when the class loads, so getApiService works before onCreate and every caller gets the
     * same client.
     */
    private static final WebSocketClient webSocketClient = new WebSocketClient();

    private AppConfig config;
    private WatchUserPreference authManager;
    private SnsPreference accountManager;
    private DeviceInfoPreference pushManager;
    private EventLogger eventLogger;
    private ApiClient apiClient;
    private int startedActivities;

    public static WatchApp getInstance() {
        return instance;
    }

    /** Forgets the notifications posted since the app was last opened. */
    public static void clearPushState() {
        badgeCount = 0;
    }

    public static void incrementBadgeCount() {
        badgeCount++;
    }

    /** The live-message socket. */
    public static WebSocketClient getApiService() {
        return webSocketClient;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the services are built, so anything they call during construction sees a
        // non-null instance.
        instance = this;
        config = new AppConfig(this);
        authManager = new WatchUserPreference(this);
        accountManager = new SnsPreference(this);
        pushManager = new DeviceInfoPreference(this);
        eventLogger = new EventLogger();
        // Runs after config and authManager exist, since startApiClient writes to config and hands
        // authManager to the client.
        startApiClient(config.getLogLevel());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityStarted(Activity activity) {
                // Started minus stopped counts visible activities: A starts (1), B starts (2), A
                // stops (1), so the app is still in the foreground.
                startedActivities++;
            }

            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Builds the API client anew, logging HTTP traffic at the given level ("NONE", "BODY" ...). */
    public void startApiClient(String logLevel) {
        // The level is stored first so the client is built from a config that already holds it;
        // the previous client is replaced.
        config.setLogLevel(logLevel);
        apiClient = new ApiClient(AppInfoFactory.toAppInfo(this, config), authManager);
    }

    public boolean isInForeground() {
        return startedActivities > 0;
    }

    public AppConfig getConfig() {
        return config;
    }

    public FontManager getStorage() {
        // Looked up from FontManager on each call instead of kept in a field.
        return FontManager.getInstance(this);
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public WatchUserPreference getAuthManager() {
        return authManager;
    }

    public SnsPreference getAccountManager() {
        return accountManager;
    }

    public DeviceInfoPreference getPushManager() {
        return pushManager;
    }

    public EventLogger getDeviceInfo() {
        return eventLogger;
    }

    /**
     * Starts the crash reporter once the app is created (its context is not ready yet here); a
     * crash then shows its dialog and the report goes to the collector set in web_config.xml.
     */
    @Override
    protected void attachBaseContext(android.content.Context base) {
        super.attachBaseContext(base);
        // Posting to the main looper defers the setup until after attachBaseContext returns, when
        // the string and integer resources below can be read.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String project = getString(R.string.nelo_project_name);
                String server = getString(R.string.nelo_report_server);
                int port = getResources().getInteger(R.integer.nelo_report_port);
                // Kept when the package lookup throws.
                String version = "1.0.0";
                try {
                    version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } catch (Exception e) {
                }
                // The reporter is initialized under two handle names, the library default and the
                // project name, with the same settings.
                nelo.core.NeloLog.init(nelo.core.NeloLog.getDefaultHandleName(), WatchApp.this, project, port, server, version);
                nelo.core.NeloLog.init(project, WatchApp.this, project, port, server, version);
                nelo.core.NeloLog.setMode(nelo.core.CrashReportMode.DIALOG);
            }
        });
    }

    /** The app-state holder the watch profile screen tells when it asks for a profile; nothing reads it yet. */
    public WatchApp getAppState() {
        return this;
    }

    public void onProfileRequested() {
    }
}
