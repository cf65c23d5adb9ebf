/*
 * Measures how far a remote time service's clock is from the device clock and stores the
 * difference in offsetMillis, which generateSignature passes to HmacSigner.sign with a Mac built
 * by the chosen MacSource. getSyncFuture returns the fetch already in flight, or starts a new one
 * on a two-thread pool. The syncing flag is cleared when the task ends, whether it succeeds or
 * fails, or when submission throws. Connect and read timeouts are static and read each time a
 * fetch runs.
 */
package app.server.time;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.crypto.keys.MacSource;
import app.server.HmacSigner;

public class ServerClock {
    private static int connectTimeout = 30000;
    private static int readTimeout = 30000;
    private static long maxOffsetMillis = 600000L;
    private static String serverTimeUrl = "http://global.apis.example/currentTime";

    private static volatile boolean syncing;
    static Future<Long> syncFuture;
    /**
     * Volatile because a pool thread writes it while signing threads read it.
     */
    static volatile long offsetMillis;
    static final ExecutorService syncExecutor = Executors.newFixedThreadPool(2);

    public static String readStream(InputStream inputStream, String charset) throws IOException {
        InputStreamReader reader;
        StringBuffer sb = null;

        try {
            // Reads the whole stream in 1024-char chunks; the finally closes the underlying stream
            // even when reading throws.
            reader = new InputStreamReader(inputStream, charset);
            char[] buf = new char[1024];
            int read;
            sb = new StringBuffer();
            while(true) {
                read = reader.read(buf);
                if(read == -1) {
                    break;
                }
                sb.append(new String(buf, 0, read));
            }
        } finally {
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }

        return sb != null ? sb.toString() : null;
    }

    public static String generateSignature(String timestampMillis, MacSource macSource, String key) throws Exception {
        return HmacSigner.sign(macSource.createMac(key), timestampMillis, offsetMillis);
    }

    public static void setConnectTimeout(int timeout) {
        connectTimeout = timeout;
    }

    public static void setReadTimeout(int timeout) {
        readTimeout = timeout;
    }

    private static Future<Long> fetchServerTime() {
        syncing = true;
        try {
            syncFuture = syncExecutor.submit(new Callable<Long>() {
                @Override
                public Long call() throws Exception {
                    try {
                        URLConnection conn = new URL(serverTimeUrl).openConnection();
                        conn.setConnectTimeout(connectTimeout);
                        conn.setReadTimeout(readTimeout);
                        // The response body must be a bare decimal millisecond count, otherwise
                        // NumberFormatException fails the Future. Example: a server value 700000
                        // ms ahead of the device gives 700000, which is stored; 300000 ms ahead
                        // gives 0.
                        long offsetMillis = Long.parseLong(ServerClock.readStream(conn.getInputStream(), "UTF-8")) -
                                System.currentTimeMillis();
                        // the offset is applied only when it exceeds the threshold
                        if (Math.abs(offsetMillis) > maxOffsetMillis) {
                            // Only a gap above 600000 ms in either direction is kept. A smaller
                            // gap resets the offset to 0.
                            ServerClock.offsetMillis = offsetMillis;
                        } else {
                            ServerClock.offsetMillis = 0;
                        }
                        // Returns the stored value, so a gap under the threshold comes back as 0.
                        return ServerClock.offsetMillis;
                    } finally {
                        // Cleared even when the connection or parsing fails, so the next
                        // getSyncFuture starts a fresh fetch.
                        syncing = false;
                    }
                }
            });
            return syncFuture;
        } catch(Exception e) {
            // If submission throws, the caller receives null instead of a Future.
            syncing = false;
            e.printStackTrace();
            return null;
        }
    }

    public static Future<Long> getSyncFuture() {
        synchronized (ServerClock.class) {
            // Checking and starting under the class lock lets concurrent callers share one
            // in-flight fetch; once it has finished, the next call starts another.
            return syncing ? syncFuture : fetchServerTime();
        }
    }
}
