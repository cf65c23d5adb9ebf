/*
 * Keeps a first-in first-out list of encoded entries in memory and mirrors it to a file after
 * every change. The constructor loads the file if it has content, or creates an empty one. add
 * encodes through the Codec, checks the size limit and appends; peek decodes the head without
 * removing it; remove drops the head. fileSize tracks the byte length the file would have, so the
 * limit is checked without touching the disk. All public methods are synchronized on the instance.
 */
package nelo.core.queue;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;

import nelo.core.exception.NeloException;

/**
 * A first-in first-out queue of entries kept in one file, so unsent logs outlive the process.
 * The file holds the entry count, then each entry as its length and bytes. An entry that would
 * grow the file past the maximum size is dropped.
 */
public class FileQueue<T> {

    /**
     * decode must invert encode, because each entry is stored as the bytes encode produced and
     * handed back to decode on peek.
     */
    public interface Codec<T> {
        T decode(byte[] data) throws IOException;

        void encode(T entry, ByteArrayOutputStream out) throws IOException;
    }

    private final File file;
    private final Codec<T> codec;
    private final boolean debug;
    private final LinkedList<byte[]> entries = new LinkedList<byte[]>();
    /**
     * Starts at 4 for the leading entry count, and each entry adds 4 for its length plus its
     * bytes. An empty queue with one 10-byte entry added gives 4 + 4 + 10 = 18, the exact file
     * length.
     */
    private int fileSize = 4;
    /**
     * The default limit is 1048576 bytes (1024 * 1024). Changing it affects later adds only;
     * entries already held are kept.
     */
    private int maxFileSize = 1048576;

    public FileQueue(File file, Codec<T> codec, boolean debug) throws IOException {
        this.file = file;
        this.codec = codec;
        this.debug = debug;
        // A non-empty file is read in the write() format. Loaded entries are counted into fileSize
        // but not checked against maxFileSize.
        if (file.exists() && file.length() > 0) {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                int count = in.readInt();
                for (int i = 0; i < count; i++) {
                    byte[] data = new byte[in.readInt()];
                    in.readFully(data);
                    entries.add(data);
                    fileSize += 4 + data.length;
                }
            } finally {
                in.close();
            }
        } else {
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            // Writes a count of 0, so the file exists and matches the in-memory state from the
            // start.
            write();
        }
    }

    /**
     * Rewrites the whole file from the in-memory list on every change, so each write costs time in
     * proportion to the queue's size.
     */
    private void write() throws IOException {
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        try {
            out.writeInt(entries.size());
            for (byte[] data : entries) {
                out.writeInt(data.length);
                out.write(data);
            }
        } finally {
            out.close();
        }
    }

    public synchronized int size() {
        return entries.size();
    }

    /**
     * Returns null for an empty queue and leaves the head in place; remove drops it once it is
     * handled.
     */
    public synchronized T peek() throws NeloException {
        if (entries.isEmpty()) {
            return null;
        }
        try {
            return codec.decode(entries.getFirst());
        } catch (IOException e) {
            throw new NeloException("[FileQueue] peek failed : " + e.getMessage());
        }
    }

    public synchronized void remove() throws NeloException {
        if (entries.isEmpty()) {
            return;
        }
        fileSize -= 4 + entries.removeFirst().length;
        try {
            write();
        } catch (IOException e) {
            throw new NeloException("[FileQueue] remove failed : " + e.getMessage());
        }
    }

    public synchronized void add(T entry) throws NeloException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            codec.encode(entry, bytes);
            byte[] data = bytes.toByteArray();
            // The 4-byte length prefix counts toward the limit. With fileSize 1048000 and the
            // default maximum, a 573-byte entry needs 1048577 and is dropped, while a 572-byte one
            // fits exactly.
            if (fileSize + 4 + data.length > maxFileSize) {
                if (debug) {
                    Log.d("[NELO2]", "[FileQueue] full, entry dropped : " + fileSize + " / " + maxFileSize);
                }
                // Dropping returns normally, so callers cannot tell from add whether the entry was
                // stored.
                return;
            }
            entries.add(data);
            fileSize += 4 + data.length;
            write();
        } catch (IOException e) {
            throw new NeloException("[FileQueue] add failed : " + e.getMessage());
        }
    }

    public synchronized int getFileSize() {
        return fileSize;
    }

    public synchronized int getMaxFileSize() {
        return maxFileSize;
    }

    public synchronized void setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public synchronized String header() {
        return "FileQueue{file=" + file + ", size=" + entries.size() + ", fileSize=" + fileSize + ", maxFileSize=" + maxFileSize + "}";
    }
}
