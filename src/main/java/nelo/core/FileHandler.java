/*
 * Stores log events on the device in a file-backed FileQueue and moves them between that file and
 * the in-memory LogQueue from NeloLog.getLogQueue(). The constructor opens one queue file per
 * project and user, with a codec that stores each event by Java object serialization. If the
 * project is not initialized or opening fails, the queue stays null and the other methods fall
 * back to a log line or a default result. saveEvent writes events to the file, while
 * startExistingLogCheck (on an AsyncTask) and drainExistingLogs (on the caller's thread) read
 * stored events back and delete them from the file.
 */
package nelo.core;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.nhncorp.nelo2.android.util.DebugLog;
import com.nhncorp.nelo2.android.util.HashUtil;
import com.nhncorp.nelo2.android.util.StringUtil;

import nelo.core.exception.NeloException;
import nelo.core.queue.FileQueue;

/**
 * <p/>
 * log를 임시로 디바이스내에 저장해주는 클래스</p>
 */
public class FileHandler {

    /**
     * Stays null until the constructor succeeds; every method checks it before use.
     */
    private FileQueue<NeloEvent> neloFileQueue = null;
    private final boolean debugMode;

    /**
     * Schedules CheckExistLogTask on an AsyncTask thread and returns the stored event count seen
     * before scheduling, not the number actually moved; returns -1 when the queue is missing or
     * empty.
     */
    public int startExistingLogCheck() {
        if (neloFileQueue != null && neloFileQueue.size() >= 1) {
            int queueSize = (int) neloFileQueue.size();

            new CheckExistLogTask().execute(neloFileQueue);
            return queueSize;
        }
        else {
            Log.w("[NELO2]", "[FileHandler] checkExistingLog neloFileQueue is not initialized or empty");
        }
        return -1;
    }

    public void setMaxFileSize(int size) {

        if (neloFileQueue != null) {
            DebugLog.log(debugMode, "[NELO2]", "[FileHandler] setMaxFileSize : " + size);
            neloFileQueue.setMaxFileSize(size);
        }
        else {
            DebugLog.log(debugMode, "[NELO2]", "[FileHandler] neloFileQueue is null, Cann't set Max File Size");
        }
    }

    /**
     * Replays stored events into the in-memory log queue in file order, deleting each one from the
     * file after it is handed over. params[0] only supplies the count; the reads go through the
     * handler's own neloFileQueue. An entry that decodes to null is removed without being
     * forwarded, and a NeloException on one entry is logged before the loop moves on, so the
     * returned count is the number of attempts rather than of events delivered.
     */
    public class CheckExistLogTask extends AsyncTask<FileQueue<NeloEvent>, Void, Integer> {
        // Do the long-running work in here
        @Override
        protected Integer doInBackground(FileQueue<NeloEvent>... params) {

            try {
                if (params.length != 1) {
                    return -1;
                }

                int queueSize = params[0].size();

                DebugLog.log(debugMode, "[NELO2]", "[FileHandler] checkExistingLog Queue Size : " + queueSize);
                for (int i = 0; i < queueSize; i++) {
                    try {
                        NeloEvent event = neloFileQueue.peek();

                        if (event != null) {
                            NeloLog.getLogQueue().put(event);
                            neloFileQueue.remove();
                        }
                        else {
                            neloFileQueue.remove();
                        }
                    }
                    catch (NeloException e) {
                        Log.e("[NELO2]", "[FileHandler] checkExistingLog error occur : " + e.toString());
                    }
                }

                return queueSize;
            }
            catch (Exception e) {
                Log.e("[NELO2]", "[NeloLog] FileCheckLogExistAsyncTask : check exist log > " + e.getMessage());
                return -1;
            }
        }
    }

    // construct function
    public FileHandler(String projectName, boolean debug) {
        debugMode = debug;

        File logFile = null;
        String neloLogFilePathStr = null;
        try {

            if (NeloLog.isInitialized(projectName)) {

                // The file name derives from project and user: project "app" with no user id gives
                // the key "app_nelo2", whose hash plus ".1_0.nelolog" names the file inside the
                // project's log directory, so each project and user pair gets its own file.
                String projectKey = projectName + "_" + StringUtil.defaultIfEmpty(NeloLog.getUserId(projectName), "nelo2");

                neloLogFilePathStr = NeloLog.getLogDirectory(projectName) + File.separator + HashUtil.hash(projectKey) + ".1_0.nelolog";

                logFile = new File(neloLogFilePathStr);

                neloFileQueue = new FileQueue<NeloEvent>(logFile, new FileQueue.Codec<NeloEvent>() {
                    @Override
                    public NeloEvent decode(byte[] data) throws IOException {
                        // Reads back one serialized NeloEvent; if readObject or the cast fails, it
                        // returns null, which the readers treat as an entry to discard.
                        ByteArrayInputStream byteaIn = new ByteArrayInputStream(data);
                        ObjectInputStream ois = new ObjectInputStream(byteaIn);

                        try {
                            return (NeloEvent) ois.readObject();

                        }
                        catch (Exception e) {
                            Log.w("[NELO2]", "[FileHandler] from Exception : " + e.getMessage());
                        }

                        return null;
                    }

                    @Override
                    public void encode(NeloEvent event, ByteArrayOutputStream byteaOut) throws IOException {

                        // Each event is written through its own ObjectOutputStream, so every
                        // stored record carries its own stream header and can be decoded alone by
                        // the matching per-record ObjectInputStream.
                        ObjectOutputStream oos = new ObjectOutputStream(byteaOut);

                        try {
                            oos.writeObject(event);

                        }
                        catch (Exception e) {
                            Log.w("[NELO2]", "[FileHandler] toStream Exception : " + e.getMessage());
                        }
                    }

                }, debugMode);
                DebugLog.log(debugMode, "[NELO2]", "[FileHandler] queue Header : " + neloFileQueue.header());

            }

        }
        catch (Exception t) {
            // Any failure while opening leaves the handler without a queue and deletes the queue
            // file, so the next FileHandler for this project and user starts from an empty file.
            Log.e("[NELO2]", "[FileHandler] init failed : " + t.toString() + " / message : " + t.getMessage());
            neloFileQueue = null;

            if (neloLogFilePathStr != null) {
                try {
                    File removefile = new File(neloLogFilePathStr);

                    if (removefile.exists()) {
                        boolean result = removefile.delete();
                        DebugLog.log(debugMode, "[NELO2]", result ? "[FileHandler] delete file success" : "[FileHandler] delete file failed");
                    }

                }
                catch (Exception e) {
                    Log.e("[NELO2]", "[FileHandler] init failed and failed to delete file : " + e.getMessage());
                }
            }
        }
    }

    /**
     * 파일에 event 를 저장하는 메소드.
     * Also moves queued events of the same instance from the log queue into the file.
     *
     * @param event event to save, may be null
     */
    public void saveEvent(NeloEvent event) {
        try {

            if (neloFileQueue == null) {
                Log.w("[NELO2]", "[FileHandler] saveNeloEventToDevice neloFileQueue is not initialized");
                return;
            }

            if (event != null) {
                neloFileQueue.add(event);
            }

            LogQueue queue = NeloLog.getLogQueue();

            DebugLog.log(debugMode, "[NELO2]", "[saveNeloEventToDevice] Log queue : " + queue.size());

            // Events from other handles are collected here and put back after the drain in their
            // original order; the log queue is empty at that point, so put never has to drop the
            // oldest entry while refilling it.
            List<NeloEvent> stockTemp = new ArrayList<NeloEvent>();

            // The queue's lock is held from the first check to the last put, so the send thread
            // cannot take an event in between and leave take() waiting.
            synchronized (queue) {
            while (queue.size() != 0) {
                NeloEvent logEvent = (NeloEvent) queue.take();

                // With a null event nothing matches, so every queued event goes back to the log
                // queue unchanged.
                if (event != null && event.getHandleName().equalsIgnoreCase(logEvent.getHandleName())) {
                    neloFileQueue.add(logEvent);
                }
                else {
                    stockTemp.add(logEvent);
                }
            }

            for (NeloEvent excessLog : stockTemp) {
                queue.put(excessLog);
            }
            }

            DebugLog.log(debugMode, "[NELO2]", "[saveNeloEventToDevice] File queue : " + neloFileQueue.size() +
                            " / FileSize : " + getFileSize() + " / MaxFileSize : " + getMaxFileSize());

        }
        catch (NeloException e) {
            Log.e("[NELO2]", "[FileHandler] saveNeloEventToDevice error occur : " + e.toString());
        }

    }

    /**
     * Deletes every entry stored when the call starts; peek runs before each remove, and a
     * NeloException on one entry is logged before the loop continues with the next.
     */
    public void clearLog() {
        if (neloFileQueue != null && neloFileQueue.size() >= 1) {

            int queueSize = (int) neloFileQueue.size();

            DebugLog.log(debugMode, "[NELO2]", "[FileHandler] clearLog Queue Size : Before " + queueSize);

            for (int i = 0; i < queueSize; i++) {
                try {
                    neloFileQueue.peek();

                    neloFileQueue.remove();
                }
                catch (NeloException e) {
                    Log.e("[NELO2]", "[FileHandler] checkExistingLog error occur : " + e.toString());
                }

            }

            DebugLog.log(debugMode, "[NELO2]", "[FileHandler] clearLog Queue Size : After " + neloFileQueue.size());

        }
        else {
            Log.w("[NELO2]", "[FileHandler] clearLog neloFileQueue is not initialized or empty");
        }
    }

    public int getFileSize() {
        if (neloFileQueue != null) {
            return neloFileQueue.getFileSize();
        }
        else {
            return 0;
        }
    }

    /**
     * A result of -1 rather than a size tells callers that no file queue exists; getFileSize
     * reports 0 in the same case.
     */
    public int getMaxFileSize() {
        if (neloFileQueue != null) {
            return neloFileQueue.getMaxFileSize();
        }
        else {
            return -1;
        }
    }

    /**
     * 파일로부터 log를 읽어드리는 메소드
     * get NeloEvent List From device saved log
     *
     * @return NeloEvent List
     */
    public List<NeloEvent> drainExistingLogs() {
        // Synchronous counterpart of CheckExistLogTask: decoded events are returned in file order
        // and removed from the file, entries that decode to null are removed and dropped, and a
        // missing or empty queue gives an immutable empty list.
        if (neloFileQueue != null && neloFileQueue.size() >= 1) {

            int queueSize = (int) neloFileQueue.size();

            List<NeloEvent> neloEventList = new ArrayList<NeloEvent>();

            DebugLog.log(debugMode, "[NELO2]", "[FileHandler] checkExistingLog Queue Size : " + queueSize);
            for (int i = 0; i < queueSize; i++) {
                try {
                    NeloEvent event = neloFileQueue.peek();

                    if (event != null) {
                        neloEventList.add(event);
                        neloFileQueue.remove();
                    }
                    else {
                        neloFileQueue.remove();
                    }
                }
                catch (NeloException e) {
                    Log.e("[NELO2]", "[FileHandler] checkExistingLog error occur : " + e.toString());
                }

            }

            return neloEventList;
        }
        else {
            Log.w("[NELO2]", "[FileHandler] checkExistingLog neloFileQueue is not initialized or empty");
        }
        return Collections.<NeloEvent>emptyList();
    }

    @Override
    public String toString() {
        return "FileHandler{" +
               "neloFileQueue=" + neloFileQueue +
               '}';
    }
}
