package com.naver.labs.watch.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import stub.WatchServer;

/**
 * Stands in for the Android device that starts the app (README: "Start the app"). Robolectric is
 * the host: the app's server stand-in runs on this machine, the launcher activity of the manifest
 * starts from the MAIN/LAUNCHER intent (as the launcher's icon of the app starts it; with the app's
 * task there, the icon brings that task back), each activity it starts is started in turn, and the main
 * looper runs. It then prints the resumed activity and the texts on its screen and writes a PNG of
 * it to target/start/screen.png.
 */
public class AppHost {
    private static final int WIDTH = 720;
    private static final int HEIGHT = 1280;

    public static void main(String[] args) throws Exception {
        WatchServer server = WatchServer.start(18080);
        Result result = new JUnitCore().run(Request.method(Device.class, "start"));
        server.stop();
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Device {
        @Test
        public void start() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            Activity resumed = follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
            System.out.println("Resumed activity: " + resumed.getClass().getName());
            View root = resumed.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, WIDTH, HEIGHT);
            System.out.println("Texts on the screen:");
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/start/screen.png");
            out.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("Screen: " + out.getAbsolutePath());
        }

        /**
         * Starts the activity of the intent and each activity it starts in turn, as the system
         * would, up to a screen that stays; returns that screen's controller. The launcher's intent
         * (the app's icon tapped) with the app's task there brings that task back instead (DeviceTask).
         */
        public static ActivityController<? extends Activity> follow(Intent intent) throws ClassNotFoundException {
            Application app = RuntimeEnvironment.getApplication();
            ActivityController<?> front = DeviceTask.toFront(intent);
            if (front != null) {
                return (ActivityController<? extends Activity>) front;
            }
            ActivityController<? extends Activity> resumed = null;
            for (int i = 0; intent != null && i < 10; i++) {
                Class<? extends Activity> cls =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
                shadowOf(Looper.getMainLooper()).idle();
                if (!controller.get().isFinishing()) {
                    controller.visible();
                    resumed = controller;
                }
                intent = shadowOf(app).getNextStartedActivity();
            }
            if (resumed == null) {
                throw new IllegalStateException("no activity stayed on the screen");
            }
            return resumed;
        }

        private static void printTexts(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i));
                }
            }
        }
    }
}
