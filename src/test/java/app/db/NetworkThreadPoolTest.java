package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkThreadPoolTest {

    @Test(timeout = 20000)
    public void dispatchedTaskIsFetchedOnceByOneWorker() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("tile-data"));
        server.enqueue(new MockResponse().setBody("tile-data"));
        server.start();
        final String url = server.url("/tile/1").toString();
        final List<Integer> results = Collections.synchronizedList(new ArrayList<Integer>());
        NetworkThreadPool pool = new NetworkThreadPool(2);
        pool.start(new TaskQueue("RequestQueue"));

        pool.dispatch(new Task() {
            public int getId() { return 1; }
            public int getPriority() { return 0; }
            public String getUrl() { return url; }
            public void setDelay(long delay) { }
            public String getTag() { return null; }
            public int getType() { return 0; }
            public void onComplete(Object param, int result, int what) { results.add(what); }
        });

        assertEquals("/tile/1", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(500);
        assertEquals("[1030]", results.toString());
        assertEquals(1, server.getRequestCount());
        pool.stop();
        server.shutdown();
    }
}
