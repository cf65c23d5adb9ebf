/*
 * Sends HTTP GET and POST requests on its own background thread and reports each outcome to one
 * ResponseListener. The constructor starts a HandlerThread whose Handler turns queued messages
 * into sendGet or sendPost calls, so requests run one at a time in queue order. Both paths open
 * connections through openConnection, which sets timeouts, disables caching and adds optional
 * User-Agent and Referer headers. handleResponse then routes status 200 to onSuccess and anything
 * else to onFailure. userAgent and referer are read when a request runs, not when it is queued.
 */
package com.nhn.android.navernotice;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import app.log.Log;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AsyncHttpSender {
    private HandlerThread handlerThread;
    private Handler handler;
    private String userAgent;
    private String referer;
    private String cookie;
    /**
     * -1 keeps the thread's default priority; any other value goes to Thread.setPriority.
     */
    int priority;
    String threadName;
    /**
     * May be null; every callback site checks it first.
     */
    ResponseListener ls;

    void sendPost(String url, String body) {
        // A null URL is dropped without a request and without any callback.
        if (url != null) {
            HttpURLConnection conn = openConnection(url);
            if (conn != null) {
                InputStream is = null;
                try {
                    setPostHeaders(conn);
                    conn.setDoOutput(true);
                    if (body != null) {
                        // The length is taken from the UTF-8 bytes, not the characters.
                        // setFixedLengthStreamingMode must be called before the output stream is
                        // opened, and exactly that many bytes must then be written.
                        byte[] bytes = body.getBytes("UTF-8");
                        conn.setFixedLengthStreamingMode(bytes.length);
                        writeBody(conn.getOutputStream(), bytes);
                    }
                    is = conn.getInputStream();
                    // The stream is closed in finally as soon as the listener returns, so
                    // onSuccess must read it before returning.
                    handleResponse(url, conn.getResponseCode(), is);
                } catch (IOException e) {
                    Log.error("HttpSender", e.getMessage(), e);
                    if (this.ls != null) {
                        this.ls.onFailure(url);
                    }
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            } else if (this.ls != null) {
                this.ls.onFailure(url);
            }
        }
    }

    public AsyncHttpSender(ResponseListener l, String name) {
        this(-1, l, name);
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public AsyncHttpSender(int priority, ResponseListener l, String name) {
        this.priority = priority;
        this.ls = l;
        this.threadName = name;
        startThread();
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    private HttpURLConnection openConnection(String urlString) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urlString).openConnection();
            // 10,000 ms, meaning 10 seconds, for connecting and again for each read.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // setDefaultUseCaches changes the default for connections created afterwards, while
            // setUseCaches covers this connection.
            conn.setDefaultUseCaches(false);
            conn.setUseCaches(false);
            if (this.userAgent != null) {
                conn.setRequestProperty("User-Agent", this.userAgent);
            }
            if (this.referer != null) {
                conn.setRequestProperty("Referer", this.referer);
            }
            HttpURLConnection result = conn;
            conn = null;
            return result;
        } catch (MalformedURLException e) {
            Log.error("HttpSender", e.getMessage(), e);
            return null;
        } catch (IOException e) {
            Log.error("HttpSender", e.getMessage(), e);
            return null;
        } finally {
            // Disconnects only when the connection is not returned
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public void shutdown() {
        // quit discards messages that have not been handled yet, so queued requests then get no
        // callback.
        this.handlerThread.quit();
    }

    void sendGet(String link) {
        if (link != null) {
            HttpURLConnection conn = openConnection(link);
            if (conn != null) {
                InputStream is = null;
                try {
                    is = conn.getInputStream();
                    handleResponse(link, conn.getResponseCode(), is);
                } catch (IOException e) {
                    Log.error("HttpSender", e.getMessage(), e);
                    if (this.ls != null) {
                        this.ls.onFailure(link);
                    }
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            } else if (this.ls != null) {
                this.ls.onFailure(link);
            }
        }
    }

    /**
     * Only exactly 200 is a success; for example, a 204 or 304 is reported through onFailure.
     */
    private void handleResponse(String url, int responseCode, InputStream is) {
        if (responseCode == 200) {
            notifySuccess(url, is);
        } else {
            notifyFailure(url, responseCode);
        }
    }

    /**
     * The status code is not passed on; the listener sees only the URL.
     */
    private void notifyFailure(String url, int responseCode) {
        if (this.ls != null) {
            this.ls.onFailure(url);
        }
    }

    private void notifySuccess(String url, InputStream is) {
        if (this.ls != null) {
            this.ls.onSuccess(url, is);
        }
    }

    private void setPostHeaders(HttpURLConnection conn) {
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The Cookie header is sent only on POST and only when the cookie is neither null nor
        // empty.
        if (!TextUtils.isEmpty(this.cookie)) {
            conn.setRequestProperty("Cookie", this.cookie);
        }
    }

    private void writeBody(OutputStream os, byte[] bytes) throws IOException {
        BufferedOutputStream bos = new BufferedOutputStream(os);
        bos.write(bytes, 0, bytes.length);
        bos.flush();
        // Closing the buffered stream also closes the connection's output stream, which ends the
        // request body before the response is read.
        bos.close();
    }

    private void startThread() {
        this.handlerThread = new HandlerThread(this.threadName);
        if (this.priority != -1) {
            this.handlerThread.setPriority(this.priority);
        }
        this.handlerThread.start();
        // Binds the handler to the new thread's looper; getLooper waits until the thread has
        // prepared it.
        this.handler = new Handler(this.handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // what 0 carries a URL String for a GET. Any other what must carry a String array
                // of URL then body for a POST.
                if (msg.what == 0) {
                    AsyncHttpSender.this.sendGet((String) msg.obj);
                    return;
                }
                String[] strs = (String[]) msg.obj;
                AsyncHttpSender.this.sendPost(strs[0], strs[1]);
            }
        };
    }

    public void enqueueRequest(String url) {
        // Queues a GET at the back of the handler's queue and returns at once.
        this.handler.obtainMessage(0, url).sendToTarget();
    }

    public interface ResponseListener {
        void onFailure(String str);

        void onSuccess(String str, InputStream inputStream);
    }
}
