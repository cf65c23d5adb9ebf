package com.app.webcache.http;

/**
 * Stands in for the analytics (ACE) SDK's process-wide HTTP settings.
 */
public class HttpSettings {

    static volatile HttpConfig defaultConfig = new HttpConfig();

    public static void setDefaultConfig(HttpConfig config) {
        defaultConfig = config;
    }
}
