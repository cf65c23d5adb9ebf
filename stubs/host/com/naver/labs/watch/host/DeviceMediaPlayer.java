package com.naver.labs.watch.host;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

/**
 * Stands in for the phone's media player (a device part): a sound file plays for the length the
 * media duration reader reads from it (Robolectric's player keeps the time on the main looper's
 * clock); a file it cannot read fails to open with an IOException, as Android's does. Registered
 * as a Robolectric shadow of android.media.MediaPlayer.
 */
@Implements(MediaPlayer.class)
public class DeviceMediaPlayer extends ShadowMediaPlayer {

    @Override
    @Implementation
    protected void setDataSource(String path) throws IOException {
        DataSource source = DataSource.toDataSource(path);
        try {
            addMediaInfo(source, new MediaInfo((int) DeviceMediaRetriever.durationMillis(new File(path)), 0));
        } catch (IOException e) {
            addException(source, e);
        }
        super.setDataSource(path);
    }
}
