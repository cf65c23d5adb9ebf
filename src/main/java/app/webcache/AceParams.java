/*
 * Supplies device and app values for analytics events. Language, time zone, platform and model are
 * read live on each call; channel code, version and lifeCate are fixed at construction and stay
 * empty with the no-argument constructor.
 */
package app.webcache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Device and app values sent with analytics events. Without a context (the no-op client) the app
 * values stay empty.
 */
public class AceParams {

    private String channelCode = "";
    private String version = "";
    private String lifeCate = "";

    public AceParams() {
    }

    public AceParams(String channelCode, Context context) {
        this.channelCode = channelCode;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
            // Equal first-install and last-update times mean no update since install, giving
            // "install"; otherwise "update".
            lifeCate = info.firstInstallTime == info.lastUpdateTime ? "install" : "update";
        } catch (Exception e) {
            // version is reset to empty, and lifeCate, assigned after it, stays empty.
            version = "";
        }
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getVersion() {
        return version;
    }

    public String getLifeCate() {
        return lifeCate;
    }

    public String getZoneInfo() {
        return TimeZone.getDefault().getID();
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getPlatform() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }
}
