/*
 * Tests the crash reporter against WatchServer on port 18080, whose crashReports() holds the
 * report bodies it has received; one test uses its own MockWebServer instead. setUp idles the main
 * looper so that the app's own start of the reporter runs before each test. nextReport waits for a
 * POST to /nelo/log and returns the newest report kept. The tests cover an uncaught thread
 * exception that leads to a dialog whose OK sends a report, a single retry after a failed send,
 * and a report kept in a file while offline and sent when the reporter is initialised again.
 */
package nelo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.naver.labs.watch.Finger;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import stub.WatchServer;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    WatchServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        server = WatchServer.start(18080);
        app = RuntimeEnvironment.getApplication();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // WatchApp's own start of the reporter (web_config.xml)
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Waits up to 10 s for the next request, checks that it is a POST to /nelo/log, then polls up
     * to 100 times 10 ms for the dispatcher to store the body, and returns the last report stored.
     */
    String nextReport() throws InterruptedException {
        RecordedRequest request = server.getServer().takeRequest(10, TimeUnit.SECONDS);
        assertNotNull("no report reached the collector", request);
        assertEquals("POST", request.getMethod());
        assertEquals("/nelo/log", request.getPath());
        // MockWebServer hands the request out before its dispatcher has kept the report
        for (int i = 0; i < 100 && server.crashReports().isEmpty(); i++) {
            Thread.sleep(10);
        }
        return server.crashReports().get(server.crashReports().size() - 1);
    }

    @Test
    public void crashShowsTheDialogAndOkSendsTheReport() throws Exception {
        // the crashed process's threads stop for good: this start of the app has its own AsyncTask thread
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
        // An exception not caught on a plain thread goes to the default uncaught-exception
        // handler, which the test expects to start the crash dialog.
        Thread appThread = new Thread(() -> {
            throw new IllegalStateException("watch list broke");
        });
        appThread.start();
        appThread.join();

        Intent intent = null;
        // Polls up to 100 times 50 ms; peekNextStartedActivity leaves the intent in the queue.
        for (int i = 0; i < 100 && (intent = shadowOf(app).peekNextStartedActivity()) == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull("no crash dialog", intent);
        assertEquals(CrashDialogActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the dialog activity from the very intent the crash handling started, so it gets
        // the same extras.
        Robolectric.buildActivity(CrashDialogActivity.class, intent).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // in front of its activity's own window
        assertTrue(dialog.getWindow().getDecorView().hasWindowFocus());
        Finger.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Runs the send that OK queued before the test waits for the report.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        JSONObject report = new JSONObject(nextReport());
        assertEquals("AKI_ANDROID", report.getString("projectName"));
        assertEquals("FATAL", report.getString("logLevel"));
        assertEquals("CrashDump", report.getString("logSource"));
        assertTrue(report.getString("DmpData"), report.getString("DmpData").contains("watch list broke"));
    }

    @Test
    public void failedSendIsRetriedOnce() throws Exception {
        MockWebServer failing = new MockWebServer();
        // The first send is answered with 500 and the second with 200, so a retry succeeds.
        failing.enqueue(new MockResponse().setResponseCode(500));
        failing.enqueue(new MockResponse().setResponseCode(200));
        failing.start();
        // Points the default handle at this server in place of WatchServer.
        NeloLog.init(NeloLog.getDefaultHandleName(), app, "AKI_ANDROID", 443, failing.url("/nelo/log").toString(), "1.0.0");
        NeloLog.logException(new RuntimeException("boom"), "1.0.0", "crash");

        // Exactly two requests must arrive, the failed one and one retry, and no third within one
        // second.
        assertNotNull(failing.takeRequest(10, TimeUnit.SECONDS));
        assertNotNull("the failed send was not retried", failing.takeRequest(10, TimeUnit.SECONDS));
        assertNull(failing.takeRequest(1, TimeUnit.SECONDS));
        failing.shutdown();
    }
    @Test
    public void reportMadeOfflineIsKeptInItsFileAndSentAtTheNextStart() throws Exception {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so that the same value can be restored below.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        NeloLog.logException(new RuntimeException("offline crash"), "1.0.0", "crash");
        FileHandler file = NeloLog.getHandle(NeloLog.getDefaultHandleName()).getFileQueue();
        // Polls up to 100 times 50 ms; the test takes a file queue larger than four bytes as
        // holding a report.
        for (int i = 0; i < 100 && file.getFileSize() <= 4; i++) {
            Thread.sleep(50);
        }
        assertTrue("the report was not kept in the file", file.getFileSize() > 4);
        // While offline, nothing may reach the collector.
        assertNull(server.getServer().takeRequest(1, TimeUnit.SECONDS));

        shadowOf(cm).setActiveNetworkInfo(online);
        // Restores the network, then initialises again with the app's configured report server, as
        // a new start of the app would.
        NeloLog.init(NeloLog.getDefaultHandleName(), app, "AKI_ANDROID", 443, app.getString(com.naver.labs.watch.R.string.nelo_report_server), "1.0.0");
        // Idles and sleeps up to 100 times 100 ms until the kept report reaches WatchServer; the
        // first report received must be the offline one.
        for (int i = 0; i < 100 && server.crashReports().isEmpty(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue("the kept report was not sent", !server.crashReports().isEmpty());
        assertTrue(new JSONObject(server.crashReports().get(0)).getString("DmpData").contains("offline crash"));
    }
}
