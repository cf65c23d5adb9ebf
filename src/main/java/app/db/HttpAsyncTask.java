/*
 * Runs an HTTP GET on a shared thread pool, parses the body with a subclass parser, and reports
 * the outcome to a Handler as a message tagged with the caller's what code. Non-200 responses and
 * exceptions are sent as a TileResult built with 1030 and null. A parsed result whose error is set
 * is wrapped in a TileResult. A set cancelled flag makes fetch stop silently before connecting or
 * before parsing.
 */
package app.db;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nhn.android.maps.loader.TileResult;
import com.nhn.android.maps.model.BaseResult;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class HttpAsyncTask<Result extends BaseResult> {

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    private static final int corePoolSize = cpuCount + 1;
    private static final int maxPoolSize = (cpuCount * 2) + 1;
    /**
     * The queue holds only five pending jobs. Once it is full and the pool has reached
     * maxPoolSize, DiscardOldestPolicy drops the oldest queued fetch so the newest request still
     * runs.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(5);
    public static final Executor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 10, TimeUnit.SECONDS, workQueue, new ThreadPoolExecutor.DiscardOldestPolicy());

    private Handler handler;
    private int what;
    private boolean cancelled;

    public HttpAsyncTask(Handler handler, int what) {
        super();
        this.handler = handler;
        this.what = what;
    }

    private void checkCancelled() throws InterruptedException {
        if(cancelled) {
            throw new InterruptedException();
        }
    }

    private void fetch(String url) {
        HttpURLConnection conn = null;

        try {

            checkCancelled();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.connect();
            int responseCode = conn.getResponseCode();

            if (responseCode != 200) {
                Message.obtain(handler, what, new TileResult(1030, null)).sendToTarget();
                return;
            }

            checkCancelled();
            Result result = parseResult(conn.getInputStream());
            Message noti;
            if(result.error != null) {
                noti = Message.obtain(handler, what, new TileResult(result));
            } else {
                noti = Message.obtain(handler, what, result);
            }
            noti.sendToTarget();

        } catch(InterruptedException e) {
            // Only checkCancelled throws this exception, so a cancelled task sends no message at
            // all.
            Log.d("HttpAsyncTask", "interrupted");
        } catch(Exception e) {
            e.printStackTrace();
            Message.obtain(handler, what, new TileResult(1030, null)).sendToTarget();
        } finally {
            if(conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Runs on a pool thread. A null return throws when error is read, which lands in the generic
     * catch and is reported like a failed request.
     */
    protected abstract Result parseResult(InputStream inputStream);

    public void execute(final String url) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                fetch(url);
            }
        });
    }

}
