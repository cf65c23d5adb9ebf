/*
 * Implements Logger with empty methods, so every info, error and debug call is discarded.
 */
package app.log;

public class NoOpLogger implements Logger{
	@Override
	public void info(String tag, String msg) {
		
	}
	@Override
	public void error(String tag, String msg, Throwable throwable) {
		
	}
	@Override
	public void debug(String tag, String msg) {
		
	}
}
