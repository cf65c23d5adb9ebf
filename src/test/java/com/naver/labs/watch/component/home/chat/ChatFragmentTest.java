package com.naver.labs.watch.component.home.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.component.BaseActivity;
import com.naver.labs.watch.component.home.HomeActivity;
import com.naver.labs.watch.component.home.RealTabHost;
import com.naver.labs.watch.component.home.setting.SettingsTestBase;
import com.naver.labs.watch.service.WebSocketService;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/** The chat tab of home, opened on the watch's channel as a notification opens it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ChatFragmentTest extends SettingsTestBase {
    private String helloId;
    private ActivityController<HomeActivity> home;
    private HomeActivity activity;

    @Before
    public void signedInWithATalk() {
        // as the sign-in leaves it: the watches stored, the live socket on
        app().getAuthManager().saveMyWatches(Collections.singletonList(watch));
        app().getAuthManager().saveLastWatch(watch);
        BaseActivity.webSocketEnabled = true;
        helloId = server.addTalk(watchId, "hello mom");
    }

    @After
    public void closeSocket() {
        WatchApp.getApiService().close();
    }

    private void open() {
        Intent intent = HomeActivity.createIntent(app(), app().getAuthManager().getUserId(), watch.getTalkChannelId());
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        activity = home.get();
        runStartedSocketService();
        waitFor(() -> shows("hello mom") && server.isSocketOpen());
    }

    /** Does the device's part: runs the live-message service the app asked to start. */
    private void runStartedSocketService() {
        Intent started;
        while ((started = shadowOf(app()).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(WebSocketService.class.getName())) {
                Robolectric.buildService(WebSocketService.class, started).create().startCommand(0, 1);
                return;
            }
        }
        throw new AssertionError("the live-message service was not started");
    }

    private void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private boolean shows(String text) {
        return texts(activity.getWindow().getDecorView()).contains(text);
    }

    private void type(String text) {
        EditText input = activity.findViewById(R.id.et_msg_input);
        input.setText(text);
        activity.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void theSyncedTalkShowsAndItsReadReceiptGoesBack() throws Exception {
        open();

        RecordedRequest receipt = request("/api/talk/receive_talk");
        assertEquals("/api/talk/receive_talk?channelId=" + watch.getTalkChannelId() + "&talkId=" + helloId, receipt.getPath());
    }

    @Test
    public void typedTextIsSentAndShowsAsSent() throws Exception {
        open();
        drain();
        type("on my way");

        waitFor(() -> shows("on my way"));
        assertEquals("text=on%20my%20way", request("/api/talk/send_text").getBody().readUtf8());
        assertEquals("", ((EditText) activity.findViewById(R.id.et_msg_input)).getText().toString());
    }

    @Test
    public void aTalkTheWatchSendsWhileOpenReachesTheList() {
        open();
        server.addTalk(watchId, "can you pick me up");
        waitFor(() -> shows("can you pick me up"));
    }

    @Test
    public void aTalkArrivingInTheBackgroundBecomesANotification() {
        open();
        home.pause().stop();

        server.addTalk(watchId, "where are you");

        android.app.NotificationManager manager = (android.app.NotificationManager)
                app().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        assertEquals("where are you", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText().toString());
    }

    @Test
    public void aFailedSendOffersRetry() throws Exception {
        open();
        server.stop();
        type("lost");
        waitFor(() -> {
            View retry = activity.findViewById(R.id.btn_retry_send);
            return retry != null && retry.isShown();
        });
    }
}
