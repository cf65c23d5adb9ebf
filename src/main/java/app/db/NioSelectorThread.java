/*
 * Runs HTTP GET requests on one background thread with non-blocking java.nio sockets, parsing each
 * response straight from the raw bytes. run blocks on the shared request queue, then pollSessions
 * repeats three steps: fill free slots with Tasks bound to pooled NwSession objects, pass over
 * every session in processSessions (connect, timeout, retry), and handle ready keys in selectReady
 * (finish connect, write the request, read the response). Sessions live in the sessions vector and
 * go back to sessionPool through releaseSession, and results reach each Task through onComplete
 * with a numeric code. Tasks given to enqueue sit in cancelQueue and are drained on this thread at
 * many points, each receiving the live sessions vector. Response headers are found by matching
 * fixed byte patterns, and either Content-Length or the final zero-size chunk decides when a body
 * is complete.
 */
package app.db;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import app.util.Checks;
import app.util.EmulatorCheck;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class NioSelectorThread extends Thread {
   /**
    * Static, so it is shared by every instance; the constructor sets it to 5, or to 1 when the
    * selector cannot be opened, and pollSessions uses it as the cap on concurrent sessions.
    */
   public static int maxConnections = 5;
   /**
    * Capacity of each pooled ByteBuffer, which limits one socket read to this many bytes; it is
    * also the size of the first response array and the step each later growth adds.
    */
   public static int bufferSize = 8192;
   /**
    * Static; when false, connect skips registering channels and run never calls pollSessions.
    */
   private static boolean selectorReady = true;
   private Selector selector = null;
   private volatile boolean running = true;
   /**
    * Reused for every request on this thread; prepareRequest cuts it back to its 4-character "GET
    * " prefix after each use.
    */
   private final StringBuilder requestBuilder = new StringBuilder();
   /**
    * Queue that run blocks on and that dispatchNext polls for new Tasks.
    */
   private final TaskQueue requestSource;
   /**
    * Filled by enqueue and emptied by drainCancelQueue; each Task in it receives the sessions
    * vector rather than a response.
    */
   private final TaskQueue cancelQueue;
   /**
    * Active sessions in processing order; removing one shifts later entries down, which
    * processSessions and failAllSessions both rely on.
    */
   private final Vector<NwSession> sessions;
   private final BufferPool bufferPool;
   private final SessionPool sessionPool;
   /**
    * Caches resolved addresses per host and port; connect and retrySession evict an entry after a
    * failure so the next attempt resolves it again.
    */
   private SocketAddressCache dnsResolver;

   /**
    * The pools are sized from the static maxConnections as it stands before this constructor
    * resets it, so a value of 1 left by an earlier failed instance carries into these pools.
    */
   public NioSelectorThread(TaskQueue requestSource) {
      this.requestSource = requestSource;
      this.cancelQueue = new TaskQueue("CancelQueue");
      this.sessions = new Vector<>();
      this.bufferPool = new BufferPool(maxConnections, bufferSize);
      this.sessionPool = new SessionPool(maxConnections);
      this.dnsResolver = new SocketAddressCache();

      try {
         this.selector = this.openSelector();
         // Selector.wakeup is called only on API level 8 and above.
         if(Build.VERSION.SDK_INT >= 8) {
            this.selector.wakeup();
         }

         selectorReady = true;
         maxConnections = 5;
      } catch (Exception e) {
         e.printStackTrace();
         selectorReady = false;
         maxConnections = 1;
         if(this.selector != null && this.selector.isOpen()) {
            try {
               this.selector.close();
            } catch (Exception closeError) {
               closeError.printStackTrace();
            }
         }

         this.selector = null;
      }

   }

    /**
     * Appends count bytes from data to session.buffer at session.length, growing the array as
     * needed; retryCount holds the usable capacity, readBytes marks that the first growth has
     * happened, writtenBytes holds the parsed Content-Length and errorCode the body start offset.
     * Returns 0, or 1025 on bad input or an unusable length.
     */
    private int appendBody(NwSession session, ByteBuffer data, int count) {
        if(session == null || data == null) {
            return 1025;
        }

        // First chunk: an array of bufferSize + 1 is enough because readResponse never reads more
        // than bufferSize bytes at once.
        if(session.retryCount == 0) {
            session.buffer = new byte[bufferSize + 1];
            session.retryCount = bufferSize;
            session.readBytes = 0;
        } else if(session.length + count >= session.retryCount){
          if(session.readBytes == 0) {
             // first growth: size the buffer for the whole response if its length is known
             int extra = session.writtenBytes;
             // Example: Content-Length 20000, body offset 300 and count 8192 give a 28493-byte
             // array with capacity 28492, so the whole response fits without more growth.
             int capacity = extra + session.errorCode + count + 1;
             byte[] grown;
             // writtenBytes is -1 when parseContentLength saw a bad or overflowing value, and the
             // sum may overflow or reach 5 MB; both cases fail the read here.
             if(extra > -1 && capacity > 0 && capacity < 5242880) {
                 if(extra == 0) {
                     // Length unknown (no Content-Length parsed yet): start at a fixed 153600
                     // bytes.
                     grown = new byte[153600];
                     session.retryCount = 153600;
                 } else {
                     grown = new byte[capacity];
                     session.retryCount = capacity - 1;
                 }

                 System.arraycopy(session.buffer, 0, grown, 0, session.length);
                 session.buffer = grown;
                 session.readBytes = 1;
             } else {
                 Log.e("NWTHREAD", "abnormal content length : " + session.writtenBytes + " " + session.errorCode + " " + count + " " + session.urlText);
                 return 1025;
             }
          } else {
             // After the first growth, each overflow adds another bufferSize bytes to the array.
             byte[] grown = new byte[session.length + bufferSize + 1];
             System.arraycopy(session.buffer, 0, grown, 0, session.length);
             session.retryCount = bufferSize + session.length;
             session.buffer = grown;
          }
        }

        // Reads from data's current position; readResponse flips the ByteBuffer before calling so
        // the position is at the start of the new bytes.
        data.get(session.buffer, session.length, count);
        session.length = session.length + count;
        return 0;
    }

    /**
     * Runs readResponse through checkState phase 2 and turns its code into a Task callback: on
     * 1026 a 2xx status (session.sequence, set by parseResponseHeaders) is wrapped and delivered
     * with 1030 unless session.reused is set, other statuses get 1025, and a read failure gets
     * 1025. Codes 1025 and 1026 also drop and release the session, and selectReady then cancels
     * the key.
     */
    private int handleRead(NwSession session, SelectionKey key) throws IOException {
        int state = this.checkState(session, 2);
        if(!Checks.isNotNull(session.task)) {
            return 1025;
        } else if(!Checks.isNotNull(session.channel)) {
            return 1025;
        } else {
            if(state == 1026) {
                // only 2xx responses are delivered to the task
                if(session.sequence >= 200 && session.sequence < 300) {
                    if(this.running && session.task != null) {
                        GzipStream response = this.buildResponse(session);
                        // Pending cancel tasks are drained just before delivery, so they see the
                        // sessions vector before this session is removed.
                        this.drainCancelQueue();
                        if(!session.reused) {
                            session.task.onComplete(response, response.length, 1030);
                        }
                    }
                } else if(session.task != null) {
                    session.task.onComplete(null, 0, 1025);
                }
            } else if(state == 1025 && session.task != null) {
                session.task.onComplete(null, 0, 1025);
            }

            // Any other code, such as 1030 for more data to come, leaves the session registered
            // for another read.
            if(state != 1026 && state != 1025) {
                return state;
            } else {
                this.sessions.remove(session);
                this.releaseSession(session);
                return state;
            }
        }
    }

    /**
     * Reads bytes [start, end) as a hexadecimal number, so "1a" gives 26; an empty range gives 0,
     * bytes outside 0-9, a-f and A-F count as 0, and a value above Integer.MAX_VALUE returns -1.
     */
    private int parseHex(byte[] bytes, int start, int end) {
        long value = 0L;

        for(int pos = start; pos < end; ++pos) {
            int digit = bytes[pos];
            int nibble = 0;
            if(digit >= 48 && digit <= 57) {
                nibble = digit - 48;
            }

            if(digit >= 97 && digit <= 102) {
                nibble = digit - 97 + 10;
            }

            if(digit >= 65 && digit <= 70) {
                nibble = digit - 65 + 10;
            }

            value = value * 16L + nibble;
            if(value > Integer.MAX_VALUE) {
                return -1;
            }
        }

        return (int)value;
    }

    private void addSession(NwSession session) {
        this.sessions.add(session);
    }

    private void handleCookie(NwSession session, HeaderScanState state) {
    }

    private void logDebug(String message) {
    }

    /**
     * The channel is nulled before releaseSession so it is not closed twice; the key is cancelled
     * last so the selector stops reporting it.
     */
    private void closeSession(SelectionKey key, NwSession session) throws IOException {
        if(session.channel != null) {
            session.channel.close();
            session.channel = null;
        }

        this.sessions.remove(session);
        this.releaseSession(session);
        key.cancel();
    }

    /**
     * Fails and releases every session with 1034, then cancels the current key and each remaining
     * selected key, taking each one out of the selected set as it goes.
     */
    private void abortKeys(Iterator<SelectionKey> keys, SelectionKey key) {
        this.failAllSessions();

        while(true) {
            key.cancel();
            if(!keys.hasNext()) {
                return;
            }

            key = keys.next();
            keys.remove();
        }
    }

    /**
     * Reports code to the task and drops the session; it always returns false so processSessions
     * counts the session as removed.
     */
    private boolean failSession(NwSession session, int code) {
        if(session.task != null) {
            session.task.onComplete(null, 0, code);
        }

        this.sessions.remove(session);
        this.releaseSession(session);
        return false;
    }

    /**
     * Decides whether a session stays in the list, returning true to keep it. deadline is
     * refreshed on connect and on each read, timestamp only on connect; 15 s without progress
     * while connecting reconnects (up to three attempts, counted in bodyLength), while waiting for
     * a response it retries the request, and any other state fails with 1035.
     */
    private boolean checkTimeout(NwSession session, long now) {
        boolean keep = true;
        if(!session.reused) {
            if(now - session.deadline >= 15000L) {
                if(session.getState() == 1) {
                    // Example: connect at t=0, still connecting at t=15000, bodyLength becomes 1
                    // and the session goes back to state 0 so the next pass reconnects; the third
                    // timeout reports 1029 instead.
                    ++session.bodyLength;
                    if(session.bodyLength < 3) {
                        session.label = null;
                        if(session.channel != null) {
                            try {
                                session.channel.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            session.channel = null;
                        }

                        session.setState(0);
                        return true;
                    }

                    if(session.task != null) {
                        session.task.onComplete(null, 0, 1029);
                    }
                } else if(session.getState() == 4) {
                    // retryRequest returns 1036 when a retry was scheduled and the session should
                    // stay; any other code is reported to the task.
                    int result = this.retryRequest(session);
                    if(result != 1036) {
                        if(session.task != null) {
                            session.task.onComplete(null, 0, result);
                        }

                        this.sessions.remove(session);
                        this.releaseSession(session);
                        keep = false;
                    }

                    return keep;
                } else if(session.task != null) {
                    session.task.onComplete(null, 0, 1035);
                }
            } else if(session.timestamp == 0L || now - session.timestamp < 60000L) {
                return true;
            } else if(session.task != null) {
                session.task.onComplete(null, 0, 1035);
            }
        } else if(session.channel != null) {
            try {
                session.channel.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            session.channel = null;
        }

        this.sessions.remove(session);
        this.releaseSession(session);
        return false;
    }

    /**
     * Compares count bytes starting at the two offsets, returning false instead of reading past
     * either array when fewer than count bytes remain.
     */
    private boolean regionMatches(byte[] source, byte[] pattern, int sourceOffset, int patternOffset, int count) {
        if(source.length - sourceOffset < count) {
            return false;
        } else if(pattern.length - patternOffset < count) {
            return false;
        } else {
            for(int i = 0; i < count; ++i) {
                if(source[sourceOffset + i] != pattern[patternOffset + i]) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Runs the step that fits both the session state and the caller's phase: phase 0 connects idle
     * sessions (state 0), phase 1 writes the request (states 1 and 2), and phase 2 reads the
     * response (state 4). Any other pairing returns 0 and does nothing.
     */
    private int checkState(NwSession session, int phase) {
        int state = session.getState();
        int result = 0;
        switch(state) {
           case 0:
              if(phase == 0) {
                 // connect returns 1 on success, which leaves result at 0; its failure results 0
                 // and 3 both map to 1029, which processSessions passes to retrySession.
                 state = this.connect(session);
                 if(state == -1) {
                    result = 1031;
                 } else if(state != 1) {
                    if(state == 2) {
                       result = 1033;
                    } else {
                       result = 1029;
                    }
                 }
              }
              break;
           case 1:
           case 2:
              if(phase == 1 && !this.writeRequest(session)) {
                 result = 1028;
              }
              break;
           case 3:
           default:
              break;
           case 4:
              if(phase == 2) {
                 result = this.readResponse(session);
              }
        }

        return result;
    }

    /**
     * The header starts with CRLF because prepareRequest appends it right after the previous
     * header line, which has no line ending of its own.
     */
    private String buildCookieHeader(Task task) {
        StringBuilder header = new StringBuilder();
        if(task != null && task.getTag() != null) {
            header.append("\r\nCookie: " + task.getTag());
        }
        return header.toString();
    }

    /**
     * On an emulator the preferIPv6Addresses system property is set to false before the selector
     * opens; a failure of that check is logged and ignored.
     */
    private Selector openSelector() throws IOException {
        try {
            if(EmulatorCheck.isEmulator()) {
                System.setProperty("java.net.preferIPv6Addresses", "false");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Selector.open();
    }

    /**
     * Reads a number from the header line that begins 15 bytes after the match: it finds the last
     * '=' before the CR, then parses the decimal digits after it up to the first non-digit and
     * hands the value to the task's setDelay. Nothing is set if no CR is in the buffer yet or no
     * '=' appears after the start.
     */
    private void parseMaxAge(NwSession session, HeaderScanState state) {
        int start = state.maxAgePos + 15;
        int equalsPos = start;
        int pos;

        // find the end of the header line and the last '=' before it
        for(pos = start; pos < session.length; ++pos) {
            if(session.buffer[pos] == 61) {
                equalsPos = pos;
            }

            if(session.buffer[pos] == 13) {
                break;
            }
        }

        // equalsPos still equal to start means no '=' was found; an '=' sitting exactly at start
        // is treated the same way.
        if(pos != session.length && equalsPos != start) {
            long value = 0L;

            for(pos = equalsPos + 1; pos < session.length && session.buffer[pos] >= 48 && session.buffer[pos] <= 57; ++pos) {
                value = value * 10L + (session.buffer[pos] - 48);
            }

            if(session.task != null) {
                session.task.setDelay(value);
            }
        }

    }

    /**
     * Used for invalid keys: closes the channel, and when the session has a Task it reports 1034,
     * drops the session and returns false. A true result makes selectReady abort every session and
     * key.
     */
    private boolean abortSession(NwSession session) throws IOException {
        if(session.channel != null) {
            session.channel.close();
            session.channel = null;
        }

        boolean keep;
        if(session.task != null && session.task instanceof Task) {
            session.task.onComplete(null, 0, 1034);
            this.sessions.remove(session);
            this.releaseSession(session);
            keep = false;
        } else {
            keep = true;
        }

        return keep;
    }

    /**
     * Same as abortSession but for a failed finishConnect: the code is 1029 and the key is
     * cancelled here.
     */
    private boolean abortKeyedSession(SelectionKey key, NwSession session) throws IOException {
        if(session.channel != null) {
            session.channel.close();
            session.channel = null;
        }

        boolean keep;
        if(session.task != null && session.task instanceof Task) {
            session.task.onComplete(null, 0, 1029);
            this.sessions.remove(session);
            this.releaseSession(session);
            key.cancel();
            keep = false;
        } else {
            keep = true;
        }

        return keep;
    }

    private int sessionCount() {
        return this.sessions.size();
    }

    /**
     * The value is taken to begin 18 bytes after the match, the length of the pattern
     * isContentEncoding compares; session.chunked is the flag buildResponse passes on to
     * GzipStream.wrap.
     */
    private void parseGzipEncoding(NwSession session, HeaderScanState state) {
        int valuePos = state.encodingPos + 18;
        if(this.regionMatches(session.buffer, "gzip".getBytes(), valuePos, 0, 4)) {
            session.chunked = true;
        }

    }

    /**
     * Drops the session without a callback and returns false so processSessions counts it removed.
     */
    private boolean removeSession(NwSession session) {
        this.sessions.remove(session);
        this.releaseSession(session);
        return false;
    }

    /**
     * Compares the 7 bytes starting 19 past the match with a fixed word; a match sets
     * session.keepAlive, the flag checkBodyComplete and decodeBody test to handle the body as
     * chunks.
     */
    private void parseChunked(NwSession session, HeaderScanState state) {
        int valuePos = state.transferPos + 19;
        if(valuePos + 7 < session.length && session.buffer[valuePos] == 99 && session.buffer[valuePos + 1] == 104 && session.buffer[valuePos + 2] == 117 && session.buffer[valuePos + 3] == 110 && session.buffer[valuePos + 4] == 107 && session.buffer[valuePos + 5] == 101 && session.buffer[valuePos + 6] == 100) {
            session.keepAlive = true;
        }

    }

    /**
     * Returns true only when a Task was polled and a pooled session was free to bind it, which is
     * the condition pollSessions loops on to fill slots.
     */
    private boolean dispatchNext() throws MalformedURLException {
        Object request = this.takeRequest();
        if(request != null && request instanceof Task) {
            NwSession session = this.sessionPool.acquire();
            if(session != null) {
                session.bind((Task)request);
                this.addSession(session);
                return true;
            }
        }

        return false;
    }

    /**
     * Called when connecting failed: bodyLength counts attempts, and the third failure reports
     * 1029, drops the session and evicts the cached address. Earlier failures close the channel
     * and set state 0 so the next processSessions pass connects again.
     */
    private boolean retrySession(NwSession session) {
        boolean keep = true;
        ++session.bodyLength;
        if(session.bodyLength >= 3) {
            if(session.task != null) {
                session.task.onComplete(null, 0, 1029);
            }

            this.sessions.remove(session);
            this.releaseSession(session);
            this.dnsResolver.evict(session.getUrl().getHost(), session.port);
            keep = false;
        } else {
            session.label = null;
            if(session.channel != null) {
                try {
                    session.channel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                session.channel = null;
            }

            session.setState(0);
        }

        return keep;
    }

    /**
     * Opens a non-blocking channel to the cached or newly resolved address and registers it for
     * OP_CONNECT (8) with the session attached, so selectReady can finish the connect. Returns 1
     * on success, 0 when no address resolves or opening fails (evicting the cached address), and 3
     * when the session has no URL.
     */
    private int connect(NwSession session) {
        // Only a negative result (no session or URL) is checked; http and https URLs both go on to
        // a plain socket.
        int result = isHttps(session);
        if(result < 0) {
            result = 3;
        } else {
            result = 0;
            InetSocketAddress address = this.dnsResolver.resolve(session.getUrl().getHost(), session.port);
            if(address != null) {
                try {
                    session.channel = SocketChannel.open();
                    session.channel.configureBlocking(false);
                    session.channel.connect(address);
                    // deadline drives the 15 s stall check and timestamp the 60 s limit in
                    // checkTimeout, so both start from the connect attempt.
                    session.deadline = SystemClock.elapsedRealtime();
                    session.timestamp = SystemClock.elapsedRealtime();
                    session.lastUsed = session.timestamp;
                    session.setState(1);
                    if(selectorReady) {
                        session.channel.register(this.selector, 8).attach(session);
                    }

                    result = 1;
                } catch (Exception e) {
                    this.dnsResolver.evict(session.getUrl().getHost(), session.port);
                    if(session.channel != null) {
                        try {
                            session.channel.close();
                        } catch (IOException closeError) {
                            closeError.printStackTrace();
                        }

                        session.channel = null;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Pending cancel tasks are drained before each poll so they run before a new session is added.
     */
    private Object takeRequest() {
        this.drainCancelQueue();
        return this.requestSource.poll();
    }

    /**
     * Reads the decimal value that begins 16 bytes after the match and ends at the next CR into
     * session.writtenBytes. Nothing is stored until that CR is in the buffer; a non-digit or a
     * value above Integer.MAX_VALUE stores -1, and an empty value stores 0.
     */
    private void parseContentLength(NwSession session, HeaderScanState state) {
        int length = session.length;
        int start = state.contentLengthPos + 16;
        if(start < length) {
            int end;
            for(end = start; end < length && session.buffer[end] != 13; ++end) {
            }

            if(end != length) {
                long value = 0L;
                for(int pos = start; pos < end; ++pos) {
                    int digit = session.buffer[pos] - 48;
                    if(digit < 0 || digit > 9) {
                        value = -1L;
                        break;
                    }

                    value = value * 10L + digit;
                    if(value > Integer.MAX_VALUE) {
                        value = -1L;
                        break;
                    }
                }

                session.writtenBytes = (int)value;
            }
        }
    }

    /**
     * Gives each queued Task the live sessions vector through onComplete with length and code 0,
     * on this thread, until the queue is empty.
     */
    private void drainCancelQueue() {
        while(true) {
            Task task = (Task)this.cancelQueue.poll();
            if(task == null) {
                return;
            }

            task.onComplete(this.sessions, 0, 0);
        }
    }

    /**
     * Single pass from state.scanPos to the end of the received bytes, recording where each known
     * header begins; a header is only tested when its first byte matches and at least 13 bytes
     * follow. Only the first header end is recorded, and since parseResponseHeaders makes a new
     * state each time, the headers are rescanned from offset 0 on every read until the end of the
     * headers arrives.
     */
    private void scanHeaders(NwSession session, HeaderScanState state) {
        while(state.scanPos < session.length) {
            if(session.buffer[state.scanPos] == 67 && state.scanPos + 12 < session.length) {
                if(this.isContentLength(session, state)) {
                    state.contentLengthPos = state.scanPos;
                } else if(this.isCacheControl(session, state)) {
                    state.maxAgePos = state.scanPos;
                } else if(this.isSetCookie(session, state)) {
                    state.cookiePos = state.scanPos;
                    state.addCookiePosition(state.cookiePos + 8);
                } else if(this.isContentEncoding(session, state)) {
                    state.encodingPos = state.scanPos;
                }
            } else if(session.buffer[state.scanPos] == 84 && state.scanPos + 12 < session.length) {
                if(this.isTransferEncoding(session, state)) {
                    state.transferPos = state.scanPos;
                }
            } else if(session.buffer[state.scanPos] == 13 && state.scanPos + 3 <= session.length && state.bodyStartPos == 0 && this.isHeaderEnd(session, state)) {
                state.bodyStartPos = state.scanPos;
            }

            ++state.scanPos;
        }

    }

    /**
     * Builds the request text into session.label and sends it with one write through a pooled
     * buffer. The request must fit in bufferSize bytes, because put sits outside the try and would
     * throw up to selectReady, which then aborts everything.
     */
    private boolean writeRequest(NwSession session) {
        int prepared = this.prepareRequest(session);
        boolean written = false;
        if(prepared < 0) {
            return false;
        } else if(session.channel == null) {
            return false;
        } else {
            byte[] request = session.label.getBytes();

            ByteBuffer buffer;
            // Spins until the pool hands out a buffer, which blocks this thread while every buffer
            // is in use.
            for(buffer = null; buffer == null; buffer = this.bufferPool.acquire()) {
            }

            ((Buffer) buffer).clear();
            buffer.put(request);
            ((Buffer) buffer).flip();

            try {
                session.channel.write(buffer);
                written = true;
            } catch (Exception e) {
            }

            ((Buffer) buffer).flip();
            this.bufferPool.release(buffer);
            return written;
        }
    }

    /**
     * Wraps only the body: the bytes from offset errorCode up to session.length.
     */
    private GzipStream buildResponse(NwSession session) throws IOException {
        return GzipStream.wrap(session.buffer, session.errorCode, session.length - session.errorCode, session.chunked);
    }

    /**
     * Loops until no session is left: fill free slots up to maxConnections, let processSessions
     * connect or drop sessions, then wait on the selector for up to a second. Any exception fails
     * every session with 1034 and replaces the selector with a fresh one.
     */
    private void pollSessions() {
        try {
            while(true) {
                // fill free connection slots from the request queue
                while(this.sessionCount() < maxConnections && this.dispatchNext()) {
                }

                if(this.sessionCount() == 0 || this.processSessions() == 0) {
                    return;
                }

                this.selectReady();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.failAllSessions();

            try {
                this.selector.close();
                this.selector = this.openSelector();
            } catch (Exception reopenError) {
                reopenError.printStackTrace();
            }
        }
    }

    /**
     * Called only when the byte at scanPos is CR; checks that LF, CR, LF follow, which marks the
     * blank line ending the headers.
     */
    private boolean isHeaderEnd(NwSession session, HeaderScanState state) {
        return session.buffer[state.scanPos + 1] == 10 && session.buffer[state.scanPos + 2] == 13 && session.buffer[state.scanPos + 3] == 10;
    }

    /**
     * Does a single socket read into a pooled buffer, appends it to the session's response, and
     * returns 1030 if more data is needed, 1026 when the body is complete (state 5, channel
     * closed), 1025 on a failure, or 1024 when the stream ends before the headers did. An
     * IOException from the read leaves the default 1025.
     */
    private int readResponse(NwSession session) {
        SocketChannel channel = session.channel;
        ByteBuffer buffer;

        for(buffer = null; buffer == null; buffer = this.bufferPool.acquire()) {
        }

        buffer.hasRemaining();
        int result = 1025;

        try {
            int read = channel.read(buffer);
            // Any read, end of stream included, counts as progress for checkTimeout's 15 s stall
            // check.
            session.deadline = SystemClock.elapsedRealtime();
            int status = 1026;
            if(read != -1) {
                ((Buffer) buffer).flip();
                int appended = this.appendBody(session, buffer, buffer.remaining());
                ((Buffer) buffer).clear();
                if(appended != 1025) {
                    int complete = 0;
                    // checkBodyComplete returns 1 for a complete body and -1 for an unusable
                    // chunked body; a chunked body is then joined in place by decodeBody before
                    // being marked done.
                    int check = this.checkBodyComplete(session);
                    if(check == 1) {
                        if(!this.decodeBody(session)) {
                            this.bufferPool.release(buffer);
                            channel.close();
                            return 1025;
                        }

                        complete = 1;
                    } else if(check == -1) {
                        this.bufferPool.release(buffer);
                        channel.close();
                        return 1025;
                    }

                    if(complete == 1) {
                        session.setState(5);
                        channel.close();
                    } else {
                        status = 1030;
                    }
                } else {
                    status = appended;
                }

                result = status;
            } else {
                // end of stream: accept what was received if it forms a complete body
                int endStatus;
                if(session.buffer != null) {
                    if(session.length <= 0 || session.errorCode <= 0) {
                        endStatus = 1024;
                    } else if(session.keepAlive ? (this.decodeBody(session) && session.writtenBytes > 0)
                            : (session.writtenBytes == 0 || (session.writtenBytes > 0 && session.length - session.errorCode >= session.writtenBytes))) {
                        session.setState(5);
                        endStatus = 1026;
                    } else {
                        endStatus = 1025;
                    }
                } else {
                    endStatus = 1025;
                }

                channel.close();
                result = endStatus;
            }
        } catch (IOException e) {
        }

        this.bufferPool.release(buffer);
        return result;
    }

    /**
     * Waits up to one second and handles each selected key: invalid keys go to abortSession,
     * readable keys of sessions in state 4 go to handleRead, and connectable keys finish the
     * connect, send the request and switch to OP_READ. Paths that end in continue keep going;
     * leaving the labelled block, or any exception, calls abortKeys and ends the loop with break.
     */
    private void selectReady() throws IOException {
        if (this.selector.select(1000L) <= 0) {
            return;
        }

        Iterator<SelectionKey> keys = this.selector.selectedKeys().iterator();

        while (keys.hasNext()) {
            // Cancel tasks are drained before every key, so they see sessions between individual
            // steps.
            this.drainCancelQueue();
            SelectionKey key = keys.next();
            keys.remove();

            try {
                // leaving this block fails every session and cancels the remaining keys
                abort:
                {
                    if (!key.isValid()) {
                        this.logDebug("key is not valid ");
                        NwSession session = (NwSession) key.attachment();
                        if (session != null) {
                            if (!this.abortSession(session)) {
                                key.cancel();
                                continue;
                            }

                            this.logDebug("key invalid & data loss --> remove all session & keys");
                        }
                    } else if (key.isReadable()) {
                        this.logDebug("isReadable");
                        NwSession session = (NwSession) key.attachment();
                        if (session == null) {
                            this.logDebug("attachment session == null");
                        } else if (session.channel != null) {
                            if (session.reused) {
                                this.logDebug("session canceled " + session.urlText);
                                this.closeSession(key, session);
                                continue;
                            }

                            // Readiness before the request has been written (state other than 4)
                            // is ignored.
                            if (session.getState() != 4) {
                                continue;
                            }

                            int result = this.handleRead(session, key);
                            // 1025 and 1026 mean handleRead already released the session, so only
                            // the key is left to cancel.
                            if (result == 1025 || result == 1026) {
                                key.cancel();
                            }
                            continue;
                        } else {
                            this.logDebug("key is readable but session sock ch is null....session is not null " + session.urlText);
                        }
                    } else {
                        if (key.isConnectable()) {
                            SocketChannel ch = (SocketChannel) key.channel();
                            this.logDebug("isConnectable pending " + ch.isConnectionPending() + " connected? " + ch.isConnected());

                            if (ch.isConnectionPending()) {
                                try {
                                    ch.finishConnect();
                                } catch (Exception connectError) {
                                    NwSession session = (NwSession) key.attachment();
                                    if (session != null) {
                                        if (this.abortKeyedSession(key, session)) {
                                            this.logDebug("connect Exception --> abnormal & dataloss --> clear ALL!!");
                                            break abort;
                                        }

                                        continue;
                                    }

                                    this.logDebug("Connec cahnnel finishException and attach session is null");
                                    break abort;
                                }
                            } else {
                                this.logDebug("ch is not connted");
                            }

                            if (ch.isConnected()) {
                                // 커넥션 된거는 binary/text write req
                                NwSession session = (NwSession) key.attachment();
                                if (session != null) {
                                    if (session.reused) {
                                        this.logDebug("session canceled " + session.urlText);
                                        this.closeSession(key, session);
                                        continue;
                                    }

                                    // State 2 lets checkState phase 1 write the request; a failed
                                    // write reports 1028 and closes the session.
                                    session.setState(2);
                                    if (this.checkState(session, 1) == 1028) {
                                        this.logDebug("Send_error");
                                        if (session.task != null) {
                                            session.task.onComplete(null, 0, 1028);
                                        }

                                        this.closeSession(key, session);
                                        continue;
                                    }

                                    // 본문을 읽기위해 상태변화
                                    session.deadline = SystemClock.elapsedRealtime();
                                    session.setState(4);
                                    ch.configureBlocking(false);
                                    // Registering on the same selector updates the existing key's
                                    // interest to OP_READ and reattaches the session.
                                    ch.register(this.selector, SelectionKey.OP_READ).attach(session);
                                    continue;
                                }

                                this.logDebug("channel is connected true but attach session is null");
                            } else {
                                this.logDebug("channel isConnected false!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                            }
                        }

                        // A connectable key whose channel is not connected yet, or a key with no
                        // interest matched, is left for a later select.
                        continue;
                    }
                }

                this.abortKeys(keys, key);
            } catch (Exception e) {
                e.printStackTrace();
                this.abortKeys(keys, key);
            }

            break;
        }
    }

    /**
     * Compares the 12 bytes after the first byte that scanHeaders matched with a fixed pattern;
     * the caller has already checked that scanPos + 12 is inside the data.
     */
    private boolean isTransferEncoding(NwSession session, HeaderScanState state) {
        return session.buffer[state.scanPos + 1] == 114 && session.buffer[state.scanPos + 2] == 97 && session.buffer[state.scanPos + 3] == 110 && session.buffer[state.scanPos + 4] == 115 && session.buffer[state.scanPos + 5] == 102 && session.buffer[state.scanPos + 6] == 101 && session.buffer[state.scanPos + 7] == 114 && session.buffer[state.scanPos + 8] == 45 && session.buffer[state.scanPos + 9] == 69 && session.buffer[state.scanPos + 10] == 110 && session.buffer[state.scanPos + 11] == 99 && session.buffer[state.scanPos + 12] == 111;
    }

    /**
     * Passes once over every session, connecting idle ones and sending the rest through the
     * failure, retry or timeout handlers; returns how many remain. Needs at least one session,
     * since it reads index 0 unchecked, which pollSessions guarantees by checking the count first.
     */
    private int processSessions() {
        int remaining = this.sessions.size();
        NwSession session = this.sessions.get(0);
        long now = SystemClock.elapsedRealtime();
        int index = 0;

        while(session != null) {
            this.drainCancelQueue();
            int state = this.checkState(session, 0);
            boolean kept;
            if(state == 1031) {
                kept = this.failSession(session, state);
            } else if(state == 1033) {
                kept = this.removeSession(session);
            } else if(state == 1029) {
                kept = this.retrySession(session);
            } else {
                kept = this.checkTimeout(session, now);
            }

            // A removed session shifts the next one into the same index, so only a kept session
            // advances index; example: three sessions with the first removed gives remaining 2 and
            // index 0, which now holds the former second.
            if(kept) {
                ++index;
            } else {
                --remaining;
            }

            if(index < remaining) {
                session = this.sessions.get(index);
            } else {
                session = null;
            }
        }

        return remaining;
    }

    /**
     * Writes a GET request line for the URL path ("/" when empty), the query when urlText contains
     * '?', a Host and User-Agent header, a Referer header for one fixed host, and an optional
     * Cookie header, ended by a blank line. Returns -1 without touching the builder when the
     * session or its URL text is null.
     */
    private int prepareRequest(NwSession session) {
        if(session != null && session.urlText != null) {
            int queryPos = session.urlText.indexOf("?");
            // "GET " is appended only while the builder is empty, relying on setLength(4) below to
            // keep it between requests.
            if(this.requestBuilder.length() == 0) {
                this.requestBuilder.append("GET ");
            }

            String path = session.getUrl().getPath();
            this.requestBuilder.append(TextUtils.isEmpty(path) ? "/" : path);
            if(queryPos > -1) {
                this.requestBuilder.append("?");
                this.requestBuilder.append(session.getUrl().getQuery());
            }

            this.requestBuilder.append(" HTTP/1.1\r\nHost: ");
            this.requestBuilder.append(session.getUrl().getHost());
            this.requestBuilder.append("\r\nUser-Agent: ");
            this.requestBuilder.append(ServerConfig.getUserAgent());
            if(session.getUrl().getHost().equals("cc.naver.com")) {
                this.requestBuilder.append("\r\nReferer: ");
                this.requestBuilder.append(ServerConfig.getReferer());
            }

            String cookieHeader = this.buildCookieHeader(session.task);
            if(!TextUtils.isEmpty(cookieHeader)) {
                this.requestBuilder.append(cookieHeader);
            }

            this.requestBuilder.append("\r\n\r\n");
            session.label = this.requestBuilder.toString();
            // keep the leading "GET " for the next request
            this.requestBuilder.setLength(4);
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Compares 5 bytes after the matched first byte; scanHeaders then records the position 8 bytes
     * past the match as the value start.
     */
    private boolean isSetCookie(NwSession session, HeaderScanState state) {
        return session.buffer[state.scanPos + 1] == 111 && session.buffer[state.scanPos + 2] == 111 && session.buffer[state.scanPos + 3] == 107 && session.buffer[state.scanPos + 4] == 105 && session.buffer[state.scanPos + 5] == 101;
    }

    /**
     * Returns 1 when the body is complete, -1 when a chunked body is too short to check, and
     * otherwise 0. Headers are parsed until their end has been seen (closed); after that the check
     * uses errorCode as body start and writtenBytes as Content-Length, for example body start 200,
     * length 1000 and 1200 bytes received gives 1.
     */
    private int checkBodyComplete(NwSession session) {
        int result = 0;
        if(!session.closed) {
            result = this.parseResponseHeaders(session);
            if(result < 0) {
                return result;
            }
        }

        if(session.errorCode > 0 && session.writtenBytes > 0) {
            if(session.length - session.errorCode >= session.writtenBytes) {
                return 1;
            }
        } else if(session.errorCode > 0 && session.length > session.errorCode && session.keepAlive) {
            if(session.length < 7) {
                return -1;
            }

            // look for the terminating zero-length chunk
            for(int pos = session.length - 7; pos < session.length; ++pos) {
                if(session.buffer[pos] == 13 && session.buffer[pos + 1] == 10 && session.buffer[pos + 2] == 48 && session.buffer[pos + 3] == 13 && session.buffer[pos + 4] == 10) {
                    return 1;
                }
            }
        }

        return result;
    }

    /**
     * Reads index 0 on each of count rounds because every removal shifts the next session to the
     * front; callback exceptions are caught so one failing task does not stop the others.
     */
    private void failAllSessions() {
        if(this.sessionPool != null) {
            int count = this.sessions.size();

            for(int i = 0; i < count; ++i) {
                NwSession session = this.sessions.get(0);
                if(session != null && session.task != null) {
                    try {
                        session.task.onComplete(null, 0, 1034);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    this.sessions.remove(0);
                    this.releaseSession(session);
                }
            }

        }
    }

    /**
     * Compares the 12 bytes after the matched first byte with a fixed pattern; parseMaxAge then
     * reads from 15 bytes past the match.
     */
    private boolean isCacheControl(NwSession session, HeaderScanState state) {
        return session.buffer[state.scanPos + 1] == 97 && session.buffer[state.scanPos + 2] == 99 && session.buffer[state.scanPos + 3] == 104 && session.buffer[state.scanPos + 4] == 101 && session.buffer[state.scanPos + 5] == 45 && session.buffer[state.scanPos + 6] == 67 && session.buffer[state.scanPos + 7] == 111 && session.buffer[state.scanPos + 8] == 110 && session.buffer[state.scanPos + 9] == 116 && session.buffer[state.scanPos + 10] == 114 && session.buffer[state.scanPos + 11] == 111 && session.buffer[state.scanPos + 12] == 108;
    }

    /**
     * Until the end of the headers has been found, recomputes the status code, scans all headers
     * and applies the values found. Once the blank line is seen, errorCode is set to the body
     * start (4 bytes past the CR) and closed stops later parsing; example: "HTTP/1.1 404 ..." sets
     * sequence to 404.
     */
    private int parseResponseHeaders(NwSession session) {
        if(!session.closed) {
            // status code digits of "HTTP/1.1 xxx"
            session.sequence = (session.buffer[9] - 48) * 100 + (session.buffer[10] - 48) * 10 + (session.buffer[11] - 48);

            int pos;
            for(pos = 0; pos < session.length && session.buffer[pos] != 13; ++pos) {
            }

            // No CR yet means even the status line is incomplete, so scanning waits for more data.
            if(pos == session.length) {
                return 0;
            }

            HeaderScanState state = new HeaderScanState();
            this.scanHeaders(session, state);
            // A position of 0 means not found, which is safe because offset 0 always holds the
            // status line.
            if(state.contentLengthPos != 0) {
                this.parseContentLength(session, state);
            }

            if(state.transferPos != 0) {
                this.parseChunked(session, state);
            }

            if(state.maxAgePos != 0) {
                this.parseMaxAge(session, state);
            }

            if(state.encodingPos != 0) {
                this.parseGzipEncoding(session, state);
            }

            if(state.cookiePos != 0) {
                this.handleCookie(session, state);
            }

            if(state.bodyStartPos != 0) {
                session.errorCode = state.bodyStartPos + 4;
                session.closed = true;
            }
        }

        return 0;
    }

    /**
     * Compares the 12 bytes after the matched first byte with a fixed pattern; parseContentLength
     * reads from 16 bytes past the match.
     */
    private boolean isContentLength(NwSession session, HeaderScanState state) {
        return session.buffer[state.scanPos + 1] == 111 && session.buffer[state.scanPos + 2] == 110 && session.buffer[state.scanPos + 3] == 116 && session.buffer[state.scanPos + 4] == 101 && session.buffer[state.scanPos + 5] == 110 && session.buffer[state.scanPos + 6] == 116 && session.buffer[state.scanPos + 7] == 45 && session.buffer[state.scanPos + 8] == 76 && session.buffer[state.scanPos + 9] == 101 && session.buffer[state.scanPos + 10] == 110 && session.buffer[state.scanPos + 11] == 103 && session.buffer[state.scanPos + 12] == 116;
    }

   /**
    * Finds the body start if it is not known yet, then, for a chunked body, copies each chunk's
    * data down over the size lines so the body becomes one run starting at errorCode. Returns
    * false when no header end is found or a chunk size is bad or runs past the data, and true when
    * joining finished or the data stops before a size line ends.
    */
   private boolean decodeBody(NwSession session) {
      if(session.errorCode == 0) {
          int pos = 0;

          int bodyStart;
          // locate the blank line that ends the headers
          while(true) {
              bodyStart = pos + 4;
              if(bodyStart >= session.length) {
                  break;
              }

              if(session.buffer[pos] == 13 && session.buffer[pos + 1] == 10 && session.buffer[pos + 2] == 13 && session.buffer[pos + 3] == 10) {
                  break;
              }

              ++pos;
          }

          if(pos >= session.length - 4) {
              return false;
          }

          session.errorCode = bodyStart;
      }

      if(session.keepAlive) {
          // join the chunks in place, right after the headers
          int chunkStart = session.errorCode;
          int writePos = chunkStart;
          int total = 0;

          while(true) {
              int lineEnd = chunkStart;
              while(lineEnd < session.length && session.buffer[lineEnd] != 13) {
                  ++lineEnd;
              }

              if(lineEnd >= session.length) {
                  return true;
              }

              int chunkSize = this.parseHex(session.buffer, chunkStart, lineEnd);
              lineEnd += 2;
              // A size line is followed by CRLF, so lineEnd + 2 is where the chunk data starts;
              // the data must lie inside the received bytes.
              if(chunkSize < 0 || chunkSize > session.length - lineEnd) {
                  return false;
              }

              if(chunkSize == 0) {
                  session.writtenBytes = total;
                  // length is cut to the joined body so buildResponse wraps only the chunk data.
                  session.length = total + session.errorCode;
                  return true;
              }

              System.arraycopy(session.buffer, lineEnd, session.buffer, writePos, chunkSize);
              writePos += chunkSize;
              total += chunkSize;
              chunkStart = chunkSize + 2 + lineEnd;
          }
      }

      return true;
   }

    /**
     * Bounds-checked 18-byte compare of the bytes at scanPos with the header name and separator.
     */
    private boolean isContentEncoding(NwSession session, HeaderScanState state) {
        return this.regionMatches(session.buffer, "Content-Encoding: ".getBytes(), state.scanPos, 0, 18);
    }

    /**
     * Every path that drops a session ends here after removing it from sessions: the channel is
     * closed if still open, the session is reset and handed back to sessionPool.
     */
    private void releaseSession(NwSession session) {
        if(session.channel != null) {
            try {
                session.channel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            session.channel = null;
        }

        session.reset();
        this.sessionPool.release(session);
    }

    /**
     * Returns 1 when urlText starts with "https:", 0 otherwise, and -1 when there is no session or
     * URL text.
     */
    private int isHttps(NwSession session) {
        if(session == null) {
            return -1;
        }

        if(session.urlText == null) {
            return -1;
        }

        return session.urlText.substring(0, "https:".length()).compareTo("https:") == 0 ? 1 : 0;
    }

    /**
     * Called when a response stalls: bodyOffset counts request retries, and the third returns
     * 1035. Otherwise every response field is reset to what a fresh session has (retryCount 0
     * makes appendBody allocate anew, closed false reparses headers) and the session reconnects at
     * once; 1036 tells checkTimeout to keep it.
     */
    private int retryRequest(NwSession session) {
        int result = 1036;
        ++session.bodyOffset;
        if(session.bodyOffset >= 3) {
            result = 1035;
        } else {
            session.setState(0);
            session.label = null;
            if(session.channel != null) {
                try {
                    session.channel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                session.channel = null;
            }

            session.buffer = null;
            session.retryCount = 0;
            session.length = 0;
            session.readBytes = 0;
            session.writtenBytes = 0;
            session.errorCode = 0;
            session.closed = false;
            session.sequence = 0;
            session.keepAlive = false;
            session.chunked = false;
            session.timestamp = 0L;
            session.deadline = SystemClock.elapsedRealtime();
            int state = this.checkState(session, 0);
            // A failed reconnect counts against the same three-attempt limit as retrySession; a
            // successful one clears that count.
            if(state == 1029) {
                ++session.bodyLength;
                if(session.bodyLength >= 3) {
                    result = 1029;
                }
            } else {
                session.bodyLength = 0;
            }
        }

        return result;
    }

    /**
     * Takes effect only once waitForItems returns, when run checks the flag and exits its loop.
     */
    public void shutdown() {
        this.running = false;
    }

    /**
     * The Task is not run here; this thread later calls its onComplete with the sessions vector
     * from drainCancelQueue.
     */
    public void enqueue(Task task) {
        this.cancelQueue.offer(task);
    }

    /**
     * Blocks until the request queue reports items, then serves sessions until none remain,
     * repeating until shutdown; exceptions in an iteration are swallowed so the loop keeps going,
     * and the selector is closed once the loop ends.
     */
    @Override
    public void run() {
      while (running) {
         try {
            boolean ready = this.requestSource.waitForItems();
            if (!this.running) {
               break;
            }

            if (ready && selectorReady) {
               this.pollSessions();
            }
         } catch (Exception e) {
         }
      }

      if (this.selector != null && this.selector.isOpen()) {
         try {
            this.selector.close();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

    }

    /**
     * Positions found during one header scan, as offsets into session.buffer where a header match
     * begins; 0 means not found.
     */
    private class HeaderScanState {
        public int contentLengthPos = 0;
        public int transferPos = 0;
        public int bodyStartPos = 0;
        public int maxAgePos = 0;
        public int cookiePos = 0;
        public int encodingPos = 0;
        private ArrayList<Integer> cookiePositions;
        public int scanPos = 0;

        public HeaderScanState() {
            this.cookiePositions = null;
            this.cookiePositions = new ArrayList<>();
        }

        public void addCookiePosition(int position) {
            this.cookiePositions.add(Integer.valueOf(position));
        }
    }
}
