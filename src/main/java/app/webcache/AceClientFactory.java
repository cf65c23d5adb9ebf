/*
 * Builds AceClient instances that share one AceParams, one Context and one small executor, all
 * created when the factory is constructed.
 */
package app.webcache;

import android.content.Context;

import app.webcache.ace.AceClient;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AceClientFactory {
    private Context context;
    private AceParams params;
    private ExecutorService executor;

    public AceClientFactory(Context context, String flowSpaceId) {
        this.context = context;
        params = new AceParams(flowSpaceId, context);
        executor = createExecutor();
    }

    public AceClient createClient(String url) {
        return new AceClient(context, url, params, executor, true);
    }

    /**
     * Two fixed threads with room for four queued tasks; once both threads are busy and the queue
     * is full, the oldest queued task is discarded to admit the new one. Keep-alive has no effect
     * because core size equals maximum size.
     */
    protected ThreadPoolExecutor createExecutor() {
        RejectedExecutionHandler handler = new ThreadPoolExecutor.DiscardOldestPolicy();
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(4);
        return new ThreadPoolExecutor(2, 2, 0L, TimeUnit.SECONDS, workQueue, handler);
    }
}
