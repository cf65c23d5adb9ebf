package app.log;

public interface Logger {
    /**
     *  Send an INFO log message.
     *
     *  @param tag  Used to identify the source of a log message.
     *  @param msg  The message you would like logged.
     */
    public void info(String tag, String msg);
    
    /**
     * Sends an ERROR log message together with the throwable it concerns.
     */
    public void error(String tag, String msg, Throwable error);
    
    /**
     *  Send a DEBUG log message.
     *
     *  @param tag  Used to identify the source of a log message.
     *  @param msg  The message you would like logged.
     */
    public void debug(String tag, String msg);
}
