package nelo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    MockWebServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // WatchApp's own start of the reporter
        // as WatchApp does at start, with the collector on this test's server
        NeloLog.init(NeloLog.getDefaultHandleName(), app, "AKI_ANDROID", 443, server.url("/nelo/log").toString(), "1.0.0");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void crashShowsTheDialogAndOkSendsTheReport() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(200));
        // the handler NeloLog installs in DIALOG mode (built here: the installed one is per process)
        CrashHandler handler = new CrashHandler(app, CrashReportMode.DIALOG, NeloLog.getDefaultHandleName(), false);
        handler.restoreDefaultHandler();
        handler.showCrashDialog(new IllegalStateException("watch list broke"));

        Intent intent = shadowOf(app).peekNextStartedActivity();
        assertEquals(CrashDialogActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(CrashDialogActivity.class, intent).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull("no report reached the collector", request);
        assertEquals("POST", request.getMethod());
        assertEquals("/nelo/log", request.getPath());
        JSONObject report = new JSONObject(request.getBody().readUtf8());
        assertEquals("AKI_ANDROID", report.getString("projectName"));
        assertEquals("1.0.0", report.getString("projectVersion"));
        assertEquals("FATAL", report.getString("logLevel"));
        assertEquals("CrashDump", report.getString("logSource"));
        assertTrue(report.getString("DmpData"), report.getString("DmpData").contains("watch list broke"));
    }

    @Test
    public void failedSendIsRetriedOnce() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(200));
        NeloLog.logException(new RuntimeException("boom"), "1.0.0", "crash");

        assertNotNull(server.takeRequest(10, TimeUnit.SECONDS));
        assertNotNull("the failed send was not retried", server.takeRequest(10, TimeUnit.SECONDS));
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
    }
    @Test
    public void reportMadeOfflineIsKeptInItsFileAndSentAtTheNextStart() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(200));
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        NeloLog.logException(new RuntimeException("offline crash"), "1.0.0", "crash");
        FileHandler file = NeloLog.getHandle(NeloLog.getDefaultHandleName()).getFileQueue();
        for (int i = 0; i < 100 && file.getFileSize() <= 4; i++) {
            Thread.sleep(50);
        }
        assertTrue("the report was not kept in the file", file.getFileSize() > 4);
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));

        shadowOf(cm).setActiveNetworkInfo(online);
        NeloLog.init(NeloLog.getDefaultHandleName(), app, "AKI_ANDROID", 443, server.url("/nelo/log").toString(), "1.0.0");
        RecordedRequest request = null;
        for (int i = 0; i < 100 && request == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            request = server.takeRequest(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull("the kept report was not sent", request);
        assertTrue(new JSONObject(request.getBody().readUtf8()).getString("DmpData").contains("offline crash"));
    }
}
