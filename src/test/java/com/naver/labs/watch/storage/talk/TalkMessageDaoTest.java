/*
 * Tests the local talk store against the stub server from SettingsTestBase. sync() fetches the
 * talks after the last stored id, inserts them, and applies the read marks from the same reply.
 * The first test fills the channel, sends one talk of the user's own, and syncs before and after
 * the watch reads it. It then checks newest-first paging and the read flag. The second test stores
 * a talk twice and adds an unsent one, then checks that only distinct rows are kept and that the
 * sync point is unchanged.
 */
package com.naver.labs.watch.storage.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.common.network.TalkApi;
import com.naver.labs.watch.component.home.chat.type.MessageType;
import com.naver.labs.watch.component.home.chat.type.SenderType;
import com.naver.labs.watch.component.home.setting.SettingsTestBase;
import com.naver.labs.watch.model.TalkMessageLocalItem;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import watch.labs.naver.com.watchclient.model.talk.TalkMessageList;

@RunWith(RobolectricTestRunner.class)
public class TalkMessageDaoTest extends SettingsTestBase {
    private int channelId;

    @Before
    public void setUp() {
        channelId = watch.getTalkChannelId();
    }

    private void sync() throws Exception {
        // The last stored id is the cursor, so only newer talks are fetched.
        TalkMessageList list = TalkApi.getMessages(channelId, TalkMessageDao.getLastMsgId(channelId)).execute().body().getData();
        TalkMessageDao.insertMessages(WatchApp.getInstance(), TalkMessageLocalItem.valueOf(list.getTalks()));
        // The read users' marks set the user's own messages as read up to the id each user
        // reached.
        TalkMessageDao.markReadUpTo(channelId, list.getTalkLastReadUsers());
    }

    @Test
    public void syncedTalksPageNewestFirstAndTheWatchsReadMarkReachesMyMessages() throws Exception {
        for (int i = 1; i <= 24; i++) {
            server.addTalk(watchId, "hello " + i);
        }
        String mine = TalkApi.sendText(channelId, "hi").execute().body().getData().getTalkId();
        sync();
        server.readTalks(watchId, mine);
        sync();

        List<TalkMessageLocalItem> first = TalkMessageDao.selectByChannel(channelId, 0);
        // The second page's offset is the size of the first page.
        List<TalkMessageLocalItem> second = TalkMessageDao.selectByChannel(channelId, first.size());
        assertEquals(TalkMessageDao.PAGE_SIZE, first.size());
        // 24 watch talks plus "hi" make 25, and one date row makes 26; 26 − 6 puts PAGE_SIZE at
        // 20.
        assertEquals(6, second.size()); // 25 talks and the day's date row
        assertEquals("hi", first.get(0).getContent().getText());
        assertEquals(SenderType.ME, first.get(0).getUserType());
        // Read because the watch's mark on "hi" arrived with the second sync.
        assertTrue(first.get(0).isRead());
        assertEquals("hello 24", first.get(1).getContent().getText());
        // In newest-first order, the date row comes last, after the oldest talk.
        assertEquals(MessageType.DATE, second.get(5).getMessageType());
        assertEquals(mine, TalkMessageDao.getLastMsgId(channelId));
    }

    @Test
    public void aTalkStoredTwiceKeepsOneRowAndAnUnsentOneIsNotTheSyncPoint() throws Exception {
        server.addTalk(watchId, "once");
        sync();
        String last = TalkMessageDao.getLastMsgId(channelId);
        // "" as the cursor fetches the whole channel again, so "once" is inserted a second time.
        TalkMessageDao.insertMessages(WatchApp.getInstance(), TalkMessageLocalItem.valueOf(
                TalkApi.getMessages(channelId, "").execute().body().getData().getTalks()));
        TalkMessageLocalItem pending = TalkMessageLocalItem.createMyTextInstance("not sent yet");
        pending.setChannelInfo(channelId, WatchApp.getInstance().getAuthManager().getUserId());
        pending.setSendStatusType(com.naver.labs.watch.constant.SendStatus.SENDING);
        pending.getContent().getDownload().setProtected(true);
        TalkMessageDao.insertMessage(pending);

        List<TalkMessageLocalItem> stored = TalkMessageDao.selectByChannel(channelId, 0);
        // Three rows: "once", its date row, and the pending talk.
        assertEquals(3, stored.size());
        for (TalkMessageLocalItem item : stored) {
            // Only the pending talk is protected; the assertion message names the text that
            // failed.
            assertEquals(item.getContent().getText(), "not sent yet".equals(item.getContent().getText()), item.getContent().getDownload().isProtected());
        }
        // The unsent talk does not move the sync point.
        assertEquals(last, TalkMessageDao.getLastMsgId(channelId));
    }
}
