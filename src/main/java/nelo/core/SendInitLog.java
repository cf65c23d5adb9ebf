package nelo.core;

/**
 * Whether the session-start log is sent at init, and whether it is marked as saved.
 */
public enum SendInitLog {
    NONE, SEND_SESSION, SEND_SESSION_WITH_SAVE
}
