/*
 * Checks that talk events pushed over the web socket are stored in the local talk tables and
 * handed to observers of ChatEventBus. Setup registers an observer that queues every published
 * item, starts WebSocketService and runs the main looper until the server sees the socket open.
 * Teardown unregisters the observer and closes the API service. Each test makes the server emit
 * one event, waits up to five seconds for the matching published item, and then reads the
 * channel's rows back through TalkMessageDao.
 */
package com.naver.labs.watch.component.home.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.common.network.TalkApi;
import com.naver.labs.watch.component.home.setting.SettingsTestBase;
import com.naver.labs.watch.model.TalkMessageLocalItem;
import com.naver.labs.watch.service.WebSocketService;
import com.naver.labs.watch.storage.talk.TalkMessageDao;

import java.util.List;
import java.util.Observer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveTalkTest extends SettingsTestBase {
    private int channelId;
    /**
     * Holds at most ten items; ArrayBlockingQueue.add throws IllegalStateException once it is
     * full, so more than ten unconsumed publications would fail inside the observer.
     */
    private final BlockingQueue<TalkMessageLocalItem> published = new ArrayBlockingQueue<>(10);
    /**
     * Every publication on the bus is cast to TalkMessageLocalItem, so any other argument type
     * would throw ClassCastException here.
     */
    private final Observer observer = (o, arg) -> published.add((TalkMessageLocalItem) arg);

    @Before
    public void openSocket() throws Exception {
        channelId = watch.getTalkChannelId();
        // Registered before the socket starts, so an event arriving during connection is still
        // queued.
        ChatEventBus.getInstance().addObserver(observer);
        WebSocketService.start(app());
        // Up to 500 rounds of 10 ms (about five seconds), idling the main looper each round so
        // that work posted to it can run.
        for (int i = 0; i < 500 && !server.isSocketOpen(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.isSocketOpen());
    }

    @After
    public void closeSocket() {
        // The bus is a shared instance, so the observer is removed to keep it from collecting
        // events in later tests.
        ChatEventBus.getInstance().deleteObserver(observer);
        WatchApp.getApiService().close();
    }

    @Test
    public void theWatchsTextIsStoredAndPublished() throws Exception {
        String talkId = server.addTalk(watchId, "I am home");

        // poll returns null if nothing arrives within five seconds, and the next line then fails.
        TalkMessageLocalItem item = published.poll(5, TimeUnit.SECONDS);
        assertEquals(talkId, item.getMsgId());
        List<TalkMessageLocalItem> stored = TalkMessageDao.selectByChannel(channelId, 0);
        assertEquals("I am home", stored.get(0).getContent().getText());
        assertEquals(talkId, TalkMessageDao.getLastMsgId(channelId));
    }

    @Test
    public void theWatchsReadReceiptMarksMyTalkReadWithoutAddingARow() throws Exception {
        String mine = TalkApi.sendText(channelId, "dinner is ready").execute().body().getData().getTalkId();
        TalkMessageLocalItem sent = TalkMessageLocalItem.createMyTextInstance("dinner is ready");
        sent.setChannelInfo(channelId, WatchApp.getInstance().getAuthManager().getUserId());
        sent.setMsgId(mine);
        // Stores the sent talk locally under its server id, so the read receipt has a row to mark.
        TalkMessageDao.insertWithDateDivider(sent);

        server.readTalks(watchId, mine);

        assertEquals(mine, published.poll(5, TimeUnit.SECONDS).getLastReadTalkId());
        List<TalkMessageLocalItem> stored = TalkMessageDao.selectByChannel(channelId, 0);
        // Still only the two rows written by insertWithDateDivider: the receipt updates a row and
        // adds none.
        assertEquals(2, stored.size());
        assertTrue(stored.get(0).isRead());
    }
}
