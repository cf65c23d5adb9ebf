/*
 * Tests the app's live socket against a stub watch server on port 18080. The first test signs up a
 * parent, pairs a watch and starts the socket service. It then sends a mode change over REST and
 * checks that the change reaches a dashboard local-broadcast receiver with its mode and value. The
 * second test drops the server while the socket is connected and closes the socket during the
 * retry. It then restarts the server and checks that no retry reopens the socket. After each test,
 * the app's socket is closed and the server is stopped.
 */
package com.naver.labs.watch.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.naver.labs.watch.WatchApp;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.MultipartBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.WatchServer;
import watch.labs.naver.com.watchclient.model.auth.TokenData;

@RunWith(RobolectricTestRunner.class)
public class LiveSocketTest {
    private WatchServer server;

    @Before
    public void setUp() throws Exception {
        server = WatchServer.start(18080);
    }

    @After
    public void tearDown() throws Exception {
        // The socket is reached through a static accessor, so it is closed here; otherwise it
        // would outlive the test.
        WatchApp.getApiService().close();
        server.stop();
    }

    /** Runs the main looper, as the app's main thread would, until the condition holds. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds; it gives up quietly and leaves the check
        // to the assertions.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void modeChangeFrameReachesTheDashboardReceivers() throws Exception {
        WatchApp app = WatchApp.getInstance();
        TokenData token = app.getApiClient().getAuthService().join("naver", "oauth-token", "Mom", "", 1, 1, 1, 1, 1,
                MultipartBody.Part.createFormData("dummy", "")).execute().body().getData();
        // Stores the new parent's session before the pairing call is made.
        app.getAuthManager().saveSession(token.getToken(), token.getTid(), token.getUserId(), token.getType());
        String watchId = app.getApiClient().getPairingApi().doPairingAsNormalParent(server.invite(server.addWatch("Kid", "20150101", 1, 0), "mom"), "Kid", "20150101", "mom", false)
                .execute().body().getData().getWatchUserId();

        // A one-element array lets the anonymous receiver hand the intent back to the test.
        final Intent[] received = new Intent[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0] = intent;
            }
        }, new IntentFilter("BRODCAST_DASHBOARD_MSG_ACTION"));

        Robolectric.buildService(WebSocketService.class).create().startCommand(0, 1);
        // Waits until both the server and the client see the socket open, so the mode frame is not
        // sent before the app listens.
        idleUntil(() -> server.isSocketOpen() && WatchApp.getApiService().isConnected());

        app.getApiClient().getLocationApi().sendWatchModeChange("POWERSAVEMODE", 1, watchId).execute();
        idleUntil(() -> received[0] != null);

        assertNotNull(received[0]);
        assertEquals("POWERSAVEMODE", received[0].getStringExtra("BRODCAST_DASHBOARD_EXTRA_MODE"));
        assertEquals(1, received[0].getIntExtra("BRODCAST_DASHBOARD_EXTRA_VALUE", -1));
    }

    /** The server drops the socket and the app starts retrying; closed then (as Home does), no retry opens it again. */
    @Test
    public void socketClosedWhileRetryingStaysClosed() throws Exception {
        WatchApp.getApiService().connect(server.getServer().url("/ws").toString().replace("http", "ws"));
        idleUntil(() -> server.isSocketOpen() && WatchApp.getApiService().isConnected());

        // the drop is seen off the main thread, which has not yet run a retry
        server.stop();
        // Sleeps without idling the looper, so a retry the app posts to the main thread stays
        // pending.
        for (int i = 0; i < 500 && WatchApp.getApiService().isConnected(); i++) {
            Thread.sleep(10);
        }
        // Gives the drop handling time to finish and post its retry before the close.
        Thread.sleep(200);
        WatchApp.getApiService().close();

        // Restarted on the same port, so any retry that did run would find a server to connect to.
        server = WatchServer.start(18080);
        // Six seconds of looper time in one-second steps, with 200 ms of real time after each step
        // so that connection attempts can reach the server.
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(200);
        }
        assertFalse(server.isSocketOpen());
    }
}
