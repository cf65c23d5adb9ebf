package nelo.core;

/**
 * Log levels in rising order; a log passes a filter whose priority is not above its own.
 */
public enum LogLevel {
    TRACE, DEBUG, INFO, WARN, ERROR, FATAL;

    public int getPriority() {
        return ordinal();
    }
}
