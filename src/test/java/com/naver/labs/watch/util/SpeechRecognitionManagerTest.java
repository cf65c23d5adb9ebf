/*
 * Drives the recorder through an EncodeCallback that appends one word per callback to events, so a
 * test can compare the whole sequence. A recording stopped by the user reports start, five
 * results, finish and a ready file. A microphone source that cannot start reports an error and
 * then finishes. A recording stopped through the recognizer reports only its start. The looper is
 * idled in real time because the recording runs on other threads.
 */
package com.naver.labs.watch.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.util.audio.EncodeCallback;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpeechRecognitionManagerTest {

    /** What the recorder reported, in order. */
    private final StringBuilder events = new StringBuilder();
    /**
     * Null until onFileReady runs, which the first test polls on.
     */
    private String file;

    private final EncodeCallback callback = new EncodeCallback() {
        public void onStarted() { events.append("started "); }
        public void onFinished() { events.append("finished "); }
        public void onListUpdated(String[] results) { events.append("results:" + results.length + " "); }
        // Any progress call here is logged as "error", whatever code it carries.
        public void onProgress(int error) { events.append("error "); }
        public void onFileReady(boolean success, String path, long duration) {
            events.append("file:" + success + " ");
            file = path;
        }
        public void onError(String tick) { }
    };

    private void idleFor(long millis) throws InterruptedException {
        // Runs by wall clock, sleeping 10 ms and idling each round, so the background threads get
        // real time.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aRecordingBecomesAnAacFileWhenTheUserStops() throws Exception {
        Context context = WatchApp.getInstance();
        File expected = new File(SpeechRecognitionManager.getRecordDirectory(context), "user_1.mp4");

        SpeechRecognitionManager recorder = new SpeechRecognitionManager(context, "", true, callback);
        // With the timer off, only the test's stop ends the recording.
        recorder.setTimerEnabled(false);
        recorder.getRecognizer().initialize();
        // A fixed name, so the file's path is known before recording starts.
        recorder.startRecognitionNamed(true, "user_1.mp4", new ArrayList<String>());
        idleFor(600);
        assertTrue(recorder.getRecognizer().isRunning());
        recorder.stopRecognition();
        // Up to 300 short waits for onFileReady to report the path.
        for (int i = 0; i < 300 && file == null; i++) {
            idleFor(10);
        }

        // Compared as one string, so the order of the callbacks is checked too.
        assertEquals("started results:5 finished file:true ", events.toString());
        assertEquals(expected.getAbsolutePath(), file);
        assertTrue(new File(file).length() > 0);
        recorder.getRecognizer().release();
    }

    @Test
    public void aMicrophoneThatWillNotStartReportsTheErrorAndFinishes() throws Exception {
        // Points the microphone source at a file that does not exist; the finally block clears it.
        System.setProperty("watch.microphone.recording", new File("missing.wav").getAbsolutePath());
        try {
            SpeechRecognitionManager recorder = new SpeechRecognitionManager(WatchApp.getInstance(), "", true, callback);
            recorder.setTimerEnabled(false);
            recorder.getRecognizer().initialize();
            recorder.startRecognitionNamed(true, "user_3.mp4", new ArrayList<String>());
            idleFor(300);
            assertEquals("error finished ", events.toString());
            recorder.getRecognizer().release();
        } finally {
            System.clearProperty("watch.microphone.recording");
        }
    }

    @Test
    public void aCancelledRecordingReportsNothing() throws Exception {
        SpeechRecognitionManager recorder = new SpeechRecognitionManager(WatchApp.getInstance(), "", false, callback);
        recorder.setTimerEnabled(false);
        recorder.startRecognitionNamed(true, "user_2.mp4", new ArrayList<String>());
        idleFor(300);
        // Stops the recognizer directly rather than through stopRecognition, and expects no finish
        // or file event.
        recorder.getRecognizer().stopListening();
        idleFor(300);

        assertEquals("started ", events.toString());
        assertTrue(!recorder.getRecognizer().isRunning());
        recorder.getRecognizer().release();
    }
}
