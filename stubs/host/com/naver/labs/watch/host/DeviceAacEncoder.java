package com.naver.labs.watch.host;

import android.media.MediaFormat;
import android.media.MediaMuxer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaMuxer;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Stands in for the phone's AAC encoder and MP4 writer (MediaCodec and MediaMuxer, device parts).
 * The encoder is Robolectric's MediaCodec, which hands its 16-bit PCM input on unchanged; this
 * writer keeps the audio track's samples and, when stopped, stores them as a WAV file of the
 * track's rate and channels (the device's container), so that the media duration reader and the
 * player read it as a sound. Registered as a Robolectric shadow of android.media.MediaMuxer.
 */
@Implements(MediaMuxer.class)
public class DeviceAacEncoder extends ShadowMediaMuxer {
    private static final Map<Long, String> paths = new ConcurrentHashMap<>();
    private static final Map<Long, AudioFormat> formats = new ConcurrentHashMap<>();

    @RealObject
    private MediaMuxer muxer;

    @Override
    @Implementation
    protected void __constructor__(String path, int format) throws IOException {
        super.__constructor__(path, format);
        long handle = ReflectionHelpers.getField(muxer, "mNativeObject");
        paths.put(handle, path);
    }

    @Implementation
    protected static int nativeAddTrack(long handle, String[] keys, Object[] values) {
        int rate = 0;
        int channels = 0;
        for (int i = 0; i < keys.length; i++) {
            if (MediaFormat.KEY_SAMPLE_RATE.equals(keys[i])) {
                rate = (Integer) values[i];
            } else if (MediaFormat.KEY_CHANNEL_COUNT.equals(keys[i])) {
                channels = (Integer) values[i];
            }
        }
        formats.put(handle, new AudioFormat(rate, 16, channels, true, false));
        return ShadowMediaMuxer.nativeAddTrack(handle, keys, values);
    }

    @Implementation
    protected static void nativeStop(long handle) {
        ShadowMediaMuxer.nativeStop(handle);
        File file = new File(paths.remove(handle));
        AudioFormat format = formats.remove(handle);
        try {
            byte[] samples = Files.readAllBytes(file.toPath());
            AudioInputStream track = new AudioInputStream(new ByteArrayInputStream(samples), format,
                    samples.length / format.getFrameSize());
            AudioSystem.write(track, AudioFileFormat.Type.WAVE, file);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + file, e);
        }
    }

    @Resetter
    public static void reset() {
        paths.clear();
        formats.clear();
    }
}
