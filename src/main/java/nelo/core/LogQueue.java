package nelo.core;

import android.util.Log;

import java.util.LinkedList;

import com.nhncorp.nelo2.android.util.DebugLog;

class LogQueue {

    /**
     * Static, so the cap is shared by every queue. At 2000 entries, put drops the oldest before
     * adding.
     */
    private static int maxSize   = 2000;
    private LinkedList<NeloEvent> queue = null;
    private boolean debugMode = false;

    public LogQueue() {
        queue = new LinkedList<NeloEvent>();
    }

    public void setDebug(boolean mode){
        debugMode = mode;
    }

    /**
     * put data to queue. When the queue is full the oldest entry is dropped.
     * 
     * @param data
     *            object data
     * @return false if data is null, otherwise true.
     */
    public synchronized boolean put(NeloEvent data){

        int currentSize = queue.size();

        DebugLog.log(debugMode, "[NELO2-LGOCAT] LogQue", "[LogQueue] put : current / max > " + currentSize + " / " + maxSize);

        // The oldest entry is dropped before the null check, so a null put at capacity still
        // removes one entry.
        if (currentSize >= maxSize) {
            queue.poll(); // remove
        }
        if (data == null) {
            return false;
        }
        queue.offer(data); // push back
        notifyAll();

        return true;

    }


    /**
     * get data from queue with first in first out principle.
     * 
     * @return return first data.
     */
    public synchronized NeloEvent take(){
        // Blocks until an entry arrives. Interrupts are logged and waiting resumes, so the call
        // returns only with a non-null event.
        NeloEvent data = queue.poll();
        while (data == null) {
            try {
                wait();
                data = queue.poll();

            }
            catch (InterruptedException e) {
                Log.e("[NELO2-LGOCAT] LogQue", "[LogQueue] get InterruptedException occured : " + e);
            }
        }
        DebugLog.log(debugMode, "[NELO2-LGOCAT] LogQue", "[LogQueue] get  called");
        return data;
    }

    public synchronized int size() {
        if (queue == null) {
            return -1;
        }
        return queue.size();
    }
}
