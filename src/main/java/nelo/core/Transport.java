/*
 * Builds log and crash events from a shared configuration handle and delivers them through a
 * lazily created connector factory. When the network check forbids sending, most modes queue the
 * event to a file instead. The constructor checks the version, fills the handle and then builds
 * the factory; later setters change the handle or this object's fields, which createNeloEvent
 * reads on every call. Crash reports start from createNeloEvent and add device data, a crash log
 * source and, when enabled, logcat dumps gathered by a background task the caller waits on.
 * Sending runs under one lock, retrying once when a NeloException is raised and closing the
 * connector afterwards.
 */
package nelo.core;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.nhncorp.nelo2.android.util.DebugLog;
import com.nhncorp.nelo2.android.util.KeyValueCache;
import com.nhncorp.nelo2.android.util.NetworkUtil;
import com.nhncorp.nelo2.android.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import nelo.core.crash.CrashCallback;
import nelo.core.exception.NeloException;

public class Transport {

	private String TAG = "[NELO2] Transport";

	/**
	 * Shared configuration holding project, server, user and custom messages; getConfig returns
	 * this same object, so callers' changes reach later events.
	 */
	private NeloHandle handle = new NeloHandle();

	/**
	 * Created at most once by initConnectorFactory; sending calls that method again only while
	 * this is still null.
	 */
	private ConnectorFactory thriftConnectorFactory = null;

	/**
	 * Fallback port used when the factory is given a port of zero or less; the handle still keeps
	 * the value that was passed in.
	 */
	private int port = 10006;
	private int timeout = 10000;
	private boolean debug = false;

	/**
	 * Each flag, when set, makes crash reports dump that logcat buffer and wait for the dump.
	 */
	private boolean enableLogcatMain = false;
	private boolean enableLogcatRadio = false;
	private boolean enableLogcatEvents = false;
	private boolean isRooted = false;
	/**
	 * Read by sending through getNeloSendMode; ALL until setNeloSendMode changes it.
	 */
	private SendMode neloSendMode = SendMode.ALL;
	private String carrier = "Unknown";
	private String countryCode = "Unknown";
	private String locale = "Unknown";
	private String instancename = "NELO_Default";	


	/**
	 * Serialises sends. It must be reentrant because a failed send retries by calling itself while
	 * still holding the lock, and each level's finally unlocks once.
	 */
	private Lock connectorLock = new ReentrantLock();

	private String charsetName = "UTF-8";

	/**
	 * Holds the device host name under the key "host"; when get returns null, createNeloEvent
	 * looks the name up again and stores it.
	 */
	private final KeyValueCache<String, String> cache = new KeyValueCache<String, String>(10000L, 500L);

    public Transport(Context context, String projectName, String projectVer, String serverIp,
                     int port, String userId, String neloInstallId, String sessionId , boolean debug ) throws NeloException {
        // Checked first, so a bad version throws before any field is set and no factory is built.
        validateVersion(projectVer);
        this.debug = debug;
        DebugLog.log(this.debug, TAG, "[Transport] start create");
        this.handle.projectName = projectName;
        this.handle.projectVersion = projectVer;
        this.handle.reportServer = serverIp;
        this.handle.reportPort = port;
        this.handle.userId = userId;
        this.handle.sessionId = sessionId;
        this.handle.neloInstallId = neloInstallId;
        this.handle.context = context;

        // The handle keeps the raw server and port, while initConnectorFactory swaps in defaults
        // for the factory only, so an empty server still fails validateConfig later.
        initConnectorFactory(serverIp, port, debug);
        DebugLog.log(this.debug, TAG, "[Transport] initConnectorFactory finish");
    }

	private void initConnectorFactory(String ip, int port , boolean isDebug){
		// Locking on this makes the null check and the creation one step, so two threads cannot
		// build two factories.
		synchronized (this) {
			if (thriftConnectorFactory != null) {
				DebugLog.log(isDebug, TAG, "[Transport] initConnectorFactory : connectorFactory is not null");
				return;
			}
			if (ip == null || ip.length() <= 0) {
				ip = "127.0.0.1";
			}
			if (port <= 0) {
				port = this.port;
			}

			thriftConnectorFactory = new ConnectorFactory(ip, port, Charset.forName(this.charsetName), this.timeout, "thrift");
			thriftConnectorFactory.setDebug(isDebug);
			DebugLog.log(isDebug, TAG, "[Transport] initConnectorFactory : ThriftConnectorFactory created");
		}
	}

	/**
	 * Prefers the cause's toString, which includes its class name; without a cause it falls back
	 * to this throwable's message, which may be null.
	 */
	private String getCauseMessage(Throwable throwable) {
		if (throwable.getCause() != null) {
			return throwable.getCause().toString();
		}
		return throwable.getMessage();
	}
	
	/**
	 * The first character must pass StringUtil.isDigit, and each later one must be a dot or pass
	 * it. Dot placement is not checked, so with digits accepted "1..2" passes, while ".1" and
	 * "1.a" throw.
	 */
	private void validateVersion(String version) throws NeloException {
        if( TextUtils.isEmpty(version) ){
            throw new NeloException("Version string is invalid.");
        }
        if( !StringUtil.isDigit(version.charAt(0)) ) {
            throw new NeloException("Version string is invalid.");
        }
        for( int i = 1 ; i < version.length() ; i ++ ){
            char curChar = version.charAt(i);
            if( curChar == '.' || StringUtil.isDigit(curChar ) ){
                continue;
            }
            throw new NeloException("Version string is invalid.");
        }
    }

    /**
     * Runs before each crash report. Besides throwing on a missing server, port or project name or
     * a negative timeout, it writes "-" into the handle in place of an empty user id, and that
     * change stays.
     */
    private void validateConfig() throws NeloException{
        if( TextUtils.isEmpty(handle.reportServer) ){
            throw new NeloException("Report Server address is invalid");
        }
        if( handle.reportPort <= 0 ){
            throw new NeloException("Report Server port is invalid");
        }
        if( TextUtils.isEmpty(handle.projectName) ){
            throw new NeloException("Application id is invalid");
        }
        if( handle.timeOut < 0 ){
            throw new NeloException("Timeout is negative");
        }
        if( TextUtils.isEmpty(handle.userId) ){
            handle.userId = "-";
        }
    }


    /**
     * Builds but does not send a crash event. The throwable comes from crashCallback, so a null
     * callback fails here, and each enabled logcat dump blocks until its task ends.
     */
    public NeloEvent createCrashReport(LogLevel logLevel,
                                       String logName,
                                       String errorCode,
                                       String logData,
                                       byte[] crashData,
                                       String sessionId,
									   CrashCallback crashCallback) throws NeloException, IOException, ClassNotFoundException {
        validateConfig();

        DebugLog.log(this.debug, TAG, "[Transport] sendCrashReport start");

		// An empty logData becomes "Nelo Crash Log", and logName is passed as the event's
		// Location.
		NeloEvent event = createNeloEvent( StringUtil.defaultIfEmpty(logData, "Nelo Crash Log"), logLevel.name(), errorCode , logName, System.currentTimeMillis(), crashCallback.getThrowable());

        // Device details are rendered to bytes and decoded as UTF-8 into DmpData; setLogSource
        // then replaces the default source that createNeloEvent set.
        event.addCustomMessage("DmpData", new String(DeviceInfo.getDeviceInformation(getConfigHandle(), crashCallback.getThrowable()), "UTF-8"));
        event.setLogSource("CrashDump");
        // createNeloEvent already added the handle's session id; a non-null argument is added
        // again, and an empty one is reported as "-".
        if (sessionId != null) {
            event.addCustomMessage("SessionID", StringUtil.defaultIfEmpty(sessionId,"-"));
        }

        DebugLog.log(this.debug, TAG, "[Transport] sendCrashReport after set ThriftNeloEvent");

        if (this.enableLogcatMain) {
            event.addCustomMessage("LogcatMain", getLogcatInfo("main"));
        }
        if (this.enableLogcatRadio) {
            event.addCustomMessage("LogcatRadio", getLogcatInfo("radio"));
        }

        if (this.enableLogcatEvents) {
            event.addCustomMessage("LogcatEvents", getLogcatInfo("events"));
        }
        DebugLog.log(this.debug, TAG, "[Transport] sendCrashReport after set Logcat");
        return event;
    }

	 /**
	  * Works like createCrashReport, but takes the throwable directly and also tags the event with
	  * this transport's instance name.
	  */
	 public NeloEvent createCrashReportFromThrowable(LogLevel logLevel,
	                                      					String logName,
	                                       					String errorCode,
	                                      					String logData,
	                                      					byte[] crashData,
	                                      					String sessionId,
	                                      					Throwable throwable) throws NeloException, IOException, ClassNotFoundException {
        validateConfig();

        DebugLog.log(this.debug, TAG, "[Transport] sendCrashReport start");
		NeloEvent event = createNeloEvent(StringUtil.defaultIfEmpty(logData, "Nelo Crash Log"), logLevel.name(), errorCode, logName, System.currentTimeMillis(), throwable);
        event.setHandleName(getInstanceName());
        event.addCustomMessage("DmpData", new String(DeviceInfo.getDeviceInformation(getConfigHandle(), throwable), "UTF-8"));
        event.setLogSource("CrashDump");
        if (sessionId != null) {
            event.addCustomMessage("SessionID", StringUtil.defaultIfEmpty(sessionId,"-"));
        }

        DebugLog.log(this.debug, TAG, "[Transport] sendCrashReport after set ThriftNeloEvent");

        if (this.enableLogcatMain) {
            event.addCustomMessage("LogcatMain", getLogcatInfo("main"));
        }
        if (this.enableLogcatRadio) {
            event.addCustomMessage("LogcatRadio", getLogcatInfo("radio"));
        }

        if (this.enableLogcatEvents) {
            event.addCustomMessage("LogcatEvents", getLogcatInfo("events"));
        }
        DebugLog.log(this.debug, TAG, "[Transport] sendCrashReport after set Logcat");
        return event;
    }


	/**
	 * Fills a new event in a fixed order: identity, host, body and time, then device and user
	 * messages, then exception details, and last the handle's custom messages. The handle needs a
	 * context for the host and network lookups.
	 */
	public NeloEvent createNeloEvent(String body, String logLevel, String errorCode,
                                     String location, long sendTime, Throwable throwable)
	throws NeloException{
		if (this.handle == null || this.handle.context == null ) {
			Log.e(this.TAG, "[Transport] getThriftNeloEvent : Nelo Handle / Context is null");
			throw new NeloException("[Init Error]", " Nelo Handle / Context is null");
		}

		NeloEvent event = new NeloEvent();
		event.setProjectName(this.handle.projectName);
		event.setProjectVersion(this.handle.projectVersion);
		event.setLogType(getLogType());
        event.setLogSource(getLogSource());
        String host = cache.get("host");
        if( host == null ){
            host = NetworkUtil.getHostName(this.handle.context);
            cache.put("host",host);
        }

		event.setHost(host);
		event.setBody(body);
		event.setSendTime(sendTime);

		event.addCustomMessage("logLevel", logLevel);
        event.addCustomMessage("errorCode", errorCode);
		event.addCustomMessage("UserId", getUserId());
		event.addCustomMessage("Location", location);
		event.addCustomMessage("SessionID",this.handle.sessionId);
		event.addCustomMessage("NeloInstallID", this.handle.neloInstallId);

		String platform = "Android " + Build.VERSION.RELEASE;
		event.addCustomMessage("Platform", platform);
		event.addCustomMessage("DeviceModel", Build.MODEL);
		event.addCustomMessage("NeloSDK", "nelo-android-sdk-0.10.2");
		event.addCustomMessage("NetworkType", NetworkUtil.getNetworkType(this.handle.context));

		// Rooted, carrier, country code and locale come from setters; until they are set they read
		// "Not Rooted" and "Unknown".
		String rooted = isRooted() ? "Rooted" : "Not Rooted";
		event.addCustomMessage("Rooted", rooted);
		event.addCustomMessage("Carrier",getCarrier());
		event.addCustomMessage("CountryCode",getCountryCode());

		event.addCustomMessage("Locale", getLocale());

		// Example: an IOException wrapping a SocketException gives the full trace under Exception
		// and the SocketException's toString under Cause.
		if( throwable != null ){
			event.addCustomMessage("Exception", getStackTraceString(throwable));
			event.addCustomMessage("Cause",getCauseMessage(throwable));
		}

		// With no location given, the throwable's top frame, as StackTraceElement.toString renders
		// it, is added again under Location.
		if( location == null && throwable != null && throwable.getStackTrace() != null && throwable.getStackTrace().length > 0 ){
			event.addCustomMessage("Location", throwable.getStackTrace()[0].toString());
		}
		// Entries set through addCustomMessage are applied last through putCustomMessage; a null
		// map skips this step.
		HashMap<String, String> customMessages = this.handle.customMessages;
		if (customMessages == null) {
			return event ;
		}
		Set<String> keySet = customMessages.keySet();

		for (String key : keySet) {
			String value = customMessages.get(key);
			event.putCustomMessage(key, value);
		}

		return event;
	}

	protected String describe()
	{
		return "Transport{handle=" + this.handle + "\n, port=" + this.port + "\n, timeout=" + this.timeout + "\n, debug=" + this.debug + "\n, enableLogcatMain=" + this.enableLogcatMain + "\n, enableLogcatRadio=" + this.enableLogcatRadio + "\n, enableLogcatEvents=" + this.enableLogcatEvents + "\n, isRooted=" + this.isRooted + "\n, neloSendMode=" + this.neloSendMode + "\n, carrier='" + this.carrier + '\'' + "\n, countryCode='" + this.countryCode + '\'' + "\n, locale='" + this.locale + '\'' + "\n, instancename='" + this.instancename + '\'' + "\n, charsetName='" + this.charsetName + '\'' + "\n}";
	}

	/**
	 * Starts LogcatTask and blocks on get until it finishes, so the caller's thread waits for the
	 * whole dump. Interruption or a failure in the task gives "-", and so does a null or empty
	 * result.
	 */
	public String getLogcatInfo(String mode) {
		try {
			LogcatTask logcatTask = new LogcatTask();
			AsyncTask<String, Void, String> task = logcatTask.execute(new String[] { mode });


			return StringUtil.defaultIfEmpty(task.get(), "-");
		}
		catch (InterruptedException e) {
			Log.w(this.TAG, "[getLogcatInfo] InterruptedException occur : " + e);
		}
		catch (ExecutionException e) {
			Log.w(this.TAG, "[getLogcatInfo] ExecutionException occur : " + e);
		}
		return "-";
	}

	/**
	 * Captures the text printStackTrace would print, causes included, as one string.
	 */
	public String getStackTraceString(Throwable throwable) {
		StringWriter writer = new StringWriter();
		throwable.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

	/**
	 * Sends with one retry allowed.
	 */
	public void sendNeloEvent(NeloEvent event)
	{
		sendNeloEventWithRetry(event, true);
	}
	/**
	 * Validation failures throw NeloException and trigger a single retry with setRetry false; a
	 * second failure is only logged, and any other exception is logged without a retry. Example: a
	 * null event fails, retries, fails again and is logged as a retry error.
	 */
	public void sendNeloEventWithRetry(NeloEvent logData, boolean setRetry)
	{
		this.connectorLock.lock();
		LogConnector connector = null;
		try {
			if (logData == null) {
				Log.e(this.TAG, "[Transport] sendNeloEvent : logData is null");
				throw new NeloException("Log Information is null.");
			}

			// Builds the factory from the handle's server and port if it is still missing; the
			// second check covers the case where it is still null after that call.
			if (this.thriftConnectorFactory == null) {
				Log.w(this.TAG, "[Transport] sendNeloEvent : connectorFactory is null");
				initConnectorFactory(this.handle.reportServer, this.handle.reportPort , this.debug);
			}

			if (this.thriftConnectorFactory == null) {
				Log.e(this.TAG, "[Transport] sendNeloEvent : connectorFactory create failed");
				throw new NeloException("connectorFactory is null");
			}
			if (StringUtil.isEmpty(logData.getProjectName()) || StringUtil.isEmpty(logData.getProjectVersion())) {
				Log.e(this.TAG, "[Transport] sendNeloEvent : required field is missing > projectName : " + logData.getProjectName() + " / projectVersion : " + logData.getProjectVersion());
				throw new NeloException("Project Information is null");
			}

			DebugLog.log(this.debug, TAG, "[Transport] check network and nelo send mode : " + getNeloSendMode());
			// When the network check allows the mode, the event goes to a connector and the method
			// returns; a null connector drops the event without saving it.
			if (NetworkUtil.isSendAllowed(this.handle.context, getNeloSendMode())) {
				connector = this.thriftConnectorFactory.getConnector();

				if (connector != null) {
					connector.send(logData,setRetry);
					DebugLog.log(this.debug, TAG, "[Transport] " + "sending log data  [server : " + this.handle.reportServer + " / port : " + this.handle.reportPort + "] :  \n" + logData);
				}

				return ;
			}
			// When sending is not allowed, every mode except ONLY_WIFI_WITHOUT_FILE_SAVE queues
			// the event in this instance's file handler, refreshing its size limit before each
			// save; in that one mode the event is dropped.
			if ((getNeloSendMode() != SendMode.ONLY_WIFI_WITHOUT_FILE_SAVE))
			{
				DebugLog.log(this.debug, this.TAG, "[Transport] getNeloSendMode() != NeloSendMode.ONLY_WIFI_WITHOUT_FILE_SAVE ");
				FileHandler fileHandler = NeloLog.getHandle(this.instancename).getFileQueue();
				fileHandler.setMaxFileSize(NeloLog.getMaxFileSize(this.instancename));
				fileHandler.saveEvent(logData);
			}

		}
		catch (NeloException neloException)
		{
			if (setRetry) {
				DebugLog.log(this.debug, TAG, "[NELO2] sendNeloEvent Retry (" + System.currentTimeMillis() + ") : Error Occur Retry to Send log.. " + "  \n" + neloException.getMessage());
				sendNeloEventWithRetry(logData,false);
				return ;
			}
			Log.e(this.TAG, "[NELO2] sendNeloEvent (" + System.currentTimeMillis() + ") : Retry Error.. " + "  \n" + neloException.getMessage());
		}
		catch (Exception e)
		{
			Log.e(this.TAG, "[NELO2] (" + System.currentTimeMillis() + ") : error occurred.." + e.toString() + " / message : " + e.getMessage());
		}
		finally
		{
			// Closes the connector this attempt obtained even when a retry opened its own;
			// unlocking last releases this level's hold on the lock.
			if (connector != null) {
				connector.close();
			}
			this.connectorLock.unlock();
		}
	}

	/**
	 * The mode is stored both in the handle and in this object. Sending reads only this object's
	 * copy via getNeloSendMode.
	 */
	public void setNeloSendMode(SendMode sendMode) {
		this.handle.sendMode = sendMode;
		this.neloSendMode = sendMode;
	}

	public void setLogcatEventsEnabled(boolean enabled) {
		this.enableLogcatEvents = enabled;
	}

	/**
	 * Stores into the handle's map, creating it on first use. A repeated key replaces its value, a
	 * null value is kept, and every later event from createNeloEvent carries these entries.
	 */
	public boolean addCustomMessage(String key, String value) throws NeloException {
		if (TextUtils.isEmpty(key) ) {
			throw new NeloException("CustomMessage Key is invalid");
		}
		if (this.handle.customMessages == null) {
			this.handle.customMessages = new HashMap<String, String>();
		}
		this.handle.customMessages.put(key, value);
		return true;
	}

	public String getCarrier() {
		return this.carrier;
	}

	/**
	 * Does nothing when no map has been created yet.
	 */
	public void removeCustomMessage(String key) {
		if (this.handle.customMessages != null)
			this.handle.customMessages.remove(key);
	}

	public void setLogcatMainEnabled(boolean enabled) {
		this.enableLogcatMain = enabled;
	}

	public String getCountryCode()
	{
		return this.countryCode;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public void setLogcatRadioEnabled(boolean enabled) {
		this.enableLogcatRadio = enabled;
	}

	public NeloHandle getConfig() {
		return this.handle;
	}

	public void setCountryCode(String countryCode)
	{
		this.countryCode = countryCode;
	}

	public void setRooted(boolean isRooted) {
		this.isRooted = isRooted;
	}

	public String getInstanceName() {
		return this.instancename;
	}

	public void setInstanceName(String instanceName)
	{
		this.instancename = instanceName;
	}

	public String getLocale() {
		return this.locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	@Override
	protected void finalize()
	throws Throwable
	{
		super.finalize();
	}

	/**
	 * Falls back to "nelo2-android" when no source is set; crash reports replace it per event with
	 * "CrashDump".
	 */
	public String getLogSource()
	{
		if (TextUtils.isEmpty(this.handle.logSource)) {
			return "nelo2-android";
		}
		return this.handle.logSource;
	}

	/**
	 * Rejects null or empty values; the getter treats an empty value as unset.
	 */
	public boolean setLogSource(String logSource)
	throws NeloException
	{
		if ((logSource == null) || (logSource.length() == 0))
		{
			throw new NeloException("Log Source  is invalid");
		}
		this.handle.logSource = logSource;
		return true;
	}

	/**
	 * Falls back to "nelo2-log" when no type is set.
	 */
	public String getLogType()
	{
		if (TextUtils.isEmpty(this.handle.logType)) {
			return "nelo2-log";
		}
		return this.handle.logType;
	}

	public boolean setLogType(String logType)
	throws NeloException
	{
		if ((logType == null) || (logType.length() == 0))
		{
			throw new NeloException("Log Type  is invalid");
		}
		this.handle.logType = logType;
		return true;
	}

	public NeloHandle getConfigHandle() {
		return getConfig();
	}

	/**
	 * Rejects null or empty ids, so only validateConfig writes the "-" placeholder.
	 */
	public boolean setUserId(String userid) throws NeloException {
		if (userid == null || userid.length() == 0) {
			Log.e(this.TAG, "[Transport] setUserID : User id is invalid > " + userid);
			throw new NeloException("User id is invalid");
		}

		this.handle.userId = userid;
		return true;
	}

	public SendMode getNeloSendMode()
	{
		return this.neloSendMode;
	}

	public String getUserId()
	{
		return this.handle.userId;
	}

	public boolean isRooted() {
		return this.isRooted;
	}

	/**
	 * Runs one logcat dump off the calling thread; getLogcatInfo waits for its result through
	 * AsyncTask.get.
	 */
	public class LogcatTask extends AsyncTask<String, Void, String>
	{
		public LogcatTask()
		{
		}

		protected String doInBackground(String[] params)
		{
			try
			{
				// Expects exactly one argument, the logcat buffer name: main, radio or events as
				// passed by the crash reports.
				if ((params == null) || (params.length != 1))
				{
					Log.e(Transport.this.TAG, "[Nelo2GetLogcatInfo] Nelo2GetLogcatInfo : parameter length is not 1 > " + params.length);
					return null;
				}
				String mode = params[0];
				StringBuffer stringBuffer = new StringBuffer();

				// The -d option dumps the buffer and exits, so the read loop ends; -v threadtime
				// adds time and thread ids, and *:D keeps debug level and above from every tag.
				Process process = Runtime.getRuntime().exec("logcat -b " + mode + " -d -v threadtime *:D");

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(process.getInputStream()));

				try {
					String line = null;
					while ((line = reader.readLine()) != null) {
						stringBuffer.append(line).append("\n");
					}
				} finally {
					// The process is destroyed and its streams closed even when reading fails.
					process.destroy();
					reader.close();
					process.getErrorStream().close();
					process.getOutputStream().close();
				}
				// An empty dump gives "-", the same value used for failures.
				if (stringBuffer.length() > 0) {
					return stringBuffer.toString();
				}
				Log.w(Transport.this.TAG, "[Nelo2GetLogcatInfo] Nelo2GetLogcatInfo : [" + mode + "] read size :  " + stringBuffer.length());
				return "-";
			}
			catch (IOException e) {
				Log.e(Transport.this.TAG, "[Nelo2GetLogcatInfo] Nelo2GetLogcatInfo : get logcat info failed IOException> " + e.toString() + " / " + e.getMessage());
			}
			catch (Exception e)
			{
				Log.e(Transport.this.TAG, "[Nelo2GetLogcatInfo] Nelo2GetLogcatInfo : get logcat info failed IOException> " + e.toString() + " / " + e.getMessage());
			}
			return "-";
		}

		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
		}
	}
}
