package com.app.webcache.http;

/**
 * Stands in for the HTTP settings object of the analytics (ACE) SDK: the timeouts its requests use.
 */
public class HttpConfig {

    int connectTimeout;
    int readTimeout;

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }
}
