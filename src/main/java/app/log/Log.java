package app.log;

public class Log {
	
	/**
	 * Every static method delegates to this logger, and as set here it is a NoOpLogger, so nothing
	 * is emitted.
	 */
	private static Logger logger = new NoOpLogger();

	/**
	 * Exception 처리 무시
	 * 
	 * @param e
	 */
	public static void ignoreException(Exception e) {
		String ex = e.getMessage();
	}
	

	/**
	 * DEBUG 로그를 남깁니다.
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void debug(final String tag, final String msg) {
		logger.debug(tag, msg);
	}
	
	/**
	 * ERROR 로그를 남깁니다.
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void error(final String tag, final String msg, final Throwable error) {
		logger.error(tag, msg, error);
	}

	/**
	 * Exception 로깅
	 * 
	 * @param e
	 */
	public static void logException(Exception e) {
		// A null exception logs nothing; otherwise the exception and then each stack frame go out
		// as separate INFO lines tagged Exception.
		if (e == null)
			return;

		// exception 로깅
		info("Exception", e.toString());

		// stack trace 로깅
		StackTraceElement[] st = e.getStackTrace();
		for (int i = 0; i < st.length; i++) {
			info("Exception", st[i].toString());
		}
	}

	public static void info(String tag, String msg) {
		logger.info(tag, msg);
	}

}
