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
}
