/*
 * Static front end that keeps named NeloLogInstance handles in a shared map and routes logging,
 * crash and settings calls to them. Each apply method updates the live handle if one is found and
 * also records the value in a per-name map. Each resolve method reads the live handle first, then
 * that map, then a NeloConstants default. initHandle creates or reuses a handle, starts the one
 * shared queue, sender thread and crash handler, then copies the recorded settings onto the
 * handle. Calls on a handle that is not ready mostly return quietly or yield "".
 */
package nelo.core;

import android.app.Application;
import android.os.Environment;
import android.util.Log;

import nelo.annotation.CrashDialogConfig;
import nelo.core.crash.CrashCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class NeloLog
{
	/**
	 * Eagerly created singleton. The per-name maps and the lock belong to it, while the handles,
	 * queue, thread and crash handler are static.
	 */
	private static NeloLog instance = new NeloLog();
	/**
	 * Only one crash handler exists at a time, because startCrashHandler refuses to make a second.
	 */
	private static CrashHandler crashHandler = null;
	private static Nelo2Configuration config = null;
	private static Application application = null;
	protected static String sdkVersion = null;
	private static String defaultHandleName = "NELO_Default";


	/**
	 * Serializes initHandle calls. The handle map is guarded separately by synchronizing on
	 * NeloLog.class.
	 */
	private Lock lock = new ReentrantLock();
	/**
	 * Created by the first initHandle and shared by every handle; LogSendThread drains it.
	 */
	private static LogQueue logQueue = null;
	private static LogSendThread sendThread = null;

	/**
	 * Settings recorded per handle name, even before that handle exists. initHandle reads them as
	 * the handle's starting values.
	 */
	private HashMap<String, Boolean> enabledMap = new HashMap();
	private HashMap<String, Boolean> debugMap = new HashMap();
	private HashMap<String, Boolean> logCatMainMap = new HashMap();
    private HashMap<String, Boolean> logCatRadioMap = new HashMap();
    private HashMap<String, Boolean> logCatEventsMap = new HashMap();

	private HashMap<String, SendInitLog> sendInitLogMap = new HashMap();
	private HashMap<String, SendMode> sendModeMap = new HashMap();
	private HashMap<String, LogLevel> logLevelMap = new HashMap();
	/**
	 * Crash report mode shared by all handles; null means NeloConstants.modeDefault is used.
	 */
	private CrashReportMode mode = null;

	/**
	 * Sizes per handle name, with 1048576 as the fallback everywhere in this class.
	 */
	private HashMap<String, Integer> maxFileSizeMap = new HashMap();
	/**
	 * Created lazily by getHandles. Access within this class is synchronized on NeloLog.class.
	 */
	private static HashMap<String, NeloLogInstance> handles = null;

	/**
	 * Reads the annotation from the application's runtime class, so an annotated Application
	 * subclass customizes the crash dialog. Without an application the configuration has no
	 * annotation.
	 */
	protected static Nelo2Configuration createConfig(Application application)
	{
		if (application != null)
		{
			CrashDialogConfig conf = application.getClass().getAnnotation(CrashDialogConfig.class);
			return new Nelo2Configuration(conf);
		}
		return new Nelo2Configuration(null);
	}

	/**
	 * Built once and cached. If it is first called before init sets the application, the cached
	 * config keeps no annotation even after init.
	 */
	protected static Nelo2Configuration getConfig()
	{
		if (config == null)
		{

			if (application == null)
			{
				Log.i("[NELO2] NeloLog", "[NeloLog] getConfig : empty nelo2Configuration");
			}
			config = createConfig(application);
		}
		return config;
	}

	protected static NeloLog getInstance()
	{
		return instance;
	}

	protected static NeloLogInstance getDefaultHandle()
	{
		return getHandle(defaultHandleName);
	}

	/**
	 * Throws RuntimeException when no handle exists for the name, and lookup errors are logged and
	 * end in the same throw. Callers that must not throw check isHandleReady first.
	 */
	protected static NeloLogInstance getHandle(String handleName)
	{
		try
		{
			NeloLogInstance handle = findHandle(handleName);
			if (handle != null) {
				return handle;
			}
		}
		catch (Exception e)
		{
			Log.e("[NELO2] NeloLog", "[NELO2 > getInstance] Nelo need initialized ", e);
		}
		throw new RuntimeException("Nelo2Log: NeloLog is uninitialized or disabled!");
	}

	/**
	 * Static synchronized, so it takes the same NeloLog.class lock as the block in initHandle.
	 */
	protected static synchronized NeloLogInstance findHandle(String handleName)
	{
		return getHandles().get(handleName);
	}

	public static synchronized HashMap<String, NeloLogInstance> getHandles() {
		if (handles == null) {
			handles = new HashMap();
		}
		return handles;
	}

	public NeloLog()
	{

	}

	public static String getDefaultHandleName() {
		return defaultHandleName;
	}

	/**
	 * Returns false without change if this class already built a crash handler or the process
	 * default handler is already a CrashHandler. Otherwise it builds one with that handle's debug
	 * flag.
	 */
	public boolean startCrashHandler(Application application, CrashReportMode mode, String handleName)
	{
		if (crashHandler != null)
		{
			Log.w("[NELO2] NeloLog", "[startCrashHandler] crashHandler already inited.");
			return false;
		}
		if ((Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
			return false;
		}
		crashHandler = new CrashHandler(application, mode, handleName, isDebugFor(handleName));

		return true;
	}

	/**
	 * Undoes the handler only while ours is still the installed default. If another handler was
	 * set over it, or restoring fails, crashHandler is kept and false is returned.
	 */
	private boolean stopCrashHandler()
	{
		if (crashHandler == null)
			return false;
		if (crashHandler != Thread.getDefaultUncaughtExceptionHandler())
			return false;
		if (crashHandler.restoreDefaultHandler()) {
			crashHandler = null;
			return true;
		}
		return false;
	}

	/**
	 * A missing entry and a failed lookup both yield defaultValue.
	 */
	private <T> T resolveInitValue(Map<String, T> table, String handleName, T defaultValue)
	{
		try
		{
			T temp = table.get(handleName);
			if (temp != null)
				return temp;
		}
		catch (Exception e)
		{
			Log.e("[NELO2] NeloLog", "[checkInitValue] error occur : " + e.getMessage() + " / default : " + defaultValue);
			return defaultValue;
		}

		return defaultValue;
	}

	/**
	 * Precedence shared by the other resolve methods is live handle, then stored map, then
	 * default. For example, setNeloEnable(false) before init makes this return false, and after
	 * init the handle's own flag wins.
	 */
	private boolean resolveEnabled(String handleName, boolean defaultValue)
	{
		NeloLogInstance handle = findHandle(handleName);
		if (handle != null) {
			return handle.isNelo2Enabled();
		}
		if (this.enabledMap.get(handleName) != null) {
			return this.enabledMap.get(handleName).booleanValue();
		}
		return defaultValue;
	}

	private boolean resolveDebug(String handleName, boolean defaultValue)
	{
		NeloLogInstance handle = findHandle(handleName);
		if (handle != null) {
			return handle.isDebug();
		}
		if (this.debugMap.get(handleName) != null) {
			return this.debugMap.get(handleName).booleanValue();
		}
		return defaultValue;
	}

	private int resolveMaxFileSize(String handleName)
	{
		NeloLogInstance handle = findHandle(handleName);
		if (handle != null) {
			return handle.getFileQueueMaxSize();
		}
		if (this.maxFileSizeMap.get(handleName) != null) {
			return this.maxFileSizeMap.get(handleName).intValue();
		}
		return 1048576;
	}

	private SendMode resolveSendMode(String handleName, SendMode defaultValue)
	{
		NeloLogInstance handle = findHandle(handleName);
		if (handle != null) {
			return handle.getNeloSendMode();
		}
		if (this.sendModeMap.get(handleName) != null) {
			return this.sendModeMap.get(handleName);
		}
		return defaultValue;
	}

	/**
	 * The crash mode is global rather than per handle.
	 */
	private CrashReportMode resolveMode()
	{
		if (this.mode != null) {
			return this.mode;
		}
		return NeloConstants.modeDefault;
	}

	private SendInitLog resolveSendInitLog(String handleName, SendInitLog defaultValue)
	{
		NeloLogInstance handle = findHandle(handleName);
		if (handle != null) {
			return handle.getSendInitLog();
		}
		if (this.sendInitLogMap.get(handleName) != null) {
			return this.sendInitLogMap.get(handleName);
		}
		return defaultValue;
	}

	/**
	 * Turns getHandle's exception into an error log and false. The null check is only a guard,
	 * since getHandle never returns null.
	 */
	private static boolean isHandleReady(String handleName)
	{
		try
		{
			if (getHandle(handleName) != null)
				return true;
			Log.e("[NELO2] NeloLog", "[Nelo2] Nelo need initialized. ");
			return false;
		}
		catch (Exception e) {
			Log.e("[NELO2] NeloLog", "[Nelo2] Nelo need initialized. : " + e.getMessage());
		}
		return false;
	}

	private static boolean isReady() {
		return isHandleReady(defaultHandleName);
	}

	public static boolean init(String handleName, Application application, String projectName, int timeOut, String reportServer, String projectVersion)
	{
		return getInstance().initHandle(handleName, application, projectName, timeOut, reportServer, projectVersion, "");
	}

	/**
	 * Holds the instance lock for the whole setup. An already initialized handle of this name is
	 * reused, while a missing or uninitialized one is replaced by a fresh NeloLogInstance before
	 * any setting is applied. Any exception is logged and the result becomes false.
	 */
	public boolean initHandle(String handleName, Application application, String projectName, int timeOut, String reportServer, String projectVersion, String displayName)
	{

		this.lock.lock();
		try
		{
			NeloLogInstance handle = findHandle(handleName);

			if (handle != null && handle.isInitialized()) {
				Log.w("[NELO2] NeloLog", "[NeloLog] Already NeloLog inited");
			} else {
				synchronized (NeloLog.class) {
					HashMap<String, NeloLogInstance> handlemap = getHandles();
					handlemap.remove(handleName);
					handle = new NeloLogInstance();
					handlemap.put(handleName, handle);
				}
			}
			// Debug is applied first, so the isDebugFor calls below already see this handle's
			// stored flag.
			handle.setDebug(resolveInitValue(this.debugMap, handleName, NeloConstants.debugDefault).booleanValue());

			NeloLog.application = application;
			// With a null application this call throws, and initHandle then logs the error and
			// returns false.
			application.getApplicationContext();

			// The queue and sender thread are process-wide and are built only by the first
			// initHandle. Later handles reuse them with the first handle's debug flag.
			if (logQueue == null)
			{
				logQueue = new LogQueue();
                logQueue.setDebug(isDebugFor(handleName));
			}
			if (sendThread == null)
			{
				sendThread = new LogSendThread(logQueue);
                sendThread.setDebug(isDebugFor(handleName));
                sendThread.start();
			}

			//Crash handler 시작
			startCrashHandler(NeloLog.application, getMode(), handleName);

			//handle 설정
			// For each setting, the value stored before init for this name is used, or else the
			// constant default.
			handle.setNelo2Enabled(resolveInitValue(this.enabledMap, handleName, NeloConstants.enabledDefault).booleanValue());
			handle.setSendInitLog(resolveInitValue(this.sendInitLogMap, handleName, NeloConstants.sendInitLogDefault));
			handle.setNeloSendMode(resolveInitValue(this.sendModeMap, handleName, NeloConstants.sendModeDefault));
			handle.setFileQueueMaxSize(resolveInitValue(this.maxFileSizeMap, handleName, Integer.valueOf(1048576)).intValue());
			handle.setLogLevelFilter(resolveInitValue(this.logLevelMap, handleName, NeloConstants.logLevelDefault));
			handle.setEnableLogcatMain(resolveInitValue(this.logCatMainMap, handleName, NeloConstants.sendLogDefault).booleanValue());
			handle.setEnableLogcatRadio(resolveInitValue(this.logCatRadioMap, handleName, NeloConstants.sendLogDefault).booleanValue());
			handle.setEnableLogcatEvents(resolveInitValue(this.logCatEventsMap, handleName, NeloConstants.sendLogDefault).booleanValue());

			handle.init(handleName, application, reportServer, timeOut, projectName, projectVersion, displayName);
			handle.setLogType(getProjectVersion(handleName));
			handle.setLogSource(getProjectName(handleName));
		}
		catch (Exception e)
		{
			Log.e("[NELO2] NeloLog", "[Init] error occur : " + e.getMessage());
			return false;
		}
		finally
		{
			this.lock.unlock();
		}
		return true;
	}

	public static String getProjectName(String handleName)
	{
		if (!isHandleReady(handleName)) return "";
		return getHandle(handleName).getLogSource();
	}

	public static String getProjectVersion(String handleName)
	{
		if (!isHandleReady(handleName)) return "";
		return getHandle(handleName).getLogType();
	}

	public static boolean isInitialized(String handleName)
	{
		return (isHandleReady(handleName)) && (getHandle(handleName).isInitialized());
	}

	/**
	 * Updates the live handle if present and always records the value, so a later initHandle for
	 * the same name starts with it. applyMaxFileSize, applyEnabled, applySendMode and
	 * applySendInitLog follow the same pattern.
	 */
	private void applyDebug(String handleName, boolean isDebugMode)
	{
		NeloLogInstance handle = findHandle(handleName);
		if (handle != null) {
			handle.setDebug(isDebugMode);
		}
		this.debugMap.put(handleName, Boolean.valueOf(isDebugMode));
	}

	public static void setDebug(boolean isDebugMode)
	{
		setDebugFor(defaultHandleName, isDebugMode);
	}

	public static void setDebugFor(String handleName, boolean isDebugMode)
	{
		try
		{
			getInstance().applyDebug(handleName, isDebugMode);
		}
		catch (Exception e)
		{
			Log.e("[NELO2] NeloLog", "[NELO2] setDebug > error occur : " + e.getMessage());
		}
	}

	public static boolean isDebug()
	{
		return isDebugFor(defaultHandleName);
	}

	/**
	 * Falls back to NeloConstants.debugDefault when the lookup throws.
	 */
	public static boolean isDebugFor(String handleName)
	{
		try
		{
			return getInstance().resolveDebug(handleName, NeloConstants.debugDefault.booleanValue());
		}
		catch (Exception e)
		{
			Log.e("[NELO2] NeloLog", "[NELO2] getDebug > error occur : " + e.getMessage());
		}
		return NeloConstants.debugDefault;
	}

	public static int getMaxFileSize()
	{
		return getMaxFileSize(defaultHandleName);
	}

	private void applyMaxFileSize(String handleName, int size)
	{
		NeloLogInstance handle = findHandle(handleName);
		if (handle != null) {
			handle.setFileQueueMaxSize(size);
		}
		this.maxFileSizeMap.put(handleName, Integer.valueOf(size));
	}

	public static void setDefaultMaxFileSize(int maxFileSize)
	{
		setMaxFileSize(defaultHandleName, maxFileSize);
	}

	public static void setMaxFileSize(String handleName, int maxFileSize)
	{
		try
		{
			getInstance().applyMaxFileSize(handleName, maxFileSize);
		}
		catch (Exception e)
		{
			Log.e("[NELO2] NeloLog", "[NELO2] setMaxFileSize > error occur : " + e.getMessage());
		}
	}

	public static int getMaxFileSize(String handleName)
	{
		try
		{
			return getInstance().resolveMaxFileSize(handleName);
		}
		catch (Exception e)
		{
			Log.e("[NELO2] NeloLog", "[NELO2] getMaxFileSize > error occur : " + e.getMessage());
			return 1048576;
		}
	}

	public static boolean isEnabled()
	{
		return isEnabledFor(defaultHandleName);
	}

	public static boolean isEnabledFor(String handleName)
	{
		try
		{
			return getInstance().resolveEnabled(handleName, NeloConstants.enabledDefault.booleanValue());
		}
		catch (Exception e)
		{
			Log.e("[NELO2] NeloLog", "[NELO2] getNeloEnable > error occur : " + e.getMessage());
		}
		return NeloConstants.enabledDefault;
	}

	private void applyEnabled(String handleName, boolean isEnabled)
	{
		NeloLogInstance handle = findHandle(handleName);
		if (handle != null) {
			handle.setNelo2Enabled(isEnabled);
		}
		this.enabledMap.put(handleName, Boolean.valueOf(isEnabled));
	}

	public static void setEnabled(boolean isEnabled)
	{
		setNeloEnable(defaultHandleName, isEnabled);
	}

	public static void setNeloEnable(String handleName, boolean isEnabled)
	{
		try
		{
			getInstance().applyEnabled(handleName, isEnabled);
		}
		catch (Exception e)
		{
			Log.e("[NELO2] NeloLog", "[NELO2] setNeloEnable > error occur : " + e.getMessage());
		}
	}

	public static SendMode getDefaultSendMode() {
		return getNeloSendMode(defaultHandleName);
	}

	public static SendMode getNeloSendMode(String handleName)
	{
		try
		{
			return getInstance().resolveSendMode(handleName, NeloConstants.sendModeDefault);
		}
		catch (Exception e)
		{
			Log.e("[NELO2] NeloLog", "[NELO2] getNeloSendMode > error occur : " + e.getMessage());
		}
		return NeloConstants.sendModeDefault;
	}

	public static void setDefaultSendMode(SendMode sendMode)
	{
		setNeloSendMode(defaultHandleName, sendMode);
	}

	public static void setNeloSendMode(String handleName, SendMode sendMode)
	{
		try
		{
			getInstance().applySendMode(handleName, sendMode);
		}
		catch (Exception e)
		{
			Log.e("[NELO2] NeloLog", "[NELO2] setNeloSendMode > error occur : " + e.getMessage());
		}
	}

	private void applySendMode(String handleName, SendMode sendMode)
	{
		NeloLogInstance handle = findHandle(handleName);
		if (handle != null) {
			handle.setNeloSendMode(sendMode);
		}
		this.sendModeMap.put(handleName, sendMode);
	}

	public static void setSendInitLog(SendInitLog sendInitlog)
	{
		setSendInitLogFor(defaultHandleName, sendInitlog);
	}

	public static void setSendInitLogFor(String handleName, SendInitLog sendInitLog)
	{
		try
		{
			getInstance().applySendInitLog(handleName, sendInitLog);
		}
		catch (Exception e)
		{
			Log.e("[NELO2] NeloLog", "[NELO2] setSendInitLog > error occur : " + e.getMessage());
		}
	}

	private void applySendInitLog(String handleName, SendInitLog sendInitlog)
	{
		NeloLogInstance handle = findHandle(handleName);
		if (handle != null) {
			handle.setSendInitLog(sendInitlog);
		}
		this.sendInitLogMap.put(handleName, sendInitlog);
	}

	public static SendInitLog getDefaultSendInitLog() {
		return getSendInitLog(defaultHandleName);
	}

	public static SendInitLog getSendInitLog(String handleName)
	{
		try
		{
			return getInstance().resolveSendInitLog(handleName, NeloConstants.sendInitLogDefault);
		}
		catch (Exception e)
		{
			Log.e("[NELO2] NeloLog", "[NELO2] getSendInitLog > error occur : " + e.getMessage());
		}
		return NeloConstants.sendInitLogDefault;
	}

	public static void setMode(CrashReportMode reportMode)
	{
		getInstance().applyMode(reportMode);
	}

	/**
	 * Restarts the crash handler, bound to the default handle, so the new mode takes effect. If
	 * stopping fails because another handler replaced ours, startCrashHandler refuses and the old
	 * handler stays, though the mode is still recorded.
	 */
	private void applyMode(CrashReportMode reportMode)
	{
		stopCrashHandler();
		this.mode = reportMode;
		startCrashHandler(application, reportMode, defaultHandleName);
	}

	public static CrashReportMode getMode()
	{
		return getInstance().resolveMode();
	}

	protected static String getUserId(String handleName)
	{
		if (!isHandleReady(handleName)) return "";
		return getHandle(handleName).getConfig().getUserId();
	}

	/**
	 * Only logs an error and returns when the handle is not ready.
	 */
	public static void setUserId(String handleName, String userId)
	{
		if (!isHandleReady(handleName)) return;
		getHandle(handleName).setUserId(userId);
	}

	protected static String getSessionId()
	{
		if (!isReady()) {
			return "";
		}
		return getDefaultHandle().getSessionID();
	}

	static protected LogQueue getLogQueue()
	{
		return logQueue;
	}

	/**
	 * Returns the handle's configuration object as the Transport, or null when the handle is not
	 * ready. LogSendThread calls this for each event.
	 */
	static protected Transport getTransport(String handleName)
	{
		try
		{
			if (!isHandleReady(handleName)) return null;
			return getHandle(handleName).getConfig();
		}
		catch (Exception e)
		{
			Log.e("[NELO2] NeloLog", "[Nelo2] Nelo need initialized. : " + e.getMessage());
		}
		return null;
	}

	protected static void sendCrash(CrashCallback client, String handleName, String title, String testMsg, String crashInfo)
	{
		if (!isReady()) return;
		getDefaultHandle().sendCrash(client, handleName, title, testMsg, crashInfo);
	}

	/**
	 * Logs through the default handle only.
	 */
	public static void logException(Throwable cause, String json, String header)
	{
		if (!isReady()) return;
		getDefaultHandle().logFatal(cause, json, header);
	}

	public static void logMessage(String handleName, String message, String json)
	{
		if (!isHandleReady(handleName)) return;
		getHandle(handleName).logLogCat(message, json, null);
	}

	/**
	 * Flushes the handle's pending logs; nothing here removes the handle from the map.
	 */
	public static void close(String handleName)
	{
		if (!isHandleReady(handleName)) return;
		getHandle(handleName).flushLogs();
	}

	/**
	 * Uses the handle's internal files path when the handle is ready and the device data directory
	 * otherwise. A fixed path is returned if either lookup throws.
	 */
	protected static String getLogDirectory(String handleName)
	{
		try
		{
			if (isHandleReady(handleName)) {
				return getHandle(handleName).getFilesDirPathInternal();
            }
			return Environment.getDataDirectory().getAbsolutePath();
		}
		catch (Exception e) {}
		return "/sdcard/nelo";
	}
}
