package com.naver.labs.watch;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock.sleep as a device runs it on a worker thread: that thread waits, and the main looper's clock stays where
 * the test keeps it. (Robolectric otherwise moves the clock on by each sleep, so a worker that polls with sleep, as the
 * crash reporter's sender does once a second, spins and runs every timer of a screen to its end at once.) Set for all
 * tests in robolectric.properties.
 */
@Implements(SystemClock.class)
public class WorkerThreadSleep extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
