package com.naver.labs.watch.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.content.Context;
import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.concurrent.locks.LockSupport;

/**
 * Stands in for Android's runtime around the app's process (a device part the host lacks). Before
 * the app is attached there is a default uncaught-exception handler, as the runtime installs one in
 * every process (here one for the host's Java process, which every start of the app shares): a
 * crash on a thread is logged and ends the process. Process.killProcess of the app's own process
 * ends the thread that calls it for good, as the process would end; the host's Java process, which
 * is the device too, stays. What the app writes through android.util.Log goes to the device's main
 * log buffer, target/device/log/main, which logcat (stubs/host/bin, on the PATH) prints. Registered as Robolectric shadows of Application and (AppProcess) of
 * Process.
 */
@Implements(Application.class)
public class DeviceRuntime extends ShadowApplication {
    @RealObject
    private Application application;

    @Implementation
    protected void attach(Context context) {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable exception) {
                    System.err.println("FATAL EXCEPTION: " + thread.getName());
                    exception.printStackTrace();
                    Process.killProcess(Process.myPid());
                }
            });
        }
        if (ShadowLog.stream == null) {
            File log = new File("target/device/log/main");
            log.getParentFile().mkdirs();
            try {
                ShadowLog.stream = new PrintStream(new FileOutputStream(log), true);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        reflector(ApplicationReflector.class, application).attach(context);
    }

    @ForType(Application.class)
    interface ApplicationReflector {
        @Direct
        void attach(Context context);
    }

    @Implements(Process.class)
    public static class AppProcess extends ShadowProcess {

        @Implementation
        protected static void killProcess(int pid) {
            ShadowProcess.killProcess(pid);
            while (pid == Process.myPid()) {
                LockSupport.park();
            }
        }
    }
}
