/*
 * Checks that acquiring from an exhausted pool blocks until another thread releases a buffer, then
 * returns that same buffer.
 */
package app.db;

import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.nio.ByteBuffer;

public class BufferPoolTest {

    @Test(timeout = 5000)
    public void emptyPoolWaitsForTheNextRelease() throws Exception {
        final BufferPool pool = new BufferPool(1, 16);
        final ByteBuffer only = pool.acquire();
        // Releases after 200 ms so the second acquire must wait; the 5 s timeout fails the test if
        // it never wakes.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }
                pool.release(only);
            }
        }).start();

        assertSame(only, pool.acquire());
    }
}
