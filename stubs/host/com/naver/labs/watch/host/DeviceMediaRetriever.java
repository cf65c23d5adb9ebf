package com.naver.labs.watch.host;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Stands in for the phone's media duration reader (a device part): a sound file's length, in
 * milliseconds, is read from the file itself (the sounds the device writes and plays, WAV files);
 * a file it cannot read fails as Android's does. Registered as a Robolectric shadow of
 * android.media.MediaMetadataRetriever.
 */
@Implements(MediaMetadataRetriever.class)
public class DeviceMediaRetriever extends ShadowMediaMetadataRetriever {

    /** The length of the sound in the file, in milliseconds. */
    static long durationMillis(File file) throws IOException {
        try {
            AudioFileFormat format = AudioSystem.getAudioFileFormat(file);
            return (long) (format.getFrameLength() * 1000L / format.getFormat().getFrameRate());
        } catch (UnsupportedAudioFileException e) {
            throw new IOException("not a sound: " + file, e);
        }
    }

    @Override
    @Implementation
    protected void setDataSource(Context context, Uri uri) {
        DataSource source = DataSource.toDataSource(context, uri);
        try {
            addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMillis(new File(uri.getPath()))));
        } catch (IOException e) {
            addException(source, new RuntimeException("setDataSource failed: status = 0x80000000", e));
        }
        super.setDataSource(context, uri);
    }
}
