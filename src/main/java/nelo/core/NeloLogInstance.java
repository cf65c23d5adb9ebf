/*
 * Holds one named logging instance's settings and turns log, logcat and crash calls into events
 * that are queued for sending. init first reads two small files in the app's files directory to
 * decide whether this run is an install, an update or a plain session. It then builds the
 * Transport that creates and sends events and the FileHandler that stores them, and can emit one
 * init event. Each send path checks that init ran, that the instance is enabled and that the level
 * passes the filter, then tags the event with the instance name and queues it; flushLogs drains
 * that queue and the file queue through each event's own Transport. Settings sit in nullable
 * fields that fall back to NeloConstants defaults, and those the Transport also holds are pushed
 * to it once it exists.
 */
package nelo.core;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.nhncorp.nelo2.android.util.AndroidUtils;
import com.nhncorp.nelo2.android.util.NetworkUtil;
import com.nhncorp.nelo2.android.util.DebugLog;
import com.nhncorp.nelo2.android.util.StringUtil;
import com.nhncorp.nelo2.android.util.IoUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.UUID;
import java.util.regex.Pattern;

import nelo.core.crash.CrashCallback;
import nelo.core.exception.NeloException;

/**
 * A null setting field means the NeloConstants default applies; the resolve methods apply that
 * fallback on each read, so a value never set and one set before init are told apart.
 */
public class NeloLogInstance {

    /**
     * Custom message keys must match this as a whole: a letter first, then letters, digits,
     * underscores or hyphens. For example "user_id" and "Tag-2" pass, while "2tag" and "my key"
     * fail.
     */
    public final Pattern keyPattern = Pattern.compile("[a-zA-Z]+[a-zA-Z0-9_-]*");

    private String projectName = null;

    private String projectVersion = null;

    private String sessionID = null;

    private Context context = null;

    private String instanceName = "NELO_Default";

    private Transport logSession = null;

    private FileHandler fileQueue = null;

    /**
     * Set to true once the init event has been handled, so a second init on this instance skips
     * sending it again.
     */
    private boolean sendSessionLog = false; // send session log after to init sender.

    /**
     * Set to true at the start of init and never reset in this class; checkInitialized throws
     * while it is false.
     */
    private boolean initialized = false;
    /**
     * These nullable overrides stay null until a setter runs, and the matching resolve or getter
     * method substitutes the default.
     */
    private Boolean nelo2Enabled = null;
    private Boolean debug = null;
    private Boolean enableLogcatMain = null;
    private Boolean enableLogcatRadio = null;
    private Boolean enableLogcatEvents = null;
    private SendInitLog sendInitLog = null;
    private LogLevel logLevelFilter = null;
    private SendMode neloSendMode = null;
    private CrashReportMode crashReportMode = null;
    /**
     * 1048576 is 1024 × 1024. The value is held here until init creates the FileHandler, after
     * which the handler's own limit is what getFileQueueMaxSize reports.
     */
    private int fileQueueMaxSize = 1048576;

    /**
     * Returns false only when a NeloException escapes; other runtime exceptions reach the caller.
     * The steps depend on each other in order: the files decide the event name and device ID, the
     * IDs feed the Transport, and the Transport must exist before the file queue and the init
     * event.
     */
    private boolean initInternal(String instanceName, Application application, String server, int port, String projectName,
                                 String projectVersion, String fullProjectName) {
        try {
            this.context = application.getApplicationContext();
            this.instanceName = instanceName;
            // Set before anything else, because getFilesDirPathInternal, setLogType and
            // putCustomMessage below all call checkInitialized and would fail otherwise.
            this.initialized = true;

            setProjectName(projectName);
            setProjectVersion(projectVersion);

            // The install ID file is shared by every project name, while the saved version file is
            // per project; project "myapp" uses nelo2_app_version_myapp.id.
            String deviceIDFilePath = this.getFilesDirPathInternal() + File.separator + "nelo2_install.id";
            File deviceIDFile = new File(deviceIDFilePath);
            String previousProjectVersionFilePath = this.getFilesDirPathInternal() + File.separator + "nelo2_app_version_" + projectName
                    + ".id";
            File previousProjectVersionFile = new File(previousProjectVersionFilePath);
            String neloDeviceID = "";
            String sessionLog = "SessionCreated";
            String eventName = "SessionCreated";

            // An existing ID file marks a returning install, and only then is the saved version
            // compared with the current one.
            if (deviceIDFile.exists()) {
                neloDeviceID = readFirstLine(deviceIDFile, "");
                // A missing or unreadable version file yields "NoSavedVersion", which differs from
                // a normal version string, so that case is reported as an update.
                String savedProjectVersion = readFirstLine(previousProjectVersionFile, "NoSavedVersion");
                if (!projectVersion.equalsIgnoreCase(savedProjectVersion)) { // update ?
                    try {
                        // The version is written before the event name changes, so a failed write
                        // leaves a plain SessionCreated. Example: saved "1.0" and current "1.1"
                        // give AppUpdated and "SessionCreated > App Updated : 1.0 -> 1.1".
                        writeFile(projectVersion, previousProjectVersionFile);
                        eventName = "AppUpdated";
                        sessionLog = sessionLog + " > App Updated : " + savedProjectVersion + " -> " + projectVersion;
                    } catch (Exception e) {
                    }
                }
            } else {
                // No ID file means a first launch for this install, reported as AppInstalled.
                sessionLog = sessionLog + " > App Installed";
                eventName = "AppInstalled";
                try {
                    neloDeviceID = StringUtil.getId(UUID.randomUUID(), "");
                    if (StringUtil.isNotEmpty(neloDeviceID)) {
                        writeFile(neloDeviceID, deviceIDFile);
                    }
                } catch (Exception e) {
                    // If the ID can't be made or stored, the install event is withdrawn and the
                    // session goes on with no device ID; the ID file then still doesn't exist, so
                    // the next launch takes this install path again.
                    NeloLog.sdkVersion = "";
                    sessionLog = "SessionCreated";
                    eventName = "SessionCreated";
                    neloDeviceID = "";
                }

                try {
                    // The version is recorded on install so the next launch compares against it
                    // instead of reading "NoSavedVersion".
                    if (StringUtil.isNotEmpty(projectVersion)) {
                        writeFile(projectVersion, previousProjectVersionFile);
                    }
                } catch (Exception e) {
                }
            }

            // An empty ID is not pushed anywhere; the Transport below receives "" in its place.
            if (StringUtil.isNotEmpty(neloDeviceID)) {
                setInstallID(neloDeviceID);
                NeloLog.sdkVersion = neloDeviceID;
            }
            // A new session ID on each init, uppercased by setSessionID; on first init the
            // Transport doesn't exist yet, so the ID reaches it through the constructor argument
            // below.
            setSessionID(StringUtil.getId(UUID.randomUUID(), "-"));

            // The debug flag is copied into the Transport here, so a later setDebug changes only
            // this instance's field.
            this.logSession = new Transport(context, projectName, projectVersion, server, port, fullProjectName,
                    StringUtil.defaultIfEmpty(neloDeviceID, ""), StringUtil.defaultIfEmpty(getSessionID(), "-"), resolveDebug());

            logSession.setInstanceName(getInstanceName());
            logSession.setLogcatMainEnabled(getEnableLogcatMain());
            logSession.setLogcatRadioEnabled(getEnableLogcatRadio());
            logSession.setLogcatEventsEnabled(getEnableLogcatEvents());
            // The locale-based country code is set first and replaced by the network country code
            // whenever the telephony service is available.
            logSession.setCountryCode(AndroidUtils.getCountryCode());
            logSession.setLocale(AndroidUtils.getLocale());

            TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tManager != null) {
                // An empty operator name is recorded as "Unknown".
                logSession.setCarrier(StringUtil.defaultIfEmpty(tManager.getNetworkOperatorName(), "Unknown"));
                logSession.setCountryCode(AndroidUtils.getNetworkCountryCode(tManager));
            }


            logSession.setNeloSendMode(getNeloSendMode());

            // Built with the instance name and the debug flag as they are now; a size limit set
            // before init is applied right after.
            fileQueue = new FileHandler(this.instanceName, resolveDebug());
            fileQueue.setMaxFileSize(fileQueueMaxSize);
            // SESSION_BASE clears the stored logs at startup; any other mode checks existing logs
            // only when NetworkUtil allows sending for that mode.
            if (getNeloSendMode() == SendMode.SESSION_BASE) {
                fileQueue.clearLog();
            } else {
                if (NetworkUtil.isSendAllowed(context, getNeloSendMode())) {
                    fileQueue.startExistingLogCheck();
                }
            }


            SendInitLog initLog = getSendInitLog();
            // send init Log
            if (!isSendSessionLog() && initLog != SendInitLog.NONE) {
                // The current log type and filter are saved so the init event can use the
                // "NeloInit" type and a DEBUG filter, and both are restored afterwards.
                String logType = this.getLogType();
                LogLevel logLevel = getLogLevelFilter();

                setLogLevelFilter(LogLevel.DEBUG);
                setLogType("NeloInit");
                // Custom messages stay on the Transport until removed, so these two are removed
                // right after the send to keep them off later events.
                putCustomMessage("NeloEvent", eventName);

                if (initLog == SendInitLog.SEND_SESSION_WITH_SAVE)
                    putCustomMessage("SessionSaved", "true");


                // This uses the normal send path, so the event is only queued, and it is dropped
                // with a warning if the instance is disabled.
                logDebug("", sessionLog); // send session Log


                setLogType(logType);

                setLogLevelFilter(logLevel);
                removeCustomMessage("NeloEvent");
                if (initLog == SendInitLog.SEND_SESSION_WITH_SAVE) {
                    removeCustomMessage("SessionSaved");
                }
                // Set even when the send was filtered or failed, because sendLog reports no
                // result.
                setSendSessionLogFlag(true);
            }
            DebugLog.log(resolveDebug(), "[NELO2] NeloLog", "[neloLogInstance] init : " + describe());
            DebugLog.log(resolveDebug(), "[NELO2] NeloLog", "[neloLogInstance] transport : " + getConfig().describe());
        } catch (NeloException neloException) {
            Log.e("[NELO2] NeloLog", "[Init] error occur : " + neloException.getMessage());
            return false;
        }
        return true;
    }

    // text dump of this instance's settings.
    protected String describe() {
        // Fields are printed as stored, so null means the default applies; the Transport's log
        // type, source and user ID appear only once init has built it.
        StringBuilder output = new StringBuilder();
        output.append("NeloLogInstance{\n");
        output.append("projectName='" + projectName + "\n");
        output.append(", projectVersion='" + projectVersion + "\n");
        output.append(", sessionID='" + sessionID + "\n");
        output.append(", instanceName='" + instanceName + "\n");
        output.append(", sendSessionLog=" + sendSessionLog + "\n");
        output.append(", isInitialized=" + initialized + "\n");
        output.append(", nelo2Enable=" + nelo2Enabled + "\n");
        output.append(", debug=" + debug + "\n");
        output.append(", enableLogcatMain=" + enableLogcatMain + "\n");
        output.append(", enableLogcatRadio=" + enableLogcatRadio + "\n");
        output.append(", enableLogcatEvents=" + enableLogcatEvents + "\n");
        output.append(", sendInitLog=" + sendInitLog + "\n");
        output.append(", logLevelFilter=" + logLevelFilter + "\n");
        output.append(", neloSendMode=" + neloSendMode + "\n");
        output.append(", crashReportMode=" + crashReportMode + "\n");
        output.append(", NELO_FILE_QUEUE_MAX_SIZE=" + fileQueueMaxSize + "\n");

        if (logSession != null) {
            output.append(", logType=" + logSession.getLogType() + "\n");
            output.append(", logSource=" + logSession.getLogSource() + "\n");
            output.append(", userId=" + logSession.getUserId() + "\n");
        }
        return output.append("}").toString();
    }

    // check init
    public boolean isReady() {
        // Same value as isInitialized, true from the start of init onward.
        return isInitialized();
    }

    public boolean isInitialized() {
        return initialized;
    }


    private void sendLog(LogLevel logLevel, String logType, String message, String exceptionBasePackageName) {
        sendLog(logLevel, logType, message, exceptionBasePackageName, null);
    }

    /**
     * The event passes when the filter's priority is not above the event's. For a filter priority
     * of 3 and an event priority of 2, only a logcat debug note is written and nothing is queued.
     * Errors, including a call before init, are logged and swallowed.
     */
    private void sendLog(LogLevel logLevel, String logType, String message, String exceptionBasePackageName,
                         Throwable throwable) {
        try {
            checkInitialized();
            if (isNelo2Enabled()) {
                if (this.getLogLevelFilter().getPriority() <= logLevel.getPriority()) {
                    // An empty message becomes "Nelo Log", and the event is stamped with the
                    // current time.
                    NeloEvent neloevent = logSession.createNeloEvent(StringUtil.defaultIfEmpty(message, "Nelo Log"), logLevel.name(),
                            logType, exceptionBasePackageName, System.currentTimeMillis(), throwable);
                    // The handle name lets flushInternal find this instance's Transport later.
                    neloevent.setHandleName(getInstanceName());
                    // Only queued here; flushLogs sends queued events through their transports.
                    NeloLog.getLogQueue().put(neloevent);
                } else {
                    String log = "[NELO2] Log did't send to Nelo2. because LogLevel filterd, LogLevelFilter : "
                            + getLogLevelFilter().name() + " / now LogLevel : " + logLevel.name();
                    Log.d("[NELO2] NeloLog", log);
                }
            } else {
                Log.w("[NELO2] NeloLog", "[NELO2] Nelo2 is diasbled. don't send Nelo Log");
            }
        } catch (Exception exception) {
            Log.e("[NELO2] NeloLog", "[sendInteranl] : " + exception.getMessage());
        }
    }


    /**
     * Same gate as sendLog, but the Transport builds a crash report from the Throwable; the
     * projectVersion parameter is passed through, not this instance's field.
     */
    private void sendCrashFromThrowable(LogLevel logLevel, String projectVersion, String logType, String message,
                                        String exceptionBasePackageName, Throwable exception) {
        try {
            checkInitialized();
            if (isNelo2Enabled()) {
                if (this.getLogLevelFilter().getPriority() <= logLevel.getPriority()) {
                    NeloEvent neloEvent = logSession.createCrashReportFromThrowable(logLevel, message, projectVersion,
                            logType, null, exceptionBasePackageName, exception);
                    neloEvent.setHandleName(getInstanceName());
                    NeloLog.getLogQueue().put(neloEvent);

                } else {
                    String log = "[NELO2] Log did't send to Nelo2. because LogLevel filterd, LogLevelFilter : "
                            + getLogLevelFilter().name() + " / now LogLevel : " + logLevel.name();
                    Log.d("[NELO2] NeloLog", log);
                }
            } else {
                Log.w("[NELO2] NeloLog", "[NELO2] Nelo2 is diasbled. don't send Nelo Log");
            }
        } catch (NeloException neloException) {
            Log.e("[NELO2] NeloLog", "[sendCrashInteranl] : " + neloException.getMessage());

        } catch (Exception e) {
            Log.e("[NELO2] NeloLog", "[sendCrashInteranl] : " + e.getMessage());
        }
    }


    /**
     * Like sendCrashFromThrowable, but the Transport builds the report with a CrashCallback
     * instead of a Throwable.
     */
    private void sendCrashInternal(LogLevel logLevel, String projectVersion, String logType, String message,
                                   String exceptionBasePackageName, CrashCallback crashCallback) {
        try {
            checkInitialized();
            if (isNelo2Enabled()) {
                if (this.getLogLevelFilter().getPriority() <= logLevel.getPriority()) {
                    NeloEvent neloEvent = null;
                    neloEvent = logSession
                            .createCrashReport(logLevel, message, projectVersion, logType, null,
                                    exceptionBasePackageName, crashCallback);
                    neloEvent.setHandleName(getInstanceName());
                    NeloLog.getLogQueue().put(neloEvent);

                } else {
                    String log = "[NELO2] Log did't send to Nelo2. because LogLevel filterd, LogLevelFilter : "
                            + getLogLevelFilter().name() + " / now LogLevel : " + logLevel.name();
                    Log.d("[NELO2] NeloLog", log);
                }
            } else {
                Log.w("[NELO2] NeloLog", "[NELO2] Nelo2 is diasbled. don't send Nelo Log");
            }
        } catch (Exception exception) {
            Log.e("[NELO2] NeloLog", "[sendCrashInteranl] : " + exception.getMessage());
        }
    }

    /**
     * Before init logSession is null and nothing happens. The three logcat buffers are attached
     * directly on the Transport, bypassing the key check in putCustomMessage, and the filter is
     * set to DEBUG for this send.
     */
    private void sendLogCat(String logType, String message, String exceptionBasePackageName) {
        LogLevel logLevel = getLogLevelFilter();
        if (logSession != null) {
            try {
                logSession.addCustomMessage("LogcatMain", logSession.getLogcatInfo("main"));
                logSession.addCustomMessage("LogcatRadio", logSession.getLogcatInfo("radio"));
                logSession.addCustomMessage("LogcatEvents", logSession.getLogcatInfo("events"));
                setLogLevelFilter(LogLevel.DEBUG);
                sendLog(LogLevel.INFO, logType, message, exceptionBasePackageName, null);
            } catch (NeloException neloException) {
                Log.e("[NELO2] NeloLog", "sendLogCatInternal error occur : " + neloException.getMessage());
            } finally {
                // The finally block restores the filter and removes all three logcat entries even
                // when reading logcat throws, so they never stick to later events.
                setLogLevelFilter(logLevel);
                logSession.removeCustomMessage("LogcatMain");
                logSession.removeCustomMessage("LogcatRadio");
                logSession.removeCustomMessage("LogcatEvents");
            }

        }
    }

    /**
     * Rejects empty keys and, ignoring case, any key listed in NeloConstants.keyNames; otherwise
     * the key must fully match keyPattern.
     */
    private boolean checkCustomMessageKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            for (String reservedKeyword : NeloConstants.keyNames) {
                if (key.equalsIgnoreCase(reservedKeyword)) {
                    DebugLog.log(resolveDebug(), "[NELO2] NeloLog",
                            "[NeloLog] checkCustomMessageKey key equal reservedKeyword : " + reservedKeyword);
                    return false;
                }
            }
            return keyPattern.matcher(key).matches();
        }
        DebugLog.log(resolveDebug(), "[NELO2] NeloLog",
                "[NeloLog] checkCustomMessageKey key is Empty");
        return false;
    }

    /**
     * Before init, or if the Transport call fails, this returns "nelo2-log" instead of throwing.
     */
    private String resolveLogType() {
        try {
            checkInitialized();
            return logSession.getLogType();
        } catch (Exception exception) {
            Log.e("[NELO2] NeloLog", "[getLogTypeInternal] : + " + exception.getMessage());
            return "nelo2-log";
        }
    }

    /**
     * An invalid key is dropped with only a debug note, so the caller gets no signal.
     */
    private void putCustomMessageInternal(String key, String value) {
        if (!checkCustomMessageKey(key)) {
            DebugLog.log(resolveDebug(), "[NELO2] NeloLog",
                    "[NeloLog] putCustomMessage checkCustomMessageKey is false >> return ");
            return;
        }
        try {
            checkInitialized();
            DebugLog.log(resolveDebug(), "[NELO2] NeloLog",
                    "[NeloLog] putCustomMessage key : " + key + " / valie : " + value);
            logSession.addCustomMessage(key, value);
        } catch (Exception exception) {
            Log.e("[NELO2] NeloLog", "[putCustomMessageInternal] : " + exception.getMessage());
        }
    }

    /**
     * There is no key check here, so any key can be removed, including ones added directly such as
     * the logcat entries.
     */
    private void removeCustomMessageInternal(String key) {
        try {
            checkInitialized();
            DebugLog.log(resolveDebug(), "[NELO2] NeloLog",
                    "[NeloLog] removeCustomMessage key : " + key);
            logSession.removeCustomMessage(key);
        } catch (Exception exception) {
            Log.e("[NELO2] NeloLog", "[removeCustomMessageInternal] : " + exception.getMessage());
        }
    }

    /**
     * Before init this returns "nelo2-android".
     */
    private String resolveLogSource() {
        try {
            checkInitialized();
            return logSession.getLogSource();
        } catch (Exception exception) {
            Log.e("[NELO2] NeloLog", "[getLogSourceInternal] : + " + exception.getMessage());
            return "nelo2-android";
        }
    }

    /**
     * The source is kept only on the Transport; before init it is logged as an error and lost.
     */
    private void setLogSourceInternal(String logSorce) {
        try {
            checkInitialized();
            DebugLog.log(resolveDebug(), "[NELO2] NeloLog",
                    "[NeloLog] setLogSource logSource : " + logSorce);
            logSession.setLogSource(logSorce);
        } catch (Exception exception) {
            Log.e("[NELO2] NeloLog", "[setLogSourceInternal] : " + exception.getMessage());
        }
    }

    /**
     * The user ID is kept only on the Transport; before init it is logged as an error and lost.
     */
    private void setUserIdInternal(String uID) {
        try {
            checkInitialized();
            DebugLog.log(resolveDebug(), "[NELO2] NeloLog",
                    "[NeloLog] setUserID userID : " + uID);
            logSession.setUserId(uID);
        } catch (Exception exception) {
            Log.e("[NELO2] NeloLog", exception.getMessage());
        }
    }

    /**
     * Synchronized on this instance so two flushes here don't interleave. The queue is fetched
     * from NeloLog with no instance argument, so events queued by other instances are sent too.
     */
    private synchronized void flushInternal() { // flush Log
        try {
            checkInitialized();


            while (true) {
                NeloEvent neloEvent;
                // The check and the take hold the queue's lock together, or another taker could
                // empty it in between and leave take() waiting. The send runs outside the lock.
                synchronized (NeloLog.getLogQueue()) {
                    if (NeloLog.getLogQueue().size() == 0) break;
                    neloEvent = NeloLog.getLogQueue().take();
                }
                // Each event goes out through the Transport registered under its handle name,
                // which the send methods set to the sending instance's name.
                Transport transport = NeloLog.getTransport(neloEvent.getHandleName());
                SendMode savedSendMode = transport.getNeloSendMode();
                // Forced to ALL for this one send so the configured mode doesn't hold the event
                // back, then the saved mode is put back.
                transport.setNeloSendMode(SendMode.ALL);
                transport.sendNeloEvent(neloEvent);
                transport.setNeloSendMode(savedSendMode);
            }
            // Then the events this instance's file queue hands back are sent in the same way, each
            // through its own handle's Transport.
            for (NeloEvent neloEvent : fileQueue.drainExistingLogs()) {
                Transport transport = NeloLog.getTransport(neloEvent.getHandleName());
                SendMode savedSendMode = transport.getNeloSendMode();
                transport.setNeloSendMode(SendMode.ALL);
                transport.sendNeloEvent(neloEvent);
                transport.setNeloSendMode(savedSendMode);
            }
        } catch (Exception exception) {
            Log.e("[NELO2] NeloLog", "[flushInternal] : " + exception.getMessage());
        }
    }

    /**
     * Unchecked, and every caller in this class catches it and turns it into a logged error or a
     * fallback value.
     */
    private void checkInitialized() {
        if (!initialized) {
            throw new RuntimeException("Nelo2Log: NeloLog is uninitialized or disabled!");
        }
    }

    // returns defaultValue when the file can't be read
    private String readFirstLine(File file, String defaultValue) {
        BufferedReader bufferedReader = null;
        FileReader fileReader = null;

        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            // Only the first line is read, and it is trimmed; any failure, such as a missing file,
            // keeps defaultValue.
            defaultValue = StringUtil.trim(bufferedReader.readLine());
        } catch (Exception exception) {
        } finally {
            IoUtils.closeQuietly(bufferedReader);
            IoUtils.closeQuietly(fileReader);
        }
        return defaultValue;
    }


    /**
     * Replaces the file's content, since FileWriter without append truncates and createNewFile
     * does nothing when the file exists. Null content produces an empty file, and errors go to the
     * caller, which decides whether they matter.
     */
    private void writeFile(String content, File file) throws Exception {
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            file.createNewFile();
            fileWriter = new FileWriter(file.getAbsoluteFile());
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(StringUtil.defaultIfNull(content, ""));
        } finally {
            IoUtils.closeQuietly(bufferedWriter);
            IoUtils.closeQuietly(fileWriter);
        }
    }

    /**
     * Falls back to the device data directory when init hasn't run or the context has no files
     * directory, and callers then build their paths under that fallback.
     */
    private String getFilesDirPath() {
        try {
            checkInitialized();
            if ((context != null) && (context.getFilesDir() != null))
                return context.getFilesDir().getAbsolutePath();
        } catch (Exception exception) {
            Log.e("[NELO2] NeloLog",
                    "[Nelo2] Init failed " + exception.toString() + " / message : " + exception.getMessage());
        }
        return Environment.getDataDirectory().getAbsolutePath();
    }

    protected String getFilesDirPathInternal() {
        return getFilesDirPath();
    }

    /**
     * Return config
     */
    protected Transport getConfig() {
        return logSession;
    }

    /**
     * If no ID has been set yet, an uppercase one is created and kept, so later calls return the
     * same value.
     */
    protected String getSessionID() {
        if (sessionID == null) {
            sessionID = StringUtil.getId(UUID.randomUUID(), "-").toUpperCase();
        }
        return sessionID;
    }

    /**
     * Init NeloLog with config.
     */
    protected boolean init(String instanceName, Application application, String server, int port, String projectName,
                           String projectVersion, String fullProjectName) {
        return initInternal(instanceName, application, server, port, projectName, projectVersion, fullProjectName);
    }

    protected void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    protected void setProjectVersion(String projectVersion) {
        this.projectVersion = projectVersion;
    }

    protected void setSendSessionLogFlag(boolean check) {
        sendSessionLog = check;
    }

    /**
     * control debug mode.
     */
    public void setDebug(boolean mode) {
        // Only this instance's flag changes; the Transport and FileHandler keep the value they got
        // at init.
        applyDebug(mode);
    }

    public boolean isDebug() {
        return resolveDebug();
    }

    /**
     * Put custom message
     */
    protected void putCustomMessage(String key, String message) {
        putCustomMessageInternal(key, message);
    }

    /**
     * Remove custom message
     */
    protected void removeCustomMessage(String key) {
        removeCustomMessageInternal(key);
    }

    /**
     * Uppercases the ID and mirrors it into the Transport's config when one exists; a null
     * argument throws inside the try and leaves the ID as "-".
     */
    protected void setSessionID(String sessionID) {
        try {
            this.sessionID = sessionID.toUpperCase();
            if (getConfig() != null) {
                getConfig().getConfig().sessionId = this.sessionID;
            }
        } catch (Exception e) {
            Log.e("[NELO2] NeloLog", "setSessionID occur error");
            this.sessionID = "-";
        }
    }

    protected void flushLogs() {
        flushInternal();
    }

    /**
     * Nothing is kept here, only the Transport's config is updated; during the first init this
     * runs before the Transport exists, and the ID reaches it through the constructor instead.
     */
    protected void setInstallID(String installID) {
        try {
            installID = installID.toUpperCase();
            if (getConfig() != null) {
                getConfig().getConfig().neloInstallId = installID;
            }
        } catch (Exception e) {
            Log.e("[NELO2] NeloLog", "neloInstallID occur error");
        }
    }


    public String getInstanceName() {
        return instanceName;
    }

    protected boolean isSendSessionLog() {
        return sendSessionLog;
    }

    /**
     * A DEBUG event with no exception base package, subject to the same filter as every other
     * send.
     */
    protected void logDebug(String logType, String message) {
        sendLog(LogLevel.DEBUG, logType, message, null);
    }

    protected void logLogCat(String logType, String message, String exceptionBasePackageName) {
        sendLogCat(logType, message, exceptionBasePackageName);
    }

    /**
     * A FATAL report built from the Throwable with no message or base package.
     */
    protected void logFatal(Throwable throwable, String projectVersion, String logType) {
        sendCrashFromThrowable(LogLevel.FATAL, projectVersion, logType, null, null, throwable);
    }

    protected void logFatalWithTag(Throwable throwable, String projectVersion, String logType, String message) {
        sendCrashFromThrowable(LogLevel.FATAL, projectVersion, logType, message, null, throwable);
    }

    public boolean isNelo2Enabled() {
        return resolveNelo2Enabled();
    }

    protected void sendCrash(CrashCallback crash, String projectVersion, String logType, String message,
                             String exceptionBasePackageName) {
        sendCrashInternal(LogLevel.FATAL, projectVersion, logType, message, exceptionBasePackageName, crash);
    }

    // disable / enable nelo2
    public void setNelo2Enabled(boolean check) {
        // Read only at send time, so events already queued are still sent by flushLogs after
        // disabling.
        applyNelo2Enabled(check);
    }

    /**
     * detail login level (LogLevel.XX)
     */
    public void setLogLevelFilter(LogLevel logLevelFilter) {
        // Read at each send, so it takes effect for the next call.
        applyLogLevelFilter(logLevelFilter);
    }

    /**
     * about logcatEvents log
     */
    public void setEnableLogcatEvents(boolean check) {
        applyEnableLogcatEvents(check);
    }

    /**
     * about logcatRadio log
     */
    public void setEnableLogcatRadio(boolean check) {
        applyEnableLogcatRadio(check);
    }

    /**
     * about logcatMain log
     */
    public void setEnableLogcatMain(boolean check) {
        applyEnableLogcatMain(check);
    }

    /**
     * The log type has no field of its own, so it can't be set before init.
     */
    protected void setLogType(String logType) {
        applyLogType(logType);
    }


    protected void setUserId(String uID) {
        setUserIdInternal(uID);
    }

    protected void setLogSource(String logSorce) {
        setLogSourceInternal(logSorce);
    }

    /**
     * Read during init, so it matters only when it is set before init runs.
     */
    public void setSendInitLog(SendInitLog sendInitLog) {
        applySendInitLog(sendInitLog);
    }

    /**
     * Also pushed to an existing Transport; the choice to clear stored logs under SESSION_BASE is
     * made only at init.
     */
    public void setNeloSendMode(SendMode neloSendMode) {
        applyNeloSendMode(neloSendMode);
    }

    public FileHandler getFileQueue() {
        return fileQueue;
    }

    /**
     * Falls back to NeloConstants.sendLogDefault when never set; the radio and main getters below
     * work the same way.
     */
    protected Boolean getEnableLogcatEvents() {
        if (enableLogcatEvents != null)
            return enableLogcatEvents;
        else
            return NeloConstants.sendLogDefault;
    }

    protected Boolean getEnableLogcatRadio() {
        if (enableLogcatRadio != null)
            return enableLogcatRadio;
        else
            return NeloConstants.sendLogDefault;
    }

    protected Boolean getEnableLogcatMain() {
        if (enableLogcatMain != null)
            return enableLogcatMain;
        else
            return NeloConstants.sendLogDefault;
    }

    protected String getLogSource() {
        return resolveLogSource();
    }

    protected String getLogType() {
        return resolveLogType();
    }

    public LogLevel getLogLevelFilter() {
        return resolveLogLevelFilter();
    }

    public SendInitLog getSendInitLog() {
        return resolveSendInitLog();
    }

    public SendMode getNeloSendMode() {
        return resolveNeloSendMode();
    }

    protected String getProjectName() {
        return projectName;
    }

    protected int getFileQueueMaxSize() {
        return resolveFileQueueMaxSize();
    }

    protected void setFileQueueMaxSize(int fileQueueMaxSize) {
        applyFileQueueMaxSize(fileQueueMaxSize);
    }

    /**
     * After init this reports the FileHandler's own limit; before init it reports the stored
     * field.
     */
    private int resolveFileQueueMaxSize() {
        if (fileQueue != null) {
            return fileQueue.getMaxFileSize();
        }
        return fileQueueMaxSize;
    }

    private LogLevel resolveLogLevelFilter() {
        if (logLevelFilter != null)
            return logLevelFilter;
        else
            return NeloConstants.logLevelDefault;
    }

    private SendInitLog resolveSendInitLog() {
        if (sendInitLog != null)
            return sendInitLog;
        else
            return NeloConstants.sendInitLogDefault;
    }

    private SendMode resolveNeloSendMode() {
        if (neloSendMode != null)
            return neloSendMode;
        else
            return NeloConstants.sendModeDefault;
    }

    private boolean resolveNelo2Enabled() {
        if (nelo2Enabled != null)
            return nelo2Enabled;
        else
            return NeloConstants.enabledDefault;
    }

    private boolean resolveDebug() {
        if (debug != null)
            return debug;
        else
            return NeloConstants.debugDefault;
    }

    private void applyDebug(boolean mode) {
        this.debug = mode;
    }

    /**
     * Kept for a later init and pushed to the Transport when it exists; radio and events follow
     * the same pattern.
     */
    private void applyEnableLogcatMain(boolean isEnable) {
        enableLogcatMain = isEnable;
        if (logSession != null) {
            logSession.setLogcatMainEnabled(isEnable);
        }

    }

    private void applyNelo2Enabled(boolean check) {
        nelo2Enabled = check;
    }

    private void applyLogType(String logType) {
        try {
            checkInitialized();
            DebugLog.log(resolveDebug(), "[NELO2] NeloLog",
                    "[NeloLog] setLogType logType : " + logType);
            logSession.setLogType(logType);

        } catch (Exception exception) {
            Log.e("[NELO2] NeloLog", "[setLogTypeInternal] : " + exception.getMessage());
        }
    }

    protected void applyEnableLogcatRadio(boolean isEnable) {
        enableLogcatRadio = isEnable;
        if (logSession != null) {
            logSession.setLogcatRadioEnabled(isEnable);
        }
    }

    protected void applyEnableLogcatEvents(boolean isEnable) {
        enableLogcatEvents = isEnable;
        if (logSession != null) {
            logSession.setLogcatEventsEnabled(isEnable);
        }
    }

    private void applyNeloSendMode(SendMode neloSendMode) {
        this.neloSendMode = neloSendMode;
        if (logSession != null) {
            logSession.setNeloSendMode(neloSendMode);
        }

    }

    private void applySendInitLog(SendInitLog sendLogType) {
        sendInitLog = sendLogType;
    }

    private void applyLogLevelFilter(LogLevel logLevelFilter) {
        this.logLevelFilter = logLevelFilter;
    }

    /**
     * Kept for a later init and applied to an existing FileHandler at once.
     */
    private void applyFileQueueMaxSize(int fileQueueMaxSize) {
        this.fileQueueMaxSize = fileQueueMaxSize;
        if (fileQueue != null) {
            fileQueue.setMaxFileSize(fileQueueMaxSize);
        }
    }

}
