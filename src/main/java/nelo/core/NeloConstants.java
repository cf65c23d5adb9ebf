/*
 * Holds the default values NeloLog gives a handle setting when nothing was stored for that handle
 * name, plus a fixed list of field key names. By default logging is enabled, debug and logcat
 * capture are off, send mode is ALL, and crashes are reported in SLIENT mode.
 */
package nelo.core;

public class NeloConstants {

	public static final String[] keyNames = { "body", "Carrier", "Cause", "CountryCode", "DeviceModel", "DmpData", "errorCode", "Exception", "host", "Locale", "Location", "logSource", "logType", "LogcatEvents", "LogcatMain", "LogcatRadio", "logLevel", "NeloSDK", "NetworkType", "Platform", "projectName", "projectVersion", "Rooted", "sendTime", "SessionID", "UserId" };

	public static final Boolean enabledDefault = Boolean.valueOf(true);
	public static final Boolean debugDefault = Boolean.valueOf(false);
	public static final Boolean sendLogDefault = Boolean.valueOf(false);

	public static final SendInitLog sendInitLogDefault = SendInitLog.NONE;
	public static final LogLevel logLevelDefault = LogLevel.DEBUG;
	public static final SendMode sendModeDefault = SendMode.ALL;
	public static final CrashReportMode modeDefault = CrashReportMode.SLIENT;

}
