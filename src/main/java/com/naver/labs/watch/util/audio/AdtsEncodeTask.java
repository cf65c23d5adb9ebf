/*
 * Encodes in-memory PCM to AAC on a background thread. doInBackground feeds chunks from pcmQueue
 * into the started codec of the AacEncoder passed as the task argument, and drains the codec's
 * output. On API 18 and newer each encoded frame goes straight to that encoder's muxer. Below
 * that, each frame gets a 7-byte ADTS header and is queued in adtsQueue; onPostExecute then turns
 * the queue into an MP4 with mp4parser on the main thread before calling the listener.
 */
package com.naver.labs.watch.util.audio;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.util.VersionUtil;
import com.googlecode.mp4parser.MemoryDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class AdtsEncodeTask extends AsyncTask<Object, Void, Void> {

  int trackIndex = -1;
  AacEncoder encoder = null;
  AudioBufferQueue pcmQueue = new AudioBufferQueue();
  AudioBufferQueue adtsQueue = null;
  boolean cancelled = false;

  private void writeAdtsHeader(byte[] packet, MediaFormat format, MediaCodec.BufferInfo info) {
    // The ADTS frame length includes the 7 header bytes, so a 200-byte frame gives 207. Byte 3
    // then gets 207 >> 11 = 0, byte 4 gets (207 & 0x7FF) >> 3 = 25, and byte 5 gets ((207 & 7) <<
    // 5) + 0x1F = 255.
    int packetLength = info.size + 7;

    int profile = 2;
    // The codec's sample rate is divided by 3 minus the channel count before the table lookup,
    // e.g. 32000 Hz mono becomes 16000, which is index 8.
    int freqIdx = SampleRateFrequency.indexOfFrequency(format.getInteger(MediaFormat.KEY_SAMPLE_RATE) / (3 - format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)));
    int chanCfg = 1;

    packet[0] = (byte) 0xFF;
    packet[1] = (byte) 0xF9;
    // The profile is written minus one in the top two bits, followed by the 4-bit frequency index
    // and the high bit of the channel setting.
    packet[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (chanCfg >> 2));
    packet[3] = (byte) (((chanCfg & 3) << 6) + (packetLength >> 11));
    packet[4] = (byte) ((packetLength & 0x7FF) >> 3);
    packet[5] = (byte) (((packetLength & 7) << 5) + 0x1F);
    packet[6] = (byte) 0xFC;
  }


  /**
   * Reads all of adtsQueue in one call and writes the result to encoder.outputPath through mp4parser.
   */
  public void writeMp4File() {

    if (adtsQueue == null) {
      return;
    }

    try {
      Movie movie = new Movie();
      AACTrackImpl aacTrack
          = new AACTrackImpl(
          new MemoryDataSourceImpl(adtsQueue.readBytes(adtsQueue.getSize())));

      movie.addTrack(aacTrack);
      try (FileOutputStream outputStream = new FileOutputStream(encoder.outputPath)) {
        new DefaultMp4Builder().build(movie).writeContainer(outputStream.getChannel());
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onPostExecute(Void aVoid) {
    super.onPostExecute(aVoid);

    // On API 18 and newer the muxer already holds the output, so only the listener runs. Otherwise
    // the MP4 is written here on the main thread, before the listener.
    if (VersionUtil.isMuxerSupported()) {

      if (encoder.listener == null) {
        return;
      }

      encoder.listener.onComplete();
    } else {
      writeMp4File();

      if (encoder.listener == null) {
        return;
      }

      encoder.listener.onComplete();
    }

  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
  }

  public void addPcmBuffer(ByteBuffer pcmBuffer) {
    pcmQueue.putBuffer(pcmBuffer);



  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
  @Override
  protected Void doInBackground(Object... objects) {

    try {

      if (objects.length < 1) {
        return null;
      }

      // objects[0] must be the AacEncoder whose codec configure started. An empty argument list
      // returns immediately.
      encoder = (AacEncoder) objects[0];

      ByteBuffer[] inputBuffers = encoder.codec.getInputBuffers();
      ByteBuffer[] outputBuffers = encoder.codec.getOutputBuffers();
      MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

      long endTimeMs = 0;


      while (true) {
          int nextInputBuffer = encoder.codec.dequeueInputBuffer(5000);
          Log.e("NextBuffer", "nextInputBuffer = " + nextInputBuffer);
          if (nextInputBuffer >= 0) {
            ByteBuffer buffer = inputBuffers[nextInputBuffer];
            int readLen = buffer.capacity();

            if (readLen <= 0) {
              encoder.codec.queueInputBuffer(nextInputBuffer, 0, 0, 0, 0);
            } else {
              // Asks for a full input buffer. readBytes returns fewer bytes at the end of the
              // queued PCM and null once it is used up.
              byte[] inputData = pcmQueue.readBytes(readLen);
              if (inputData != null) {

                Logger.infoFormat("inputData Size = %d", inputData.length);

                buffer.clear();
                buffer.put(inputData, 0, inputData.length);

                // Timestamps add up chunk durations at bitRate / 8 bytes per second: 4096 bytes at
                // 256000 bit/s is 0.128 s, which adds 128000 µs. Each chunk is stamped with the
                // end of its own span. End of stream is flagged on the chunk after which hasData
                // reports nothing left.
                double toSubtractMicrosecond = (((inputData.length / (encoder.bitRate / 8.0)) * 1000) * 1000);
                endTimeMs += (long) toSubtractMicrosecond;

                Logger.infoFormat("Audio PresentationUs = %d", endTimeMs);

                encoder.codec.queueInputBuffer(nextInputBuffer, 0, inputData.length, endTimeMs, pcmQueue.hasData() ? 0 : MediaCodec.BUFFER_FLAG_END_OF_STREAM);
              }
            }

          }

          int nextOutputBuffer = encoder.codec.dequeueOutputBuffer(bufferInfo, 3000);
          if (nextOutputBuffer >= 0) {
            ByteBuffer buffer = outputBuffers[nextOutputBuffer];

            if (VersionUtil.isMuxerSupported()) {
              synchronized (encoder.muxer) {
                // On the first output buffer only, the track is added from the codec's output
                // format and the muxer is started, because a started MediaMuxer accepts no new
                // tracks.
                if (trackIndex < 0) {

                  MediaFormat mediaFormat = encoder.codec.getOutputFormat();
                  trackIndex = encoder.muxer.addTrack(mediaFormat);
                  encoder.muxer.start();
                }

                Logger.infoFormat("encoded Data Size = %d", bufferInfo.size);

                encoder.muxer.writeSampleData(trackIndex, buffer, bufferInfo);
              }
            } else {
              if (adtsQueue == null) {
                adtsQueue = new AudioBufferQueue();
              }

              MediaFormat mediaFormat = encoder.codec.getOutputFormat();
              Logger.infoFormat("encoded Data Size = %d", bufferInfo.size);

              ByteBuffer adtsBuffer = ByteBuffer.allocateDirect(bufferInfo.size + 7);
              byte[] adtsHeaderBuffer = new byte[7];
              adtsBuffer.order(ByteOrder.LITTLE_ENDIAN);
              Arrays.fill(adtsHeaderBuffer, (byte) 0);

              writeAdtsHeader(adtsHeaderBuffer, mediaFormat, bufferInfo);
              adtsBuffer.put(adtsHeaderBuffer, 0, 7);
              buffer.get(adtsBuffer.array(), adtsBuffer.arrayOffset() + 7, bufferInfo.size);
              adtsBuffer.flip();

              int adtsLength = bufferInfo.size + 7;
              adtsBuffer.limit(adtsLength);

              adtsQueue.putBuffer(adtsBuffer);

            }

            outputBuffers[nextOutputBuffer].clear();
            encoder.codec.releaseOutputBuffer(nextOutputBuffer, false);
          } else {
            // A negative index is a timeout or status code. Polling continues unless cancelled is
            // set or the last seen flags equal end of stream.
            if (!cancelled && bufferInfo.flags != MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
              continue;
            } else {
              return null;
            }

          }

          // Flags are compared by equality, so only a buffer whose flags are exactly end of stream
          // ends the loop. Exceptions are only printed, and onPostExecute still runs.
          if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
            break;
          }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    Logger.info("Finished Encoding");

    return null;
  }
}
