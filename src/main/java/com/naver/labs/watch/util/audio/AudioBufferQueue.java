/*
 * Presents a FIFO of ByteBuffers as one continuous byte stream. readBytes copies across buffer
 * boundaries through one iterator created on the first read, and consumes each buffer by advancing
 * its position. hasData reports whether any bytes remain.
 */
package com.naver.labs.watch.util.audio;

import com.naver.labs.watch.common.Logger;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AudioBufferQueue {

  private ConcurrentLinkedQueue<ByteBuffer> bufferQueue = new ConcurrentLinkedQueue<>();

  private ByteBuffer currentBuffer = null;
  private Iterator<ByteBuffer> bufferIterator = null;


  /**
   * Sums capacities, so the total ignores bytes already read.
   */
  public int getSize() {
    int size = 0;
    for (ByteBuffer buffer :bufferQueue) {
      size += buffer.capacity();
    }
    Logger.infoFormat("getSize() Total = %d", size);
    return size;
  }




  public void putBuffer(ByteBuffer buffer) {
    Logger.infoFormat("put Buffer size = %d", buffer.capacity());
    bufferQueue.add(buffer);
  }

  /**
   * For example, buffers of 3000 and 2000 bytes read 4096 at a time give 4096 bytes, then a
   * trimmed array of 904, then null.
   */
  public byte[] readBytes(int readLen) {
    int bytesRead = 0;
    if (bufferIterator == null) {
      bufferIterator = bufferQueue.iterator();
    }

    ByteBuffer.allocateDirect(readLen);

    byte[] result = new byte[readLen];

    while ((readLen - bytesRead) > 0) {
      if (currentBuffer == null || !currentBuffer.hasRemaining()) {
        if (bufferIterator.hasNext()) {
          currentBuffer = bufferIterator.next();
        } else {
          if (bytesRead > 0) {
            byte[] trimmed = new byte[bytesRead];
            System.arraycopy(result, 0, trimmed, 0, bytesRead);
            return trimmed;
          } else {
            return null;
          }

        }
      }

      int currentRemaining = readLen - bytesRead;
      if (currentRemaining > currentBuffer.remaining()) {
        currentRemaining = currentBuffer.remaining();
      }

      currentBuffer.get(result, bytesRead, currentRemaining);

      bytesRead += currentRemaining;

    }

    return result;
  }


  /**
   * Valid only after a readBytes call, since currentBuffer and bufferIterator start as null.
   */
  public boolean hasData() {
    boolean result = true;

      if (currentBuffer.remaining() > 0 || bufferIterator.hasNext()) {
        result = true;
      } else {
        result = false;
      }

    Logger.infoFormat("hasNext = %b", result);

    return result;
  }


}
