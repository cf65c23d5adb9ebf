/*
 * Runs HTTP GET and form POST requests one at a time on a dedicated HandlerThread and reports each
 * outcome to one Listener on that thread. send queues a GET as a message with what 0. Any other
 * what must carry a url and body pair and becomes a POST. Both paths take timeouts, user agent and
 * referer from openConnection. Only status 200 reaches onSuccess, and the stream is closed after
 * the callback returns.
 */
package app.db;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpSender {
    private HandlerThread thread;
    private Handler handler;
    private String cookie;
    /**
     * Passed to Thread.setPriority unless it is -1, which keeps the thread's default priority.
     */
    int priority;
    Listener listener;
    String threadName;

    public interface Listener {
        public void onSuccess(String url, InputStream input);
        public void onFailure(String url);
    }

    public HttpSender(int priority, Listener listener, String threadName) {
        super();
        this.priority = priority;
        this.listener = listener;
        this.threadName = threadName;
        startThread();
    }

    /**
     * Closing the buffered wrapper also closes the connection's output stream, which completes the
     * fixed-length body before the response is read.
     */
    private void writeBody(OutputStream out, byte[] data) throws IOException {
        BufferedOutputStream bos = new BufferedOutputStream(out);
        bos.write(data, 0, data.length);
        bos.flush();
        bos.close();
    }

    private void notifyFailure(String url, int code) {
        if (listener != null) {
            listener.onFailure(url);
        }
    }

    private void dispatchResponse(String url, int code, InputStream input) {
        if (code == HttpURLConnection.HTTP_OK) {
            notifySuccess(url, input);
        } else {
            notifyFailure(url, code);
        }
    }

    private void notifySuccess(String url, InputStream input) {
        if (listener != null) {
            listener.onSuccess(url, input);
        }
    }

    /**
     * Only post applies these headers; get sends just the user agent and referer set in
     * openConnection.
     */
    private void setHeaders(HttpURLConnection conn) {
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (!TextUtils.isEmpty(cookie)) {
            conn.setRequestProperty("Cookie", cookie);
        }
    }

    private void startThread() {
        thread = new HandlerThread(threadName);
        if (priority != -1) {
            thread.setPriority(priority);
        }
        thread.start();

        // The Handler is bound to the new thread's looper, so handleMessage, every network call
        // and every listener callback run on that thread, one message at a time.
        handler = new Handler(thread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    get((String) msg.obj);
                } else {
                    // The message object must be a String array holding the url at index 0 and the
                    // body at index 1.
                    String[] obj = (String[]) msg.obj;
                    String url = obj[0];
                    String content = obj[1];
                    HttpSender.this.post(url, content);
                }
            }
        };
    }

    /**
     * Returns null when the URL is malformed or the connection cannot be created; both callers
     * report that as onFailure.
     */
    private HttpURLConnection openConnection(String url) {

        URL httpUrl = null;
        HttpURLConnection conn = null;

        try {
            httpUrl = new URL(url);
            conn = (HttpURLConnection) httpUrl.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);

            conn.setRequestProperty("User-Agent", ServerConfig.getUserAgent());
            conn.setRequestProperty("Referer", ServerConfig.getReferer());

        } catch (MalformedURLException e) {
            Log.e("HttpSender", e.getMessage(), e);
            return null;
        } catch (IOException e) {
            Log.e("HttpSender", e.getMessage(), e);
            return null;
        } finally {
            // the connection is disconnected before it is handed back
            if (conn != null) {
                conn.disconnect();
            }
        }

        return conn;

    }

    public void cancel() {
        try {
            // Passing null removes every pending message and callback. A request already running
            // still finishes and reports.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void send(String url) {
        Message.obtain(handler, 0, url).sendToTarget();
    }

    /**
     * A null content still sets doOutput but writes no body and skips fixed-length mode.
     */
    void post(String url, String content) {
        if (url == null) {
            return;
        }

        HttpURLConnection conn = openConnection(url);
        InputStream input = null;

        if (conn != null) {
            try {
                setHeaders(conn);
                conn.setDoOutput(true);
                byte[] data = null;
                if (content != null) {
                    data = content.getBytes("UTF-8");
                    // The length is the UTF-8 byte count, not the character count. For example,
                    // ten é characters make a 20-byte body.
                    conn.setFixedLengthStreamingMode(data.length);
                    OutputStream out = conn.getOutputStream();
                    writeBody(out, data);
                }
                // getInputStream throws for status 400 and above, so those responses arrive
                // through the IOException branch rather than dispatchResponse.
                input = conn.getInputStream();
                dispatchResponse(url, conn.getResponseCode(), input);
            } catch (IOException e) {
                Log.e("HttpSender", e.getMessage(), e);
                if(listener != null) {
                    listener.onFailure(url);
                }
            } finally {
                // The stream is closed only after the listener returns, so onSuccess has to read
                // it before returning.
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        } else {

            if (listener != null) {
                listener.onFailure(url);
            }

        }
    }

    void get(String url) {

        if (url == null) {
            return;
        }

        HttpURLConnection conn = openConnection(url);
        InputStream input = null;

        if (conn != null) {
            try {
                input = conn.getInputStream();
                dispatchResponse(url, conn.getResponseCode(), input);
            } catch (IOException e) {
                Log.e("HttpSender", e.getMessage(), e);
                if (listener != null) {
                    listener.onFailure(url);
                }
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        } else {

            if (listener != null) {
                listener.onFailure(url);
            }

        }
    }
}
