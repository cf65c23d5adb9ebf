/*
 * Exercises the shared AudioPlayer end to end: a voice message is sent through TalkApi, read back,
 * downloaded into the cache under a name folder with FileUtil, and played. A second test checks
 * that a missing file reports errors instead. The PlaybackListener appends "ok " or "error " to
 * one string builder, so each test checks the exact sequence of callbacks. The player is a single
 * shared instance, so it is released after every test to keep its state out of the next one.
 */
package com.naver.labs.watch.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.common.network.TalkApi;
import com.naver.labs.watch.component.home.setting.SettingsTestBase;
import com.naver.labs.watch.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import watch.labs.naver.com.watchclient.model.talk.TalkMessage;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest extends SettingsTestBase {
    /**
     * Taken before each test from the watch set up by the base class.
     */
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
        // 1.5 s of sound (8 kHz, 8-bit mono WAV)
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // 12000 one-byte frames at 8000 frames per second give 1.5 s, matching the 1500.0 duration
        // sent with the message.
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[12000]), new AudioFormat(8000, 8, 1, true, false), 12000),
                AudioFileFormat.Type.WAVE, file);
        byte[] voice = file.toByteArray();
        TalkApi.sendTalkMessageWithProgress(channelId, "hello", 1500.0, MultipartBody.Part.createFormData("voice", "u_1.mp4",
                RequestBody.create(MediaType.parse("audio/mp4"), voice))).execute();
        // Reads back the first talk's first content to learn the URL the server serves the voice
        // file from.
        TalkMessage talk = TalkApi.getMessages(channelId, "").execute().body().getData().getTalks().get(0);
        String url = talk.getContents().get(0).get(0).getDownload().getUrl();

        Context context = WatchApp.getInstance();
        String name = FileUtil.fileNameFromUrl(url);
        // Saves under the name folder "Mina"; the same folder and name must be used to check,
        // locate and play the file.
        assertTrue(FileUtil.saveFile(context, TalkApi.downloadFile(url).execute().body(), "Mina", name));
        assertTrue(FileUtil.fileExists(context, "Mina", name));
        String path = FileUtil.getFilePath(context, "Mina", name);
        // Equal length shows the whole uploaded WAV came back through download and save.
        assertEquals(voice.length, new java.io.File(path).length());
        AudioPlayer.getInstance().play(context, path, listener);
        assertTrue(AudioPlayer.getInstance().isPlaying());
        AudioPlayer.getInstance().pauseWithCallback(listener);
        // "ok ok " means play reported success once and the pause once more, in that order.
        assertEquals("ok ok ", events.toString());
        assertFalse(AudioPlayer.getInstance().isPlaying());
    }

    @Test
    public void aFileThatCannotBePlayedReportsAnErrorAndPausingNothingToo() throws Exception {
        String path = FileUtil.getFilePath(WatchApp.getInstance(), "Mina", "missing.mp4");
        AudioPlayer.getInstance().play(WatchApp.getInstance(), path, listener);
        AudioPlayer.getInstance().pauseWithCallback(listener);

        // Both play and the pause must reach onError, so a missing file never leaves the listener
        // waiting.
        assertEquals("error error ", events.toString());
        assertFalse(AudioPlayer.getInstance().isPlaying());
    }
}
