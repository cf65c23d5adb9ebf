package com.naver.labs.watch.host;

import android.media.AudioRecord;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Stands in for the phone's microphone (a device): once recording starts it hears the recording in
 * the sound file the setting "watch.microphone.recording" names (a WAV file, e.g. a parent
 * saying a message), at the recorder's rate and channels as 16-bit PCM, then silence; with no
 * setting, silence. Registered as a Robolectric shadow of android.media.AudioRecord.
 */
@Implements(AudioRecord.class)
public class DeviceMicrophone {
    @RealObject
    private AudioRecord record;
    private AudioInputStream sound;

    @Implementation
    protected int native_start(int syncEvent, int sessionId) {
        String path = System.getProperty("watch.microphone.recording");
        if (path == null || path.isEmpty()) {
            return AudioRecord.SUCCESS;
        }
        try {
            AudioFormat pcm = new AudioFormat(record.getSampleRate(), 16, record.getChannelCount(), true, false);
            sound = AudioSystem.getAudioInputStream(pcm, AudioSystem.getAudioInputStream(new File(path)));
            return AudioRecord.SUCCESS;
        } catch (IOException | UnsupportedAudioFileException e) {
            throw new IllegalStateException("microphone recording " + path, e);
        }
    }

    @Implementation
    protected int native_read_in_short_array(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
        byte[] bytes = new byte[sizeInShorts * 2];
        int read = 0;
        try {
            for (int n = 0; sound != null && read < bytes.length && (n = sound.read(bytes, read, bytes.length - read)) > 0; ) {
                read += n;
            }
        } catch (IOException e) {
            return AudioRecord.ERROR;
        }
        for (int i = 0; i < sizeInShorts; i++) {
            audioData[offsetInShorts + i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
        }
        return sizeInShorts;
    }

    @Implementation
    protected void native_stop() {
        try {
            if (sound != null) {
                sound.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        sound = null;
    }
}
