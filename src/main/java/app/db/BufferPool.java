/*
 * Hands out fixed-size direct ByteBuffers carved from one shared allocation, and blocks callers
 * while none are free. acquire and release use the list as both lock and monitor, so each release
 * wakes one waiting acquirer.
 */
package app.db;

import android.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class BufferPool {

	private final ArrayList<ByteBuffer> buffers;
    private int bufferCount = 5;
    private int bufferSize = BUFFER_SIZE__;
	private static final int BUFFER_SIZE__ = 1 << 13;

	public BufferPool(int count, int capacity) {
        bufferCount = count;
        bufferSize = capacity;
		buffers = new ArrayList<ByteBuffer>();
		allocate();
	}

	// one direct buffer, sliced into bufferCount pieces of bufferSize bytes
	private void allocate() {
		// For example, 5 buffers of 8192 bytes make a 40960-byte block. Each pass raises the limit
		// by 8192 and slices from the current position, giving windows 0 to 8192, then 8192 to
		// 16384, and so on.
		int buffersSize = bufferCount * bufferSize;
		ByteBuffer frameBuffer = ByteBuffer.allocateDirect(buffersSize);
		int limit = 0;
		for (int i = 0; i < bufferCount; i++) {
			limit += bufferSize;
			frameBuffer.limit(limit);
			buffers.add(frameBuffer.slice());
			frameBuffer.position(limit);
		}
	}

	public ByteBuffer acquire() {
		synchronized (buffers) {
			while(buffers.size() == 0) {
				try {
					buffers.wait();
				} catch (InterruptedException e) {
					Log.e("BufferPool", "poolArray can't wait~");
					return null;
				}
			}

			// The head is taken and returned buffers go to the tail, so the longest-idle buffer is
			// reused first. clear resets the position and limit left by its last user.
			ByteBuffer buffer = buffers.remove(0);
			buffer.clear();
			return buffer;
		}
	}

	public void release(ByteBuffer buffer) {
		synchronized (buffers) {
			buffers.add(buffer);
			buffers.notify();
		}
	}
}
