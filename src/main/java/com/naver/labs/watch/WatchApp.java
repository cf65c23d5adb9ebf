package com.naver.labs.watch;

import android.app.Application;

import com.naver.labs.watch.config.AppConfig;
import com.naver.labs.watch.storage.FontManager;

/**
 * The application: owns the app-wide services that the screens reach through getInstance().
 */
public class WatchApp extends Application {
    private static WatchApp instance;
    private static int badgeCount;

    private AppConfig config;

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

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        config = new AppConfig(this);
    }

    public AppConfig getConfig() {
        return config;
    }

    public FontManager getStorage() {
        return FontManager.getInstance(this);
    }

    /**
     * Starts the crash reporter once the app is created (its context is not ready yet here); a
     * crash then shows its dialog and the report goes to the collector set in web_config.xml.
     */
    @Override
    protected void attachBaseContext(android.content.Context base) {
        super.attachBaseContext(base);
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String project = getString(R.string.nelo_project_name);
                String server = getString(R.string.nelo_report_server);
                int port = getResources().getInteger(R.integer.nelo_report_port);
                String version = "1.0.0";
                try {
                    version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } catch (Exception e) {
                }
                nelo.core.NeloLog.init(nelo.core.NeloLog.getDefaultHandleName(), WatchApp.this, project, port, server, version);
                nelo.core.NeloLog.init(project, WatchApp.this, project, port, server, version);
                nelo.core.NeloLog.setMode(nelo.core.CrashReportMode.DIALOG);
            }
        });
    }
}
