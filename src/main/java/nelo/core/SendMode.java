package nelo.core;

/**
 * When logs are sent: on any network, kept for the session, or on Wi-Fi only without saving
 * unsent ones to the file queue.
 */
public enum SendMode {
    ALL, SESSION_BASE, ONLY_WIFI_WITHOUT_FILE_SAVE
}
