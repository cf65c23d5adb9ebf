package com.naver.labs.watch.component.home.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.common.network.TalkApi;
import com.naver.labs.watch.component.home.HomeActivity;
import com.naver.labs.watch.component.home.RealTabHost;

import java.util.List;

import okhttp3.MultipartBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import stub.WatchServer;
import watch.labs.naver.com.watchclient.model.auth.TokenData;
import watch.labs.naver.com.watchclient.model.contact.ContactData;
import watch.labs.naver.com.watchclient.model.talk.TalkMessage;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ChatFragmentTest {
    private WatchServer server;
    private String watchId;
    private int channelId;
    private HomeActivity activity;

    @Before
    public void setUp() throws Exception {
        server = WatchServer.start(18080);
        WatchApp app = WatchApp.getInstance();
        TokenData token = app.getApiClient().getAuthService().join("naver", "oauth-token", "Mom", "", 1, 1, 1, 1, 1,
                MultipartBody.Part.createFormData("dummy", "")).execute().body().getData();
        app.getAuthManager().saveSession(token.getToken(), token.getTid(), token.getUserId(), token.getType());
        watchId = app.getApiClient().getPairingApi().doPairingAsLawParent(server.newTransaction(null), "nn", "cc", 1, "Mom", "Kid", "20150101", false,
                MultipartBody.Part.createFormData("dummy", "")).execute().body().getData().getWatchUserId();
        List<ContactData> watches = app.getApiClient().getContactApi().getMyWatches().execute().body().getData();
        app.getAuthManager().saveMyWatches(watches);
        app.getAuthManager().saveLastWatch(watches.get(0));
        channelId = watches.get(0).getTalkChannelId();
        server.addTalk(watchId, "hello mom");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private void open() throws Exception {
        Intent intent = HomeActivity.createIntent(WatchApp.getInstance(), WatchApp.getInstance().getAuthManager().getUserId(), channelId);
        activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        waitFor(() -> screenHas("hello mom"));
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private boolean screenHas(String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static boolean find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean serverHas(String text) {
        try {
            for (TalkMessage talk : TalkApi.getMessages(channelId, "").execute().body().getData().getTalks()) {
                if (text.equals(talk.getContents().get(0).get(0).getText())) {
                    return true;
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return false;
    }

    @Test
    public void typedTextIsSentAndShowsAsSent() throws Exception {
        open();
        EditText input = activity.findViewById(R.id.et_msg_input);
        input.setText("on my way");
        activity.findViewById(R.id.btn_send).performClick();

        waitFor(() -> serverHas("on my way"));
        waitFor(() -> screenHas("on my way"));
        assertEquals("", input.getText().toString());
    }

    @Test
    public void aTalkTheWatchSendsWhileOpenReachesTheList() throws Exception {
        open();
        server.addTalk(watchId, "can you pick me up");
        waitFor(() -> screenHas("can you pick me up"));
    }

    @Test
    public void aTalkArrivingInTheBackgroundBecomesANotification() throws Exception {
        Intent intent = HomeActivity.createIntent(WatchApp.getInstance(), WatchApp.getInstance().getAuthManager().getUserId(), channelId);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        activity = home.get();
        waitFor(() -> screenHas("hello mom"));
        home.pause().stop();

        server.addTalk(watchId, "where are you");

        android.app.NotificationManager manager = (android.app.NotificationManager)
                WatchApp.getInstance().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        assertEquals("where are you", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText().toString());
    }

    @Test
    public void aFailedSendOffersRetry() throws Exception {
        open();
        server.stop();
        EditText input = activity.findViewById(R.id.et_msg_input);
        input.setText("lost");
        activity.findViewById(R.id.btn_send).performClick();
        waitFor(() -> {
            View retry = activity.findViewById(R.id.btn_retry_send);
            return retry != null && retry.isShown();
        });
        assertNotNull(activity);
    }
}
