/*
 * Encodes a raw 16-bit PCM file to AAC in MP4. doInBackground streams the file through the started
 * codec it is given and writes each output buffer to the muxer; onPostExecute calls the listener
 * two seconds later. Arguments arrive as an Object array in fixed order: path, codec, muxer, track
 * index and listener.
 */
package com.naver.labs.watch.util.audio;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.naver.labs.watch.common.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;

public class EncodeTask extends AsyncTask<Object, Void, Void> {

  String inputPath = "";
  MediaCodec codec = null;
  MediaMuxer muxer = null;
  int trackIndex = -1;
  AacEncoder.OnCompleteListener listener;

  @Override
  protected void onPostExecute(Void aVoid) {
    super.onPostExecute(aVoid);

    // The Handler is created in onPostExecute on the main thread, so the callback runs there after
    // a 2000 ms delay.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        listener.onComplete();
      }
    }, 2000);
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
  @Override
  protected Void doInBackground(Object... objects) {

    try {
      // With fewer than five arguments the task ends without encoding anything.
      if (objects.length < 5) {
        return null;
      }

      inputPath = (String) objects[0];
      codec = (MediaCodec) objects[1];
      muxer = (MediaMuxer) objects[2];
      // The track index arrives boxed as an Integer. AacEncoder passes -1, so the track is added
      // on the first output buffer.
      trackIndex = (int) objects[3];
      listener = (AacEncoder.OnCompleteListener) objects[4];


      File file = new File(inputPath);
      Log.e("File", String.valueOf(file.length()));
      FileInputStream fis = new FileInputStream(file);
      try {


      ByteBuffer[] inputBuffers = codec.getInputBuffers();
      ByteBuffer[] outputBuffers = codec.getOutputBuffers();

      MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

      byte[] data = new byte[48000];

      boolean eos = false;

      // 16-bit PCM: one second of input is sample rate * channels * 2 bytes.
      MediaFormat inputFormat = codec.getInputFormat();
      long bytesPerSecond = inputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE) * inputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT) * 2L;
      long bytesQueued = 0;

      do {
          int nextInputBuffer = codec.dequeueInputBuffer(5000);
          Log.e("NextBuffer", "nextInputBuffer = " + nextInputBuffer);

          if (nextInputBuffer >= 0) {
            ByteBuffer buffer = inputBuffers[nextInputBuffer];
            buffer.clear();
            int bytesRead = fis.read(data, 0, buffer.capacity());
            if (bytesRead > 0) {
              Log.e("bytesread", "Read = " + bytesRead);
              // A short read marks end of stream, and the flag rides on that last data chunk.
              // Each chunk is stamped with the time of its first sample.
              if (bytesRead < buffer.capacity()) {
                eos = true;
              }
              buffer.put(data, 0, bytesRead);

              // For example, mono 16000 Hz is 32000 bytes per second, so after 64000 bytes are
              // queued the next chunk is stamped 64000 × 1000000 / 32000 = 2000000 µs.
              codec.queueInputBuffer(nextInputBuffer, 0, bytesRead, bytesQueued * 1000000L / bytesPerSecond, eos ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
              bytesQueued += bytesRead;
            } else if (!eos) {
              eos = true;
              codec.queueInputBuffer(nextInputBuffer, 0, 0, bytesQueued * 1000000L / bytesPerSecond, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            }
          }

          int nextOutputBuffer = codec.dequeueOutputBuffer(bufferInfo, 3000);
          if (nextOutputBuffer >= 0) {
            ByteBuffer buffer = outputBuffers[nextOutputBuffer];
            // Locks the same muxer that AacEncoder.close locks, so a sample write and the final
            // stop cannot interleave.
            synchronized (muxer) {
              if (trackIndex < 0) {
                trackIndex = muxer.addTrack(codec.getOutputFormat());
                muxer.start();
              }

              muxer.writeSampleData(trackIndex, buffer, bufferInfo);
            }

            outputBuffers[nextOutputBuffer].clear();
            codec.releaseOutputBuffer(nextOutputBuffer, false);

            // The loop ends on the first output buffer whose flags are exactly end of stream.
            // Failures are only printed, and onPostExecute still runs.
            if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
              break;
            }
          }
      } while (bufferInfo.flags != MediaCodec.BUFFER_FLAG_END_OF_STREAM);


      } finally {
        fis.close();
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    Logger.info("FinishEncoding");


    return null;
  }
}
