/*
 * Background consumer that drains the shared LogQueue without end, one NeloEvent at a time. Each
 * event goes to the Transport that NeloLog returns for the event's handle name.
 */
package nelo.core;

import android.os.SystemClock;
import android.util.Log;

import com.nhncorp.nelo2.android.util.DebugLog;

class LogSendThread extends Thread {

    private LogQueue queue = null;
    private boolean debug = false;

    public LogSendThread(LogQueue logQueue) {
        queue = logQueue;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    @Override
    public void run() {
        for (;;)
            try {

                NeloEvent log = null;
                // When the queue is empty the thread sleeps for one second before polling again,
                // so a newly queued event can wait about a second.
                if (queue.size() > 0)
                    log = queue.take();
                else {
                    SystemClock.sleep(1000L);
                }
                if (log != null) {
                    try {
                        DebugLog.log(debug, "[NELO2]", "[LogSendThread] run : send nelo log");
                        // A failed send is logged and the event is not put back, including when
                        // the handle is not ready and no transport is returned. The outer catch
                        // keeps the loop running after any other error.
                        Transport transport = NeloLog.getTransport(log.getHandleName());
                        transport.sendNeloEvent(log);
                    } catch (Exception e) {
                        Log.e("[NELO2]", "[LogSendThread] transport.sendThriftEvent(log) error occur : " + e);
                    }
                }
            } catch (Exception e) {
                Log.e("[NELO2]", "[LogSendThread] run() error occur : " + e);
            }
    }
}
