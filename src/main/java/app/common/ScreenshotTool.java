package app.common;

import android.content.Context;
import android.os.Environment;
import android.view.View;

import app.util2.FileUtils;

import java.io.File;

/**
 * C/S helper of BaseActivity's hardware keys: volume up saves a screenshot into napp_cs/log,
 * volume down clears that folder, menu zips it for a report.
 */
public class ScreenshotTool {

    public static boolean enabled = false;

    static File logDir() {
        return new File(Environment.getExternalStorageDirectory(), "napp_cs/log");
    }

    public static void onVolumeDown(Context context) {
        try {
            FileUtils.deleteRecursive(logDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
        logDir().mkdirs();
    }

    public static boolean capture(View view) {
        logDir().mkdirs();
        return FileUtils.captureScreenshot(view, 100);
    }

    public static void report(Context context) {
        try {
            FileUtils.zipFolder(logDir(), new File(logDir().getParentFile(), "report.zip"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
