/*
 * Process-wide crash hook. The constructor keeps the previous default uncaught-exception handler
 * and installs this one, and on API 14+ it remembers the most recently created activity through
 * lifecycle callbacks. On a crash, reportMode picks the path. NONE and unknown modes only log
 * locally and forward to the previous handler. SLIENT flushes and writes a fatal entry through
 * each initialized NeloLog handle before forwarding. DIALOG starts CrashDialogActivity from a
 * background task and then kills the process. Any exception thrown while handling falls back to
 * forwarding the original crash.
 */
package nelo.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.nhncorp.nelo2.android.util.DebugLog;
import com.nhncorp.nelo2.android.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

import nelo.core.crash.CrashCallback;

class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static String TAG = "[NELO2] CrashHandler";

    private final Application application;
    private final CrashReportMode reportMode;
    /**
     * Weak, so holding it never keeps a destroyed activity alive; it is replaced on each activity
     * creation except CrashDialogActivity, and killProcess finishes whatever it still points to.
     */
    WeakReference<Activity> currentActivity = new WeakReference<>(null);


    private final boolean debugMode;
    /**
     * Optional gate: when null, every initialized handle is processed and no shouldReport filter
     * applies.
     */
    private NeloLogger sessionListener;
    /**
     * The handler that was installed before this one; it may be null, and every forwarding call
     * checks for that.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * 기본 UncaughtExceptionHandler를 보관하고 이 핸들러로 교체한다.
     * @param debug
     */
    public CrashHandler(Application application, CrashReportMode reportMode, String resDialogIcon, boolean debug) {
        super();

        this.application = application;
        this.debugMode = debug;
        this.reportMode = reportMode;

        DebugLog.log(debugMode, TAG, "[CrashHandler] crashReportMode : " + reportMode);

        // Lifecycle callbacks exist only from API 14, so below that no activity is tracked and
        // killProcess finishes nothing.
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            DebugLog.log(debugMode, TAG, "android.os.Build.VERSION.SDK_INT ?= 14");
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // CrashDialogActivity는 현재 Activity로 기억하지 않는다
                    if(activity instanceof CrashDialogActivity == false) {
                        currentActivity = new WeakReference<>(activity);
                    }
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }
            });
        } else {
            DebugLog.log(debugMode, TAG, "CrashReportDialog.getAPILevel() < 14");
        }

        // Must be read before the next line installs this object; otherwise the saved handler
        // would be this one and forwarding would call back into itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * For each initialized handle, session-based handles flush buffered logs; with a
     * sessionListener, only names it finds loggable are processed and then passed to its log call.
     * Only the default handle, matched case-insensitively, gets the fatal entry, after its send
     * mode is switched to SendMode.ALL.
     */
    private void sendPendingReports(Thread thread, Throwable exception) {
        for (Map.Entry<String, NeloLogInstance> entry : NeloLog.getHandles().entrySet()) {
            String name = entry.getKey();
            NeloLogInstance handle = entry.getValue();

            if (handle != null && handle.isInitialized()) {
                if (sessionListener != null) {
                    if (sessionListener.isLoggable(name)) {
                        if (handle.getNeloSendMode() == SendMode.SESSION_BASE) {
                            handle.flushLogs();
                        }
                        sessionListener.log(name);
                    }
                } else if (handle.getNeloSendMode() == SendMode.SESSION_BASE) {
                    handle.flushLogs();
                }

                if (name.equalsIgnoreCase(NeloLog.getDefaultHandleName())) {
                    handle.getConfig().setNeloSendMode(SendMode.ALL);
                    if (exception != null) {
                        handle.logFatalWithTag(exception, StringUtil.defaultIfNull(exception.getCause(), exception.getMessage()), exception.toString(), null);
                    } else {
                        handle.logFatal((Throwable) null, "Nelo2 Crash Log", "Nelo2 Crash Log");
                    }
                }
            }
        }
    }

    /**
     * Finishes and forgets the tracked activity first, then kills this process by its own pid,
     * with System.exit(10) following.
     */
    private void killProcess() {
        Activity activity = currentActivity.get();
        if (activity != null) {
            activity.finish();
            currentActivity.clear();
        }

        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }

    /**
     * Packs the throwable and the current NeloLog configuration into a CrashCallback under
     * "BROKEN_INFO", plus the session id, for CrashDialogActivity to restore.
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the Application
     * context rather than an Activity. Any failure is only logged, so the caller's killProcess
     * still runs.
     */
    public void showCrashDialog(Throwable exception) {
        if (application != null) {
            Intent intent = new Intent(application, CrashDialogActivity.class);

            try {
                CrashCallback info = new CrashCallback();
                info.setThrowable(exception);
                info.setDialogIcon(NeloLog.getConfig().resDialogIcon());
                info.setDialogTitle(NeloLog.getConfig().resDialogTitle());
                info.setDialogText(NeloLog.getConfig().resDialogText());

                info.setMode(NeloLog.getMode());
                info.setSendMode(NeloLog.getDefaultSendMode());
                info.setEnabled(Boolean.valueOf(NeloLog.isEnabled()));
                info.setDebug(Boolean.valueOf(NeloLog.isDebug()));
                info.setMaxFileSize(NeloLog.getMaxFileSize());
                info.setSendInitLog(NeloLog.getDefaultSendInitLog());

                intent.putExtra("BROKEN_INFO", info);
                intent.putExtra("SessionID", NeloLog.getSessionId());

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
            } catch (Exception e) {
                Log.e(TAG, "[notifyDialog] notifyDialog : " + e.toString() + " / message : " + e.getMessage());
            }

        }
    }

    /**
     * Returns false and leaves this handler installed when there was no previous handler to
     * restore.
     */
    public boolean restoreDefaultHandler() {
        if (defaultHandler == null) {
            return false;
        }
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        return true;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        try {
            if (this.reportMode == CrashReportMode.NONE) {
                DebugLog.log(debugMode, TAG, "[uncaughtException] CrashReportMode is None. Don't send any infomation");
                DebugLog.log(debugMode, TAG, "[uncaughtException] error occur : " + exception.toString() + " / message : " + exception.getMessage());
                if (defaultHandler != null) defaultHandler.uncaughtException(thread, exception);

            } else if (this.reportMode == CrashReportMode.SLIENT) {
                DebugLog.log(debugMode, TAG, "[uncaughtException] CrashReportMode is SLIENT. Don't ask for user");
                DebugLog.log(debugMode, TAG, "[uncaughtException] error occur : " + exception.toString() + " / message : " + exception.getMessage());
                if (sessionListener != null) {
                    // With a listener, reports are sent and the listener flushed only if it
                    // accepts this exception; the previous handler is still called either way.
                    if (sessionListener.shouldReport(exception)) {
                        sendPendingReports(thread, exception);
                        sessionListener.flush();
                    }
                } else {
                    sendPendingReports(thread, exception);
                }

                if (defaultHandler != null) defaultHandler.uncaughtException(thread, exception);

            } else if (this.reportMode == CrashReportMode.DIALOG) {
                DebugLog.log(debugMode, TAG, "[uncaughtException] CrashReportMode is DIALOG.");
                DebugLog.log(debugMode, TAG, "[uncaughtException] error occur : " + exception.toString() + " / message : " + exception.getMessage());
                // This branch never calls the previous handler: the task shows the dialog on a
                // background thread and then kills the process itself.
                new CrashDialogTask().execute(new Throwable[]{exception});

            } else {
                Log.e(TAG, "[uncaughtException] CrashReportMode is unknown");
                Log.e(TAG, "[uncaughtException] error occur : " + exception.toString() + " / message : " + exception.getMessage());
                if (defaultHandler != null) defaultHandler.uncaughtException(thread, exception);
            }

        } catch (Exception exceptionHandlingException) {
            // Failures inside crash handling are logged, and the original exception, not the
            // handling error, goes to the previous handler.
            Log.e(TAG, "[uncaughtException] error occur : " + exception.toString() + " / message : " + exception.getMessage());
            if (defaultHandler != null) defaultHandler.uncaughtException(thread, exception);
        }
    }

    /**
     * Expects exactly one throwable; killProcess runs even when the argument check fails and no
     * dialog is started.
     */
    public class CrashDialogTask extends AsyncTask<Throwable, Void, Void> {

        @Override
        protected Void doInBackground(Throwable... errors) {
            if ((errors != null) && (errors.length == 1)) {
                Throwable exception = errors[0];
                showCrashDialog(exception);
            } else {
                Log.e(TAG, "[CrashReportDialogAsyncTask] doInBackground : errors is null or length is not 1");
            }

            killProcess();

            return null;
        }
    }
}
