package com.naver.labs.watch.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.common.network.TalkApi;
import com.naver.labs.watch.component.home.setting.SettingsTestBase;
import com.naver.labs.watch.util.FileUtil;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import watch.labs.naver.com.watchclient.model.talk.TalkMessage;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest extends SettingsTestBase {
    private int channelId;
    private final StringBuilder events = new StringBuilder();
    private final AudioPlayer.PlaybackListener listener = new AudioPlayer.PlaybackListener() {
        public void onSuccess() { events.append("ok "); }
        public void onError(String errorMessage) { events.append("error "); }
    };

    @Before
    public void channel() {
        channelId = watch.getTalkChannelId();
    }

    @After
    public void release() {
        AudioPlayer.getInstance().release();
    }

    @Test
    public void aVoiceMessageIsDownloadedToTheCacheAndPlays() throws Exception {
        byte[] voice = {1, 2, 3, 4, 5, 6, 7, 8};
        TalkApi.sendTalkMessageWithProgress(channelId, "hello", 1500.0, MultipartBody.Part.createFormData("voice", "u_1.mp4",
                RequestBody.create(MediaType.parse("audio/mp4"), voice))).execute();
        TalkMessage talk = TalkApi.getMessages(channelId, "").execute().body().getData().getTalks().get(0);
        String url = talk.getContents().get(0).get(0).getDownload().getUrl();

        Context context = WatchApp.getInstance();
        String name = FileUtil.fileNameFromUrl(url);
        assertTrue(FileUtil.saveFile(context, TalkApi.downloadFile(url).execute().body(), "Mina", name));
        assertTrue(FileUtil.fileExists(context, "Mina", name));
        String path = FileUtil.getFilePath(context, "Mina", name);
        assertEquals(voice.length, new java.io.File(path).length());

        // The device can decode the file: 1.5 s of sound.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1500, 0));
        AudioPlayer.getInstance().play(context, path, listener);
        assertTrue(AudioPlayer.getInstance().isPlaying());
        AudioPlayer.getInstance().pauseWithCallback(listener);
        assertEquals("ok ok ", events.toString());
        assertFalse(AudioPlayer.getInstance().isPlaying());
    }

    @Test
    public void aFileThatCannotBePlayedReportsAnErrorAndPausingNothingToo() throws Exception {
        String path = FileUtil.getFilePath(WatchApp.getInstance(), "Mina", "missing.mp4");
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new java.io.IOException("cannot open"));
        AudioPlayer.getInstance().play(WatchApp.getInstance(), path, listener);
        AudioPlayer.getInstance().pauseWithCallback(listener);

        assertEquals("error error ", events.toString());
        assertFalse(AudioPlayer.getInstance().isPlaying());
    }
}
