/*
 * Sets up an AAC encoder and, on API 18 and newer, an MPEG-4 MediaMuxer writing to outputPath. It
 * then hands both to a background task: EncodeTask when an input file path was given, otherwise
 * the AdtsEncodeTask filled through encodeBuffer. configure starts the codec, so the tasks only
 * feed and drain it. close stops and releases codec and muxer, locking the same muxer object the
 * tasks write under.
 */
package com.naver.labs.watch.util.audio;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.text.TextUtils;

import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.util.VersionUtil;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AacEncoder {

  public MediaCodec codec = null;

  public MediaMuxer muxer = null;

  private String inputPath = "";
  public String outputPath = "";

  public int sampleRate = 0;
  public int channelCount = 16;
  public int bitRate = 0;
  /**
   * Stays -1. EncodeTask gets its own copy, so the muxer track index the task obtains never comes
   * back to this field.
   */
  public int trackIndex = -1;

  private EncodeTask encodeTask = null;

  private AdtsEncodeTask pcmTask = null;

  public OnCompleteListener listener = null;


  public AacEncoder(String inputPath, String outputPath, int sampleRate, int bitDepth, int channelCount) {
    initialize(inputPath, outputPath, sampleRate, bitDepth, channelCount);
  }

  public void initialize(String inputPath, final String outputPath, int sampleRate, int bitDepth, int channelCount) {
    this.inputPath = inputPath;
    configure(outputPath, sampleRate, bitDepth, channelCount);

  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
  public void configure(String outputPath, final int sampleRate, int bitDepth, int channelCount) {
    this.outputPath = outputPath;
    this.sampleRate = sampleRate;
    this.channelCount = channelCount;
    // Raw PCM bit rate, e.g. 16000 Hz × 1 channel × 16 bits = 256000. AdtsEncodeTask divides it by
    // 8 to get bytes per second for timestamps. The codec's own target bit rate below is fixed at
    // 16000 and does not use this value.
    this.bitRate = sampleRate * channelCount * bitDepth;

    try {
      // On failure the IOException is rethrown as IllegalStateException.
      codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
    } catch (IOException e) {
      e.printStackTrace();
      throw new IllegalStateException(e);
    }

    MediaFormat format = new MediaFormat();
    format.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm");
    format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, this.channelCount);
    format.setInteger(MediaFormat.KEY_SAMPLE_RATE, this.sampleRate);
    format.setInteger(MediaFormat.KEY_BIT_RATE, 16000);
    format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectHE);

    codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    // Below API 18, muxer stays null and AdtsEncodeTask writes the file through mp4parser instead.
    if (VersionUtil.isMuxerSupported()) {
      try {
        muxer = new MediaMuxer(this.outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
      } catch (IOException e) {
        e.printStackTrace();
        codec.release();
        throw new IllegalStateException(e);
      }
    }

    codec.start();

    ByteBuffer[] inputBuffers = codec.getInputBuffers();
    ByteBuffer[] outputBuffers = codec.getOutputBuffers();

  }


  /**
   * Returns false only when there is no input path and encodeBuffer was never called. An AsyncTask
   * runs only once, so calling this again on the same pcmTask throws IllegalStateException.
   */
  public boolean startEncoding(OnCompleteListener listener) {
    this.listener = listener;

    boolean result = true;
    if (!TextUtils.isEmpty(inputPath)) {
      encodeTask = new EncodeTask();
      encodeTask.execute(this.inputPath, this.codec, this.muxer, this.trackIndex, this.listener);
    } else {
      if (pcmTask != null) {
        pcmTask.execute(this);
      } else {
        result = false;
      }
    }

    return result;
  }



  public boolean encodeBuffer(ByteBuffer pcmBuffer) {

    if (pcmTask == null) {
      pcmTask = new AdtsEncodeTask();
    }
    pcmTask.addPcmBuffer(pcmBuffer);
    return true;
  }

  public interface OnCompleteListener {
    void onComplete();
  }

  @TargetApi(18)
  public void close () {
    Logger.info("close()");
    synchronized (codec) {
      codec.flush();
      codec.stop();
      codec.release();
    }
    if (VersionUtil.isMuxerSupported()) {
      synchronized (muxer) {
        try {
          // Release and nulling sit in finally, so they run even when stop throws, as it does for
          // a muxer that was never started.
          muxer.stop();
        } finally {
          muxer.release();
          muxer = null;
        }
      }
    }
  }


}
